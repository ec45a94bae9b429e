/*
 * Plays the level-won sequence: a dimming overlay, one victory skeleton and six firework
 * skeletons, all drawn through the game's PolygonSpriteBatch. start resets the children and arms
 * the playing flag. act then checks each frame whether the board's gemSlotGrid has settled, and
 * only then schedules the timeline once. The timeline dims the overlay, queues "victory",
 * "victory_exit" and the firework explosions, and passes callback and index both to a delayed run
 * action and to a VictoryExitListener. clearActions returns everything to its hidden, idle state.
 */
package game.victory;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.shop2.ModeGroup;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import skeleton.SkeletonLoader;

import app.bridge.GameSpeed;

import app.effects5.RenderedActor;

import app.assets.DeferredAction;
import actors.GameBoard;
import com.zentafen.three.game.MatchGame;

public final class VictoryEffect extends ModeGroup {
    /**
     * Per-firework delays in seconds: act uses SCALES[i] both as the explosion's addAnimation
     * delay and as the delay of the matching run action.
     */
    public static final float[] SCALES = {1.3f, 1.9f, 0.9f, 1.1f, 1.5f, 1.6999999f};
    /**
     * The constructor reads SPAWN_Y as a firework's x and SPAWN_X as its y, so firework 0 sits at
     * (50, 630) and firework 3 at (50, 230).
     */
    public static final float[] SPAWN_X = {630.0f, 680.0f, 630.0f, 230.0f, 280.0f, 230.0f};
    public static final float[] SPAWN_Y = {50.0f, 240.0f, 400.0f, 50.0f, 240.0f, 400.0f};

    public final class PendingState {

        public int index;
        public VictoryEffects.Callback callback;
    }

    public boolean finished;
    /**
     * Set by start and cleared as soon as act schedules the timeline, so each start schedules it
     * at most once.
     */
    public boolean playing;
    public int pendingIndex;
    public VictoryEffects.Callback pendingCallback;
    public PendingState pending;

    public Image background;
    public RenderedActor[] fireworks;
    public RenderedActor victoryAnim;

    public VictoryEffect() {
        super(1);
        setTouchable(Touchable.disabled);
        this.background = new Image(MatchGame.getAtlasRegion("victory_atlas", "white"));
        // 1440 x 2400 placed at (-480, -800) spans three 480 x 800 areas in each direction,
        // centred on the one at the origin.
        this.background.setSize(1440, 2400);

        this.background.setPosition(-480, -800);

        this.background.setColor(0.0f, 0.0f, 0.0f, 0.0f);

        UnifiedTextureAtlas atlas = MatchGame.loadAtlas("victory_atlas");

        RenderedActor victoryActor = new RenderedActor(0);

        UnifiedTextureAtlas atlas1 = MatchGame.loadAtlas("victory_atlas");
        SkeletonLoader loader = new SkeletonLoader(atlas1);
        // 1 / (1600 / 800) = 0.5, so skeletons load at half size and the actor sizes use the same
        // factor.
        float scaleFactor = 1.0f / (1600.0f / 800.0f);

        loader.scale = scaleFactor;
        SkeletonData victoryData = loader.load(Gdx.files.internal("skeletons/victory.json"));

        victoryActor.renderState = new Skeleton(victoryData);

        AnimationStateData animState = new AnimationStateData(victoryData);

        victoryActor.renderer = new AnimationState(animState);
        victoryActor.renderer.setTimeScale(1.0f);

        SkeletonData skeleton = victoryActor.renderState.getData();
        victoryActor.setSize(skeleton.getWidth() * scaleFactor, skeleton.getHeight() * scaleFactor);

        this.victoryAnim = victoryActor;
        victoryActor.setX(480 / 2.0f);
        this.victoryAnim.setY((800 / 2.0f) - (65 * 1));
        addActor(this.background);
        addActor(this.victoryAnim);
        this.fireworks = new RenderedActor[6];
        SkeletonLoader loader2 = new SkeletonLoader(atlas);
        loader2.scale = scaleFactor;
        // One SkeletonData serves all six fireworks; each firework gets its own Skeleton and
        // AnimationState so they animate independently.
        SkeletonData fireworksData = loader2.load(Gdx.files.internal("skeletons/fireworks.json"));


        for (int i = 0; i < 6; i++) {

            RenderedActor fireworkActor = new RenderedActor(0);

            fireworkActor.renderState = new Skeleton(fireworksData);

            AnimationStateData animState2 = new AnimationStateData(fireworksData);

            fireworkActor.renderer = new AnimationState(animState2);
            fireworkActor.renderer.setTimeScale(1.0f);

            SkeletonData skeleton2 = fireworkActor.renderState.getData();
            fireworkActor.setSize(skeleton2.getWidth() * scaleFactor, skeleton2.getHeight() * scaleFactor);

            this.fireworks[i] = fireworkActor;
            this.fireworks[i].setX(SPAWN_Y[i] * 1);
            this.fireworks[i].setY(SPAWN_X[i] * 1);
            addActor(this.fireworks[i]);
        }
        this.pending = new PendingState();
    }

    @Override
    public void act(float delta) {
        // Scaling delta here speeds up or slows down every child and action along with the game
        // speed.
        super.act(delta * GameSpeed.getInstance().speedRoot);
        if (!this.playing) {
            return;
        }
        if (GameBoard.getInstance().gemSlotGrid.settled) {
            this.playing = false;
            int index = this.pendingIndex;
            VictoryEffects.Callback callback = this.pendingCallback;
            // Timeline from the settled frame: the overlay fades to 0.4 alpha over 0.4s,
            // DeferredAction 13 runs at 0.4s, the m0_2 run at 0.77s, fireworks at their SCALES
            // delays from 0.9s to 1.9s, and the callback run at 2.82s.
            this.background.addAction(Actions.alpha(0.4f, 0.4f));
            this.background.addAction(Actions.delay(0.77f, Actions.run(new m0_2(19))));
            addAction(Actions.delay(2.82f, Actions.run(new androidx.profileinstaller.a_2(this, callback, index, 14))));
            this.victoryAnim.renderer.addListener(new VictoryExitListener(this, callback, index));
            addAction(Actions.delay(0.4f, Actions.run(new DeferredAction(this, 13))));

            for (int i = 0; i < 6; i++) {
                this.fireworks[i].renderer.addAnimation(0, "explosion", false, SCALES[i]);
                addAction(Actions.delay(SCALES[i], Actions.run(new androidx.core.content.res.a_2(this, i, 9))));
            }

            // Queued on track 0, which start emptied; the delays apply as Spine's addAnimation
            // interprets them.
            this.victoryAnim.renderer.addAnimation(0, "victory", false, 0.4f);
            this.victoryAnim.renderer.addAnimation(0, "victory_exit", false, 1.8199999f);
        }
    }

    @Override
    public void clearActions() {
        super.clearActions();
        this.playing = false;
        this.finished = false;
        this.victoryAnim.clearActions();
        // clear drops the overlay's pending alpha and run actions as well as its listeners, so a
        // stopped fade cannot resume.
        this.background.clear();
        this.background.setColor(0.0f, 0.0f, 0.0f, 0.0f);

        this.victoryAnim.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        for (RenderedActor firework : this.fireworks) {
            firework.clearActions();
            firework.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            firework.renderer.clearTrack(0);
        }
        this.victoryAnim.renderer.clearTrack(0);
    }


    @Override // com.badlogic.gdx.scenes.scene2d.Group
    public void draw(Batch parentBatch, float alpha) {
        // The parent batch is ended so the PolygonSpriteBatch can draw. It is begun again
        // afterwards because the caller still expects it to be running.
        parentBatch.end();
        PolygonSpriteBatch drawBatch = MatchGame.instance.polygonBatch;
        drawBatch.setProjectionMatrix(parentBatch.getProjectionMatrix());
        drawBatch.setTransformMatrix(computeTransform());
        drawBatch.begin();
        drawChildren(drawBatch, alpha);
        drawBatch.end();
        parentBatch.begin();
    }

    public void start(int index, VictoryEffects.Callback callback) {
        // This is Group's clearActions, not the override, so only this group's own actions are
        // dropped; the children are reset by hand below.
        super.clearActions();
        this.background.setColor(0.0f, 0.0f, 0.0f, 0.0f);

        this.victoryAnim.setColor(1.0f, 1.0f, 1.0f, 0.0f);
        for (RenderedActor firework : this.fireworks) {
            firework.clearActions();
            firework.setColor(1.0f, 1.0f, 1.0f, 0.0f);
            firework.renderer.clearTrack(0);
        }
        this.victoryAnim.renderer.clearTrack(0);
        this.pendingIndex = index;
        this.pendingCallback = callback;
        this.playing = true;
        PendingState p = this.pending;
        p.index = index;
        p.callback = callback;
    }
}
