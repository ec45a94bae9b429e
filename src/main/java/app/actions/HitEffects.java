/*
 * Plays the clearing effect for tiles whose upperType is 16 or 45. A pop image rises and fades
 * over the tile, while a glow or flash flies along a spline to the matching chain badge in the
 * reward bar, spinning and overshooting its scale, with a particle effect attached. The static
 * region, points, interpolation and swingInterp must be set before the pools build groups or
 * playEffect runs; dispose clears the three pools and those fields. All three ScissorGroup
 * subclasses come from Pools and remove themselves from their parent in reset.
 */
package app.actions;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

import actors.GameBoard;

import app.assets.DeferredAction;

import app.board.ListenerRegistry;

import app.effects5.RotationSpringAction;
import app.effects5.ScissorGroup;
import app.effects5.SplineMoveAction;
import app.effects5.TensionInOutInterpolation;

import app.game.TextureBank;
import app.game.Tile;

import app.game.ui.CountBadge;
import app.game.ui.RewardPanel;
import app.game.ui.ScaledImageGroup;

import app.level2.LevelManager;

import app.screen.GameScreen;

import game.ui.widgets.ChildrenGroup;

import particles.ParticlePools;

public final class HitEffects
{

    /**
     * Texture for every PopImageGroup image; it is read in that constructor, so it must be set
     * before the pool creates a group.
     */
    public static TextureAtlas.AtlasRegion region;
    /**
     * Spline points shared by every flight and handed to SplineMoveAction.along.
     */
    public static Vector2[] points;
    public static TensionInOutInterpolation interpolation;
    public static Interpolation.SwingOut swingInterp;

    /**
     * dispose clears pools and fields only while this is true.
     */
    public static boolean initialized;

    public static void playEffect(Tile tile) {

        // Only upperType 16 (flash) and 45 (glow) play; any other value returns before the
        // listener is told.
        int grade = tile.upperType;

        if (grade != 16 &&
			grade != 45) {
			return;
		}
        // The registered listener hears of the blocker type, with 0 as second argument, before the
        // animation starts.
        ListenerRegistry.getListener().onBlockerChanged(tile.upperType, 0);


        PopImageGroup popGroup = Pools.obtain(PopImageGroup.class);
        popGroup.setPosition(0, 0);
        popGroup.setSize(480, 800);
        // The culling rectangle starts at the tile's y plus one cell size less 15 and spans
        // 480x800.
        popGroup.setCullingRect(0, LevelManager.getCellScale() + tile.getY() - 15,
                480, 800);


        Actor tileImage = popGroup.image;

        // Half the image width is subtracted so the image is centred horizontally on the computed
        // x, with its bottom at the tile's y.
        tileImage.setPosition(
                androidx.appcompat.graphics.drawable.d.b(2.0f, tile.getX()) - tileImage.getWidth() / 2,
				tile.getY()
        );

        // The image starts at alpha 0 (see PopImageGroup), so the first step fades it in to 0.5
        // while it rises one cell in 0.2 s. The second step rises half a cell more, stretches to
        // 1.6x1.1 and fades out over 0.4 s, and then the group is handed to DeferredAction.
        tileImage.addAction(
                Actions.sequence(
                        Actions.parallel(Actions.alpha(0.5f, 0.2f),
                                Actions.moveBy(0, LevelManager.getCellScale(), 0.2f)),
                        Actions.parallel(
                                Actions.moveBy(0, LevelManager.getCellScale() / 2, 0.4f),
                                Actions.scaleTo(1.6f, 1.1f, 0.4f),
                                Actions.alpha(0.0f, 0.4f)),

                        Actions.run(new DeferredAction(popGroup, 4))
                )
        );

        ChildrenGroup backdropView =
                GameScreen.instance.panelLayout.getUpperPanel();

        ScissorGroup efxGroup;

        RewardPanel topIndicators = (RewardPanel)
                backdropView.getChild("TARGETS");

        // chainViews is keyed by the tile's upperType and must hold a CountBadge for it.
        CountBadge propIndicator = (CountBadge) topIndicators.chainViews.get(tile.upperType);
        Actor icon = propIndicator.icon;
        ScaledImageGroup imageGroup;
        // Type 16 uses the flash group and type 45 the glow group; both expose their image as
        // glow.
        if (tile.upperType == 16) {
            FlashGroup gi = Pools.obtain(FlashGroup.class);
            imageGroup = gi.glow;
            efxGroup = gi;
        }else {
            GlowGroup gi = Pools.obtain(GlowGroup.class);
            imageGroup = gi.glow;
            efxGroup = gi;
        }
        // target position: centre of the badge icon, in board coordinates
        float tx = backdropView.getX() +
                topIndicators.getX() +
                propIndicator.getX() +
                icon.getX(Align.center) -
                imageGroup.getWidth() / 2 -
				GameBoard.getInstance().getX();

        float ty = backdropView.getY() +
                topIndicators.getY() +
                propIndicator.getY() +
                icon.getY(Align.center) -
                imageGroup.getHeight() / 2 -
				GameBoard.getInstance().getY();

        efxGroup.setPosition(0, 0);
        efxGroup.setSize(480, 800);
        // Unlike the pop group, this rectangle's x is offset by minus the board's x.
        efxGroup.setCullingRect(
                -GameBoard.getInstance().getX(),
                LevelManager.getCellScale() + tile.getY() - 15,
                480, 800
        );

        // startRot is -15..15, so flyTime = 0.85 + (15 + startRot)/100 lies in 0.85..1.15 and
        // flyDelay = startRot/150 lies in -0.1..0.1; e.g. startRot 6 gives flyTime 1.06 and
        // flyDelay 0.04.
        int startRot = MathUtils.random(30) - 15;

        float flyTime = 0.85f + ((15 + startRot) / 100f);
        float flyDelay = (startRot / 150f);

        // The board's pending count is read now and passed to the final run step together with
        // efxGroup and the tile.
        int activeEffectsCount =
                GameBoard.getInstance().getPendingCount();


        // The spline flight uses the shared points and swingInterp and lasts flyTime.
        TemporalAction flightAction =
                SplineMoveAction.along(points, false);
        flightAction.setDuration(flyTime);
        flightAction.setInterpolation(swingInterp);

        // From here on tileImage refers to the glow image, not the pop image; it starts at the
        // same spot, turned 180 degrees.
        tileImage = imageGroup;
        tileImage.setPosition(
                androidx.appcompat.graphics.drawable.d.b(2.0f, tile.getX()) - tileImage.getWidth() / 2,
                tile.getY()
        );
        tileImage.setRotation(180);

        // The spring comes from the action pool, is marked as started and begins at startRot + 360
        // for 1 s. After a 0.08 s delay it is followed by a rotateTo 360 over 0.2 + flyDelay,
        // which is 0.1..0.3 s.
        RotationSpringAction springAction = Actions.action(RotationSpringAction.class);
        springAction.duration = 1.0f;
        springAction.started = true;
        springAction.startRotation = startRot + 360;

        DelayAction rotAction = Actions.delay(
                0.08f,
                Actions.sequence(
                        springAction,
                        Actions.rotateTo(360, 0.2f + flyDelay)
                )
        );


        TensionInOutInterpolation posInterp = interpolation;
        // This action lands the glow on (tx, ty) over 1 s, starting at flyDelay + 0.6, which is
        // 0.5..0.7 s, while the spline flight may still run. It comes after flightAction in the
        // parallel, so in frames where both act, its position is set last.
        ScaleOvershootAction scAction = Actions.action(ScaleOvershootAction.class);
        scAction.setPosition(tx, ty);
        scAction.setDuration(1.0f);
        scAction.setInterpolation(posInterp);

        tileImage.addAction(
            Actions.sequence(
                Actions.parallel(flightAction, rotAction,
                    Actions.delay(flyDelay + 0.6f, scAction)
                ),
                Actions.run(new androidx.profileinstaller.a_2(activeEffectsCount, efxGroup, tile))
            )
        );

        // The particle effect is reset and placed at the glow's centre, then passed to the overlay
        // layer together with imageGroup.
        VelnedexParticleEffectPool.PooledEffect particleEffect =
                ParticlePools.obtainEffect();

        float rx = tileImage.getX(Align.center);
        float ry = tileImage.getY(Align.center);

        particleEffect.setPosition(rx,ry);

        particleEffect.reset();
        GameBoard.getInstance().overlayLayer.addAttached(particleEffect, imageGroup);

        // The pop group goes into the overlay's child group, while the glow group is added to the
        // overlay layer itself.
        GameBoard.getInstance().overlayLayer.childGroup.addActor(popGroup);
        GameBoard.getInstance().overlayLayer.addActor(efxGroup);
    }


    public static void dispose()
    {
        if (!initialized) {
            return;
        }

        // The pools are cleared before the statics are set to null, so no pooled group built from
        // region is handed out afterwards.
        Pools.get(PopImageGroup.class).clear();
        Pools.get(FlashGroup.class).clear();
        Pools.get(GlowGroup.class).clear();
        region = null;
        points = null;
        swingInterp = null;
        interpolation = null;

        initialized = false;
    }


    /**
     * A MoveToAction that also scales its target around its centre, ending at scale 1 after an
     * overshoot to overshoot * threshold.
     */
    public static final class ScaleOvershootAction extends MoveToAction
    {

        public float startScale;
        public float overshoot = 1.3f;
        public float threshold = 0.99f;

        @Override
        public final void begin() {
            super.begin();
            // The scale is captured when the action begins acting, not when it is created.
            startScale = target.getScaleX();
            target.setOrigin(Align.center);
        }

        @Override
        public final void update(float percent) {
            super.update(percent);
            float scale;
            // Over the last 1% the scale falls linearly from 1.3 * 0.99 = 1.287 to 1.0; e.g.
            // percent 0.995 gives 0.5 * 1.287 + 0.5 = 1.1435.
            if (percent > threshold) {
                // settle back from the overshoot to the final scale
                scale = (1 - (percent - threshold) * (1 / (1 - threshold))) *
                        (overshoot * threshold)
                        + ((percent - threshold) * (1 / (1 - threshold))) * 1.0f;

            } else {
                scale = androidx.appcompat.graphics.drawable.d.c(1.0f, percent, startScale, overshoot * percent);
            }
            target.setScale(scale);
        }
    }


    /**
     * Pooled full-screen group holding one glow image.
     */
    public static final class GlowGroup extends ScissorGroup
		implements Pool.Poolable
    {

        public ScaledImageGroup glow;

        public GlowGroup() {
			super();


            // Covers 480x800 at the origin with transform off, the same size and position
            // playEffect sets again.
            setTransform(false);
            setPosition(0, 0);
            setSize(480, 800);

			glow = new ScaledImageGroup(
                TextureBank.glowRegion, 0.9f);
			
            glow.setColor(1, 1, 1, 1);
            glow.setOrigin(Align.center);
			addActor(glow);
        }
        @Override
        public void reset() {
            // Removes the group from its parent and restores colour and origin; playEffect sets
            // position and rotation again on each use.
            this.remove();
            glow.setColor(1.0f,1.0f,1.0f,1.0f);
            glow.setOrigin(Align.center);
        }
    }
    /**
     * Same layout as GlowGroup but with TextureBank.flashRegion; used for type 16.
     */
    public static final class FlashGroup extends ScissorGroup
        implements Pool.Poolable
    {
        public ScaledImageGroup glow;

        public FlashGroup() {
            super();


            setTransform(false);
            setPosition(0, 0);
            setSize(480, 800);

            glow = new ScaledImageGroup(
                    TextureBank.flashRegion, 0.9f);

            glow.setColor(1, 1, 1, 1);
            glow.setOrigin(Align.center);
            addActor(glow);
        }
        @Override
        public void reset() {
            this.remove();
            glow.setColor(1.0f,1.0f,1.0f,1.0f);
            glow.setOrigin(Align.center);
        }
    }



    public static final class PopImageGroup extends ScissorGroup
			implements Pool.Poolable
    {

        /**
         * baseWidth and baseHeight keep the region's natural size, so reset can bring the image
         * back to half of it after the pop scaling.
         */
        public Image image;
        public float baseWidth;
        public float baseHeight;

        public PopImageGroup() {
			super();

            setTransform(false);
            setPosition(0, 0);
            setSize(480, 800);

			image = new Image(region);
			baseWidth = image.getWidth();
            baseHeight = image.getHeight();
            image.setSize(baseWidth / 2, baseHeight / 2);

            image.setOrigin(Align.center);
            image.setScale(1.0f);
            // Alpha 0 until the pop animation fades it in.
            image.setColor(1,1,1,0);

			addActor(image);
			
        }
        @Override
        public void reset() {
            this.remove();
            image.setSize(baseWidth / 2, baseHeight / 2);
            image.setOrigin(Align.center);
            image.setScale(1.0f);
            image.setColor(1,1,1,0);
        }
    }






}
