/*
 * Shows a loading view made of a background image scaled to cover the stage, a planet picture and
 * a localized loading caption. showLoading reuses one shared instance, resets its timing state and
 * stores a Runnable. render then runs that Runnable once, after more than one second of frames,
 * and on its first frame may ask PromotionPictures to refresh.
 */
package app.loading;

import app.input.Assets;
import app.input.Localization;
import app.input.ScreenMetrics;
import app.bridge.GameConstants;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledImageGroup;
import app.promotions.PromotionPictures;
import app.screen.BaseScreen2;
import com.zentafen.three.game.MatchGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public final class LoadingScreen2 extends BaseScreen2 {
    /**
     * Shared instance, created by the first showLoading call and kept for later calls.
     */
    public static LoadingScreen2 instance;

    public Runnable onLoaded;
    public AtlasImage loadingText;

    public boolean finished;
    public boolean versionChecked;
    public float elapsed;

    public static void showLoading(Runnable onLoaded) {
        if (instance == null) {
            instance = new LoadingScreen2();
            // The first call goes through changeScreen; later calls use setScreen on the existing
            // instance.
            MatchGame.instance.changeScreen(instance);
        } else {
            MatchGame.instance.setScreen(instance);
        }

        // The caption region is looked up again on each call from the localized key, using the
        // common atlas when Assets.atlas is not loaded.
        if (Assets.atlas != null) {
            instance.loadingText.setDrawable(new TextureRegionDrawable((Assets.atlas.findRegion(Localization.instance.miscText("loading_txt_reg")))));
        } else {
            instance.loadingText.setDrawable(new TextureRegionDrawable((Assets.commonAtlas.findRegion(Localization.instance.miscText("loading_txt_reg")))));
        }
        instance.finished = false;
        instance.versionChecked = false;
        // Resetting finished and elapsed lets the reused screen wait a fresh second and then run
        // the new Runnable.
        instance.onLoaded = onLoaded;
        instance.elapsed = 0;
    }

    @Override
    public final void buildContent() {
        Texture tex = MatchGame.loadTexture("loading_screen.jpg");
        Texture.TextureFilter tf = Texture.TextureFilter.Linear;
        tex.setFilter(tf, tf);

        // Scale the background up so it covers the whole stage
        Image l = new Image(tex);
        // This step only enlarges the image and never shrinks it. For example, with a 480 by 800
        // stage and a 400 by 600 image, fh is 1.33 and the image grows to 533 by 800. fw is then
        // about 0.9, so there is no second scale.
        float fh = stage.getHeight() / l.getHeight();
        if (fh > 1) l.setSize(l.getWidth() * fh, l.getHeight() * fh);
        float fw = stage.getWidth() / l.getWidth();
        if (fw > 1) l.setSize(l.getWidth() * fw, l.getHeight() * fw);

        l.setX(GameConstants.worldHeight / 2 - l.getWidth() / 2);
        l.setY(GameConstants.worldWidth / 2 - l.getHeight() / 2);
        stage.addActor(l);

        tex = MatchGame.getTexture("jewels_planet");
        tex.setFilter(tf, tf);
        Actor planet = new ScaledImageGroup(new TextureRegion(tex), 0.67f);
        // Centres the planet horizontally on x 240 and puts its centre 80 units above y 400,
        // because subtracting -80 adds 80.
        planet.setPosition(240 - planet.getWidth() / 2 + 0, 400 - planet.getHeight() / 2 - -80);
        addToStage(planet);

        float loadingHeight = 50;
        float loadingWidth = 0;
        // The caption sits 50 units above the total top inset minus the asset offset.
        float y = ScreenMetrics.getTotalTopInset() - Assets.getOffsetY() + loadingHeight;
        if (Assets.atlas != null) {
            loadingText = new AtlasImage(Assets.atlas, MatchGame.translateKey("loading_txt_reg"));
        } else {
            loadingText = new AtlasImage(Assets.commonAtlas, MatchGame.translateKey("loading_txt_reg"));
        }
        loadingText.setPosition(240 - loadingText.getWidth() / 2 + loadingWidth, y);
        addToStage(loadingText);
    }

    @Override
    public final void render(float delta) {
        super.render(delta);
        // Nothing happens until showLoading has set a Runnable, and the finished flag makes it run
        // only once.
        if (!finished && onLoaded != null) {
            if (!versionChecked) {
                versionChecked = true;
                // The version check runs once per showLoading, on the first frame after it.
                if (Gdx.app.getVersion() != GameConstants.maxLevel) {
                    PromotionPictures.getInstance().refreshPictures();
                }
            }
            // elapsed grows after this check, so onLoaded runs on the first frame whose earlier
            // frame times sum to more than one second.
            if (elapsed > 1.0f) {
                finished = true;
                onLoaded.run();
            }
        }
        elapsed += delta;
    }

    @Override
    public final void show() {
        super.show();

        // show also resets elapsed, so a screen shown again waits its full second.
        elapsed = 0;
    }
}
