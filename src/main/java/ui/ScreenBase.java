/*
 * Screen setup happens in two steps: create(batch) builds a stage on a ScreenViewport, and build()
 * fills it through the buildContent hook. prepare runs both steps in that order, and the remaining
 * entry points are aliases that route into them. Once the screen is shown, the stage receives
 * input, acts and draws every frame, and follows the window size.
 */
package ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/**
 * Base of every screen: a stage drawn with the game's batch, the entry points that give the batch
 * and build the content, and the back hook that the back key reaches.
 */
public abstract class ScreenBase implements Screen {
    public Stage stage;

    /**
     * Creates the stage on the given batch, in screen pixels; the content is not built yet.
     * BaseScreen2 replaces it with the game's fixed-size stage.
     */
    public ScreenBase create(Batch batch) {
        // Every call builds a fresh Stage, so calling create twice replaces the stage along with
        // all its actors.
        stage = new Stage(new ScreenViewport(), batch);
        return this;
    }

    /** Same as create(batch): the stage only. */
    public final void init(Batch batch) {
        create(batch);
    }

    /** Same as create(batch): the stage only. */
    public final void setBatch(Batch batch) {
        create(batch);
    }

    /**
     * Creates the stage and builds the content; returns this screen, ready to be shown.
     */
    public final ScreenBase prepare(Batch batch) {
        // The order matters: buildContent adds actors to stage, which stays null until create has
        // run.
        create(batch);
        build();
        return this;
    }

    /** Same as prepare(batch). */
    public final ScreenBase createScreen(Batch batch) {
        return prepare(batch);
    }

    /** Same as prepare(batch). */
    public final void initialize(Batch batch) {
        prepare(batch);
    }

    /**
     * Builds the content on the stage that create made.
     */
    public final void build() {
        buildContent();
    }

    /**
     * Adds the screen's actors to the stage; called once the stage exists.
     */
    public void buildContent() {
    }

    /**
     * Called by the back key (keys 4 and 131).
     */
    public void handleBack() {
    }

    public final void addToStage(Actor actor) {
        // Both add methods need create to have run first, because stage is null until then.
        stage.addActor(actor);
    }

    public final void addLayer(Actor actor) {
        stage.addActor(actor);
    }

    @Override
    public void show() {
        // Sends all input to this stage, replacing whatever processor was set before.
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera, so with a ScreenViewport one world unit stays
        // one pixel and (0,0) sits at the bottom-left.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    /**
     * The stage stays: a screen that is kept for reuse (the home screen) is disposed by
     * MatchGame.changeScreen and shown again later.
     */
    @Override
    public void dispose() {
    }
}
