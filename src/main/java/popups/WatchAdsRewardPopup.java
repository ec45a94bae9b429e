/*
 * Builds a popup that offers a booster reward for watching an ad: a centred text, four floating
 * booster icons around it, an animated reward badge between them, a watch button and a decline
 * label. buildContent creates and lays out every actor on the group it is passed, records the four
 * booster groups in groups under the ids listed in boosterIds, and keeps the badge in content3.
 * Positions chain off one another, so the text label has to be placed first, the badge after the
 * shuffle and hammer groups, and the decline label after the button. The button gets a PopupAction
 * for this popup with code 1, and the decline label gets one with code 0.
 */
package popups;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.AtlasImage;
import app.game.ui.RewardPopup;
import app.game.ui.ScaledImageGroup;
import app.input.Assets;
import app.input.LabelFactory;
import app.input.Localization;
import app.widgets.NinePatchActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.TransformableLabel;
import com.zentafen.three.game.MatchGame;

import java.util.HashMap;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public final class WatchAdsRewardPopup extends AbstractPopup
{
	private static final String ARROW_ID = "ARROW_ID";
	private static final String ROCKET_ID = "ROCKET_ID";
	private static final String SHUFFLE_ID = "SHUFFLE_ID";
	private static final String HAMMER_ID = "HAMMER_ID";
	public static String[] boosterIds = {ARROW_ID, SHUFFLE_ID, HAMMER_ID, ROCKET_ID};
	/**
	 * Raw map from each booster id to its floating Group; it is null until buildContent runs.
	 */
	public HashMap groups;
	public Group content3;
	public Runnable onClose;
	
	public WatchAdsRewardPopup()
	{
		this.onClose = null;
	}
	
	// Endless up-and-down bobbing combined with a swing by the given angle.
	public static RepeatAction createFloatAnimation(final float n) {
		// The bob takes 3s and the swing 2s, so each parallel pass lasts 3s and the swing rests
		// for the last second. Both sequences add up to zero, so the actor is back where it
		// started before each repeat. With n = -25 it turns +25 degrees and then back.
		return forever(parallel(sequence(Actions.moveBy(0.0f, 10.0f, 1.5f, Interpolation.fade), Actions.moveBy(0.0f, -10.0f, 1.5f, Interpolation.fade)), sequence(Actions.rotateBy(-n, 1.0f, Interpolation.fade), Actions.rotateBy(n, 1.0f, Interpolation.fade))));
	}
	
	@Override
	public final void draw(final Batch batch, final float n) {
		super.draw(batch, n);
		// This runs after super.draw, so whatever drawGroup renders for "PopupAbs" lands on top of
		// the popup's actors. "PopupAbs" is the layer name the two labels below are created with.
		ShaderLabel.drawGroup(batch, "PopupAbs");
	}
	@Override
	public final void buildContent(final Group group) {
		this.groups = new HashMap();
		final Color textColor = GameConstants.creamColor;
		final MatchGame game = MatchGame.instance;
		final ShaderLabel localizedLayer = LabelFactory.createLocalizedLayer("watch_ads_for_reward_booster_Popup_text", textColor, "PopupAbs");
		localizedLayer.setAlignment(1);
		// Puts the bottom edge at 800 * 0.375 = 300 and the horizontal centre at 480 / 2 = 240.
		// The int arguments are libGDX Align values (1 centre, 2 top, 4 bottom, 8 left, 16 right),
		// and the rest of the file uses them the same way.
		localizedLayer.setY(800 * 0.375F, 4);
		localizedLayer.setX(480 / 2.0f, 1);
		final Group arrow = new Group();
		final ScaledImageGroup arrowImage = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "arrow_full", 0.28f, -1);
		final ScaledImageGroup separate = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "reward_booster_glow", 1f, -1);
		// Each booster image sits at its group's bottom-left and the group is sized to match it,
		// so setOrigin(1) makes the group turn about the image's centre. The glow is centred on
		// the image with a small offset and is added first so it draws behind.
		arrowImage.setX(0.0f, 8);
		arrowImage.setY(0.0f, 4);
		separate.setOrigin(1);
		separate.setScale(3.3f, 1.6f);
		separate.setX(arrowImage.getX(1), 1);
		separate.setY(arrowImage.getY(1) + 7.0f, 1);
		arrow.addActor(separate);
		arrow.addActor(arrowImage);
		arrow.setSize(arrowImage.getWidth(), arrowImage.getHeight());
		arrow.setOrigin(1);
		// Start delays are staggered (arrow 2s, rocket 1s, shuffle 3s, hammer none) so the icons
		// drift out of step. The left pair swings with -25 and the right pair with 25, so the two
		// sides mirror each other.
		arrow.addAction(delay(2.0f, createFloatAnimation(-25.0f)));
		arrow.setX(localizedLayer.getX(8), 8);
		// Arrow and shuffle rest their bottom edges 20 above the label's top. Rocket and hammer
		// put their top edges 300 above it, which makes two rows.
		arrow.setY(localizedLayer.getTop() + 20.0f, 4);
		this.groups.put(ARROW_ID, arrow);
		final Group rocket = new Group();
		final ScaledImageGroup rocketImage = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "rocket_full", 0.28f, -1);
		final ScaledImageGroup separate2 = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "reward_booster_glow", 1f, -1);
		separate2.setOrigin(1);
		separate2.setScale(2.0f,3.0f);
		rocketImage.setX(0.0f, 8);
		rocketImage.setY(0.0f, 4);
		separate2.setX(rocketImage.getX(1), 1);
		separate2.setY(rocketImage.getY(1) + 7.0f, 1);
		separate2.rotateBy(-40.0f);
		rocket.addActor(separate2);
		rocket.addActor(rocketImage);
		rocket.setSize(rocketImage.getWidth(), rocketImage.getHeight());
		rocket.setOrigin(1);
		rocket.addAction(delay(1.0f, createFloatAnimation(-25.0f)));
		rocket.setX(localizedLayer.getX(8), 8);
		rocket.setY(localizedLayer.getTop() + 300.0f, 2);
		this.groups.put(ROCKET_ID, rocket);
		final Group shuffle = new Group();
		final ScaledImageGroup shuffleImage = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "shuffle_full", 0.28f, -1);
		final ScaledImageGroup separate3 = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "reward_booster_glow", 3.5f, -1);
		shuffleImage.setX(0.0f, 8);
		shuffleImage.setY(0.0f, 4);
		separate3.setX(shuffleImage.getX(1) + -5.0f, 1);
		separate3.setY(shuffleImage.getY(1) + 5.0f, 1);
		shuffle.addActor(separate3);
		shuffle.addActor(shuffleImage);
		shuffle.setSize(shuffleImage.getWidth(), shuffleImage.getHeight());
		shuffle.setOrigin(1);
		shuffle.addAction(delay(3.0f, createFloatAnimation(25.0f)));
		// The right edge goes 20 past the label's right edge, while arrow and rocket line up their
		// left edges with the label's left edge.
		shuffle.setX(localizedLayer.getRight() + 20.0f, 16);
		shuffle.setY(localizedLayer.getTop() + 20.0f, 4);
		this.groups.put(SHUFFLE_ID, shuffle);
		final Group hammer = new Group();
		final ScaledImageGroup hammerImage = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "hammer_full", 0.28f, -1);
		final ScaledImageGroup separate4 = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "reward_booster_glow", 3.0f, -1);
		hammerImage.setX(0.0f, 8);
		hammerImage.setY(0.0f, 4);
		separate4.setX(hammerImage.getX(1) + 7.0f, 1);
		separate4.setY(hammerImage.getY(1) + 10.0f, 1);
		hammer.addActor(separate4);
		hammer.addActor(hammerImage);
		hammer.setSize(hammerImage.getWidth(), hammerImage.getHeight());
		hammer.setOrigin(1);
		hammer.addAction(this.createFloatAnimation(25.0f));
		hammer.setX(localizedLayer.getRight() + 20.0f, 16);
		hammer.setY(localizedLayer.getTop() + 300.0f, 2);
		this.groups.put(HAMMER_ID, hammer);
		final Group content3 = new Group();
		final AtlasImage atlasImage = new AtlasImage("popups_atlas", "question_item");
		atlasImage.setX(0.0f, 8);
		atlasImage.setY(0.0f, 4);
		final AtlasImage atlasImage2 = new AtlasImage("popups_atlas", "reward_booster_watch_add_big");
		// The big watch icon overlaps the question image, offset 39 right and 10 up from its
		// bottom-left corner.
		atlasImage2.setX(atlasImage.getX(8) + 39.0f, 8);
		atlasImage2.setY(atlasImage.getY(4) + 10.0f, 4);
		final RewardPopup actor = new RewardPopup();
		actor.setX(atlasImage.getX(1), 1);
		actor.setY(atlasImage.getY(1), 1);
		final ScaledImageGroup actor2 = new ScaledImageGroup(MatchGame.loadAtlas("popups_atlas"), "glow_for_reward_shine_beam", 2.0f, -1);
		actor2.setX(atlasImage.getX(1), 1);
		actor2.setY(atlasImage.getY(1), 1);
		final Group group2 = new Group();
		// This offset vector has a length equal to actor.getTop() and starts pointing straight up.
		// It is turned before each flare uses it.
		final Vector2 vector2 = new Vector2(0.0f, actor.getTop());
		// 20 flares spread around the circle, each flying outwards, spinning and fading out
		for (float n = 0.0f; n < 20.0f; ++n) {
			AtlasImage actor3;
			if (n % 2.0f == 0.0f) {
				actor3 = new AtlasImage("popups_atlas", "reward_booster_flares_a");
			}
			else {
				actor3 = new AtlasImage("popups_atlas", "reward_booster_flares_b");
			}
			actor3.setX(atlasImage.getX(1), 1);
			actor3.setY(atlasImage.getY(1), 1);
			actor3.setOrigin(1);
			// Turning 18 degrees before each use gives 20 × 18 = 360, so the flares sit at 18°,
			// 36° … 360°, and the last one points straight up. moveBy reads x and y at this
			// moment, so later turns do not change earlier flares.
			vector2.rotate(18f);
			// Each cycle first waits (n % 5) * 0.3 s, which gives 0, 0.3 … 1.2 and repeats every
			// five flares. The flare then flies out for 3s while making a full turn, and it fades
			// out over the last 1.5s. The zero-length moveBy and fadeIn put it back at the centre,
			// fully visible, before the next cycle.
			actor3.addAction(forever(delay(n % 5.0f * 0.3f, parallel(parallel(sequence(Actions.moveBy(vector2.x, vector2.y, 3.0f, Interpolation.fade), Actions.moveBy(-vector2.x, -vector2.y, 0.0f, Interpolation.fade)), sequence(Actions.rotateBy(360.0f, 3.0f, Interpolation.fade))), delay(1.5f, sequence(fadeOut(1.5f), fadeIn(0.0f)))))));
			group2.addActor(actor3);
		}
		// Children draw in the order they are added: the beam, the RewardPopup, the flares, and
		// then the question image and big watch icon on top.
		content3.addActor(actor2);
		content3.addActor(actor);
		content3.addActor(group2);
		content3.addActor(atlasImage);
		content3.addActor(atlasImage2);
		content3.setSize(actor.getWidth(), actor.getHeight());
		this.content3 = content3;
		this.content3.setX(localizedLayer.getX(1) + 25.0f, 1);
		// The badge sits 25 right of the label's centre and halfway between the top of shuffle and
		// the bottom of hammer. For example, a top at 100 and a bottom at 260 put its centre at
		// 100 + 160 / 2 = 180.
		this.content3.setY(shuffle.getTop() + (hammer.getY(4) - shuffle.getTop()) / 2f, 1);
		final Group collect_btn = new Group();
		final NinePatch test = MatchGame.loadAtlas("popups_atlas").createPatch("action_button");
		// The ru locale gets a text layer in cream, and every other locale gets localizedLabel.
		// The same check sets the vertical offset further down.
		final TransformableLabel shaderLabel = Localization.instance.gameLocale.equals("ru") ? LabelFactory.createLocalizedTextLayer("watch_ads_for_reward_booster_Popup_watch_btn_text", GameConstants.creamColor) : LabelFactory.localizedLabel("watch_ads_for_reward_booster_Popup_watch_btn_text");
		final Actor actor4 = new AtlasImage("popups_atlas", "reward_booster_watch_add_small");

		// The width leaves 55 of padding beyond the label and the small icon. For example, 150 +
		// 40 + 55 = 245.
		final float width = shaderLabel.getWidth() + actor4.getWidth() +  55.0f;
		final NinePatchActor ninePatchActor = new NinePatchActor(test, width, 0.0f);
		ninePatchActor.setY(0.0f, 4);
		ninePatchActor.setX(0.0f, 8);
		shaderLabel.setAlignment(1);
		
		shaderLabel.setX(ninePatchActor.getWidth() / 2.0f, 1);
		// The label is centred first and then moved left by half the icon's width (20 for an icon
		// 40 wide). The icon goes 5 to the right of the label, so the two stay centred as a pair.
		shaderLabel.setX(shaderLabel.getX(8) - actor4.getWidth() / 2.0f, 8);

		if (Localization.instance.gameLocale.equals("ru")){
			shaderLabel.setY(ninePatchActor.getHeight() / 2.0f, 1);
		} else {
			// - 1 * -12 is +12, so labels outside the ru locale sit 12 above the button's centre.
			shaderLabel.setY(ninePatchActor.getHeight() / 2.0f - 1 * -12.0f, 1);
		}	
		
		
		actor4.setX(shaderLabel.getRight() + 5.0f, 8);
		actor4.setY(shaderLabel.getY(4) + -5.0f, 4);

		collect_btn.addActor(ninePatchActor);
		collect_btn.addActor(shaderLabel);
		collect_btn.addActor(actor4);
		collect_btn.setSize(ninePatchActor.getWidth(), ninePatchActor.getHeight());
		collect_btn.setX(0.0f, 8);
		collect_btn.setY(0.0f, 4);
		
		ActorUtils.setNamedClickAction(collect_btn, "watch_ads_for_reward_booster_Popup_watch_btn_text", new PopupAction(this, 1));
		
		// The button's top goes 30 below the text label's bottom, centred under the label.
		collect_btn.setY(localizedLayer.getY(4) - 30.0f, 2);
		collect_btn.setX(localizedLayer.getX(1), 1);
		final ShaderLabel alabel =  LabelFactory.createLocalizedLayer("watch_ads_for_reward_booster_Popup_decline_text", GameConstants.creamColor, "PopupAbs");
		alabel.setAlignment(1);
		// The decline label's top goes 25 below the button's bottom, centred on the button.
		alabel.setY(collect_btn.getY(4) - 25f, 2);
		alabel.setX(collect_btn.getX(1), 1);
		
		ActorUtils.setNamedClickAction(alabel, "watch_ads_for_reward_booster_Popup_decline_text", new PopupAction(this, 0));
		
		// content3 is added first so the text, booster icons and buttons all draw over the badge.
		group.addActor(this.content3);
		group.addActor(localizedLayer);
		group.addActor(arrow);
		group.addActor(rocket);
		group.addActor(shuffle);
		group.addActor(hammer);
		group.addActor(collect_btn);
		group.addActor(alabel);
		
		// The height reaches the hammer's top, which is 300 above the label's top, plus the screen
		// offset. The width spans the screen, and the origin is centred.
		group.setSize(Assets.getScreenWidth(), hammer.getTop() + Assets.getOffsetY());
		group.setOrigin(1);
	}
}
