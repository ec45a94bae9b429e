/*
 * Shows the level-failed popup with a replay button and booster row, and optionally a race
 * standings bar under it. The constructor picks the title and builds the layout through the
 * overridden buildContent. When a race contest is running and unfinished, buildContent also builds
 * the race bar and parks it one bar-height below its place. onOpenFinished then slides the bar up,
 * refreshes its labels and animates the racers into their new order. tryClose fades out or hides
 * the popup, runs close steps 2 to 4 and then removes the actor.
 */
package app.popup;

import actors.GameBoard;
import app.assets.DeferredAction;
import app.bridge.GameConstants;
import app.confetti.RaceBar;
import app.contest2.ContestEntry;
import app.contest3.EndOfContentContest;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledSprite;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.race.RaceContest;
import app.race.RaceContestManager;
import app.screen.BaseScreen;
import app.screen.EndContentScreen;
import app.shop2.BoostRow;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zentafen.three.game.LevelTracker;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import popups.AbstractPopup;
import popups.PopupManager;

import java.util.ArrayList;

public final class BetweenLevelsLosePopup extends PopupBase {
    public BoostRow replayAction;
    public RaceBar raceBar;

    /**
     * The title must be set before buildContent, because the base title label is built from it.
     * The exit button only exists after buildContent, so its click action is attached last.
     */
    public BetweenLevelsLosePopup() {
        super(3);
        int levelIndex = MatchGame.getGameData().currentLevel;
        if (EndOfContentContest.isCreated()) {
            EndContentScreen screen = EndContentScreen.instance;
            // The restart title shows the contest score plus one, for example score 4 gives 5. It
            // is used only while the end-of-content screen is loading; every other case gets the
            // normal level title.
            if (screen != null && screen.loading) {
                this.title = MatchGame.formatString("champions_league_restart_title", Integer.valueOf(EndOfContentContest.getInstance().getUserContestant().getScore().intValue() + 1));
            } else {
                this.title = MatchGame.formatString("lose_popup_title", Integer.valueOf(levelIndex));
            }
        } else {
            this.title = MatchGame.formatString("lose_popup_title", Integer.valueOf(levelIndex));
        }
        buildContent(this.content);
        ActorUtils.setClickAction(this.exitButton, new StateActionRunnable(this, 0));
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Labels built on the "PopupAbs" layer, such as the description and subtitle, are drawn
        // here after the popup body, so they appear on top of it.
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void onOpenFinished() {
        Assets.flushPending();
        RaceBar raceBar = this.raceBar;
        if (raceBar != null) {
            // The bar sits just above the content in the parent's draw order, and it rises by its
            // own height over 0.4 seconds. This cancels the downward shift applied at the end of
            // buildContent.
            content.getParent().addActorAfter(content, raceBar);
            Actor actor = this.raceBar;
            actor.addAction(Actions.moveBy(0.0f, actor.getHeight(), 0.4f, Interpolation.fade));
            RaceBar raceBar2 = this.raceBar;
            RaceContest model = raceBar2.model;
            ArrayList<ContestEntry> racers = model.entries;
            int j = 0;
            RaceBar.RacerBar[] racerBarArr;
            // refresh the level label of every racer bar
            while (true) {
                racerBarArr = raceBar2.racers;
                if (j >= racerBarArr.length) {
                    break;
                }
                int k = 0;
                // The label's horizontal centre is saved before setText and pack change its width,
                // and is restored afterwards, so the text stays centred on the same spot.
                while (k < racers.size()) {
                    if (racers.get(k).getContestant().getId().equals(raceBar2.racers[j].contestantId)) {
                        RaceBar.RacerBar racerBar = raceBar2.racers[j];
                        int score = racers.get(k).getScore();
                        float x = racerBar.levelLabel.getX(1);
                        racerBar.levelLabel.setText(MatchGame.formatString("levels_race_racer_level_format", Integer.valueOf(score), Integer.valueOf(15)));
                        racerBar.levelLabel.pack();
                        racerBar.levelLabel.setX(x, 1);
                        break;
                    }
                    k++;
                }
                j++;
            }
            int length = racerBarArr.length;
            // racersOld holds the bars in their displayed order, while raceBar2.racers is refilled
            // below in the order given by indexOfContestant.
            RaceBar.RacerBar[] racersOld = new RaceBar.RacerBar[length];
            for (int j2 = 0; j2 < length; j2++) {
                racersOld[j2] = raceBar2.racers[j2];
            }
            String id = model.getLocalContestant().getContestant().getId();
            int k2 = 0;
            while (true) {
                if (k2 >= length) {
                    // k2 is the local player's displayed slot, or -1 if no bar carries that id.
                    k2 = -1;
                    break;
                } else if (racersOld[k2].contestantId.equals(id)) {
                    break;
                } else {
                    k2++;
                }
            }
            int oldSlot = raceBar2.indexOfContestant(id);
            // When the local player keeps the same slot, every bar is simply moved to its slot
            // with no shift animation.
            if (oldSlot == k2) {
                for (int j3 = 0; j3 < length; j3++) {
                    int newSlot = raceBar2.indexOfContestant(racersOld[j3].contestantId);
                    racersOld[j3].updatePosition(raceBar2.positions[newSlot], newSlot);
                    raceBar2.racers[newSlot] = racersOld[j3];
                }
            } else {
                // the local player changed rank: shift the other racers around it
                ArrayList<ContestEntry> racers2 = model.entries;
                int toIndex = 0;
                for (int fromId = 0; fromId < racers2.size(); fromId++) {
                    String otherId = racers2.get(fromId).getContestant().getId();
                    if (!id.equals(otherId)) {
                        // Other racers fill the slots in order and skip the local player's old
                        // slot k2. Each one is placed where it would sit if the local player had
                        // not moved, then animated to its real slot. For example, with k2 = 2,
                        // oldSlot = 1 and entries [A, L, B, C, D]: A goes to 0, and B is placed at
                        // 1 and shifts to 2. C's counter reaches 2, skips to 3 and places C at 3
                        // with no shift, and D goes to 4. Finally L shifts from 2 to 1.
                        if (toIndex == k2) {
                            toIndex++;
                        }
                        int otherIndex = 0;
                        while (true) {
                            if (otherIndex >= length) {
                                otherIndex = -1;
                                break;
                            } else if (racersOld[otherIndex].contestantId.equals(otherId)) {
                                break;
                            } else {
                                otherIndex++;
                            }
                        }
                        racersOld[otherIndex].updatePosition(raceBar2.positions[toIndex], toIndex);
                        if (fromId != toIndex) {
                            racersOld[otherIndex].animateShift(raceBar2.positions[fromId], fromId);
                        }
                        toIndex++;
                        raceBar2.racers[fromId] = racersOld[otherIndex];
                    }
                }
                racersOld[k2].animateShift(raceBar2.positions[oldSlot], oldSlot);
                raceBar2.racers[oldSlot] = racersOld[k2];
            }
            // Adding layerOne again moves it to the end of the bar's children, so it draws above
            // the racers.
            raceBar2.addActor(raceBar2.layerOne);
            // Four seconds after the bar has settled, the bar runs deferred action 25.
            raceBar2.addAction(Actions.delay(4.0f, Actions.run(new DeferredAction(raceBar2, 25))));
        }
    }

    @Override
    public final void onOpenStart() {
        GameBoard.getInstance().setVisible(false);
    }

    @Override
    public final void buildContent(Group content2) {
        // The base layout comes first, because the offsets below are measured from the content's
        // size, which it sets.
        buildContent();
        Actor desc = LabelFactory.createLocalizedLayer("lose_popup_desc", GameConstants.brownColor, "PopupAbs");
        desc.setX((content2.getWidth() / 2.0f) - (desc.getWidth() / 2.0f));
        desc.setY(content2.getHeight() - 150);
        content2.addActor(desc);
        Actor heart = new AtlasImage(getAtlasName(this.popupType), "broken_heart");
        heart.setX((content2.getWidth() / 2.0f) - (heart.getWidth() / 2.0f) + 0.0f);
        heart.setY((content2.getHeight() - heart.getHeight()) - 153.0f);
        content2.addActor(heart);
        Actor line = new ScaledSprite(MatchGame.getAtlasRegion(getAtlasName(this.popupType), "partition"));
        line.setX((this.content.getWidth() / 2.0f) - (line.getWidth() / 2.0f));
        line.setY(this.content.getHeight() - (310.0f * 1));
        content2.addActor(line);
        Actor subTitle = LabelFactory.createLocalizedLayer("boost_select_title", GameConstants.brownColor, "PopupAbs");
        subTitle.setX((content2.getWidth() / 2.0f) - (subTitle.getWidth() / 2.0f));
        subTitle.setY(content2.getHeight() - 328);
        content2.addActor(subTitle);
        this.replayAction = new BoostRow();
        // The booster row sits 59 units from the left and 440 below the content top, under the
        // subtitle at 328.
        this.replayAction.setPosition(59, (content2.getHeight() / 1) - 440);
        content2.addActor(this.replayAction);
        NinePatch patch = Assets.uiAtlas.createPatch("action_button");
        Actor icon = new AtlasImage(Assets.uiAtlas, "replay_sign");
        // The replay button's nine-patch is 200 units wider than the icon and as tall as it. The
        // icon is centred on it with a small offset of +2 horizontally and -3 vertically.
        Actor bg = new NinePatchActor(patch, icon.getWidth() + 200.0f, icon.getHeight());
        icon.setPosition((bg.getWidth() / 2.0f) + 2.0f, (bg.getHeight() / 2.0f) - 3.0f, 1);
        Group createButton = new Group();
        createButton.addActor(bg);
        createButton.addActor(icon);
        createButton.setSize(bg.getWidth(), bg.getHeight());
        createButton.setY((float) (-5.0f * 1));
        createButton.setX(content2.getWidth() / 2.0f, 1);
        content2.addActor(createButton);
        ActorUtils.setClickAction(createButton, new StateActionRunnable(this, 1));
        // The race bar is built only when a race contest exists and has not finished; otherwise
        // raceBar stays null and onOpenFinished skips it.
        if (RaceContestManager.instance == null) {
            return;
        }
        RaceContest raceContest = RaceContestManager.getInstance();
        if (raceContest.isFinished()) {
            return;
        }
        RaceBar raceBar = new RaceBar();
        this.raceBar = raceBar;
        float newY = -Assets.getOffsetY();
        float newY2 = ScreenMetrics.getTopInset() + newY;
        float sideInset = ScreenMetrics.getScaledSideInset();
        // newY2 is topInset minus offsetY, so the background height offsetY + newY3 + 140 works
        // out to topInset + 140, plus sideInset when ads are shown. For example, with an inset of
        // 20, a side inset of 50 and ads shown, the height is 210.
        float newY3 = !MatchGame.getGameData().adsFree ? newY2 + sideInset : newY2;
        raceBar.model = raceContest;
        NinePatch barPatch = MatchGame.loadAtlas("champions_league_atlas").createPatch("bottom_level_race_bar");
        Actor bg2 = new NinePatchActor(barPatch, Assets.getScreenWidth(), Assets.getOffsetY() + newY3 + 140.0f);
        Actor name = new AtlasImage("champions_league_atlas", "name_of_race_bar");
        Actor title = LabelFactory.createLocalizedLayer("levels_race_bar_title", GameConstants.creamColor, "RACE_BAR_LABELS_LAYER_2");
        float h = bg2.getHeight();
        Group finishBar = new Group();
        finishBar.setTransform(false);
        float h2 = 0.0f;
        float w = 0.0f;
        // stack finish line segments up to the bar height
        while (h2 < h) {
            Actor line2 = new AtlasImage("champions_league_atlas", "finish_line");
            w = line2.getWidth();
            line2.setY(h2);
            h2 = line2.getHeight() + h2;
            finishBar.addActor(line2);
        }
        finishBar.setSize(w, h2);
        Actor finish = new AtlasImage("champions_league_atlas", "finish_icon");
        Actor flag = new AtlasImage("champions_league_atlas", "small_flags");
        // The finish label shows the last level of a 15-level race, startLevel + 14; the racer
        // labels use the same 15.
        ShaderLabel finishLabel = LabelFactory.createLayer(MatchGame.formatString("levels_race_finish_label_format", Integer.valueOf((raceContest.startLevel + 15) - 1)), MatchGame.getStringRaw("levels_race_finish_label_format"), GameConstants.creamColor, "RACE_BAR_LABELS_LAYER_2");
        finishLabel.setAlignment(1);
        name.setPosition(bg2.getWidth() / 2.0f, bg2.getTop(), 1);
        title.setPosition(bg2.getWidth() / 2.0f, bg2.getTop() - 1.0f, 4);
        // Alignment 18 anchors the strip's top-right corner near the middle of the 480-wide view,
        // 25 units left of centre.
        finishBar.setPosition((Assets.getOffsetX() + 480) - 25.0f, bg2.getHeight() - 22.6666f, 18);
        finish.setPosition(finishBar.getX(1), bg2.getTop() + 9.0f, 2);
        finishLabel.setPosition(finish.getX(1), finish.getTop() - 1.0f, 2);
        flag.setPosition(finish.getX(1), finish.getTop(), 4);
        float width = ((finishBar.getX() + Assets.getOffsetX()) / 2.0f) - 186.66667f + 29.333334f;
        raceBar.racers = new RaceBar.RacerBar[5];
        raceBar.positions = new float[5];
        // The first five contest entries get one bar each, spaced 78.67 units apart from the
        // computed start x. Each is given 5 - i, so index 0 gets 5 and index 4 gets 1. The user's
        // own entry gets a medal bar.
        for (int i = 0; i < raceBar.racers.length; i++) {
            if (raceContest.entries.get(i).getContestant().getClass() == UserContestant.class) {
                raceBar.racers[i] = new RaceBar.MedalRacerBar(width, bg2.getHeight() - 21.0f, raceContest.entries.get(i), 5 - i);
            } else {
                raceBar.racers[i] = new RaceBar.RacerBar(width, bg2.getHeight() - 21.0f, raceContest.entries.get(i), 5 - i);
            }
            raceBar.racers[i].avatarMask = raceBar.layerTwo;
            raceBar.positions[i] = width;
            width += 78.66667f;
        }
        raceBar.addActor(name);
        raceBar.addActor(title);
        raceBar.addActor(bg2);
        raceBar.addActor(finishBar);
        raceBar.addActor(finish);
        raceBar.addActor(finishLabel);
        raceBar.addActor(flag);
        raceBar.addRacerActors();
        raceBar.addActor(raceBar.layerTwo);
        // The bar spans the background's width and reaches up to the top of the name plate.
        raceBar.setSize(bg2.getWidth(), name.getTop());
        // Alignment 4 anchors the bar's bottom centre. The y value turns the screen's bottom edge
        // into the parent's coordinates.
        this.raceBar.setPosition(240.0f * 1, (-ActorUtils.getAbsoluteY(this.content.getParent())) - Assets.getOffsetY(), 4);
        // If the content's bottom comes within 10 units of the bar's top, the content is
        // re-centred halfway between the bar's top and the screen top at offsetY + 800.
        if (this.content.getY() - 10.0f < this.raceBar.getTop()) {
            this.content.setY((this.raceBar.getTop() + (Assets.getOffsetY() + 800)) / 2.0f, 1);
        }
        Actor actor = this.raceBar;
        // The bar starts one height lower, below the screen, so onOpenFinished can slide it into
        // view.
        actor.setY(actor.getY() - this.raceBar.getHeight());
        raceContest.refresh();
    }

    @Override
    public final void reset() {
        this.replayAction.reset();
    }

    @Override
    public final boolean tryClose() {
        setTouchable(Touchable.disabled);
        this.closing = true;
        this.shown = false;
        int i = this.soundId;
        // A nonzero soundId is handed back to the RateLimiter as tokens when the popup closes.
        if (i != 0) {
            RateLimiter.addTokens(i);
        }
        // With at most one popup open, the content and background go transparent at once.
        // Otherwise the top popup's backdrop fades over 0.1 seconds to the dim level of the popup
        // beneath it, and the popup hides.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            this.background.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        } else {
            AbstractPopup lastPopup = PopupManager.getInstance().getLastPopup();
            AbstractPopup previousPopup = PopupManager.getInstance().getSecondPopup();
            lastPopup.background.addAction(Actions.alpha(previousPopup.dimAlpha, 0.1f));
            hide2();
        }
        // Close steps 2, 3 and 4 run in that order before the actor leaves the stage. The method
        // always reports the close as accepted.
        addAction(Actions.sequence(Actions.run(new StateActionRunnable(this, 2)), Actions.run(new StateActionRunnable(this, 3)), Actions.run(new StateActionRunnable(this, 4)), Actions.removeActor()));
        return true;
    }

    @Override
    public final boolean requestClose() {
        LevelTracker.trackLevelEvent("between_levels_lose");
        BaseScreen.switchScreen();
        // The request logs the lose event and switches screens instead of closing the popup, so it
        // returns false.
        return false;
    }
}
