/*
 * Builds the end-of-race standings popup from DecorContest: the last three entries fill a framed
 * panel as places 1 to 3, the rest a scrollable table scrolled toward the player's rank.
 * addRacerRow puts a row's top at a given y and returns its bottom, so rows chain downward. A
 * fixed timer text, a description and an exit button sit above the panel, and dismissing the popup
 * ends the contest and resets related interface state.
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
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest2.ContestEntry;
import app.contest2.DecorContest;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.LabelFactory;
import app.booster.PopupManager;
import app.widgets.NinePatchActor;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.shop2.ModeGroup;

import java.util.ArrayList;
import java.util.LinkedList;

public final class RaceLosePopup extends TaskQueueScreen {
    public static final int NONE = 0;
    /**
     * Row backgrounds: turquoisePatch for a UserContestant entry, darkPatch for all others;
     * buildContent sets both before calling addRacerRow.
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

        String labelKey = "race_lose_popup_description";
        ShaderLabel label = LabelFactory.createLocalizedLayer(labelKey, GameConstants.creamColor, "PopupAbs");
        label.setAlignment(Align.center);

        Group finishedGroup = new Group();
        finishedGroup.setTransform(false);
        finishedGroup.setTouchable(Touchable.disabled);
        Actor backgroundImage = new AtlasImage("champions_league_atlas", "timer_a");
        ShaderLabel text = LabelFactory.createLocalizedLayer("decor_dash_finished_timer_text", GameConstants.creamColor, "PopupAbs");
        // Centres the text in the part of the timer image right of its first 40 units; image width
        // 200 and text width 100 give x = 70.
        text.setX((backgroundImage.getWidth() - 40 - text.getWidth()) / 2f + 40, Align.left);
        text.setY(backgroundImage.getHeight() / 2f, Align.center);
        finishedGroup.addActor(backgroundImage);
        finishedGroup.addActor(text);
        finishedGroup.setSize(backgroundImage.getWidth(), backgroundImage.getHeight());

        innerGroup.setSize(380, 400);
        Actor background = new NinePatchActor(popupPatch, 380, 400);
        innerGroup.addActor(background);
        float rowHeight = background.getHeight() - 12;
        ArrayList<ContestEntry> row = DecorContest.getInstance().entries;
        // Needs at least three entries, or get receives a negative index. Index i becomes place 30
        // - i, so with 30 entries indexes 29, 28, 27 are places 1, 2, 3; the first row's top is at
        // 388, each next row 5 below the previous bottom.
        for (int i = row.size() - 1; i > row.size() - 4; i--)
            rowHeight = addRacerRow(row.get(i), avatars, rows, rowHeight, 30 - i, "PopupAbs") - 5;
        for (Actor actor : avatars)
            innerGroup.addActor(actor);
        for (Actor actor : rows)
            innerGroup.addActor(actor);
        avatars.clear();
        // Emptied so the same lists can gather the table rows; their actors already belong to
        // innerGroup.
        rows.clear();

        Group tableList = new LoseUsersGroup();
        tableList.setTransform(false);
        rowHeight = 0;
        // Remaining entries, index size - 4 down to 0, are laid out from y 0 downward; with 30
        // entries that is places 4 to 30, 27 rows.
        for (int i = row.size() - 4; i >= 0; i--)
            rowHeight = addRacerRow(row.get(i), avatars, rows, rowHeight, 30 - i, "users") - 5;
        // Subtracting the final, negative rowHeight lifts every actor so the last container's
        // bottom sits at 5 and the first row's top at the table height.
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
        tablePane.setHeight(172);
        tablePane.setWidth(380);
        // The rank is made relative to the table, which starts at place 4, and pos is the height
        // per place for 27 places.
        int place = DecorContest.getInstance().getPlayerRank() - 3;
        float pos = tableList.getHeight() / 27;

        // Example: pos 50, rank 13 gives place 10 and 500 > 172, so maxY = 3, y = 1 + 10 = 11, and
        // scrollTo gets y = (27 - 11) * 50 = 800 with a rectangle 90 shorter than the table.
        if (place * pos > tablePane.getHeight()) {
            int maxY = (int) (tablePane.getHeight() / pos);
            int y = maxY / 2 + place;

            // The else pairs with the inner if: y above 27 is clamped to 27, otherwise y itself is
            // used.
            if (y >= maxY)
                if (y > 27)
                    maxY = 27;
                else
                    maxY = y;

            tablePane.scrollTo(0, (27 - maxY) * pos, tableList.getWidth(), tableList.getHeight() - 90);
        }

        // Applies the scroll at once, so the pane opens at its target instead of scrolling there
        // visibly.
        tablePane.updateVisualScroll();
        group.addActor(modeGroup);
        group.addActor(innerGroup);
        group.addActor(tablePane);
        group.addActor(label);
        group.addActor(finishedGroup);

        // Stacks bottom-up: panel at y 0 with the table 13 above its bottom, timer 5 above, label
        // 10 above that, and modeGroup 15 above the label, whose top sets the group height.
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
        ActorUtils.setClickAction(actor, new ActionRunnable(this, 4));

    }

    /**
     * Builds one row with its container's top-left at (10, y), appends the avatar to avatars and
     * the other actors to rows, and returns the container's bottom edge so the caller can place
     * the next row.
     */
    public final float addRacerRow(ContestEntry e, LinkedList<Actor> avatars, LinkedList<Actor> rows, float y, int place, String shaderGroup) {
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
        // right of its x; this puts that edge at container x + 87, and the score starts 25 further
        // right.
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
        // hammer, 11 to 20 a small hammer. The coin label always joins "PopupAbs", whatever
        // shaderGroup is.
        if (place <= 3) {
            Actor pile = new AtlasImage("champions_league_atlas", "small_pile_coins");
            ShaderLabel coins = LabelFactory.createLayer(String.valueOf(DecorContest.getInstance().getDayRules(place).pointsByKey.values().toArray()[NONE]),
                    MatchGame.getStringRaw("race_lose_popup_prize_coins_amount"), GameConstants.creamColor, "PopupAbs");
            pile.setPosition(healthContainer.getRight(), healthContainer.getY(Align.center), Align.right);
            finishLine.setPosition(pile.getX(), y, Align.topRight);
            coins.setPosition(pile.getX() + 48, pile.getY() + 12, Align.center);

            rows.addLast(pile);
            rows.addLast(finishLine);
            rows.addLast(coins);
            // A name reaching past the finish line is fitted to end 5 before it, then restored to
            // its old position and moved to the end of rows.
            if (name.getRight() > finishLine.getX()) {
                float x = name.getX();
                float y2 = name.getY();
                name.setPosition(0, 0);
                rows.remove(name);
                MatchGame.fitLabelWidth(name, finishLine.getX() - x - 5);
                name.setPosition(x, y2);
                rows.addLast(name);
            }
        }
        else if (place <= 10) {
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

    /**
     * After the base dismissal, ends the contest, resets the area button of the current screen's
     * top panel and queues IconListGroup.ResetAction. BaseScreen.current must be a LevelScreen2,
     * or the cast throws ClassCastException.
     */
    @Override
    public final void markDismissed() {
        super.markDismissed();
        DecorContest.getInstance().finish();
        ((LevelScreen2) BaseScreen.current).getTopPanel().areaButton.reset();
        PopupManager.enqueue(new IconListGroup.ResetAction());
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

    /**
     * Empty override: this popup runs nothing when its opening finishes.
     */
    @Override
    public final void onOpenFinished() {
    }
}
