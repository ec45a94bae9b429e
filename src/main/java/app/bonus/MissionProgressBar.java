/*
 * Draws the current mission's progress row: a timer pill with a countdown, a bar with a fill, a
 * stage icon, a reward marker and a progress text. init reads all of these from the
 * MissionQueueHandler singleton's current mission. It picks violet art for stage kind 0 and red
 * art for any other kind, and attaches a MissionTimerAction that watches the countdown. reset
 * clears the group's actions, listeners and children and runs init again, so each piece shows the
 * mission state at that moment.
 */
package app.bonus;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import app.input.DailyResetTimer;
import app.input.Localization;
import app.input.LabelFactory;
import app.bridge.GameConstants;
import com.zentafen.three.game.MatchGame;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.mission2.MissionQueueHandler;
import game.ui.widgets.BaseGroup;
import app.widgets.NinePatchActor;

public final class MissionProgressBar extends BaseGroup {

    public MissionRewardItem marker;
    public ShaderLabel labelText;
    public NinePatchActor fillBar;
    public CountdownLabel2 timerButton;
    public AtlasImage icon;

    public MissionProgressBar() {
        init();
    }

    public final void init() {
        MissionQueueHandler missionQueue = MissionQueueHandler.getInstance();
        int stage = missionQueue.currentMission.getCurrentStage().kind;

        DailyResetTimer timer = missionQueue.currentMission.timer;
        Group topGroup = new Group();

        NinePatch timerPatch = stage == 0 ?
                MatchGame.loadAtlas("meta_atlas").createPatch("violet_timer") :
                MatchGame.loadAtlas("meta_atlas").createPatch("red_timer") ;

        Actor timerItem = new NinePatchActor(timerPatch, 130, 0);
        // The label is centered 10 units right of the pill's center; for a pill 130 wide, its x is
        // 75.
        float half = (timerItem.getWidth() + 20) / 2;

        this.timerButton = null;
        this.timerButton = new CountdownLabel2(
                timer, "mission_comp_timer", GameConstants.creamColor, "main", null);

        this.timerButton.setPosition(half,
                timerItem.getHeight() / 2 + (Localization.instance.gameLocale.equals("ru") ? 3 : 1), Align.center);

        topGroup.addActor(timerItem);
        topGroup.addActor(this.timerButton);

        topGroup.setSize(timerItem.getWidth(), timerItem.getHeight());

        // The action sits on this group, so clear() in reset removes it before init adds a fresh
        // one, and each bar keeps a single watcher.
        addAction(new MissionTimerAction(this));

        NinePatch progressPatch = stage == 0 ?
                MatchGame.loadAtlas("meta_atlas").createPatch("violet_bar") :
                MatchGame.loadAtlas("meta_atlas").createPatch("red_bar");

        Actor progressBar = new NinePatchActor(progressPatch, 450, 0);
        // The bar's bottom is at half the pill's height, so the pill overlaps it; the group's
        // height is the bar's top.
        progressBar.setPosition(0, topGroup.getHeight() / 2);

        float halfProgressBar = ((progressBar.getWidth()) / 2);

        setSize(progressBar.getWidth(), progressBar.getTop());
        topGroup.setX(halfProgressBar, Align.center);

        float start = progressBar.getY() + 23;

        NinePatch fillPatch = MatchGame.loadAtlas("meta_atlas").createPatch("fill_bar");

        // The fill starts 28.5 units in from the left and stops 34.5 units short of the right; for
        // a bar 450 wide, maxWidth is 387.
        float maxWidth = progressBar.getWidth() - 28.5f - 34.5f;
        // This is a ratio, not a width: progress minus the pending prize, over the stage's level
        // target. Progress 7, pending 2 and level 10 give 0.5, for a fill 193.5 wide. A level of 0
        // makes the float division Infinity or NaN rather than throwing.
        float fillWidth = (float)(missionQueue.currentMission.progress - missionQueue.pendingPrize) /
                missionQueue.currentMission.getCurrentStage().level;

        this.fillBar = new NinePatchActor(fillPatch, maxWidth * fillWidth, 0);
        this.fillBar.setPosition(28.5f, start);
        // Only a ratio of exactly zero hides the fill.
        if (fillWidth == 0) this.fillBar.setVisible(false);

        int stageId = missionQueue.currentMission.getCurrentStage().kind;
        float x = fillBar.getX();
        float y = fillBar.getY(Align.center);

        // Kind 0 gets the lightning icon and kind 1 the jewel, both 10 units into the fill's left
        // end. Other kinds leave icon null, which the later checks skip.
        switch (stageId) {
            case 0: {
                this.icon = new AtlasImage("meta_atlas", "lightening_for_bar");
                icon.setPosition(x + 10, y, Align.center);
            }
            break;
            case 1: {
                this.icon = new AtlasImage("meta_atlas", "jewel_for_bar");
                icon.setPosition(x + 10, y, Align.center);
            }
            break;
            default:
                this.icon = null;
        }

        if (this.icon != null) this.icon.setOrigin(Align.center);
        this.marker = new MissionRewardItem(missionQueue.currentMission);
        // The marker's bottom center is tied to the full fill length, not to the progress: 10
        // units before its end and 27 below the fill's middle.
        this.marker.setPosition(fillBar.getX() + maxWidth - 10, fillBar.getY(Align.center) - 27, Align.bottom);
        this.marker.setOrigin(Align.bottom);

        // The text shows the same progress and target that give the fill ratio.
        this.labelText = LabelFactory.createLayer(MatchGame.formatString("mission_queue_progress_text_format",
                missionQueue.currentMission.progress - missionQueue.pendingPrize, missionQueue.currentMission.getCurrentStage().level),
                MatchGame.getStringRaw("mission_queue_progress_text_format"),
                GameConstants.creamColor, "main");
        this.labelText.setPosition(fillBar.getX() + maxWidth / 2, fillBar.getY(Align.center) + (Localization.instance.gameLocale.equals("ru") ? 3 : 0), Align.center);
        // Adding in this order stacks the bar, the pill, the fill, the marker, the icon and then
        // the text on top.
        addActor(progressBar);
        addActor(topGroup);
        addActor(this.fillBar);
        addActor(this.marker);
        if (this.icon != null) addActor(this.icon);
        addActor(this.labelText);
    }

    @Override
    public final void reset() {
        super.reset();
        clear();
        clearChildren();

        init();
    }
}
