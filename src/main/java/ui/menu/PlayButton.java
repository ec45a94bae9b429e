package ui.menu;

import app.bridge.GameConstants;
import app.effects5.ClickHandler;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.input.Assets;
import app.input.LabelFactory;
import app.layout.LayoutUtils;
import app.levels.LevelTracker;
import app.particles.ParticleConfig;
import app.particles.ParticleEmitter;
import particles.ParticleGroup;
import app.widgets.PatchImage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.MatchGame;
import com.velnedex.vanEvents.FunnelEvent;

import game.ui.widgets.BaseGroup;

/**
 * Green button showing "play" plus the current level. Once the level exceeds getTotalLevels(), it
 * shows a coming-soon label instead.
 */
public final class PlayButton extends BaseGroup {
    public static final Color TITLE_COLOR = GameConstants.titleColor;
    public float squash;
    public float strength = 1.0f;
    public float animTime = 0.3f;
    public ScalableNonTransformableGroup content;
    public ShaderLabel titleLabel;
    public ShaderLabel comingSoonLabel;
    public PatchImage background;

    public PlayButton() {
        this.setTransform(false);
        int level = LevelTracker.currentLevel;
        this.content = new ScalableNonTransformableGroup();
        NinePatch patch = Assets.atlas.createPatch("square_green_btn");
        String title = MatchGame.getString("square_play_btn_title") + " " + level;
        String style = MatchGame.getStringRaw("square_play_btn_title");
        Color color = TITLE_COLOR;
        this.titleLabel = LabelFactory.createLayer(title, style, color, "main");
        this.comingSoonLabel = LabelFactory.createLayer(MatchGame.getString("play_btn_coming_soon"),
                MatchGame.getStringRaw("square_play_btn_title"), color, "main");
        PatchImage image = this.background = new PatchImage(patch, 220.0f, 90.0f);
        ShaderLabel label = this.titleLabel;
        float centerX = image.getWidth() / 2.0f;
        LayoutUtils.placeLabel(this.background, 2.0f, label, centerX, 1);
        this.content.addActor(this.background);
        this.content.addActor(this.titleLabel);
        this.content.addActor(this.comingSoonLabel);
        this.addActor(this.content);
        this.content.setSize(this.background.getWidth(), this.background.getHeight());
        // Center origin, so the squash scaling in act() pivots around the button's middle.
        this.content.setOrigin(1);
        this.setSize(this.content.getWidth(), this.content.getHeight());
        MatchGame.getLevelManager().getTotalLevels();
        // reset() chooses which label shows and installs the matching click action.
        this.reset();
        this.content.setScale(1.0f);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        float time = this.animTime;
        // Squash-and-stretch pulse during the first 0.3 seconds after a press
        if (time < 0.3f) {
            double progress = time / 0.3f;
            double sin = Math.sin(progress * Math.PI);
            double amount = this.strength;
            // The pulse peaks at 0.15 seconds. With strength 0.3 from playBurst, squash reaches
            // 0.12, giving scaleY 0.88 and scaleX 1.06.
            float value = this.squash = (float) (sin * amount) * 0.4f;
            this.content.setScaleY(1.0f - value);
            this.content.setScaleX(this.squash / 2.0f + 1.0f);
        } else if (time > 0.3f && time < 1000.3f) {
            this.animTime = 1000.3f;
            this.squash = 0.0f;
            this.content.setScaleY(1.0f);
            this.content.setScaleX(1.0f);
        }
        this.animTime += delta;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Transform is enabled only while the button itself is scaled. Transformed groups flush
        // the batch, so unscaled draws avoid that cost.
        if (MathUtils.isEqual(this.getScaleX(), 1.0f) && MathUtils.isEqual(this.getScaleY(), 1.0f)) {
            this.setTransform(false);
        } else {
            this.setTransform(true);
        }
        super.draw(batch, parentAlpha);
    }

    @Override
    public final Actor hit(float x, float y, boolean touchable) {
        if (touchable && !this.isTouchable()) {
            return null;
        }
        if (!this.isVisible()) {
            return null;
        }
        // Any point inside the half-open bounds reports content, so deeper children such as labels
        // or particles never become the hit target.
        return x >= 0.0f && x < this.getWidth() && y >= 0.0f && y < this.getHeight() ? this.content : null;
    }

    public final void playBurst() {
        this.animTime = 0.0f;
        this.reset();
        // Must follow reset(), which restores strength to 1.
        this.strength = 0.3f;
        // Pooled objects may come back reused, so each one is reset before configuring.
        ParticleGroup group = Pools.obtain(ParticleGroup.class);
        group.reset();
        group.removeWhenDone = true;
        ParticleConfig config = Pools.obtain(ParticleConfig.class);
        config.reset();
        config.angleMin = 180.0f;
        config.angleMax = 180.0f;
        config.texture = MatchGame.getAssetPath("particles", "small_blur_ball");
        config.duration = 0.3f;
        config.speedMin = 0.0f;
        config.speedMax = 0.05f;
        config.scaleMin = 0.01f;
        config.scaleMax = 0.1f;
        // Emits ten particles from the button's center, all heading at 180 degrees.
        ParticleEmitter.emit(group, new ParticleEmitter.Origin(this.getWidth() / 2.0f, this.getHeight() / 2.0f, 0.0f, 0.0f, 1.0f), 10, config);
        this.addActor(group);
    }

    @Override
    public final void reset() {
        this.strength = 1.0f;
        int level = LevelTracker.currentLevel;
        // Levels beyond getTotalLevels() switch the button to the coming-soon state.
        if (level <= MatchGame.getLevelManager().getTotalLevels()) {
            this.titleLabel.setText(MatchGame.getString("square_play_btn_title") + " " + level);
            this.titleLabel.pack();
            LabelFactory.fitToWidth(this.titleLabel, this.getWidth() - 35.0f);
            ClickHandler.setOnClick(this, new TaskRunnable(this, 0));
            this.titleLabel.pack();
            ShaderLabel label = this.titleLabel;
            float centerX = this.background.getWidth() / 2.0f;
            LayoutUtils.placeLabel(this.background, 2.0f, label, centerX, 1);
            this.titleLabel.setVisible(true);
            this.comingSoonLabel.setVisible(false);
        } else {
            LabelFactory.fitToWidth(this.comingSoonLabel, this.background.getWidth() - 36.0f);
            ShaderLabel label = this.comingSoonLabel;
            float centerX = this.background.getWidth() / 2.0f;
            LayoutUtils.placeLabel(this.background, 2.0f, label, centerX, 1);
            this.comingSoonLabel.setVisible(true);
            this.titleLabel.setVisible(false);
            // The impression fires on every such reset for as long as the local file is absent.
            if (!Gdx.files.local("endOfContentContestData.json").exists()) {
                FunnelEvent.funnelImpression("end_of_content");
            }
            ClickHandler.setOnClick(this, new ActionTask(23));
        }
    }
}
