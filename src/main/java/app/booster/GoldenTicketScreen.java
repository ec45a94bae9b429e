/*
 * Plays a popup animation in which a golden ticket pops up in the middle of the stage and then
 * flies along a spline into the HUD ticket counter. The constructor raises the reserved counts on
 * the counter and on the level's top-panel area button. start() adds a large input blocker and the
 * flying actor to the stage root, chains their actions, and queues the ticket tutorial popup when
 * it should be shown. The nested actor supplies mirrored animation frames sized to the counter
 * icon. The constructor casts the current screen to LevelScreen2 and expects the HUD children
 * "UPPER_PANEL" and "ticket_item", so it fails with a ClassCastException on any other screen.
 */
package app.booster;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import app.assets.SoundPlayer;
import app.bonus.AreaButton;
import app.bonus.GoldTicketTutorial;
import app.bonus.GoldTicketsCounter;
import app.bonus.PendingAction;
import app.effects5.ActorUtils;
import app.effects5.SplineMoveAction;
import app.game.ui.GoldenTicketFly;
import app.input.Assets;
import app.popup.DeferredAction3;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import game.ui.widgets.ChildrenGroup;
import stage.GameStage;

// Reward ticket fly animation popup
public final class GoldenTicketScreen extends PopupTask
{
    /**
     * Ticket counter found in the HUD upper panel; start() aims the flight at its icon.
     */
    public GoldTicketsCounter ticketItem;
    public boolean done = false;

    public GoldenTicketScreen()
    {
        ChildrenGroup hud = BaseScreen.current.getHud();
        ChildrenGroup uPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");
        ticketItem = (GoldTicketsCounter) uPanel.getChild("ticket_item");

        // Both reserved counts are raised at construction, before start() runs.
        ticketItem.reserved++;

        AreaButton btn = ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton;
        btn.reservedTickets++;
        // The area button's counter is redrawn in every area state except 3.
        if (btn.areaState != 3)
            btn.updateCounter();
    }

    public static final class FlyingTicketActor extends GoldenTicketFly
    {
        public FlyingTicketActor() {
            super(Assets.atlas);

            ChildrenGroup hud = BaseScreen.current.getHud();
            ChildrenGroup uPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");
            GoldTicketsCounter counter = (GoldTicketsCounter) uPanel.getChild("ticket_item");

            finished = false;
            stateTime = 1000;
            // The ticket's scale is the counter icon's width divided by a fixed constant, so a
            // wider HUD icon gives a proportionally larger ticket.
            float scale = counter.icon.getWidth()/93.33333333333333333333f;
            image.setOrigin(Align.bottomLeft);
            image.setScale(scale);
            setSize(getWidth()*scale, getHeight()*scale);
            // The pivot for later scale and rotate actions is the horizontal middle, 39% up the
            // height, with both values scaled like the size.
            setOrigin(getWidth()*scale*0.5f, getHeight()*0.39f*scale);
            loop = false;
        }

        @Override
        public final void loadFrames(UnifiedTextureAtlas atlas)
        {
            super.loadFrames(atlas);
            Array<TextureAtlas.AtlasRegion> regions = Assets.atlas.findRegions("golden_ticket_fly");
            // The frames are appended in reverse atlas order, after whatever the superclass
            // loaded. Each one is a copied region, so flipping it leaves the shared atlas regions
            // unflipped for other users.
            for (int i = regions.size-1; i >= 0; i--) {
                // Flip horizontally
                TextureAtlas.AtlasRegion region = new TextureAtlas.AtlasRegion(regions.get(i));
                region.flip(true, false);
                frames.add(new TextureRegionDrawable(region));
            }

        }
    }

    @Override
    public final void start()
    {
        Actor blocker = new Actor();
        // At three times the screen size and centered on the stage, the blocker covers the whole
        // view whatever the offset.
        blocker.setSize(Assets.getScreenWidth()*3, Assets.getScreenHeight()*3);
        float sX = 480/2F;
        float sY = 800/2F;
        // (240, 400) is the midpoint of a 480 by 800 area. The blocker and the ticket both start
        // centered there.
        blocker.setPosition(sX, sY, Align.center);

        FlyingTicketActor flyingTicket = new FlyingTicketActor();
        flyingTicket.setPosition(sX, sY, Align.center);

        ((GameStage)BaseScreen.current.stage).getRoot().addActor(blocker);

        ((GameStage)BaseScreen.current.stage).getRoot().addActor(flyingTicket);

        // The target is the center of the counter icon, shifted by the screen offsets and nudged
        // 10 right and 26 up.
        float endX = ActorUtils.getCenterX(ticketItem.icon) - Assets.getOffsetX() + 10;
        float endY = ActorUtils.getAnchorY(Align.center, ticketItem.icon) - Assets.getOffsetY() + 26;

        final float flyTime = 0.7f;

        // The vector runs from the ticket's center to the target. Every spline point below is
        // built from it.
        Vector2 dif = new Vector2(endX - flyingTicket.getX(Align.center), endY - flyingTicket.getY(Align.center));

        // With dif = (100, 300), the points are (100,0), (0,0), (100,300) and (400,300).
        SplineMoveAction flyAway = SplineMoveAction.along(new Vector2[]{
                new Vector2().set(dif.x, 0),
                new Vector2().set(0, 0),

                dif,
                new Vector2().set(dif.x * 4, dif.y)
        },
        false);
        flyAway.setDuration(flyTime);
        flyAway.rotationOffset = 270;
        flyAway.setInterpolation(Interpolation.linear);

        SoundPlayer.playSound(154);
        // The ticket snaps to 0.2, pops to 1.8 and settles at 1.2 over 0.25 s, then waits 0.05 s.
        // It flies for 0.7 s while its rotation (+60 then -20) and scale (1.5 then 0.9) each run
        // 0.4 + 0.3 = 0.7 s, so all three end together. It then fades out over 0.2 s and removes
        // itself, about 1.2 s in all.
        flyingTicket.addAction(sequence(
                Actions.scaleTo(0.2f, 0.2f),
                Actions.scaleTo(1.8f, 1.8f, 0.15f),
                Actions.scaleTo(1.2f, 1.2f, 0.1f),
                delay(0.05f),
                run(new DeferredAction3(flyingTicket , 11)),
                parallel(
                        flyAway,
                        sequence(Actions.rotateBy(60, 0.4f, Interpolation.fade), Actions.rotateBy(-20, 0.3f, Interpolation.fade)),
                        sequence(Actions.scaleTo(1.5f, 1.5f, 0.4f, Interpolation.exp5Out), Actions.scaleTo(0.9f, 0.9f, 0.3f, Interpolation.fade))
                ),
                run(new DeferredAction3(this, 12)),
                parallel(Actions.fadeOut(0.2f, Interpolation.fade)),
                run(new PendingAction(21, this, blocker)),
                removeActor()
        ));

        // Prepare golden ticket tutorial - if necessary
        if (GoldTicketTutorial.shouldShowTutorial())
            PopupManager.enqueue(new GoldTicketTutorial());
    }


    /**
     * Reports the public done flag, which starts false.
     */
    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final int priority() {
        return 8;
    }
}
