/*
 * Builds the mission-start popup: a ribbon with the title, a chest with a shine behind it, a bar
 * with an event icon and the target level, a bar with a clock and the mission duration, a
 * description line and a play button. The constructor stores mode and rebuilds the content.
 * buildContent takes its colour and atlas regions from mode and its tier data from MissionState.
 * Layout runs bottom-up, each element placed from the edge of one already placed, so the order of
 * the positioning calls matters.
 */
package popups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zentafen.three.game.MatchGame;
import app.popup.TaskPopup;
import app.bridge.GameConstants;
import app.game.ui.AtlasImage;
import app.game.ui.RewardPopup;
import app.game.ui.ScaledImageGroup;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.mission2.MissionState;
import app.bonus.CountdownLabel2;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.slime.ActionRunnable;
import app.widgets.NinePatchActor;

public final class MissionStartPopup extends TaskPopup {

	public static final int DEFAULT_MODE = 0;
	/**
	 * Read by buildContent: 0 picks the violet look and any other value the magenta one, while 1
	 * alone selects normalTiers instead of hardTiers.
	 */
	public int mode;

	public MissionStartPopup(int i) {
		super("mission_start_popup_title", 3, 3);
		mode = i;
		// mode is assigned only after the super constructor returns, so the content is cleared and
		// built again here, once buildContent can read it.
		content.clear();
		buildContent(content);
	}

	@Override
	public void buildContent(Group contentGroup) {
		// Children and listeners are dropped first so a rebuild replaces the layout instead of
		// stacking a second copy.
		contentGroup.clearChildren();
		contentGroup.clearListeners();
		// The tier supplies the level of its first stage for the number on the target bar and
		// durationMillis for the duration text.
		MissionState.Tier tier = (mode == 1 ? MissionState.normalTiers : MissionState.hardTiers).get(Integer.valueOf(-1));
		Color textColor;
		String elementTitle;
		String eventIcon;
		String eventTimer;
		String eventTitle;
		String target;
		if (mode == DEFAULT_MODE) {
			textColor = GameConstants.violetColor;
			elementTitle = "violet_ribbon";

			eventIcon = "event_lightening";
			eventTimer = "violet_event_bar";
			eventTitle = "violet_timer_bar";
			target = "mission_start_popup_collect_lightening";
		} else {
			textColor = GameConstants.pinkColor;
			elementTitle = "magenta_ribbon";
			eventIcon = "event_blue_jam";
			eventTimer = "magenta_event_bar";
			eventTitle = "magenta_timer_bar";
			target = "mission_start_popup_collect_blue_gem";
		}
		AtlasImage title = new AtlasImage("popups_atlas", elementTitle);
		NinePatch eventPatch = MatchGame.loadAtlas("popups_atlas").createPatch(eventTimer);
		NinePatch icon = MatchGame.loadAtlas("popups_atlas").createPatch(eventTitle);

		AtlasImage timerIcon = new AtlasImage("popups_atlas", eventIcon);
		AtlasImage clockIcon = new AtlasImage("popups_atlas", "event_time");
		AtlasImage targetIcon = new AtlasImage("popups_atlas", "event_chest");
		RewardPopup shine = new RewardPopup("shine_beam", 1.3f);
		// Every beam is detached from the shine group first, so the next loop can put back only
		// the chosen ones.
		for (int i = 0; i < ((ScaledImageGroup[]) shine.content).length; i++) {
			((ScaledImageGroup[]) shine.content)[i].remove();
		}
		// re-add only the beams rotated at most 90 degrees away from zero
		for (int i = 0; i < ((ScaledImageGroup[]) shine.content).length; i++) {
			ScaledImageGroup beam = ((ScaledImageGroup[]) shine.content)[i];
			if (beam.getRotation() <= 90 || beam.getRotation() >= 270 && beam.getRotation() <= 360) {
				shine.addActor(beam);
			}
		}
		shine.setOrigin(Align.center);

		// Both bar widths derive from the chest icon: a 200-wide chest gives a 160-wide target bar
		// and a 96-wide timer bar (0.6 of 160).
		NinePatchActor targetBackground = new NinePatchActor(eventPatch, targetIcon.getWidth() * 0.8f, 0.0f);
		NinePatchActor timerBackground = new NinePatchActor(icon, targetBackground.getWidth() * 0.6f, 0.0f);

		NinePatch playButtonPatch = Assets.atlas.createPatch("action_button");
		Actor playButtonLabel;
		if (Localization.instance.gameLocale.equals("ru")) {
			playButtonLabel = LabelFactory.createLocalizedTextLayer("mission_start_popup_play_btn", GameConstants.creamColor);
		} else {
			playButtonLabel = LabelFactory.localizedLabel("mission_start_popup_play_btn");
		}
		// The background is the label width plus 220 by the label height; a 100-wide label gives a
		// 320-wide background and the label is centred at x = (320 - 100) / 2 = 110.
		final float buttonPadding = 220.0f;
		NinePatchActor playButtonBackground = new NinePatchActor(playButtonPatch,
				playButtonLabel.getWidth() + buttonPadding,
                playButtonLabel.getHeight());
		playButtonLabel.setX((playButtonBackground.getWidth() - playButtonLabel.getWidth()) / 2.0F);
		float labelOffset = 0;
		// Outside the Russian locale the offset is -12, so the label's centre lands at height / 2
		// + 12, raised above the button's middle.
		if (!Localization.instance.gameLocale.equals("ru")) {
			labelOffset = -9.0F * 1 + -3.0F * 1;
		}
		playButtonLabel.setY(playButtonBackground.getHeight() / 2.0f - labelOffset, Align.center);
		Group playButton = new Group();
		playButton.addActor(playButtonBackground);
		playButton.addActor(playButtonLabel);
		playButton.setSize(playButtonBackground.getWidth(), playButtonBackground.getHeight());
		ActorUtils.setClickAction(playButton, new ActionRunnable(this, 13));
		playButton.setY(1 * -5.0f);

		ShaderLabel description = LabelFactory.createLayer(MatchGame.formatString("mission_start_popup_description_format",
                MatchGame.translate(target)), MatchGame.getStringRaw("mission_start_popup_description_format"),
                GameConstants.creamColor, "PopupAbs");
		ShaderLabel target2 = LabelFactory.createLayer(String.valueOf(tier.stages[0].level),
                MatchGame.getStringRaw("mission_start_popup_target_font"), textColor, "PopupAbs");
		Label popupTitle = createTitleLabel();
		popupTitle.setAlignment(Align.left);
		MatchGame.fitLabelWidth(popupTitle, 290.0f);
		MatchGame.instance.refreshTimer(500L);
		StringBuilder sb = new StringBuilder();
		CountdownLabel2.formatDuration(sb, tier.durationMillis, "  ");
		ShaderLabel durationLabel = LabelFactory.createLayer(sb,
                MatchGame.getStringRaw("mission_start_popup_target_font"), GameConstants.creamColor, "PopupAbs");
		float centerX = title.getWidth() / 2.0f;

		// Align.top has no left or right bit, so setX centres the button on centerX, half the
		// ribbon's width, and the rest of the column shares that centre.
		playButton.setX(centerX, Align.top);
		description.setPosition(centerX, playButton.getTop() + 45.0f, Align.bottom);
		targetBackground.setPosition(centerX, description.getTop() + 10.0f, Align.bottom);
		// The timer bar is right-aligned 10 units inside the target bar's right edge on the same
		// vertical centre, so it covers the right part of the target bar.
		timerBackground.setPosition(targetBackground.getRight() - 10.0f, targetBackground.getY(Align.center), Align.right);
		timerIcon.setPosition(targetBackground.getX() + 20.0f, targetBackground.getY(Align.center), Align.left);
		float iconRight = timerIcon.getRight();
		// The level number is centred midway between the event icon's right edge and the timer
		// bar's left edge, the free stretch of the target bar.
		target2.setPosition((timerBackground.getX() + iconRight) / 2.0f, targetBackground.getY(Align.center), Align.center);
		clockIcon.setPosition(timerBackground.getX() + 20.0f, timerBackground.getY(Align.center), Align.left);
		iconRight = clockIcon.getRight();
		// The duration is centred the same way between the clock icon and the timer bar's right
		// edge, then moved 6 left and 2 up.
		durationLabel.setPosition((timerBackground.getRight() + iconRight) / 2.0f - 6.0f, timerBackground.getY(Align.center) + 2.0f, Align.center);
		targetIcon.setPosition(centerX, targetBackground.getTop() + 20.0f, Align.bottom);
		// The shine is centred 10 left of and 20 below the chest's centre.
		shine.setPosition(targetIcon.getX(Align.center) - 10.0f, targetIcon.getY(Align.center) - 20.0f, Align.center);

		title.setY(targetIcon.getTop() + 20.0f, Align.bottom);

		popupTitle.setPosition(title.getX(Align.center), title.getY() + 78.0f, Align.center);

		// Add order is draw order: the shine goes after the ribbon and before the chest so it
		// shows behind the chest, and the title label goes last so it draws over the ribbon.
		contentGroup.addActor(title);
		contentGroup.addActor(shine);
		contentGroup.addActor(targetIcon);
		contentGroup.addActor(targetBackground);
		contentGroup.addActor(timerIcon);
		contentGroup.addActor(timerBackground);
		contentGroup.addActor(durationLabel);

		contentGroup.addActor(clockIcon);
		contentGroup.addActor(target2);
		contentGroup.addActor(description);
		contentGroup.addActor(playButton);
		contentGroup.addActor(popupTitle);
		// The content size comes from the ribbon's right and top edges, and the group is then
		// centred on the point (240, 400).
		contentGroup.setSize(title.getRight(), title.getTop());
		contentGroup.setOrigin(Align.center);
		int x = 480 / 2;
		int y = 800 / 2;
		contentGroup.setPosition(x, y, Align.center);
	}
}
