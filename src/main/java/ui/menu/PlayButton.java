/*
 * Shows a green 220 by 90 play button titled with the next level number from
 * PopupManager.nextLevel, or a coming-soon label once that number exceeds the game's total levels.
 * reset chooses the label and the click action: a TaskRunnable for a playable level, or ActionTask
 * 23 after the last one. playBurst restarts a squash pulse that act drives over 0.3 seconds and
 * adds a particle burst. Hits anywhere inside the bounds go to the inner content group.
 */
package ui.menu;

import app.bridge.GameConstants;
import app.effects5.ActorUtils;
import app.effects5.ShaderLabel;
import app.game.ui.ActionTask;
import app.input.Assets;
import app.input.LabelFactory;
import app.experiment.ExperimentUtils;
import app.booster.PopupManager;
import particles.ParticleGroup;
import particles.ParticleSpawner;
import app.widgets.NinePatchActor;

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

public final class PlayButton extends BaseGroup {
    public static final Color TITLE_COLOR = GameConstants.creamColor;
    /**
     * Current deformation from act: the content's y scale is 1 minus this value, and its x scale
     * is 1 plus half of it.
     */
    public float squash;
    public float strength = 1.0f;
    /**
     * Seconds since the last pulse started. It starts at 0.3, so no pulse plays before playBurst,
     * and once a pulse ends it jumps to 1000.3, where neither branch of act runs again.
     */
    public float animTime = 0.3f;
    public ScalableNonTransformableGroup content;
    public ShaderLabel titleLabel;
    public ShaderLabel comingSoonLabel;
    public NinePatchActor background;

    public PlayButton() {
        this.setTransform(false);
        int level = PopupManager.nextLevel;
        this.content = new ScalableNonTransformableGroup();
        NinePatch patch = Assets.atlas.createPatch("square_green_btn");
        String title = MatchGame.translate("square_play_btn_title") + " " + level;
        String style = MatchGame.getStringRaw("square_play_btn_title");
        Color color = TITLE_COLOR;
        this.titleLabel = LabelFactory.createLayer(title, style, color, "main");
        this.comingSoonLabel = LabelFactory.createLayer(MatchGame.translate("play_btn_coming_soon"),
                MatchGame.getStringRaw("square_play_btn_title"), color, "main");
        NinePatchActor image = this.background = new NinePatchActor(patch, 220.0f, 90.0f);
        ShaderLabel label = this.titleLabel;
        float centerX = image.getWidth() / 2.0f;
        ExperimentUtils.placeAtHeightRatio(this.background, 2.0f, label, centerX, 1);
        this.content.addActor(this.background);
        this.content.addActor(this.titleLabel);
        this.content.addActor(this.comingSoonLabel);
        this.addActor(this.content);
        this.content.setSize(this.background.getWidth(), this.background.getHeight());
        // Align 1 puts the content's origin at its centre, so the squash scales it about the
        // middle.
        this.content.setOrigin(1);
        this.setSize(this.content.getWidth(), this.content.getHeight());
        MatchGame.getGameInfo().getTotalLevels();
        this.reset();
        this.content.setScale(1.0f);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        float time = this.animTime;
        // Squash-and-stretch pulse during the first 0.3 seconds after a press
        if (time < 0.3f) {
            // The pulse rises and falls as sin over half a turn. At 0.15 s with strength 0.3,
            // progress is 0.5 and squash is 0.12, giving a y scale of 0.88 and an x scale of 1.06.
            // At strength 1 it would be 0.6 and 1.2.
            double progress = time / 0.3f;
            double sin = Math.sin(progress * Math.PI);
            double amount = this.strength;
            float value = this.squash = (float) (sin * amount) * 0.4f;
            this.content.setScaleY(1.0f - value);
            this.content.setScaleX(this.squash / 2.0f + 1.0f);
        } else if (time > 0.3f && time < 1000.3f) {
            // The pulse has ended, so the scale snaps back to exactly 1 and animTime moves past
            // the range.
            this.animTime = 1000.3f;
            this.squash = 0.0f;
            this.content.setScaleY(1.0f);
            this.content.setScaleX(1.0f);
        }
        this.animTime += delta;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Transform is switched on only when the button itself is scaled; the content's squash has
        // its own group.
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
        // Any point inside the bounds returns the content rather than the label or background
        // under it, and the event then bubbles up to the click action set on this button.
        return x >= 0.0f && x < this.getWidth() && y >= 0.0f && y < this.getHeight() ? this.content : null;
    }

    public final void playBurst() {
        this.animTime = 0.0f;
        this.reset();
        // Must come after reset(), which sets strength back to 1, so the press pulse is the weaker
        // 0.3.
        this.strength = 0.3f;
        // The particle group comes from a shared pool and may hold earlier state, so it is reset
        // before use.
        ParticleGroup group = Pools.obtain(ParticleGroup.class);
        group.reset();
        // Positions are relative to the button, so the burst follows it.
        group.offsetByGroup = true;
        // Ten particles fly outward from the button's center.
        ParticleSpawner.spawn(group, new ParticleSpawner.Bounds(this.getWidth() / 2.0f, this.getHeight() / 2.0f, 0.0f, 0.0f, 1.0f), 10, 8.0f);
        this.addActor(group);
    }

    @Override
    public final void reset() {
        this.strength = 1.0f;
        int level = PopupManager.nextLevel;
        // A next level within the total levels gets the numbered title and a TaskRunnable of type
        // 0; a level past the end gets the coming-soon label.
        if (level <= MatchGame.getGameInfo().getTotalLevels()) {
            this.titleLabel.setText(MatchGame.translate("square_play_btn_title") + " " + level);
            this.titleLabel.pack();
            // Shrinks the title to fit the button width less 35 after pack() has measured it.
            LabelFactory.fitToWidth(this.titleLabel, this.getWidth() - 35.0f);
            ActorUtils.setClickAction(this, new TaskRunnable(this, 0));
            this.titleLabel.pack();
            ShaderLabel label = this.titleLabel;
            float centerX = this.background.getWidth() / 2.0f;
            ExperimentUtils.placeAtHeightRatio(this.background, 2.0f, label, centerX, 1);
            this.titleLabel.setVisible(true);
            this.comingSoonLabel.setVisible(false);
        } else {
            LabelFactory.fitToWidth(this.comingSoonLabel, this.background.getWidth() - 36.0f);
            ShaderLabel label = this.comingSoonLabel;
            float centerX = this.background.getWidth() / 2.0f;
            ExperimentUtils.placeAtHeightRatio(this.background, 2.0f, label, centerX, 1);
            this.comingSoonLabel.setVisible(true);
            this.titleLabel.setVisible(false);
            // The end-of-content impression is logged only when the local file
            // endOfContentContestData.json does not exist.
            if (!Gdx.files.local("endOfContentContestData.json").exists()) {
                FunnelEvent.funnelImpression("end_of_content");
            }
            ActorUtils.setClickAction(this, new ActionTask(23));
        }
    }
}
