/*
 * Wraps a Spine skeleton and its animation state in a scene2d actor, both built from the skeleton
 * and animation data of an AssetBundle. A SkeletonActor is also set up to share the same skeleton
 * and state, using the game-wide renderer held in MatchGame.instance.uiStage. Each act advances
 * and applies the animation and then updates bone transforms. draw then renders the posed skeleton
 * at the actor's position through the game's polygon batch.
 */
package app.area;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.zentafen.three.game.MatchGame;
import app.animation.AssetBundle;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.utils.SkeletonActor;

public final class BoardActor extends Actor {
    public AssetBundle assets;
    public Skeleton model;
    public AnimationState controller;
    public SkeletonActor stage;

    public BoardActor(AssetBundle assets) {
        this.assets = assets;
        model = new Skeleton(assets.modelData);
        controller = new AnimationState(this.assets.controllerData);
        stage = new SkeletonActor();
        stage.setRenderer(MatchGame.instance.uiStage);
        stage.setSkeleton(model);
        stage.setAnimationState(controller);
    }

    /**
     * Queues an animation on track itemId to start after delay seconds; isExit is passed as
     * AnimationState's loop flag.
     */
    public final void addItem(int itemId, String asset, boolean isExit, float delay) {
        controller.addAnimation(itemId, asset, isExit, delay);
    }

    public final void handleEvent(AnimationState.AnimationStateListener event) {
        controller.addListener(event);
    }

    @Override
    public final void act(float delta) {
        // The order matters: update advances track time, apply poses the skeleton, and
        // updateWorldTransform computes bone positions. Skipping a step would draw a stale pose.
        controller.update(delta);
        controller.apply(model);
        model.updateWorldTransform();
        super.act(delta);
    }

    @Override
    public final void clearActions() {
        super.clearActions();
        // Also drops every listener registered through handleEvent.
        controller.clearListeners();
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Rendering needs a PolygonSpriteBatch; switch to the game's one when another batch is passed in.
        boolean isCustomBatch = batch instanceof PolygonSpriteBatch;
        // The caller's batch must end before another batch begins. Its matrices are copied so the
        // skeleton lands in the same coordinate space.
        if (!isCustomBatch) {
            batch.end();
            Batch polygonBatch = MatchGame.instance.polygonBatch;
            polygonBatch.setProjectionMatrix(batch.getProjectionMatrix());
            polygonBatch.setTransformMatrix(batch.getTransformMatrix());
            polygonBatch.begin();
        }

        Color modelColor = model.getColor();
        float originalAlpha = modelColor.a;
        // Example: skeleton alpha 1, parentAlpha 0.5 and actor alpha 0.8 give 0.4 for this draw.
        // The value is restored below so it does not compound every frame.
        modelColor.a *= parentAlpha * getColor().a;
        model.setPosition(getX(), getY());
        MatchGame game = MatchGame.instance;
        game.uiStage.draw(game.polygonBatch, model);
        modelColor.a = originalAlpha;

        // Restores the caller's batch so later actors keep drawing with it.
        if (!isCustomBatch) {
            MatchGame.instance.polygonBatch.end();
            batch.begin();
        }
    }
}
