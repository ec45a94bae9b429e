package app.screen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.metagame.contest.UserContestant;

import app.animation.AssetBundle;
import app.animation.StageHolder;
import holiday.throne.HolidayRace;
import app.bridge.GameConstants;
import app.bonus.CountdownLabel;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.event.popup.ThroneClaimedPopup;
import app.event.popup.ThroneRaceClaimedPopup;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.ScreenMetrics;
import app.leaderboard.GameBootTask;
import app.popup.DeferredAction3;
import app.booster.HolidayRaceManager;
import app.widgets.NinePatchActor;
import popups.PopupManager;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Event;
import stage.GameStage;

/**
 * Lazily created singleton screen for the throne race. Layout uses a 480 by 800 virtual area, and
 * the order actors are added to the stage sets their draw order.
 */
public final class ThroneRaceScreen extends BaseScreen2 {

	public static ThroneRaceScreen instance;
	public UnifiedTextureAtlas atlas;
	public Group headerGroup;
	public Group throneGroup;
	public StageHolder animator;
	public Group overlayGroup;
	public float hillTop;
	public boolean timeUp = false;
	public boolean ended;

	/**
	 * Created and initialized with the game's sprite batch on the first call. Later calls return
	 * the same screen.
	 */
	public static ThroneRaceScreen getInstance() {
		if (instance == null) {
			instance = new ThroneRaceScreen();
			instance.initialize(MatchGame.instance.spriteBatch);
		}
		return instance;
	}

	/**
	 * Clears the end-lock, rebuilds the screen, then drops the prize flag and the level index from
	 * preferences. The lose timeline plays on track 1 only from index 2 up, e.g. index 3 gives
	 * "03_level_lose".
	 */
	public static void onRaceLost() {
		getInstance().ended = false;
		resetRace();

		// Read before the level-index key is removed below.
		int tempLevelIndex = HolidayRace.getLevelIndex();
		MatchGame.getPreferences().remove("SpecialHolidayRace_IS_RECEIVED_PRIZE");
		MatchGame.getPreferences().remove("SpecialHolidayRace_LEVEL_INDEX");

		MatchGame.getPreferences().flush();
		ThroneRaceScreen screen = getInstance();

		if (tempLevelIndex >= 2) {
			screen.animator.createEntry(1, "0" + tempLevelIndex + "_level_lose", false);
		}
	}

	/**
	 * Switches to this screen and points the popup manager at this screen's overlay. The throne is
	 * rebuilt only once buildContent has created the throne group.
	 */
	public static void resetRace() {
		MatchGame.instance.setScreen(ThroneRaceScreen.getInstance());
		// Mark user already visited the race screen
		MatchGame.getPreferences().putBoolean("SpecialHolidayRace_IS_HAVE_NOTIFICATION", false).flush();
		// Clear & rebuild
		if (ThroneRaceScreen.getInstance().throneGroup != null) {
			// buildThrone adds its actors to this group and replaces the animator, so the old
			// children must go first or they would stack.
			ThroneRaceScreen.getInstance().throneGroup.clearChildren();
			ThroneRaceScreen.getInstance().buildThrone();
		}
		// Set the stage back to us
		PopupManager.setStage(ThroneRaceScreen.getInstance().overlayGroup);
	}

	@Override
	public final void buildContent() {
		// Clear end-lock
		ended = false;
		atlas = HolidayRaceManager.getRaceAtlas();

		// Background
		AtlasImage background = new AtlasImage(atlas, "throne_race_bg");
		// Above 1 when the stage is wider than the background art.
		float scaling = ((GameStage) stage).getWidth() / background.getWidth();
		float center = 480 / 2f;
		{
			// The background's bottom sits 398 below the virtual top of 800, e.g. margin 0 and
			// inset 0 give y 402.
			float y = Assets.getOffsetY() + 800 - 398 - ScreenMetrics.getBottomInset();
			// hillTop is taken right after this, before the wide-screen branch moves the
			// background, so the hill does not follow the push-down.
			background.setPosition(center, y, Align.bottom);
			// Take the hill position
			hillTop = background.getY() + 56;
		}
		if (scaling > 1f) {
			// e.g. scaling 1.5 gives a background scale of 1.0 and a push-down of 37.5.
			float backgroundScale = 2/3f;
			// Push down a little
			background.setY(background.getY() - 25f * scaling);
			background.rescale(backgroundScale * scaling);
			// Re-align center
			background.setX(center, Align.center);
		}
		// Hill
		AtlasImage hill = new AtlasImage(atlas, "throne_race_hill");
		// Bottom snow
		AtlasImage snow = new AtlasImage(atlas, "throne_race_bottom_snow");
		{
			// Stretch hill and snow to the visible width
			if (hill.getWidth() < Assets.getScreenWidth()) {
				// Hill and snow share the hill's factor, e.g. visible width 720 over hill width
				// 480 is 1.5, times 2/3 gives 1.0.
				float scal = Assets.getScreenWidth() / hill.getWidth();
				float hillScale = 2/3f;
				hill.rescale(scal * hillScale);
				snow.rescale(scal * hillScale);
			}
			// Hang the hill from its top at the hill position
			hill.setPosition(center, hillTop, Align.top);
		}
		// The snow's bottom sits 20 below the lower margin.
		snow.setPosition(center, -20 - Assets.getOffsetY(), Align.bottom);

		// Snow frame
		NinePatch snowPatch = atlas.createPatch("snow");
		// Fills the gap from the snow's center up to the hill's center, at the hill's width.
		NinePatchActor snowFrame = new NinePatchActor(snowPatch, hill.getWidth(), hill.getY(Align.center) - snow.getY(Align.center));
		snowFrame.setPosition(hill.getX(), snow.getY(Align.center));

		// Header
		{
			// Added back to front: background, frame, snow, then the hill over them.
			stage.addActor(background);
			stage.addActor(snowFrame);
			stage.addActor(snow);
			stage.addActor(hill);

			{
				headerGroup = new Group();
				// Children are drawn without a transform matrix, so this group must not be scaled
				// or rotated.
				headerGroup.setTransform(false);

				{
					{
						// Select ribbon
						NinePatch patch = atlas.createPatch("Throne_race_red_ribbon_small");
						NinePatchActor ribbon = new NinePatchActor(patch, 0, 0);

						// Title ribbon
						ShaderLabel title = LabelFactory.createLocalizedLayer("throne_race_screen_title", GameConstants.creamColor,
								"HolidayRaceScreen_batch");

						// Exit button
						Actor quest = new AtlasImage(atlas, "exit_btn");
						ActorUtils.setClickAction(quest, new GameBootTask(8));

						// Info button
						AtlasImage info = new AtlasImage(atlas, "Throne_race_info_icon");
						ActorUtils.setClickAction(info, new GameBootTask(9));

						{
							// Timer
							Group timer = new Group();
							{
								NinePatch timerPatch = atlas.createPatch("Throne_race_timer_blue");
								NinePatchActor frame = new NinePatchActor(timerPatch, 160, 0);
								{
									Actor label = new CountdownLabel(HolidayRaceManager.getCurrentRace().raceTimer, "throne_race_screen_timer",
											GameConstants.creamColor, "HolidayRaceScreen_batch", new GameStep(this, 1));
									// The extra 21 shifts the label 10.5 right of the frame's
									// center.
									label.setPosition((frame.getWidth() + 21) / 2, frame.getHeight() / 2, Align.center);

									{
										// Actor that will watch the timer and react
										TimerWatcher timeout = new TimerWatcher(this);
										timer.addActor(frame);
										timer.addActor(label);
										timer.addActor(timeout);
									}

									timer.setSize(frame.getWidth(), frame.getHeight());
									{
										// Center on the screen
										timer.setX(center, Align.center);
									}
								}
							}

							// Ribbon sits on the middle of the timer
							ribbon.setPosition(center, timer.getHeight() / 2, Align.bottom);

							{
								// Final placement after all the centering
								title.setPosition(ribbon.getX() + ribbon.getWidth() / 2, ribbon.getY() + 55, Align.center);
								// Info is centered halfway between the left edge and the ribbon,
								// quest halfway between the ribbon and 480, both standing on the
								// ribbon's top.
								info.setPosition(ribbon.getX() / 2, ribbon.getTop(), Align.bottom);
								quest.setPosition((ribbon.getRight() + 480) / 2, ribbon.getTop(), Align.bottom);

								// Add timer
								headerGroup.addActor(timer);
							}

							// Build actors into the group
							headerGroup.addActor(ribbon);
							// The ribbon, added just above, draws over the timer. Title and
							// buttons draw over the ribbon.
							headerGroup.addActor(title);
							headerGroup.addActor(info);
							headerGroup.addActor(quest);
							// Height runs from 0 up to the taller button's top.
							headerGroup.setSize(480, Math.max(quest.getTop(), info.getTop()));
						}
					}
					// Place over the screen centered
					headerGroup.setX(GameConstants.worldWidth / 2f - headerGroup.getWidth() / 2);
					// The group's top sits 8 below the virtual top.
					headerGroup.setY(Assets.getOffsetY() + 800 - 8 - ScreenMetrics.getBottomInset(), Align.top);
					stage.addActor(headerGroup);
				}
			}
		}

		{
			// Throne graphics
			throneGroup = new Group();
			// Added before buildThrone fills it, so throne actors draw above the header.
			stage.addActor(throneGroup);
			buildThrone();
		}

		// Draws the labels made under "HolidayRaceScreen_batch" at this point in the order: above
		// the throne, below the overlay.
		stage.addActor(new BatchDrawer());

		{
			// Layer handed to the popup manager
			overlayGroup = new Group();
			// Added last so popups draw over everything else.
			stage.addActor(overlayGroup);
		}
	}

	/**
	 * Closes the first popup if any is open, otherwise leaves the screen.
	 */
	@Override
	public final void handleBack() {
		// Close the top popup, or leave this screen
		if (PopupManager.getInstance().size() > 0) {
			PopupManager.getInstance().remove(PopupManager.getInstance().getFirstPopup());
		} else {
			BaseScreen.switchScreen();
		}
	}

	/** Builds the throne, the race animation, the climb button and the holder's name */
	public final void buildThrone() {
		// VIP scale is kept unless the climb button ends up below the limit, then the regular
		// scale is used.
		final float VIP_THRONE_SCALE = 2 / 3f;
		final float REGULAR_THRONE_SCALE = 0.6f;

		// Shadows the field. The frame glow below uses the field instead.
		UnifiedTextureAtlas atlas;
		{
			// Current active race
			atlas = HolidayRaceManager.getRaceAtlas();
		}

		AtlasImage throne;
		{
			// Throne graphics
			throne = new AtlasImage(atlas, "Throne_race_throne");

			{
				// Current holiday design
				AssetBundle assetBundle = HolidayRaceManager.getCurrentRace().getDesign().getView();
				// Build sprite stage actor
				animator = new StageHolder(assetBundle);
				// Show the result popup once a passing timeline completes
				animator.addListener(new AnimationState.AnimationStateListener() {

					@Override
					public void event(AnimationState.TrackEntry entry, Event event) {
					}

					@Override
					public void complete(AnimationState.TrackEntry entry) {
						// Only pass timelines on the final level push a popup. The VIP popup shows
						// when the prize has not been received and the throne has never been taken
						// once.
						if (entry.getAnimation().getName().contains("level_pass")) {
							if (HolidayRaceManager.getCurrentRace().isFinalLevelReached()) {
								// True for the various cases
								boolean visitVipPopup = HolidayRaceManager.getCurrentRace().isFinalLevelReached()
										&& !MatchGame.getPreferences().getBoolean("SpecialHolidayRace_IS_RECEIVED_PRIZE", false)
										&& !MatchGame.getPreferences().getBoolean("SpecialHolidayRace_IS_TAKE_THE_THRONE_ONCE",
												false);

								if (visitVipPopup) {
									PopupManager.getInstance().push(new ThroneClaimedPopup());
								} else {
									PopupManager.getInstance().push(new ThroneRaceClaimedPopup());
								}

								// Inside this listener "this" is the listener, not the screen.
								throneGroup.addAction(
										Actions.delay(0.5f, Actions.run(new DeferredAction3(this, 19))));
							}
						}
					}

					@Override
					public void interrupt(AnimationState.TrackEntry entry) {
					}

					@Override
					public void dispose(AnimationState.TrackEntry entry) {
					}

					@Override
					public void end(AnimationState.TrackEntry entry) {
					}

					@Override
					public void start(AnimationState.TrackEntry entry) {
					}
				});

				// Bone
				Bone bone = animator.findBySlotName("tr_bone");

				{
					// Climb the throne button
					Group climb = new Group();
					{
						Actor label = LabelFactory.createLocalizedLayer("throne_race_screen_climb_btn", GameConstants.creamColor,
								"HolidayRaceScreen_batch");

						NinePatch pic = HolidayRaceManager.getRaceAtlas().createPatch("action_btn_big");
						// Adds 40 of padding on each side of the label.
						NinePatchActor pic2 = new NinePatchActor(pic, label.getWidth() + 80, 0);
						climb.addActor(pic2);
						climb.addActor(label);
						{
							label.setPosition(pic2.getWidth() / 2, pic2.getHeight() / 2, Align.center);
							climb.setSize(pic2.getWidth(), pic2.getHeight());

							ActorUtils.setClickAction(climb, new GameStep(this, 0));
						}
					}

					// Limit compared against the button's bottom edge.
					float overflow = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY();
					// Screen center
					float x = 480 / 2f;
					// Assume the throne is fitting
					float scale = VIP_THRONE_SCALE;
					{
						// Place throne
						throne.setPosition(x, hillTop + 30, Align.center);
						// Place the animation behind the throne, on the ground level of the seat
						animator.actor.setPosition(throne.getX(Align.center) - bone.getX() / 2, throne.getY() + 20 - bone.getY());
						// Place the button
						climb.setPosition(x, animator.actor.getY() - 10, Align.top);

						// Above zero, the stage drops by delta/9 and the button by delta/3, e.g.
						// 90 gives 10 and 30. Below zero the regular throne scale is used. Exactly
						// zero changes nothing.
						float delta = climb.getY() - overflow;
						if (delta > 0) {
							// Need pull up
							animator.actor.setY(animator.actor.getY() - delta / 9);
							climb.setY(climb.getY() - delta / 3);
						} else if (delta < 0) {
							// New scale
							scale = REGULAR_THRONE_SCALE;
							// Scale to fit, update animation scale state
							throne.rescale(scale);
							{
								Array bones = animator.model.getBones();
								Bone rootBone = bones.size == 0 ? null : (Bone) bones.first();
								// 0.85 on the first bone matches the 0.85 applied to the bone
								// offsets below.
								rootBone.setScaleX(0.85f);
								rootBone.setScaleY(0.85f);
							}
							// Re-align the throne
							throne.setPosition(x, hillTop + 50, Align.center);
							// Offsets scaled by 0.85. The throne sits 20 higher than in the VIP
							// layout.
							animator.actor.setPosition(throne.getX(Align.center) - bone.getX() * 0.85f / 2, throne.getY() + 20 - bone.getY() * 0.85f);
							climb.setPosition(x, animator.actor.getY() - 10, Align.top);
						}
					}

					// Apply the final layout to the animation
					animator.controller.apply(animator.model);
					animator.model.updateWorldTransform();

					// Construct the level timeline
					int tempLevelIndex = HolidayRace.getLevelIndex();
					// On the final level "all_levels_win" replaces the static entry. Only
					// otherwise is the avatar slot filled, e.g. index 3 plays "03_level_static".
					if (HolidayRaceManager.getCurrentRace().isFinalLevelReached()) {// The last level
						animator.createEntry(0, "all_levels_win", false);
					} else {
						animator.createEntry(0, "0" + tempLevelIndex + "_level_static", false);
						// Set the user's avatar into the animation
						Assets.setSlotRegion((Skeleton) animator.actor.getSkeleton(), "throne_year_avatar",
								Assets.avatarsAtlas.findRegion(UserContestant.getUserAvatarPicRegion()), Scaling.fill);
					}

					// Place on basement
					throneGroup.addActor(throne);
					// Add the animation on top
					throneGroup.addActor(animator.actor);
					// Draw order is throne, animation, button. The holder icon and glow are
					// inserted right after the throne, so they sit under the animation.
					throneGroup.addActor(climb);

					// Holder name
					AtlasImage frameGlow;
					Actor holderImage;
					ShaderLabel holderNamePic;
					{
						// Either the holder's icon and name, or the unclaimed text
						if (HolidayRaceManager.getCurrentRace().hasTakenThrone()) {
							// Someone took the throne, display the pic
							UnifiedTextureAtlas avatarAtlas = Assets.avatarsAtlas;
							// Holder icon
							TextureAtlas.AtlasRegion region = avatarAtlas
									.findRegion(MatchGame.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_REGION"));

							holderImage = new Image(region);
							frameGlow = new AtlasImage(this.atlas, "throne_race_frame_glow");

							// Icon
							float size = 64 * scale;
							holderImage.setSize(size, size);
							holderImage.setPosition(282 * scale + throne.getX(), 221.5f * scale + throne.getY(), Align.center);

							frameGlow.rescale(scale);
							frameGlow.setPosition(holderImage.getX(Align.center), holderImage.getY(Align.center), Align.center);

							// After the throne
							throneGroup.addActorAfter(throne, holderImage);
							// After the icon
							throneGroup.addActorAfter(holderImage, frameGlow);

							// Holder name
							holderNamePic = LabelFactory.createLayer(MatchGame.getPreferences().getString("SpecialHolidayRace_THRONE_HOLDER_NAME"),
									MatchGame.getStringRaw("throne_race_screen_holder_name"), GameConstants.blackColor,
									"HolidayRaceScreen_batch");

							{
								if (HolidayRaceManager.getCurrentRace().isFinalLevelReached()) {
									// Warning text takes the place of the climb button
									ShaderLabel label = LabelFactory.createLocalizedLayer("throne_race_screen_warning",
											GameConstants.blackColor, "HolidayRaceScreen_batch");

									label.setAlignment(Align.center);
									label.setPosition(climb.getX(Align.center), climb.getY(Align.center), Align.center);

									// On the final level the warning takes the button's place at
									// its center.
									climb.remove();

									// On the screen
									throneGroup.addActor(label);
								}
							}
						} else {
							// Nobody took the throne yet
							holderNamePic = LabelFactory.createLocalizedLayer("throne_race_screen_holder_name_unclaimed",
									GameConstants.blackColor, "HolidayRaceScreen_batch");
						}
						// Fit the name
						LabelFactory.fitToWidth(holderNamePic, 118 * scale);

						// The name above was capped at 118 times scale (about 78.7 VIP, 70.8
						// regular). The offset is the design value at VIP scale, times 0.9 at
						// regular scale.
						float dy = scale / VIP_THRONE_SCALE * HolidayRaceManager.getCurrentRace().getDesign().getPathLength();
						// Place the name above the throne
						holderNamePic.setPosition(throne.getX(Align.center), throne.getY() + dy, Align.center);
						// Render Name
						throneGroup.addActor(holderNamePic);
					}
				}
			}
		}
	}

	/**
	 * Actor whose only job is the grouped label draw.
	 */
	public static final class BatchDrawer extends Actor {

		@Override
		public final void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			// Draw the labels collected under this screen's batch name
			ShaderLabel.drawGroup(batch, "HolidayRaceScreen_batch");
		}
	}
}
