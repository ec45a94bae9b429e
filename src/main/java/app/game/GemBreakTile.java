/*
 * Handles a multi-cell breakable tile that takes hits until its counter reaches zero, then flies
 * gem images to a goal badge on the upper panel. A click is routed to the group's ready node from
 * findReadyNode, which holds the BreakBar. Each hit decrements hitsLeft, switches the animation to
 * a numbered break clip, plays a sound chosen by the remaining count and spawns sprite particles
 * from a region set indexed by hitsLeft. Drawing and updating happen only on the ready node, and
 * construction maps the tile's upper type to one flag bit and makes sure a shared handler exists
 * and is active.
 */
package app.game;

import app.board.ListenerRegistry;
import actors.GameBoard;
import app.input.Assets;
import app.assets.DeferredAction;
import app.assets.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import app.bridge.AssetLoader;
import app.bridge.GameConstants;
import game.ui.widgets.ChildrenGroup;
import app.level2.LevelManager;
import app.effects5.SplineMoveAction;
import app.screen.GameScreen;
import com.esotericsoftware.spine.Bone;
import app.effect3.SpriteParticle;
import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;

public final class GemBreakTile extends FlaggedNode implements Clickable, LayeredDrawable {
    /**
     * onClick reads this from the ready node, and drawBody dereferences it without a null check
     * once isReady holds.
     */
    public BreakBar breakBar;

    public GemBreakTile() {}

    @Override
    public final void drawBody(Batch batch, float parentAlpha) {
        // Only the ready node draws, at its owner tile's position, and the bar stops being drawn
        // once hitsLeft reaches zero.
        if (isReady()) {
            float x = owner.getX();
            float y = owner.getY();
            BreakBar b = breakBar;
            if (b.hitsLeft > 0) b.rocketBar.draw(batch, parentAlpha, x, y);
        }
    }

    @Override
    public final void onClick(int p0, int p1) {
        // The counter that changes is the ready node's, not necessarily the clicked node's.
        GemBreakTile t = (GemBreakTile) findReadyNode();
        BreakBar b = t.breakBar;
        if (b.hitsLeft > 0) {
            b.hitsLeft--;
            // The clip name counts hits taken as 10 - hitsLeft: hitsLeft 7 gives "03_break", and
            // the last hit (hitsLeft 0) plays no clip.
            if (b.hitsLeft > 0) {
                b.rocketBar.createEntry(0, "0" + (10 - b.hitsLeft) + "_break", false);
                b.kick(1);
            }
            // The sound depends on hits left after the decrement: 5–6 picks one of two, 7–9 one of
            // three, and every other count, including 0 through 4, one of five.
            switch (t.breakBar.hitsLeft) {
                case 5:
                case 6:
                    SoundPlayer.playSound(MathUtils.randomBoolean() ? 117 : 118);
                    break;
                case 7:
                case 8:
                case 9:
                    SoundPlayer.playSound(MathUtils.random(190, 192));
                    break;
                default:
                    SoundPlayer.playSound(MathUtils.random(193, 197));
            }
            // The set is indexed by hitsLeft, so breakRegionSets needs entries for 0 through 9.
            Array<TextureRegion> list = TileRegions.breakRegionSets[breakBar.hitsLeft];
            // n is the number of particle rounds: the first hit (hitsLeft 9) gives 3, hits two and
            // three give 6, the final hit gives 5 and the rest give 1.
            int n = 1;
            int hit = 10 - breakBar.hitsLeft;
            if (hit == 1) {
                n = 3;
            } else if (hit <= 3) {
                n = 6;
            } else if (breakBar.hitsLeft == 0) {
                n = 5;
            }
            // Counts of 5 and above, and the final hit, scatter n rounds of every region within
            // ±30 of a point built from the right neighbour's x and the upper tile's y; counts 1
            // to 4 emit one round from the cell chosen below.
            if (breakBar.hitsLeft >= 5 || breakBar.hitsLeft == 0) {
                for (int i = 0; i < n; i++) {
                    for (int j = 0; j < list.size; j++) {
                        TextureRegion r = list.get(j);
                        SpriteParticle.create(
                                r,
                                findReadyNode().owner.getRightTile().getX() + MathUtils.random(-30f, 30f),
                                findReadyNode().owner.getAbove().getY() + MathUtils.random(-30f, 30f));
                    }
                }
            } else {
                Tile f = findReadyNode().owner;
                // Counts 2 and 3 aim at the cell up and to the right, count 1 at the cell above,
                // and 4 keeps the owner; each particle is offset 0–40 up and right.
                switch (breakBar.hitsLeft) {
                    case 2:
                    case 3:
                        f = f.getRightTile().getAbove();
                        break;
                    case 1:
                        f = f.getAbove();
                        break;
                    default:
                }
                for (int j = 0; j < list.size; j++) {
                    TextureRegion r = list.get(j);
                    SpriteParticle.create(
                            r,
                            f.getX() + MathUtils.random(0f, 40f),
                            f.getY() + MathUtils.random(0f, 40f));
                }
            }
            // On the final hit, type 48 is reported three times and three gem images leave from
            // the bar's gem_end slots, staggered 0.075 s apart.
            if (t.breakBar.hitsLeft == 0) {
                for (int i = 0; i < 3; i++) {
                    ListenerRegistry.getListener().onBlockerChanged(48, 0);
                }
                showGemEffect(0, "blue_gem" + AssetLoader.getResolutionSuffix(), "1_gem_end");
                showGemEffect(0.075f, "blue_gem" + AssetLoader.getResolutionSuffix(), "2_gem_end");
                showGemEffect(0.15f, "blue_gem" + AssetLoader.getResolutionSuffix(), "3_gem_end");
            }
        }
    }

    @Override
    public final void update(float delta) {
        // Only a ready node that has a bar advances the animation.
        if (isReady() && breakBar != null) {
            breakBar.update(delta);
        }
    }

    @Override
    public final boolean matches(Entity other) {
        // Two nodes match when both resolve to the same ready node.
        if (this == other) return true;
        if (!(other instanceof GemBreakTile)) return false;
        GemBreakTile n = (GemBreakTile) other;
        return n.findReadyNode() == findReadyNode() ? true : false;
    }

    @Override
    public final void drawTop(Batch batch, float parentAlpha) {
    }

    /**
     * Spawns a gem image at a bone of the bar, flies it along a spline into the type 48 badge icon
     * while scaling it up and then down to the badge size, and removes it; delay staggers several
     * gems.
     */
    public final void showGemEffect(float delay, String regionName, String slotName) {
        TextureAtlas.AtlasRegion r = Assets.atlas.findRegion(regionName);
        Image gem = new Image(r);
        gem.setSize(LevelManager.getCellScale(), LevelManager.getCellScale());
        // The bone position is relative to the owner tile, so adding the owner's x and y gives
        // board coordinates.
        Bone info = breakBar.rocketBar.findBySlotName(slotName);
        float startX = findReadyNode().owner.getX() + info.getX();
        float startY = findReadyNode().owner.getY() + info.getY();

        new Vector2(startX, startY);
        GameBoard.getInstance().addActor(gem);
        // Alignment 1 is centre, so the gem is centred on the bone, and getX(1) and getY(1) below
        // read that centre back.
        gem.setPosition(findReadyNode().owner.getX() + info.getX(), findReadyNode().owner.getY() + info.getY(), 1);
        gem.setOrigin(1);

        float centerX = gem.getX(1);
        float centerY = gem.getY(1);
        Vector2 origin = new Vector2(centerX, centerY);

        ChildrenGroup hud = GameScreen.instance.panelLayout.getUpperPanel();
        RewardPanel panel = (RewardPanel) hud.getChild("TARGETS");

        CountBadge goal48 = (CountBadge) panel.chainViews.get(48);
        Actor iconActor = goal48.icon;
        // Moves the icon centre into board coordinates by summing the offsets of badge, panel and
        // HUD and subtracting the board's own position.
        float hudX = hud.getX() - GameBoard.getInstance().getX();
        float panelX = panel.getX() + hudX;
        float badgeX = goal48.getX() + panelX;
        float iconCenterX = iconActor.getX(1) + badgeX;
        float hudY = hud.getY() - GameBoard.getInstance().getY();
        float panelY = panel.getY() + hudY;
        float badgeY = goal48.getY() + panelY;
        float iconCenterY = iconActor.getY(1) + badgeY;
        Vector2 targetPos = new Vector2(iconCenterX, iconCenterY);

        // Curve from the gem's centre to the goal icon, relative to the gem's centre
        Vector2 start = new Vector2(0, 0);
        // The path is relative to the gem's start, so the end point is the target minus the
        // origin.
        float diffX = targetPos.x - origin.x;
        float diffY = targetPos.y - origin.y;
        Vector2 end = new Vector2(diffX, diffY);

        float sideSign = diffX >= 0 ? (GameConstants.referenceWidth / GameConstants.designScale) : -(GameConstants.referenceWidth / GameConstants.designScale);
        float pullX = sideSign * MathUtils.random(1.0f, 2.5f);
        float arcHeight = diffY * (float) MathUtils.random(3, 5);
        Vector2 ctrl1 = new Vector2(pullX, arcHeight);
        Vector2 ctrl2 = new Vector2(ctrl1.x, -diffY);

        // The control points that reach the spline are (diffX, 0) and (diffX, -diffY); with diffX
        // 100 and diffY 300 they are (100, 0) and (100, -300).
        ctrl1.set(diffX, 0);
        ctrl2.set(diffX, ctrl2.y);

        // The points go in the order control, start, end, control, and the move lasts 0.7 s with
        // smooth easing.
        SplineMoveAction cAction = SplineMoveAction.along(new Vector2[] {ctrl1, start, end, ctrl2}, false);
        cAction.setDuration(0.7f);
        cAction.rotationOffset = 270;
        cAction.setInterpolation(Interpolation.smooth);

        CountBadge gemBadge =
                (CountBadge) ((RewardPanel) (GameScreen.instance.panelLayout.getUpperPanel().getChild("TARGETS")))
                        .chainViews
                        .get(48);
        // The final scale shrinks the cell-sized gem to the badge size: a badge of 40 over a width
        // of 80 gives 0.5.
        float endScale = gemBadge.size / gem.getWidth();
        // Every child tile and the owner get upper type 0 before the flight starts.
        for (int i = 0; i < children.length; i++) {
            children[i].owner.setUpperType(0);
        }
        owner.setUpperType(0);
        RunnableAction action = Actions.run(new com.applovin.impl.sdk.m0_2(8));
        Interpolation linear = Interpolation.linear;
        // After the delay it runs a first runnable, then the spline move in parallel with growth
        // to 1.45 over 0.4 s and shrinking to endScale over 0.3 s (0.7 s in all, the spline's
        // length), then a DeferredAction on this tile, then removal.
        gem.addAction(Actions.delay(delay, Actions.sequence(
                action,
                Actions.parallel(
                        cAction,
                        Actions.sequence(
                                Actions.scaleTo(1.45f, 1.45f, 0.4f, linear),
                                Actions.scaleTo(endScale, endScale, 0.3f, linear)
                        )),
                Actions.run(new DeferredAction(this, 1)),
                Actions.removeActor())));
    }

    /**
     * Upper types 48 to 51 map to one bit each (1, 2, 4, 8), and any other type leaves flags
     * unchanged.
     */
    public GemBreakTile(Tile t) {
        owner = t;
        switch (t.upperType) {
            case 48:
                flags = 1;
                break;
            case 49:
                flags = 2;
                break;
            case 50:
                flags = 4;
                break;
            case 51:
                flags = 8;
                break;
        }

        // The shared handler is created and registered on the first construction, and each later
        // tile activates it again.
        if (PieceHandler.gemBreakHandler == null) {
            PieceHandler.gemBreakHandler = new PieceHandler(1);
            Manager.getInstance().add3(PieceHandler.gemBreakHandler);
        }
        PieceHandler.gemBreakHandler.setActive(true);
    }

    @Override
    public final int getLayer() {
        return 1;
    }
}
