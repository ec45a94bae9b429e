/*
 * Flies a golden ticket from the screen centre to the area button on the level screen's top panel.
 * The constructor reserves a ticket on that button up front. start puts a full-screen blocker and
 * the ticket actor on the stage and runs one action sequence on the ticket: it pops the ticket,
 * moves it along a spline with spin and scale, fades it and removes it, with deferred callbacks in
 * between. isDone reports the finished flag.
 */
package app.booster;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.effects5.ActorUtils;
import app.effects5.SplineMoveAction;
import app.assets.SoundPlayer;
import app.popup.DeferredAction3;
import app.bonus.AreaButton;
import app.bonus.GoldTicketsCounter;
import app.bonus.MetaPanel;
import app.bonus.PendingAction;
import app.game.ui.GoldenTicketFly;
import app.input.Assets;
import game.ui.widgets.ChildrenGroup;
import stage.GameStage;
import ui.menu.MetaMenu;

/**
 * Фаза полета билета.
 */
public final class TicketFlyPhase extends PopupTask {
    public AreaButton gameState;
    public boolean finished = false;

    public TicketFlyPhase() {
        // Requires the current screen to be a LevelScreen2, otherwise the cast throws.
        this.gameState = ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton;
        AreaButton button = this.gameState;
        ++button.reservedTickets;
        if (button.areaState != 3) {
            button.updateCounter();
        }
    }

    @Override
    public final void start() {
        Actor blocker = new Actor();
        // Three screens wide and tall and centred on (240, 400), the blocker spans the view
        // despite screen offsets; it is added before the ticket so it sits beneath it.
        blocker.setSize(Assets.getScreenWidth() * 3.0F, Assets.getScreenHeight() * 3.0F);
        float centerX = 480 / 2.0F;
        float centerY = 800 / 2.0F;
        blocker.setPosition(centerX, centerY, 1);
        Actor ticket = new TicketActor();
        ticket.setPosition(centerX, centerY, 1);
        ((GameStage) BaseScreen.current.stage).getRoot().addActor(blocker);
        ((GameStage) BaseScreen.current.stage).getRoot().addActor(ticket);

        float targetX = ActorUtils.getCenterX(this.gameState) - Assets.getOffsetX();
        // Target is the button's centre minus the screen offsets, raised by 26 units; alignment 1
        // is centre.
        float targetY = ActorUtils.getAnchorY(1, this.gameState) - Assets.getOffsetY() + 26.0F;
        // Spline points are offsets from the ticket's start. Example: start (240, 400) and target
        // (400, 780) give delta (160, 380), lead (160, 0) and tail (640, 380), with origin as the
        // start.
        Vector2 delta = new Vector2(targetX - ticket.getX(1), targetY - ticket.getY(1));
        Vector2 origin = new Vector2(0.0F, 0.0F);
        Vector2 lead = new Vector2();
        Vector2 tail = new Vector2();
        lead.y = 0.0F;
        lead.x = delta.x;
        tail.x = delta.x * 4.0F;
        tail.y = delta.y;
        SplineMoveAction spline = SplineMoveAction.along(new Vector2[]{lead, origin, delta, tail}, false);

        spline.setDuration(0.4F);
        spline.rotationOffset = 270.0F;
        spline.setInterpolation(Interpolation.fastSlow);
        SoundPlayer.playSound(154);
        // Scale jumps to 0.2, grows to 1.8 in 0.15 s, settles to 1.2 in 0.1 s and waits 0.05 s.
        // The flight block then lasts 0.7 s, because its rotate and scale chains of 0.4 + 0.3 s
        // outlast the 0.4 s spline. After a 0.2 s fade, the ticket is removed 1.2 s after the
        // start.
        SequenceAction sequence = Actions.sequence(Actions.scaleTo(0.2F, 0.2F, 0.0F), Actions.scaleTo(1.8F, 1.8F, 0.15F), Actions.scaleTo(1.2F, 1.2F, 0.1F), Actions.delay(0.05F), Actions.run(new DeferredAction3(ticket, 8)), Actions.parallel(spline, Actions.sequence(Actions.rotateBy(60.0F, 0.4F, Interpolation.fade), Actions.rotateBy(-20.0F, 0.3F, Interpolation.fade)), Actions.sequence(new Action[]{Actions.scaleTo(1.5F, 1.5F, 0.4F, Interpolation.exp5Out), Actions.scaleTo(0.9F, 0.9F, 0.3F, Interpolation.fade)})), Actions.run(new DeferredAction3(this, 9)), Actions.parallel(Actions.fadeOut(0.2F, Interpolation.fade)), Actions.run(new PendingAction(18, this, blocker)), Actions.removeActor());

        ticket.addAction(sequence);
    }

    @Override
    public final boolean isDone() {
        return this.finished;
    }

    @Override
    public final int priority() {
        return 8;
    }

    public static final class TicketActor extends GoldenTicketFly {
        public TicketActor() {
            super(Assets.atlas);
            ChildrenGroup hud = BaseScreen.current.getHud();
            float topOffset = MetaPanel.TOP_OFFSET;
            ChildrenGroup upperPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");
            float topMargin = MetaMenu.UpperPanel.topOffset;
            GoldTicketsCounter ticketItem = (GoldTicketsCounter) upperPanel.getChild("ticket_item");
            this.finished = false;

            this.stateTime = 1000.0F;
            // Scale is the upper panel ticket icon's width divided by a fixed width, so the flying
            // ticket's size follows the icon's size.
            float scale = ticketItem.icon.getWidth() / 93.333336F;
            // Alignment 12 is bottom-left in libGDX, so the image scales from its lower-left
            // corner.
            this.image.setOrigin(12);

            this.image.setScale(scale);
            this.setSize(this.getWidth() * scale, this.getHeight() * scale);
            this.setOrigin(this.getWidth() * scale * 0.5F, this.getHeight() * 0.39F * scale);

            this.loop = false;

        }

        @Override
        public final void loadFrames(UnifiedTextureAtlas atlas) {
            // The parent's frames load first; the flipped ticket frames are appended after them.
            super.loadFrames(atlas);
            Array regions = Assets.atlas.findRegions("golden_ticket_fly");

            // Frames are appended last to first, each a flipped copy, so the atlas's own regions
            // stay unflipped.
            for (int i = regions.size - 1; i >= 0; --i) {
                TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion((TextureAtlas.AtlasRegion) regions.get(i));
                region.flip(true, false);
                this.frames.add(new TextureRegionDrawable(region));
            }

        }
    }
}
