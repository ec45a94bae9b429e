/*
 * Builds and runs the full-screen quest event popup. buildContent assembles a cover-scaled
 * background, a header with a countdown and close button, a two-panel rewards view with check
 * marks, a stacked task list with a segmented progress bar, and a claim button, then stacks them
 * vertically in the space left between screen insets. Constructing the task list marks newly
 * completed tasks as claimed in the manager's flag store. claimRewards awards and flags the two
 * milestone rewards (flags 30 and 29) and pushes a CoinRewardPopup. dismiss reaches onCloseStart
 * through onDispose, and tryClose calls it directly; it resets the level HUD and calls
 * markDismissed, which claims any ready milestone. show2 rebuilds the content and replays the
 * check-mark pop for milestones claimed by this instance.
 */
package popups;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.VisibleAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.velnedex.vanEvents.ItemTransactionEvent;

import java.util.Set;

import app.bonus.CountdownLabel;
import app.bonus.IconListGroup;
import app.bridge.GameConstants;
import app.contest2.RewardTable;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.input.RateLimiter;
import app.input.ScreenMetrics;
import app.widgets.NinePatchActor;
import app.popup.HudHidingPopup;
import app.quests.QuestsEventManager;
import app.screen.BaseScreen;
import app.screen.GameScreen;
import app.screen.LevelScreen2;
import app.task.Task2;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

/**
 * Fields keep the built widgets so show2 and the layout code can reach them; the hasTasks and
 * hasQuests fields are written only by claimRewards.
 */
public final class QuestsPopup extends HudHidingPopup {
    public Image background4;
    public TaskList taskList;
    public Group header;
    public RewardsView rewardsView;
    public Group actionButton;
    public RewardTable rewards;
    public boolean hasTasks, hasQuests;

    /**
     * Runs the close-start path (HUD reset and milestone claim) through onDispose, then removes
     * the popup from PopupManager without the fade that tryClose plays.
     */
    @Override
    public final void dismiss() {
        this.onDispose();
        PopupManager.getInstance().remove(this);
    }

    public final void claimRewards() {
        // Both readiness values are captured before any award, so the reward table and the flags
        // written below come from the same snapshot.
        boolean hasTasks = QuestsEventManager.getInstance().isFirstMilestoneReady();
        boolean hasQuests = QuestsEventManager.getInstance().isSecondMilestoneReady();

        // Picks the table shown in CoinRewardPopup: a single ready milestone reuses its static
        // table directly, and both together get a fresh merged table. If neither is ready, rewards
        // keeps its previous value.
        if (hasTasks && !hasQuests)
            rewards = QuestsEventManager.baseRewardAmounts;
        else if (!hasTasks && hasQuests)
            rewards = QuestsEventManager.boostRewardAmounts;
        else if (hasTasks && hasQuests) {
            // A new table, so merging never adds points into the shared static tables.
            rewards = new RewardTable();

            Set<String> baseKeys = QuestsEventManager.baseRewardAmounts.pointsByKey.keySet();
            Set<String> boostKeys = QuestsEventManager.boostRewardAmounts.pointsByKey.keySet();

            for (String key : baseKeys)
                rewards.addPoints(QuestsEventManager.baseRewardAmounts.pointsByKey.get(key), key);

            // Keys present in both tables are summed. For example, base {coins: 100} and boost
            // {coins: 50, gems: 5} give {coins: 150, gems: 5}.
            for (String key : boostKeys) {
                if (!rewards.pointsByKey.containsKey(key))
                    rewards.addPoints(QuestsEventManager.boostRewardAmounts.pointsByKey.get(key), key);
                else {
                    int keyValue = rewards.pointsByKey.get(key);
                    rewards.pointsByKey.put(key, keyValue + QuestsEventManager.boostRewardAmounts.pointsByKey.get(key));
                }
            }
        }

        // show2 reads these fields: hasQuests (the first milestone) animates taskCheckMarks and
        // hasTasks (the second milestone) animates rewardCheckMarks. This matches RewardsView,
        // which ties those marks to flags 30 and 29.
        this.hasQuests = hasTasks;
        this.hasTasks = hasQuests;

        // 30 and 29 are the claim slots of the two milestones
        if (hasTasks) {
            QuestsEventManager manager = QuestsEventManager.getInstance();
            // saveFlags follows each setFlag, so each milestone's claim is stored on its own.
            QuestsEventManager.baseRewardAmounts.award(ItemTransactionEvent.Placement.quests);
            manager.flagStore.setFlag(30);
            manager.saveFlags();
        }

        if (hasQuests) {
            QuestsEventManager manager = QuestsEventManager.getInstance();
            QuestsEventManager.boostRewardAmounts.award(ItemTransactionEvent.Placement.quests);
            manager.flagStore.setFlag(29);
            manager.saveFlags();
        }

        // Pushed unconditionally; markDismissed checks readiness before calling this.
        PopupManager.getInstance().push(new CoinRewardPopup(rewards));
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Every label in this popup is created with the "PopupAbs" group name, and that group is
        // drawn here after super.draw.
        super.draw(batch, parentAlpha);
        ShaderLabel.drawGroup(batch, "PopupAbs");
    }

    @Override
    public final void markDismissed() {
        // The dismissed flag is set first. Claiming happens only if a milestone is ready, and the
        // HUD reset only when the game's current screen is BaseScreen.current.
        this.dismissed = true;
        if (QuestsEventManager.getInstance().isFirstMilestoneReady() || QuestsEventManager.getInstance().isSecondMilestoneReady()) {
            claimRewards();
            Screen currentScreen = MatchGame.getCurrentScreen();
            BaseScreen baseScreen = BaseScreen.current;
            if (currentScreen == baseScreen) {
                ((LevelScreen2) baseScreen).hud.reset();
                app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
            }
        }
    }

    @Override
    public final void onCloseStart() {
        super.onCloseStart();
        ((LevelScreen2) BaseScreen.current).hud.reset();
        app.booster.PopupManager.enqueue(new IconListGroup.ResetAction());
        this.markDismissed();
    }

    @Override
    public final void buildContent(Group contentGroup) {
        // Content is rebuilt from scratch on each call; show2 relies on this to refresh progress
        // and marks.
        contentGroup.clearChildren();

        // The inherited dim background is replaced by an image scaled to cover the screen using
        // the larger of the two ratios. For example, a 400x800 image on a 480x800 screen scales by
        // 1.2 to 480x960 and overflows vertically.
        this.background.remove();
        this.background4 = new Image(MatchGame.loadTexture("victory_bg.jpg"));
        Assets.refresh();
        Assets.refresh();
        float scale = Math.max(Assets.getScreenHeight() / this.background4.getHeight(), Assets.getScreenWidth() / this.background4.getWidth());
        this.background4.setSize(this.background4.getWidth() * scale, this.background4.getHeight() * scale);

        Group claimBtn;

        Group btnContainer = new Group();
        NinePatch greenButton = Assets.atlas.createPatch("action_btn_big");

        Actor label = LabelFactory.createLocalizedLayer("quests_popup_btn", GameConstants.creamColor, "PopupAbs");
        // Button width follows the localized label plus 60 px of padding.
        Actor questButton = new NinePatchActor(greenButton, label.getWidth() + 60, 0);

        btnContainer.addActor(questButton);
        btnContainer.addActor(label);
        label.setPosition(questButton.getWidth() / 2, questButton.getHeight() / 2, Align.center);
        btnContainer.setSize(questButton.getWidth(), questButton.getHeight());

        boolean isVisible = false;

        boolean hasTasks = QuestsEventManager.getInstance().isFirstMilestoneReady();
        boolean hasQuests = QuestsEventManager.getInstance().isSecondMilestoneReady();

        // Hidden by default; it is made visible only when at least one milestone is ready.
        btnContainer.setVisible(false);

        if (hasTasks || hasQuests)
            isVisible = true;

        if (isVisible) {
            // completed tasks whose reward has not been claimed yet
            QuestsEventManager manager = QuestsEventManager.getInstance();
            // This count runs before TaskList is constructed below, and that constructor flags
            // these same tasks as claimed, so it sees exactly the tasks about to be claimed in
            // this build.
            int completedTasks = 0;
            if (manager.tasks != null) {
                for (int i = 0; i < manager.tasks.length; i++) {
                    if (manager.tasks[i].isCompleted() && !manager.flagStore.hasFlag(i)) {
                        completedTasks++;
                    }
                }
            }

            // The 1.3 s delay equals the task check marks' 0.5 s delay plus their 0.8 s bounce, so
            // the button pops in as they finish. Without new claims it appears at once.
            if (completedTasks > 0) {
                VisibleAction visibleAction = new VisibleAction();
                visibleAction.setVisible(true);
                btnContainer.addAction(sequence(delay(1.3f), scaleTo(2.5f, 2.5f, 0), visibleAction, scaleTo(1, 1, 0.8f, Interpolation.bounceOut)));
            } else {
                btnContainer.setVisible(true);
            }

            // A click runs step 0 of ContestPopupStepAction for this popup.
            ActorUtils.setClickAction(btnContainer, new ContestPopupStepAction(this, 0));
        }

        claimBtn = btnContainer;
        actionButton = claimBtn;

        taskList = new TaskList(QuestsEventManager.getInstance().tasks);
        Group header = new Group();
        header.setTransform(false);
        Actor ribbon = new AtlasImage(Assets.atlas, "magentas_ribbon");

        Actor headerText = LabelFactory.createLocalizedLayer("quests_popup_title", GameConstants.creamColor, "PopupAbs");

        Actor closeButton = new AtlasImage(Assets.atlas, "exit_btn");
        ActorUtils.setClickAction(closeButton, new ContestPopupStepAction(this, 1));

        Group timer = new Group();
        timer.setTransform(false);
        NinePatch timerPatch = Assets.atlas.createPatch("Throne_race_crown_timer");
        NinePatchActor timerBackground = new NinePatchActor(timerPatch, 160, 0);

        // Counts down the manager's expiryTimer. The 21 px term puts the label centre 10.5 px
        // right of the patch centre, and the "ru" locale raises it by 4 px.
        CountdownLabel timerLabel = new CountdownLabel(QuestsEventManager.getInstance().expiryTimer, "quests_popup_timer", GameConstants.brownColor, "PopupAbs", null);
        timerLabel.setPosition((21 + timerBackground.getWidth()) / 2, 2 + timerBackground.getHeight() / 2 + (Localization.instance.gameLocale.equals("ru") ? 4 : 0), Align.center);
        timer.addActor(timerBackground);
        timer.addActor(timerLabel);
        timer.setSize(timerBackground.getWidth(), timerBackground.getHeight());
        // Header coordinates use a 480-wide layout. The timer is centred at x=240 and the ribbon
        // stands on the timer's vertical middle. The close button sits on the ribbon top, halfway
        // between the ribbon's right edge and 480.
        timer.setX(480 / 2, Align.center);
        ribbon.setPosition(480 / 2, timer.getHeight() / 2, Align.bottom);
        headerText.setPosition(ribbon.getX() + ribbon.getWidth() / 2, ribbon.getY() + 69.33f, Align.center);
        closeButton.setPosition((480 + ribbon.getRight()) / 2, ribbon.getTop(), Align.bottom);

        header.addActor(timer);
        header.addActor(ribbon);
        header.addActor(headerText);
        header.addActor(closeButton);
        // Header height reaches the close button's top, so the later spacing accounts for the
        // button rising above the ribbon.
        header.setSize(480, closeButton.getTop());
        this.header = header;

        this.rewardsView = new RewardsView();

        // Layout runs in background coordinates. The background overflows the screen by y4Padding
        // on each side. The lower bound is y4Padding plus getTotalTopInset, and the upper bound is
        // y4Padding plus the screen height minus getBottomInset.
        float topSectionBottomY = ScreenMetrics.getTotalTopInset();
        float y4Padding = (this.background4.getHeight() - Assets.getScreenHeight()) / 2;

        float topSectionTopY2 = y4Padding + Assets.getScreenHeight();
        topSectionBottomY += y4Padding;

        float bottomPadding = ScreenMetrics.getBottomInset();
        float spaceLeft = topSectionTopY2 - bottomPadding - topSectionBottomY;

        spaceLeft -= this.taskList.getHeight();
        spaceLeft -= this.rewardsView.getHeight();
        spaceLeft -= this.header.getHeight();

        // 5/7 of the free space goes below the task list, 1/7 between rewards and header
        float paddingTop = 0.71428573f * spaceLeft;
        taskList.setPosition(background4.getWidth() / 2, topSectionBottomY + paddingTop - 5, Align.bottom);

        paddingTop = spaceLeft / 7f;
        // The +5 here cancels the −5 used for the task list, so the rewards sit exactly on the
        // list's unshifted top.
        rewardsView.setPosition(background4.getWidth() / 2, taskList.getTop() + 5, Align.bottom);
        header.setPosition(background4.getWidth() / 2, rewardsView.getTop() + paddingTop, Align.bottom);
        // The claim button is centred midway between the lower bound and the task list's bottom.
        claimBtn.setPosition(background4.getWidth() / 2, (taskList.getY() + topSectionBottomY) / 2, Align.center);

        contentGroup.addActor(background4);
        contentGroup.addActor(header);
        contentGroup.addActor(rewardsView);
        contentGroup.addActor(taskList);

        contentGroup.addActor(claimBtn);
        contentGroup.setSize(background4.getWidth(), background4.getHeight());
        // Centred on the middle of the 480x800 layout, (240, 400); the background's overflow
        // extends past it on each side.
        contentGroup.setPosition(480 / 2, 800 / 2, Align.center);
    }

    @Override
    public final boolean tryClose() {
        // Returns false with no side effects when a close is already running or the popup is not
        // on stage, so repeated taps cannot start a second close.
        if (this.closing) {
            return false;
        }

        if (!this.hasParent()) {
            return false;
        }

        this.setTouchable(Touchable.disabled);
        this.closing = true;

        this.shown = false;

        // Returns the token taken in open to RateLimiter; skipped when soundId is 0.
        if (this.soundId != 0) {
            RateLimiter.addTokens(this.soundId);
        }

        // As the only popup, it fades its own content and dim. Otherwise the topmost popup's dim
        // is animated to the second popup's dimAlpha over 0.1 s, and hide2 runs.
        if (PopupManager.getInstance().size() <= 1) {
            this.content.addAction(fadeOut(0.2f));
            this.background.addAction(alpha(0.f, 0.2f));
        } else {
            AbstractPopup secondpopup, lastPopup;

            lastPopup = PopupManager.getInstance().getLastPopup();
            secondpopup = PopupManager.getInstance().getSecondPopup();

            lastPopup.background.addAction(alpha(secondpopup.dimAlpha, 0.1f));
            this.hide2();
        }

        // onCloseStart runs at once, before the 0.5 s delay, so milestone claims happen as the
        // close begins. Steps 2, 3 and 4 then run in order, and the actor is removed last.
        this.onCloseStart();
        this.addAction(sequence(delay(0.5f),
                run(new ContestPopupStepAction(this, 2)),
                run(new ContestPopupStepAction(this, 3)),
                run(new ContestPopupStepAction(this, 4)),
                Actions.removeActor()));

        return true;
    }

    @Override
    public final void onDispose() {
        // Routes dispose through onCloseStart, so disposing without tryClose still resets the HUD
        // and claims ready milestones.
        this.onCloseStart();
        super.onDispose();
    }

    @Override
    public final void show2() {
        this.shown = true;
        // Cleared and rebuilt so task progress and check marks reflect the manager's current
        // state.
        this.content.clear();
        this.buildContent(this.content);
        this.content.addAction(fadeIn(0.4F, Interpolation.fade));

        // Both fields come from the last claimRewards on this instance and stay false if it never
        // ran.
        if (this.hasQuests) {
            this.rewardsView.animateMarks(this.rewardsView.taskCheckMarks);
        }

        if (this.hasTasks) {
            this.rewardsView.animateMarks(this.rewardsView.rewardCheckMarks);
        }

    }

    @Override
    public final void open() {
        this.setTouchable(Touchable.enabled);
        this.shown = true;
        // This token is returned to RateLimiter in tryClose.
        this.soundId = RateLimiter.nextToken();
        this.setVisible(true);
        this.opening = true;

        if (GameScreen.instance != null) {
            // pendingId holds the score taken from GameScreen when an instance exists.
            this.pendingId = GameScreen.instance.takeScore();
        }

        // With a single popup, the dim is on this popup's own background. With a stack, the
        // topmost existing popup's background darkens to this popup's dimAlpha over 0.3 s.
        if (PopupManager.getInstance().size() == 1) {
            this.background.addAction(alpha(this.dimAlpha, 0.3f));
        } else {
            PopupManager.getInstance().getLastPopup().background.addAction(alpha(this.dimAlpha, 0.3f));
        }

        // Step 5 runs before the 0.4 s fade, and steps 6 and 7 run after it.
        this.content.addAction(sequence(run(new ContestPopupStepAction(this, 5)),
                fadeIn(0.4F, Interpolation.fade),
                run(new ContestPopupStepAction(this, 6)),
                run(new ContestPopupStepAction(this, 7))));
    }

    /**
     * Task panel: rows stacked bottom-up inside a frame, with a progress bar on top split into one
     * equal segment per task and filled for completed tasks.
     */
    public static final class TaskList extends BaseGroup {

        public TaskList(Task2[] tasks) {
            this.setTransform(false);

            NinePatch fillGoldenFramePatch = Assets.atlas.createPatch("fill_green_golden_frame");
            NinePatch fillLine = Assets.atlas.createPatch("fill_green");
            NinePatch fillBar = Assets.atlas.createPatch("fill_bar");
            NinePatch fillPink = Assets.atlas.createPatch("fill_pink");

            NinePatchActor frame = new NinePatchActor(fillGoldenFramePatch, 390, 0);
            NinePatchActor background = new NinePatchActor(fillGoldenFramePatch, 312, 0);

            int completedTasks = QuestsEventManager.getInstance().countCompletedTasks();
            // The bar interior excludes a 5.5 px border on each side: 312 − 11 = 301 px. With 2 of
            // 4 tasks done, the green fill is 150.5 px.
            float backgroundWidth = background.getWidth() - 5.5f - 5.5f;
            float frameWidth = backgroundWidth;
            float greenFillWidth = (float) completedTasks / tasks.length * frameWidth;
            NinePatchActor greenFill = new NinePatchActor(fillLine, greenFillWidth, 0);

            this.addActor(frame);
            this.addActor(background);

            float prevTask = 3;
            // Iterating from the last task places tasks[0] at the top. The first row sits at y=8
            // (3 + 5), and each later row 5 px above the previous top.
            for (int i = tasks.length - 1; i >= 0; i--) {
                Task2 questTask = tasks[i];
                BaseRow task = new BaseRow(questTask, fillBar, fillPink);
                task.setPosition(195, prevTask + 5, Align.bottom);
                prevTask = task.getTop();
                TaskList.this.addActor(task);

                // a completed task that was not claimed yet gets claimed now and its check mark pops in
                QuestsEventManager manager = QuestsEventManager.getInstance();
                // Finds the task's index in the manager's array by identity; that index is the
                // task's flag number in flagStore.
                int taskIndex = -1;
                if (manager.tasks != null) {
                    for (int k = 0; k < manager.tasks.length; k++) {
                        if (manager.tasks[k] == questTask) {
                            taskIndex = k;
                            break;
                        }
                    }
                }

                // A completed task whose flag is not set is claimed here, during construction, so
                // building the popup stores the claim.
                boolean condition = taskIndex >= 0 && questTask.isCompleted() && !manager.flagStore.hasFlag(taskIndex);
                if (condition) {
                    QuestsEventManager claimManager = QuestsEventManager.getInstance();
                    int claimIndex = -1;
                    if (claimManager.tasks != null) {
                        for (int k = 0; k < claimManager.tasks.length; k++) {
                            if (claimManager.tasks[k] == questTask) {
                                claimIndex = k;
                                break;
                            }
                        }
                    }
                    if (claimIndex >= 0 && questTask.isCompleted()) {
                        claimManager.flagStore.setFlag(claimIndex);
                    }
                    claimManager.saveFlags();

                    task.checkMark.setVisible(false);
                    task.setOrigin(Align.center);
                    VisibleAction visibleAction = new VisibleAction();
                    visibleAction.setVisible(true);

                    // Pop-in: after 0.5 s the mark jumps to 2.5x scale, becomes visible, then
                    // bounces back to 1x over 0.8 s.
                    task.checkMark.addAction(sequence(delay(0.5f), scaleTo(2.5f, 2.5f, 0), visibleAction, scaleTo(1, 1, 0.8f, Interpolation.bounceOut)));
                }
            }

            Actor progressLabel = LabelFactory.createLayer(MatchGame.formatString("quests_popup_tasks_compled_progress", completedTasks, tasks.length), MatchGame.getStringRaw("quests_popup_tasks_compled_progress"), GameConstants.creamColor, "PopupAbs");

            // The frame ends 24 px above the top row, and the progress bar is then centred on the
            // frame's top edge.
            frame.setHeight(prevTask + 24);
            background.setPosition(frame.getWidth() / 2, frame.getTop(), Align.center);

            for (int i = 1; i < tasks.length; i++) {
                Actor vertLine = new AtlasImage(Assets.atlas, "fill_green_vertical_division");
                float x_initial = background.getX() + 5.5f;
                frameWidth = background.getWidth() - 5.5f - 5.5f;
                // Dividers fall at i/n of the 301 px interior, one fewer than the task count. For
                // 4 tasks they sit at 75.25, 150.5 and 225.75 px from the inner left edge.
                float x_final = (float) i / tasks.length * frameWidth;
                vertLine.setPosition(x_initial + x_final, background.getY(Align.center), Align.center);
                this.addActor(vertLine);
            }

            greenFill.setPosition(background.getX() + 5.5f, background.getY(Align.center), Align.left);

            if (completedTasks == 0) {
                greenFill.setVisible(false);
            }

            // getX(1) and getY(1) use Align.center; the "ru" locale raises the label by 3 px.
            progressLabel.setPosition(background.getX(1), background.getY(1) + (Localization.instance.gameLocale.equals("ru") ? 3 : 0), Align.center);

            this.addActor(greenFill);
            this.addActor(progressLabel);

            // Height stops at the bar's top, which is half the bar's height above the frame.
            this.setSize(frame.getWidth(), background.getTop());
        }
    }

    /**
     * Two side-by-side info images with check marks laid over them: three on the blue image tied
     * to flag 30, and four on the yellow image tied to flag 29.
     */
    public static final class RewardsView extends BaseGroup {

        public AtlasImage blueInfo, yellowInfo;
        public AtlasImage[] taskCheckMarks, rewardCheckMarks;

        public RewardsView() {
            this.setTransform(false);

            this.blueInfo = new AtlasImage(Assets.atlas, "top_prise_info_blue");
            this.yellowInfo = new AtlasImage(Assets.atlas, "top_prise_info_yellow");

            this.taskCheckMarks = new AtlasImage[3];
            for (int i = 0; i < taskCheckMarks.length; i++) {
                this.taskCheckMarks[i] = new AtlasImage(Assets.atlas, "check_mark");
            }

            this.rewardCheckMarks = new AtlasImage[4];
            for (int i = 0; i < rewardCheckMarks.length; i++) {
                this.rewardCheckMarks[i] = new AtlasImage(Assets.atlas, "check_mark");
            }

            // Marks use fixed pixel offsets at y=47; the yellow set is shifted by yellowInfo's x,
            // which is 10 px right of the blue image.
            this.taskCheckMarks[0].setPosition(43, 47, Align.center);

            this.taskCheckMarks[1].setPosition(90, 47, Align.center);
            this.taskCheckMarks[2].setPosition(147.333f, 47, Align.center);

            this.yellowInfo.setX(blueInfo.getRight() + 10);

            this.rewardCheckMarks[0].setPosition(this.yellowInfo.getX() + 43.333f, 47, Align.center);
            this.rewardCheckMarks[1].setPosition(this.yellowInfo.getX() + 80f, 47, Align.center);
            this.rewardCheckMarks[2].setPosition(this.yellowInfo.getX() + 124, 47, Align.center);
            this.rewardCheckMarks[3].setPosition(this.yellowInfo.getX() + 167f, 47, Align.center);

            this.addActor(blueInfo);
            this.addActor(yellowInfo);

            // Marks start visible when their milestone was already claimed. animateMarks, called
            // from show2, re-hides them and pops them in.
            boolean condition1 = QuestsEventManager.getInstance().flagStore.hasFlag(30);
            boolean condition2 = QuestsEventManager.getInstance().flagStore.hasFlag(29);

            for (int i = 0; i < taskCheckMarks.length; i++) {
                this.addActor(taskCheckMarks[i]);
                this.taskCheckMarks[i].setVisible(condition1);
            }

            for (int i = 0; i < rewardCheckMarks.length; i++) {
                this.addActor(rewardCheckMarks[i]);
                this.rewardCheckMarks[i].setVisible(condition2);
            }

            this.setSize(yellowInfo.getRight(), Math.max(blueInfo.getTop(), yellowInfo.getTop()));
        }

        /**
         * Hides each mark and schedules the same pop-in as the task rows with a 1 s delay, so
         * every mark ends visible whatever its prior state.
         */
        public final void animateMarks(AtlasImage[] marks) {
            for (Actor mark : marks) {
                mark.setVisible(false);
                this.setOrigin(Align.center);
                VisibleAction visibleAction = new VisibleAction();
                visibleAction.setVisible(true);

                mark.addAction(sequence(delay(1f), scaleTo(2.5f, 2.5f, 0f), visibleAction, scaleTo(1, 1, 0.8f, Interpolation.bounceOut)));
            }
        }
    }

    /**
     * One task row: a description above a bar whose pink fill shows progress out of target, a
     * "progress/target" label, and a check mark shown only for completed tasks.
     */
    public static final class BaseRow extends BaseGroup {

        public AtlasImage checkMark;

        public BaseRow(Task2 task, NinePatch fillBar, NinePatch fillPink) {
            this.setTransform(false);
            int progress = task.getProgress();
            int target = task.target;
            NinePatchActor background = new NinePatchActor(fillBar, 374, 0);
            // Fill width is 271.5 px scaled by progress/target; for example, 3 of 10 gives 81.45
            // px.
            NinePatchActor frame = new NinePatchActor(fillPink, (float) progress / target * 271.5F, 12.5f);
            Actor taskDesc = LabelFactory.createLayer(task.getDescription(), MatchGame.getStringRaw("tasks_popup_task_description"), GameConstants.brownColor, "PopupAbs");
            Actor progressLabel = LabelFactory.createLayer(progress + "/" + target, MatchGame.getStringRaw("tasks_popup_task_progress"), GameConstants.creamColor, "PopupAbs");
            checkMark = new AtlasImage(Assets.atlas, "check_mark");
            taskDesc.setPosition(24, 26);
            // The label is centred between x=23 and 79.5 px short of the right edge: (23 + 374 −
            // 79.5) / 2 = 158.75.
            progressLabel.setPosition((23 + background.getWidth() - 79.5f) / 2.0F, 18.33f, Align.center);
            frame.setPosition(23, 18.33f, Align.left);
            checkMark.setPosition(background.getWidth() - 16, 17.333f, Align.bottomRight);

            if (!(task.isCompleted())) {
                checkMark.setVisible(false);
            }

            if (progress == 0) {
                frame.setVisible(false);
            }

            this.addActor(background);
            this.addActor(checkMark);
            this.addActor(frame);

            this.addActor(progressLabel);
            this.addActor(taskDesc);
            // Row height is the description's top, so rows with taller text stack further apart in
            // TaskList.
            this.setSize(374, taskDesc.getTop());
        }
    }
}
