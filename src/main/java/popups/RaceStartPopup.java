/*
 * Race start popup: it shows a level-based description, a row of images ending in a coin amount,
 * and a start button, stacked upward from the bottom of the container. markDismissed reports a
 * funnel skip while dismissed2 is false. onDispose refreshes the contest scores, stores the
 * player's rank in PopupManager.sessionCount and resets the top panel's area button.
 */
package popups;

import app.booster.PopupManager;
import app.bridge.GameConstants;
import app.contest2.DecorContest;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.shop2.ModeGroup;
import app.slime.ActionRunnable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.FunnelEvent;
import app.widgets.NinePatchActor;

public final class RaceStartPopup extends TaskQueueScreen {
    /**
     * Public flag, never set in this class; while it stays false, every dismissal reports the
     * decor_dash funnel as skipped.
     */
    public boolean dismissed2 = false;

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels in the "PopupAbs" layer, such as the description and the coin amount, are drawn
        // in one pass after the popup's own children.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public void markDismissed() {
        // The base dismissal runs before the funnel check.
        super.markDismissed();
        if (!dismissed2) {
            FunnelEvent.funnelSkipped("decor_dash");
        }
    }

    @Override
    public void buildContent(Group paren3) {
        ModeGroup background = new ModeGroup();

        // The format argument is currentLevel + 14, so level 6 shows 20; the raw string is passed
        // alongside the formatted one.
        ShaderLabel description = LabelFactory.createLayer(MatchGame.formatString("race_start_popup_description_format", MatchGame.getGameData().currentLevel + 15-1),
                MatchGame.getStringRaw("race_start_popup_description_format"), GameConstants.creamColor, "PopupAbs");
        description.setAlignment(Align.center);

        Group middle = new Group();

        Group ticket = new Group();
        // The two ticket halves overlap: the bottom half is shifted 15 right and the top half 18
        // up, and the group is sized to the bottom half's right edge and the top half's top edge.
        ticket.setTransform(false);
        AtlasImage ticketBottom = new AtlasImage("popups_atlas", "two_ticket_bottom");
        AtlasImage ticketTop = new AtlasImage("popups_atlas", "two_ticket_top");
        ticketBottom.setX(12.5f + 2.5f);
        ticketTop.setY(15.3f + 2.7f);
        ticket.addActor(ticketBottom);
        ticket.addActor(ticketTop);
        ticket.setSize(ticketBottom.getRight(), ticketTop.getTop());

        AtlasImage flagAndMedal = new AtlasImage("champions_league_atlas", "flag_and_medal");
        AtlasImage pointer1 = new AtlasImage("champions_league_atlas", "pointer");
        AtlasImage pointer2 = new AtlasImage("champions_league_atlas", "pointer");
        AtlasImage pileOfCoins = new AtlasImage("champions_league_atlas", "pile_of_coins_turquoise");
        // Shows the first value of the pointsByKey map, which depends on the map's iteration order; an
        // empty map throws here.
        ShaderLabel coinsAmount = LabelFactory.createLayer(String.valueOf(DecorContest.coinsLarge.pointsByKey.values().toArray()[0]),
                MatchGame.getStringRaw("race_start_popup_coins_amount"), GameConstants.creamColor, "PopupAbs");

        // Each image is placed at the right edge of the one before, vertically centred on it; the
        // coin pile is pulled 10 back to overlap the second pointer.
        pointer1.setPosition(ticket.getRight()+5, ticket.getY(Align.center), Align.left);
        flagAndMedal.setPosition(pointer1.getRight(), pointer1.getY(Align.center), Align.left);
        pointer2.setPosition(flagAndMedal.getRight(), flagAndMedal.getY(Align.center), Align.left);
        pileOfCoins.setPosition(pointer2.getRight()-10, pointer2.getY(Align.center), Align.left);
        // The amount's bottom centre sits 72.33 right of and 3 above the coin pile's lower-left
        // corner.
        coinsAmount.setPosition(pileOfCoins.getX()+72.33f, pileOfCoins.getY()+3, Align.bottom);

        middle.addActor(ticket);
        middle.addActor(pointer1);
        middle.addActor(flagAndMedal);
        middle.addActor(pointer2);
        middle.addActor(pileOfCoins);
        middle.addActor(coinsAmount);
        // The row's width stops 10 short of the coin pile's right edge, matching the overlap
        // above.
        middle.setSize(pileOfCoins.getRight()-10, flagAndMedal.getTop());

        NinePatch backgroud = MatchGame.loadAtlas("champions_league_atlas").createPatch("action_button");
        Actor buttonLabel = LabelFactory.localizedLabel("race_start_popup_start_btn");
        Actor buttonBack = new NinePatchActor(backgroud, buttonLabel.getWidth()+100.f, 0);

        Group start = new Group();
        start.addActor(buttonBack);
        start.addActor(buttonLabel);
        // The label sits 12 above the background's centre, and the background is 100 wider than
        // the label.
        buttonLabel.setPosition(buttonBack.getWidth()/2, buttonBack.getHeight()/2+12, Align.center);
        start.setSize(buttonBack.getWidth(), buttonBack.getHeight());
        // Clicking the start group runs ActionRunnable code 5 on this popup.
        ActorUtils.setClickAction(start, new ActionRunnable(RaceStartPopup.this, 5));

        // The layout stacks upward: the start button's bottom at 50, the row 100 above the
        // button's top, the description 35 above the row, and the background 40 above the
        // description; a button 80 high puts the row's bottom at 230.
        float middleX = background.getWidth()/2;
        start.setPosition(middleX, 50, Align.bottom);
        middle.setPosition(middleX, start.getTop()+100, Align.bottom);
        description.setPosition(middleX, middle.getTop()+35, Align.bottom);

        background.setY(description.getTop() + 40);

        paren3.addActor(start);
        paren3.addActor(middle);
        paren3.addActor(description);
        paren3.addActor(background);
        // The container is sized to the background's top, so the background's position fixes the
        // popup's height; positionPopup runs only after that size is set.
        paren3.setSize(background.getWidth(), background.getTop());
        AbstractPopup.positionPopup(paren3);
        paren3.setOrigin(Align.center);
    }

    @Override
    public void onDispose() {
        // Scores are refreshed before the rank is read, so sessionCount gets the updated rank.
        DecorContest.getInstance().updateScores();
        PopupManager.sessionCount = DecorContest.getInstance().getPlayerRank();
        ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton.reset();
    }
}
