/*
 * Builds the popup showing current race standings from DecorContest. The last entry is drawn alone
 * as place 1 in a framed panel, and the other entries fill a scrollable table scrolled toward the
 * player's rank. addRacerRow puts a row's top at a given y and returns its bottom, so the caller
 * chains rows downward. A countdown, a description label and an exit button are stacked above the
 * panel, and draw renders the "PopupAbs" labels after all children.
 */
package popups;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import app.slime.ActionRunnable;
import app.bonus.CountdownLabel2;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.contest2.DecorContest;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.popups.ActionTask;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.widgets.NinePatchActor;
import app.shop2.ModeGroup;

import java.util.LinkedList;

public final class RaceCurrentPopup extends TaskQueueScreen {
    public static final int NONE = 0;
    /**
     * Row backgrounds: turquoisePatch for a UserContestant entry, darkPatch for all others; both
     * must be set before the first addRacerRow call.
     */
    public NinePatch turquoisePatch;
    public NinePatch darkPatch;

    @Override
    public final void buildContent(Group group) {
        Actor modeGroup = new ModeGroup();
        Group innerGroup = new Group();

        LinkedList<Actor> avatars = new LinkedList<>();
        LinkedList<Actor> rows = new LinkedList<>();


        NinePatch popupPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("turquoise_popup");
        turquoisePatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("turquoise_container_with_frame");
        darkPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("dark_turquoise_container_with_frame");

        String labelKey = "race_current_popup_description";
        ShaderLabel label = LabelFactory.createLocalizedLayer(labelKey, GameConstants.creamColor, "PopupAbs");
        label.setAlignment(Align.center);

        Group finishedGroup = new Group();
        finishedGroup.setTransform(false);
        finishedGroup.setTouchable(Touchable.disabled);
        Actor backgroundImage = new AtlasImage("champions_league_atlas", "timer_a");
        CountdownLabel2 text = new CountdownLabel2(DecorContest.getInstance().timer, "champions_league_timer_font", GameConstants.creamColor, "PopupAbs", new ActionTask(12));
        // Centres the text in the part of the timer image right of its first 40 units; with image
        // width 200 and text width 100, x = 30 + 40 = 70.
        text.setX((backgroundImage.getWidth() - 40 - text.getWidth()) / 2f + 40, Align.left);
        text.setY(backgroundImage.getHeight() / 2f, Align.center);
        finishedGroup.addActor(backgroundImage);
        finishedGroup.addActor(text);
        finishedGroup.setSize(backgroundImage.getWidth(), backgroundImage.getHeight());

        innerGroup.setSize(380, 400);
        Actor background = new NinePatchActor(popupPatch, 380, 400);
        innerGroup.addActor(background);

        // The last entry becomes place 1, its row top 12 below the top of the 400-high panel, at
        // 388.
        float rowHeight = addRacerRow(DecorContest.getInstance().entries.get(DecorContest.getInstance().entries.size() - 1), avatars, rows, background.getHeight() - 12, 1, "PopupAbs");
        for (Actor actor : avatars)
            innerGroup.addActor(actor);
        for (Actor actor : rows)
            innerGroup.addActor(actor);
        // Emptied so the same lists can gather the table rows; their actors already belong to
        // innerGroup.
        avatars.clear();
        rows.clear();


        Group tableList = new CurrentUsersGroup();
        tableList.setTransform(false);
        rowHeight = 0;
        // Index i gets place 30 - i, so with 30 entries index 28 is place 2 and index 0 is place
        // 30. Rows start at y 0 and go downward, each 10 below the previous bottom.
        for (int i = DecorContest.getInstance().entries.size() - 2; i >= 0; i--)
            rowHeight = addRacerRow(DecorContest.getInstance().entries.get(i), avatars, rows, rowHeight, 30 - i, "users") - 10;
        // Subtracting the final, negative rowHeight lifts every actor so the last container's
        // bottom sits at 10 and the first row's top at the table height.
        for (Actor actor : avatars) {
            actor.setPosition(actor.getX(), actor.getY() - rowHeight);
            tableList.addActor(actor);
        }
        for (Actor actor : rows) {
            actor.setPosition(actor.getX(), actor.getY() - rowHeight);
            tableList.addActor(actor);
        }

        tableList.setSize(380, -rowHeight);
        ScrollPane tablePane = new ScrollPane(tableList);
        tablePane.setHeight(303);
        tablePane.setWidth(380);
        int place = DecorContest.getInstance().getPlayerRank();
        float pos = tableList.getHeight() / 30;

        // Scrolls only when the player's place lies deeper than one pane height. Example: pos 50,
        // place 10 gives 500 > 303, maxY = 6, y = 3 + 10 = 13, so scrollTo gets y = (30 - 13) * 50
        // = 850.
        if (place * pos > tablePane.getHeight()) {
            int maxY = (int) (tablePane.getHeight() / pos);
            int y = maxY / 2 + place;

            // The else pairs with the inner if: y above 30 is clamped to 30, otherwise y itself is
            // used.
            if (y >= maxY)
                if (y > 30)
                    maxY = 30;
                else
                    maxY = y;

            tablePane.scrollTo(0, (30 - maxY) * pos, tableList.getWidth(), tableList.getHeight());
        }

        // Applies the scroll at once, so the pane opens at its target instead of scrolling there
        // visibly.
        tablePane.updateVisualScroll();
        group.addActor(modeGroup);
        group.addActor(innerGroup);
        group.addActor(tablePane);
        group.addActor(label);
        group.addActor(finishedGroup);

        // Stacks bottom-up: panel at y 0 with the table 13 above its bottom, timer 5 above the
        // panel, label 10 above the timer, modeGroup 15 above the label; modeGroup's top then sets
        // the group height.
        innerGroup.setX(modeGroup.getWidth() / 2, Align.center);
        tablePane.setX(modeGroup.getWidth() / 2, Align.center);
        tablePane.setY(13);

        finishedGroup.setPosition(modeGroup.getWidth() / 2, innerGroup.getTop() + 5, Align.bottom);

        label.setPosition(modeGroup.getWidth() / 2, finishedGroup.getTop() + 10, Align.bottom);
        modeGroup.setY(label.getTop() + 15);

        group.setSize(modeGroup.getWidth(), modeGroup.getTop());
        AbstractPopup.positionPopup(group);
        group.setOrigin(Align.center);

        Actor actor = new AtlasImage("champions_league_atlas", "exit_btn");
        // Must follow positionPopup: subtracting group.getX() pins the button's right edge at x
        // 470 of the 480-wide parent wherever the group was placed.
        actor.setPosition(-group.getX() + 480 - 10, modeGroup.getTop() - 20, Align.topRight);
        group.addActor(actor);
        ActorUtils.setClickAction(actor, new ActionRunnable(this, 3));

    }

    /**
     * Builds one row with its container's top-left at (10, y), appends the avatar to avatars and
     * the other actors to rows, and returns the container's bottom edge for the next row. Labels
     * join shaderGroup, so the caller picks which group draws them.
     */
    public final float addRacerRow(ContestEntry e, LinkedList<Actor> avatars, LinkedList<Actor> rows, float y, int place, String shaderGroup) {
        // Exact class comparison: only UserContestant itself, not a subclass, gets turquoisePatch.
        NinePatch npAtlasPatch = e.getContestant().getClass() == UserContestant.class ? turquoisePatch : darkPatch;
        NinePatchActor healthContainer = new NinePatchActor(npAtlasPatch, 360, 0);
        String medalRegName = "simple_medal";
        switch (place) {
            case 1:
                medalRegName = "golden_medal";
                break;
            case 2:
                medalRegName = "silver_medal";
                break;
            case 3:
                medalRegName = "bronze_medal";
                break;
        }
        Actor medal = new AtlasImage("champions_league_atlas", medalRegName);
        AtlasImage avatar = new AtlasImage(MatchGame.getAtlas("avatars"), e.getContestant().getRegion());
        avatar.rescale(0.37777779f);
        ShaderLabel name = LabelFactory.createLayer(e.getContestant().getName(), MatchGame.getStringRaw("race_lose_popup_racer_name"), GameConstants.creamColor, shaderGroup);
        ShaderLabel score = LabelFactory.createLayer(MatchGame.formatString("race_lose_popup_racer_score", e.getScore()), MatchGame.getStringRaw("race_lose_popup_racer_score"), GameConstants.creamColor, shaderGroup);
        ShaderLabel placeLabel = LabelFactory.createLayer(String.valueOf(place), MatchGame.getStringRaw("race_lose_popup_racer_rank"), GameConstants.creamColor, shaderGroup);

        healthContainer.setPosition(10, y, Align.topLeft);
        medal.setPosition(healthContainer.getX() + 18, healthContainer.getY(Align.center), Align.center);
        placeLabel.setPosition(medal.getX(Align.center) - 1.5f, medal.getY(Align.center) + 2.5f, Align.center);
        avatar.setPosition(healthContainer.getX() + 57, healthContainer.getY(Align.center), Align.center);
        name.setPosition(healthContainer.getX() + 88, healthContainer.getY(Align.center), Align.bottomLeft);
        AtlasImage ticketTop = new AtlasImage("champions_league_atlas", "golden_ticket_top");
        ticketTop.setScale(.33f);
        ticketTop.setOrigin(Align.center);
        // Scaled 0.33 about its centre, the ticket's visible left edge lies (1 - 0.33) * width / 2
        // right of its x; with width 60, x = 10 + 88 - 20.1 - 1 = 76.9 and the visible edge is 97,
        // where the score then starts 25 further right.
        ticketTop.setPosition(healthContainer.getX() + 88 - (1 - ticketTop.getScaleX()) * ticketTop.getWidth() / 2 - 1, healthContainer.getY(Align.center) - 13, Align.left);
        score.setPosition(ticketTop.getX() + (1 - ticketTop.getScaleX()) * ticketTop.getWidth() / 2 + 25, ticketTop.getY(Align.center) + 2, Align.left);

        avatars.addLast(avatar);
        rows.addLast(healthContainer);
        rows.addLast(medal);
        rows.addLast(placeLabel);
        rows.addLast(name);
        rows.addLast(score);
        rows.addLast(ticketTop);

        Actor finishLine = new AtlasImage("champions_league_atlas", "finish_line_for_container");

        // Places 1 to 3 show a coin prize, the first value of that place's day rules; 4 to 10 a
        // hammer, 11 to 20 a small hammer, later places nothing more.
        if (place <= 3) {
            Actor pile = new AtlasImage("champions_league_atlas", "small_pile_coins");
            ShaderLabel coins = LabelFactory.createLayer(String.valueOf(DecorContest.getInstance().getDayRules(place).pointsByKey.values().toArray()[NONE]),
                    MatchGame.getStringRaw("race_lose_popup_prize_coins_amount"), GameConstants.creamColor, shaderGroup);
            pile.setPosition(healthContainer.getRight(), healthContainer.getY(Align.center), Align.right);
            finishLine.setPosition(pile.getX(), y, Align.topRight);
            coins.setPosition(pile.getX() + 48, pile.getY() + 12, Align.center);

            rows.addLast(pile);
            rows.addLast(finishLine);
            rows.addLast(coins);
            // A name reaching past the finish line is fitted to end 5 before it; it leaves rows
            // and sits at the origin while fitted, then returns to its old position at the end of
            // rows.
            if (name.getRight() > finishLine.getX()) {
                float x = name.getX();
                float y2 = name.getY();
                name.setPosition(0, 0);
                rows.remove(name);
                MatchGame.fitLabelWidth(name, finishLine.getX() - x - 5);
                name.setPosition(x, y2);
                rows.addLast(name);
            }
        } else if (place <= 10) {
            Actor hammer = new AtlasImage("champions_league_atlas", "hammer");
            hammer.setPosition(healthContainer.getRight() - 22, healthContainer.getY(Align.center), Align.right);
            rows.addLast(hammer);
        } else if (place <= 20) {
            Actor hammer = new AtlasImage("champions_league_atlas", "hammer_small");
            hammer.setPosition(healthContainer.getRight() - 25, healthContainer.getY(Align.center), Align.right);
            rows.addLast(hammer);
        }


        return healthContainer.getY();
    }

    @Override
    public final void markDismissed() {
        super.markDismissed();
    }

    /**
     * Draws every "PopupAbs" label in one pass after all children, including the table, whose
     * "users" labels its own group draws.
     */
    @Override
    public final void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }
}
