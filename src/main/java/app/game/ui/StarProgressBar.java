/*
 * Draws a bar whose fill width follows an animated score value, and pops a star with a glow as
 * that value crosses each of three thresholds taken from LevelManager. On every frame, act reads
 * model.displayValue, finds which of four stages it falls in, and maps it onto the bar, with each
 * threshold pinned to a fixed fraction of the 450-unit width. A star spawns when the previous
 * frame's value was below its threshold and the current one is not, so a jump over several
 * thresholds spawns all of them in one frame. reset reloads the thresholds and clears the fill,
 * stars and effects.
 */
package app.game.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import app.effect3.EffectGroup;
import app.effects5.PausableSequenceAction;
import app.effects5.PulseGroup;
import app.level2.LevelManager;
import popups.PopupManager;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

/**
 * Game-screen progress bar that fills towards three thresholds and pops a star
 * as each one is reached.
 */
public final class StarProgressBar extends BaseGroup {

    /**
     * These are the star positions as fractions of barWidth: 118.8, 297.99 and 426.24 units for a
     * width of 450.
     */
    public static final double[] stageFractions = {0.264, 0.6622, 0.9472};

    public AnimatedNumberLabel model;
    public TextureAtlas.AtlasRegion starRegion;
    public EffectGroup starLayer;
    public Group effectLayer;

    public NinePatchDrawable fillDrawable;
    public Image fillImage;

    public double scale;
    public double barWidth;
    public double threshold1;
    public double threshold2;
    public double threshold3;
    public double maxProgress;
    public double progress;
    public double currentWidth;

    public Group[] starActors;

    public StarProgressBar(AnimatedNumberLabel navigator) {
        setTransform(false);
        this.model = navigator;

        starRegion = MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("star_particle");
        starLayer = new EffectGroup();
        effectLayer = new Group();
        starLayer.additiveBlend = true;
        effectLayer.setTransform(false);

        // The nine-patch is drawn at 1/1.5 of its atlas size.
        scale = 1 / 1.5f;
        barWidth = 450.0;

        TextureAtlas.AtlasRegion bg =
                MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("level_progress");
        NinePatch ninePatch = new NinePatch(bg, 8, 8, 8, 8);
        ninePatch.scale((float) scale, (float) scale);
        fillDrawable = new NinePatchDrawable(ninePatch);
        fillImage = new Image(fillDrawable);

        starActors = new Group[3];

        // With scale fixed at 1/1.5, this shift always applies.
        if (scale < 1.0) {
            fillImage.setPosition(-1f, -1f);
        }

        addActor(effectLayer);
        addActor(starLayer);
        // reset needs fillImage and starActors, so it runs after both exist. fillImage is added
        // after the two layers so it draws above them, and stars added later draw above the fill.
        reset();
        addActor(fillImage);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // No progress is read while PopupManager reports any popup, so the fill and stars hold
        // still.
        if (!PopupManager.getInstance().isEmpty()) {
            return;
        }

        double previousProgress = progress;
        progress = (float) model.displayValue;
        fillImage.setVisible(true);

        // Each stage interpolates the fill between two star fractions; crossing a threshold pops its star.
        if (progress < threshold1) {
            // For threshold1 = 1000 and a value of 500, fill is 0.5 and the width is 0.264 × 450 ×
            // 0.5 = 59.4.
            double fill = MathUtils.clamp(progress / threshold1, 0.0, 1.0);
            currentWidth = stageFractions[0] * barWidth * fill;
            // Widths at or below the drawable's minimum width are hidden and set to zero instead
            // of drawn.
            if (currentWidth > fillDrawable.getMinWidth()) {
                fillImage.setWidth((float) currentWidth);
            } else {
                fillImage.setVisible(false);
                fillImage.setWidth(0);
            }
            return;
        }

        if (progress < threshold2) {
            // On the first frame past threshold1, the fill snaps to the first star's position
            // before that star spawns.
            if (previousProgress < threshold1) {
                currentWidth = stageFractions[0] * barWidth;
                fillImage.setWidth((float) currentWidth);
                spawnStar(0);
            }
            // With thresholds of 1000 and 3000 and a value of 2000, fill is 0.5 and the width is
            // 118.8 + 0.5 × 179.19 ≈ 208.4.
            double fill = MathUtils.clamp((progress - threshold1) / (threshold2 - threshold1), 0.0, 1.0);
            currentWidth = stageFractions[0] * barWidth + fill * (stageFractions[1] - stageFractions[0]) * barWidth;
            fillImage.setWidth((float) currentWidth);
            return;
        }

        if (progress < threshold3) {
            if (previousProgress < threshold2) {
                currentWidth = stageFractions[1] * barWidth;
                fillImage.setWidth((float) currentWidth);
                // A jump from below threshold1 straight into this stage spawns both earlier stars.
                if (previousProgress < threshold1) {
                    spawnStar(0);
                }
                spawnStar(1);
            }
            double fill = MathUtils.clamp((progress - threshold2) / (threshold3 - threshold2), 0.0, 1.0);
            currentWidth = stageFractions[1] * barWidth + fill * (stageFractions[2] - stageFractions[1]) * barWidth;
            fillImage.setWidth((float) currentWidth);
            return;
        }

        if (previousProgress < threshold3) {
            currentWidth = stageFractions[2] * barWidth;
            fillImage.setWidth((float) currentWidth);
            if (previousProgress < threshold1) {
                spawnStar(0);
            }
            if (previousProgress < threshold2) {
                spawnStar(1);
            }
            spawnStar(2);
        }

        // reset sets maxProgress equal to threshold3, so this last stretch fills only when
        // maxProgress is raised above it; otherwise the width stays at 426.24.
        if (maxProgress > threshold3) {
            double clamped = MathUtils.clamp(progress, 0.0, maxProgress);
            double fill = MathUtils.clamp((clamped - threshold3) / (maxProgress - threshold3), 0.0, 1.0);
            currentWidth = stageFractions[2] * barWidth + fill * (1.0 - stageFractions[2]) * barWidth;
            fillImage.setWidth((float) currentWidth);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Restores the batch colour after the children draw, so their tint and alpha changes do
        // not carry into later drawing.
        float packed = batch.getPackedColor();
        super.draw(batch, parentAlpha);
        batch.setPackedColor(packed);
    }

    public void spawnStar(int index) {
        Image starImage = new Image(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("progress_star"));
        PulseGroup starPulse = new PulseGroup(starImage, 0.3, 1.2);
        float originalScale = (float) (1.0 / 1.5f);

        starImage.setOrigin(Align.center);
        starImage.setScale(0.0f);
        starImage.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        // Centres the star at its fraction of the 450-unit bar and at y = 8.
        float x = (float) (stageFractions[index] * 450.0) - starPulse.getWidth() / 2.0f;
        float y = 7.0f - starPulse.getHeight() / 2.0f + 1.0f;
        starPulse.setPosition(x, y);

        Image glow = new Image(MatchGame.loadAtlas("density_in_game_ui_atlas").findRegion("glowing_circle"));
        glow.setPosition(starPulse.getX(Align.center), starPulse.getY(Align.center), Align.center);
        glow.setOrigin(Align.center);
        glow.setScale(0.0f);
        effectLayer.addActor(glow);

        // After 0.55 s, a runnable built from this bar and the star index is run.
        addAction(Actions.delay(0.55f, Actions.run(new androidx.core.content.res.a_2(
                this,
                index,
                11))));

        // The star is stored so reset can cancel its actions and remove it.
        starActors[index] = starPulse;
        addActor(starPulse);

        // The glow waits 0.45 s, then grows to full size over 0.6 s while fading out over 0.5 s,
        // starting 0.1 s later.
        glow.addAction(PausableSequenceAction.sequence(
                Actions.delay(0.45f),
                Actions.parallel(
                        Actions.scaleTo(1.0f, 1.0f, 0.6f, Interpolation.fade),
                        Actions.delay(0.1f, Actions.alpha(0.0f, 0.5f, Interpolation.fade)))));
        // The star grows from scale 0 to 1/1.5 over 0.4 s and fades in over 0.3 s; its pulse
        // restarts after 0.3 s.
        starImage.addAction(PausableSequenceAction.sequence(Actions.parallel(
                Actions.scaleTo(originalScale, originalScale, 0.4f, Interpolation.fade),
                Actions.alpha(1.0f, 0.3f, Interpolation.fade))));
        starPulse.addAction(PausableSequenceAction.sequence(
                Actions.delay(0.3f),
                new ParticleCallbackAction(starPulse)));
    }

    @Override
    public void reset() {
        // act assumes threshold1 < threshold2 < threshold3, since it tests them in that order and
        // divides by their differences.
        threshold1 = LevelManager.instance.scoreBonus;
        threshold2 = LevelManager.instance.comboCount;
        threshold3 = LevelManager.instance.cascadeCount;
        progress = 0.0;
        maxProgress = 1.0 * threshold3;

        for (int i = 0; i < starActors.length; i++) {
            if (starActors[i] != null) {
                starActors[i].clearActions();
                starActors[i].remove();
                starActors[i] = null;
            }
        }

        currentWidth = 0.0;
        fillImage.setWidth(0.0f);
        fillImage.setVisible(false);
        // Clearing both layers drops any glows that are still animating.
        starLayer.clear();
        effectLayer.clear();
    }
}
