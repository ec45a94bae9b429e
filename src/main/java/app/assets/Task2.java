/*
 * Runs one of three deferred tasks chosen by taskType, each reading the payload as its own type
 * together with the float amount.
 */
package app.assets;

import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.telnevo.TelneVoPopup2;
import telnevo.TelneVoContest;
import app.screen.LevelScreen;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.zentafen.three.game.MatchGame;

/** Runnable for deferred tasks that take a payload and a float amount, selected by a task type. */
public final class Task2 implements Runnable {
	public final int taskType;
	public final Object payload;
	public final float amount;
	
	public Task2 (Object payload, float amount, int taskType) {
		this.taskType = taskType;
		this.payload = payload;
		this.amount = amount;
	}

	@Override
	public final void run () {
		switch (taskType) {
		case PLAY_PENDING_SOUND :
			Sound sound = (Sound)payload;
			// play() returns an instance id, and setPitch uses it to apply amount as the pitch of
			// that playing instance.
			sound.setPitch(sound.play(), amount);
			break;
		case SHOW_EARNED_COINS :
			TelneVoPopup2.TrackGroup track = (TelneVoPopup2.TrackGroup)payload;
			float currY = amount;
			SoundPlayer.playSound(113);
			float tierHeight = track.laneHeight + track.laneSpacing;
			// For example, laneHeight 100 and laneSpacing 20 give a tierHeight of 120; an amount
			// of 250 gives tier 2, totalTierHeight 240, bottomArc 340 and topY 460.
			int tier = (int)(currY / tierHeight);
			float totalTierHeight = tierHeight * tier;
			float bottomArc = totalTierHeight + track.laneHeight;
			float topY = bottomArc + track.laneHeight + track.laneSpacing;
			int[][] tierRanges = TelneVoContest.tierRanges;
			// The coins earned are the difference in the third column between the next tier and
			// this tier, so tierRanges must hold a row at tier + 1.
			int num = tierRanges[tier + 1][2] - tierRanges[tier][2];
			Group group = new Group();
			AtlasImage piggyIcon = new AtlasImage(Assets.getAtlas("piggy_race_atlas"), "piggy_coin_earn");
			Actor label = LabelFactory.labelWithFontKey(String.valueOf(num), MatchGame.getStringRaw("piggy_race_table_popup_coins_anim"));
			label.setX(piggyIcon.getRight());
			label.setScale(2f);
			// The label's height is multiplied by its scale of 2 so that the group is tall enough
			// for the enlarged text.
			float groupHeight = Math.max(piggyIcon.getHeight(), label.getHeight() * label.getScaleX());
			piggyIcon.setY(groupHeight / 2f, 1);
			label.setPosition(piggyIcon.getRight(), groupHeight / 2f - label.getHeight() / 2f, 8);
			group.addActor(piggyIcon);
			group.addActor(label);
			group.setSize(label.getX() + label.getWidth()*label.getScaleX(), groupHeight);
			// Random height inside the lane of the reached tier
			group.setPosition(track.getWidth(), totalTierHeight + MathUtils.random(track.laneHeight - group.getHeight()), 20);
			group.setScale(0.2f);
			group.setOrigin(1);
			// The group grows from 0.2 to 1.1 in 0.3 s, settles to 1 in 0.1 s, then fades out over
			// 0.3 s.
			group.addAction(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.3f, Interpolation.linear), Actions.scaleTo(1f, 1f, 0.1f, Interpolation.linear), Actions.fadeOut(0.3f, Interpolation.fade)));
			track.addActor(group);
			TelneVoPopup2 popup = (TelneVoPopup2)track.callback.target;
			// The earned amount is added to the popup's coin target.
			popup.targetCoins += num;
			// Scrolls further only when a higher point has been reached
			if (popup.trackHeight < topY) {
				popup.trackHeight = topY;
				ScrollPane scrollPane = popup.scrollPane;
				if (scrollPane != null) {
					scrollPane.scrollTo(0f, topY - popup.scrollPane.getHeight(), popup.scrollPane.getWidth(), popup.scrollPane.getHeight());
				}
			}
			break;
		// Every other taskType starts the level screen intro, with amount passed as its argument.
		default :
			((LevelScreen)payload).startIntro(amount);
			break;
		}
	}

	public static final int SHOW_EARNED_COINS = 1;
	public static final int PLAY_PENDING_SOUND = 0;
}
