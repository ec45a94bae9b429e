package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.zentafen.three.game.MatchGame;

import app.ads.PauseAdActor;
import app.assets.MusicManager;
import app.assets.SoundPlayer;
import ui.ScreenBase;
import app.experiment.ExperimentHandler;
import stage.GameStage;
import app.popup.PausePopup;
import popups.PopupManager;

/**
 * Abstract base class for game screens.
 * Manages stage rendering, resizing, input and popups.
 */
public abstract class BaseScreen2 extends ScreenBase {

    /**
     * Removes all open popups.
     */
    @Override
    public void hide() {
        PopupManager popupManager = PopupManager.getInstance();
        // Pops until empty, removing each popup from its stage.
        while (popupManager.popups.peekFirst() != null) {
            popupManager.popups.pop().remove();
        }
    }

    /**
     * Updates and draws the stage and decays the sound play counters.
     *
     * @param delta Time since last frame.
     */
    @Override
    public void render(float delta) {
        Gdx.gl20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_COLOR_BUFFER_BIT);
        // Actors act before drawing, so each frame shows the updated state.
        this.stage.act(delta);

        // Render-call counts sampled around the draw; not used further.
        int sbBeforeDraw = MatchGame.instance.spriteBatch.totalRenderCalls;
        int pbBeforeDraw = MatchGame.instance.polygonBatch.totalRenderCalls;

        this.stage.draw();

        int sbAfterDraw = MatchGame.instance.spriteBatch.totalRenderCalls;
        int pbAfterDraw = MatchGame.instance.polygonBatch.totalRenderCalls;
        // Every 0.08 s, decrement the per-sound play counters.
        SoundPlayer.volume += delta;
        // Each counter drops by one per 0.08 s tick and stops at zero. The timer resets to 0, so
        // the overshoot past 0.08 is dropped.
        if (SoundPlayer.volume > 0.08f) {
            SoundPlayer.volume = 0.0f;
            for (int i = 0; i < SoundPlayer.playCounts.length; i++) {
                if (SoundPlayer.playCounts[i] > 0) {
                    SoundPlayer.playCounts[i] = SoundPlayer.playCounts[i] - 1;
                }
            }
        }
        int counter = MusicManager.counter;
    }

    /**
     * Resizes stage viewport when screen size changes.
     *
     * @param width New width.
     * @param height New height.
     */
    @Override
    public final void resize(int width, int height) {
        // false keeps the camera where it is instead of recentring it.
        this.stage.getViewport().update(width, height, false);
    }

    /**
     * Initializes the stage with the given batch.
     *
     * @param batch Batch to use in the stage.
     * @return Self reference.
     */
    @Override
    public final ScreenBase create(Batch batch) {
        initStage(batch);
        return this;
    }

    /**
     * Handles back key or button press.
     * Dismisses the first popup, or opens the pause popup if there is none.
     */
    @Override
    public void handleBack() {
        // Falls back to the pause popup only when no popup was dismissed.
        if (!PopupManager.getInstance().dismissFirst()) {
            PopupManager.getInstance().push(new PausePopup());
        }

    }

    /**
     * Creates the stage with back-key handling and the pause ad actor when enabled.
     *
     * @param spriteBatch Sprite batch used for rendering stage.
     */
    public final void initStage(Batch spriteBatch) {
        stage = new GameStage(spriteBatch);
        stage.addListener(new BackKeyListener());

        // The pause ad actor is added only when the override yields true. The default is FALSE.
        if ((Boolean) ExperimentHandler.getInstance().applyOverride(Boolean.FALSE, "pause_ad_is_active")) {
            this.stage.addActor(new PauseAdActor());
        }
        // Ad state is reset each time a stage is created.
        PauseAdActor.shown = false;
        PauseAdActor.resetTime = System.currentTimeMillis();
    }

    public final class BackKeyListener extends InputListener {

        @Override
        public final boolean keyDown(InputEvent event, int keycode) {
            // Only keycodes 4 and 131 are handled. Returning true consumes the event, and other
            // keys pass on.
            if (keycode != 4 && keycode != 131) {
                return false;
            }
            handleBack();
            return true;
        }
    }
}
