/*
 * Animated event button that follows the contest mode returned by TelneVoHelper.currentMode().
 * initCounter picks a new animation entry for that mode and shows, builds or removes the labels
 * and countdowns. The constructor runs it once, and EventButtonTask step 1 runs it again when the
 * start countdown ends. The click handler reads eventState, so it opens the popup for the mode
 * last seen by initCounter. act re-positions any live timer against the current bone positions
 * every frame.
 */
package app.telnevo;

import app.input.LabelFactory;
import app.input.Assets;
import app.bonus.AnimatedButton;
import app.bonus.CountdownLabel2;
import app.bonus.GameAnimationController;
import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.popups.ActionTask;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;
import com.velnedex.vanEvents.FunnelEvent;

import com.esotericsoftware.spine.Bone;
import app.contest2.AbstractContest;
import app.contest2.ContestEntry;
import telnevo.TelneVoContest;
import telnevo.TelneVoHelper;

/**
 * Event button whose animation, labels and timers follow TelneVoHelper.currentMode(): 1 is the
 * countdown to the start, 2 is started, 3 is the race in progress.
 */
public final class TelneVoButton extends AnimatedButton {
	public static final int DEFAULT_STATE = 0;
	/**
	 * Mode cached by initCounter. A value outside 1 to 3 leaves the labels as they were and makes
	 * a click do nothing.
	 */
	public int eventState;
	// Идет начало
	public ShaderLabel startsInLabel;
	public CountdownLabel2 startTimer;
	// Идет игра
	public ShaderLabel stageLabel;
	public CountdownLabel2 endTimer;
	public ShaderLabel startedLabel;
	/**
	 * Bones bounding the end timer, looked up when that timer is created in mode 3 and read by
	 * layoutEndTimer.
	 */
	public Bone timeRightText, timeLeftText;

	@Override
	public String getBlinkBone() {
		return "01_bl_bone";
	}

	@Override
	public String getTransitionBone() {
		return "01_tr_bone";
	}

	@Override
	public String getButtonBone() {
		return "01_btn_piggy";
	}

	/**
	 * Taken from screenContext.nextId() on every initCounter call, even a repeat in the same mode,
	 * and passed to createEntry.
	 */
	public int layerIndex;

	public TelneVoButton(GameAnimationController anim) {
		super("PIGGY_RACE_BTN", anim);
		startsInLabel = LabelFactory.createLocalizedLayer("piggy_race_event_btn_starts_in", GameConstants.creamColor, "main");
		startedLabel = LabelFactory.createLocalizedLayer("piggy_race_event_btn_started", GameConstants.creamColor, "main");
		stageLabel = LabelFactory.createLayer("1", MatchGame.getStringRaw("piggy_race_event_btn_stage"), GameConstants.creamColor, "main");

		Bone boneInfo = anim.model.findBone("text_starts_in");
		Bone boneInfo1 = anim.model.findBone("text_started");
		// Labels sit at their bone's offset from the button's centre, so a bone at (0, 0) centres
		// the label on the button.
		startsInLabel.setPosition(getWidth() / 2 + boneInfo.getX(), getHeight() / 2 + boneInfo.getY(), Align.center);
		startedLabel.setPosition(getWidth() / 2 + boneInfo1.getX(), getHeight() / 2 + boneInfo1.getY(), Align.center);
		addActor(startsInLabel);
		addActor(startedLabel);
		addActor(stageLabel);
		initCounter();
		// Step 0 makes a click open the popup that matches eventState.
		ActorUtils.setClickAction(this, new EventButtonTask(this, 0));
	}

	/**
	 * Needs startTimer to be non-null; act and initCounter call this only once the timer exists.
	 */
	public void layoutStartTimer() {
		Bone boneInfo2 = screenContext.model.findBone("text_starts_time");
		startTimer.setPosition(getWidth() / 2 + boneInfo2.getX(), getHeight() / 2 + boneInfo2.getY(), Align.center);
	}

	public void layoutEndTimer() {
		// The room available is the gap between the two bones, and the timer is centred at their
		// midpoint. For example, left -40 and right 60 give a width of 100, centred 10 right of
		// the button's centre.
		float timeAvailable = timeRightText.getX() - timeLeftText.getX();

		float anchorX = getWidth() / 2;
		endTimer.setPosition(
				anchorX + (timeRightText.getX() + timeLeftText.getX()) / 2,
				getHeight() / 2 + timeLeftText.getY(),
				Align.center);

		// The scale only shrinks: it becomes the smaller of the current scale and the fit ratio. A
		// 200-wide label in a 100-wide gap goes to 0.5 and stays at the smallest value reached.
		endTimer.setScale(Math.min(endTimer.getScaleX(), timeAvailable / endTimer.getWidth()));
	}

	@Override
	public void act(float delta) {
		// Runs the animation first so the layouts below read this frame's bones.
		super.act(delta);
		if (startTimer != null) {
			layoutStartTimer();
		}
		if (endTimer != null) {
			layoutEndTimer();
		}
	}

	@Override
	public void initCounter() {
		layerIndex = screenContext.nextId();
		eventState = TelneVoHelper.currentMode();
		switch (eventState) {
			case 1:
				screenContext.createEntry(layerIndex, "01_piggy_starts_in", true);
				if (endTimer != null) {
					endTimer.remove();
					endTimer = null;
				}
				stageLabel.setVisible(false);
				startedLabel.setVisible(false);
				startsInLabel.setVisible(true);
				// The start timer is built only once. Its callback, EventButtonTask step 1, calls
				// initCounter again to move on to the next mode.
				if (startTimer == null) {
					startTimer = new CountdownLabel2(TelneVoHelper.currentWeekWindow(), "piggy_race_event_btn_start_timer",
							GameConstants.creamColor, "main", new EventButtonTask(this, 1));
					addActor(startTimer);
					layoutStartTimer();
				}
				break;
			// Started but not yet racing: both timers are removed, only startedLabel shows, and
			// every call that lands here logs an impression.
			case 2:
				screenContext.createEntry(layerIndex, "01_piggy_started", true);
				if (startTimer != null) {
					startTimer.remove();
					startTimer = null;
				}
				if (endTimer != null) {
					endTimer.remove();
					endTimer = null;
				}
				startsInLabel.setVisible(false);
				stageLabel.setVisible(false);
				startedLabel.setVisible(true);

				FunnelEvent.funnelImpression("piggy_race");
				break;
			case 3:
				AbstractContest contest = TelneVoHelper.currentContest;
				ContestEntry me = contest.getLocalContestant();

				int tier = TelneVoContest.tierForScore(me.getScore());
				// The entry list must be non-empty; its last entry's tier is compared with the
				// local player's tier.
				ContestEntry top = contest.entries.get(contest.entries.size() - 1);

				// The gap in tiers chooses the look. 0 gives gold with an orange label, 1 silver
				// with gray, 2 bronze with amber, and any other value regular with blue. For
				// example, tiers 5 and 3 give 2, which is bronze.
				int tierDiff = TelneVoContest.tierForScore(top.getScore()) - tier;
				switch (tierDiff) {
					default:
						screenContext.createEntry(layerIndex, "01_piggy_progress_regular", true);
						break;
					case 1:
						screenContext.createEntry(layerIndex, "01_piggy_progress_silver", true);
						break;
					case 0:
						screenContext.createEntry(layerIndex, "01_piggy_progress_gold", true);
						break;
					case 2:
						screenContext.createEntry(layerIndex, "01_piggy_progress_bronze", true);
						break;
				}

				TextureAtlas.AtlasRegion userAvatar = Assets.atlas.findRegion(UserContestant.getUserAvatarPicRegion());
				Assets.setSlotRegion(screenContext.model, "piggy_progress_avatar", userAvatar, Scaling.fill);

				if (startTimer != null) {
					startTimer.remove();
					startTimer = null;
				}
				startsInLabel.setVisible(false);
				stageLabel.setVisible(true);
				startedLabel.setVisible(false);
				// The end timer and its two bones are set up once while in mode 3. The timer's
				// callback is ActionTask 6.
				if (endTimer == null) {
					endTimer = new CountdownLabel2(contest.getTimeLeft(),
							"piggy_race_event_btn_end_timer", GameConstants.creamColor, "main", new ActionTask(6));
					Bone boneInfo = screenContext.model.findBone("text_time_right");
					Bone boneInfo2 = screenContext.model.findBone("text_time_left");
					timeRightText = boneInfo;
					timeLeftText = boneInfo2;
					addActor(endTimer);
					layoutEndTimer();
				}

				Bone bar = screenContext.model.findBone("piggy_progress_start");
				Bone barEnd = screenContext.model.findBone("piggy_progress_end");
				Bone marker = screenContext.model.findBone("piggy_bar_avatar");

				me = TelneVoHelper.currentContest.getLocalContestant();

				int currentTier = TelneVoContest.tierForScore(me.getScore());
				// t is the local player's progress inside the current tier; the marker's x is
				// computed from it and from the start and end bones.
				float t = TelneVoContest.progressWithin(me.getScore(), currentTier);
				marker.setX(androidx.appcompat.graphics.drawable.d.c(barEnd.getX(), bar.getX(), t, bar.getX()));

				// Shows the local tier number in the same colour mapping as the animation. The
				// label is packed to fit the new text before being centred on the text_stage bone.
				stageLabel.setText(tier + "");
				switch (tierDiff) {
					default:
						stageLabel.setColor(GameConstants.blueColor);
						break;
					case 1:
						stageLabel.setColor(GameConstants.grayColor);
						break;
					case 0:
						stageLabel.setColor(GameConstants.orangeColor);
						break;
					case 2:
						stageLabel.setColor(GameConstants.amberColor);
						break;
				}
				stageLabel.pack();
				Bone boneInfo = screenContext.model.findBone("text_stage");
				stageLabel.setPosition(getWidth() / 2 + boneInfo.getX(), getHeight() / 2 + boneInfo.getY(), Align.center);
				break;
		}
	}

}
