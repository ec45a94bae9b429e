/*
 * A pooled coin burst built in three steps. Spawn scatters up to 100 coin images around
 * spawnX/spawnY with a pop-in scale. Animate advances each live coin's spin frame from its own
 * phase. ScheduleCollect sends each coin toward centerX/centerY after a staggered delay, then
 * removes it from the container. Coins sit in fixed 100-slot arrays, with activeCount marking the
 * live prefix; an image is created once per slot and reused after reset, which detaches coins and
 * zeroes the count so the next spawn starts at slot 0. BuildCollectAction and tierOf are non-final
 * hooks for subclasses.
 */
package game.ui.widgets;

import androidx.core.content.res.a_2;
import app.bonus.CoinCounter;
import app.effects5.TensionInOutInterpolation;
import app.game.ui.AtlasImage;
import app.input.Assets;
import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.Random;

public abstract class CoinShower implements Pool.Poolable {
    public int activeCount;
    public AtlasImage[] coins = new AtlasImage[100];
    public BaseGroup container = new BaseGroup();
    public float coinScale;
    /**
     * Per-slot spin clock in seconds, read by spinAnimation. A slot gets a random start in [0,1)
     * when its image is created, so coins show different frames.
     */
    public float[] phases = new float[100];
    public float scaleDuration;
    public float moveDuration;
    public TensionInOutInterpolation interpolation = new TensionInOutInterpolation(1.2F, 0.1F);
    public Animation<Drawable> spinAnimation;
    public Random random;
    public CoinCounter layout;
    public float centerX;
    public float centerY;
    /**
     * Coin i waits collectDelay + i * delayStep before flying, so coin 0 leaves at 0.6 s and coin
     * 10 at 1.0 s.
     */
    public float collectDelay = 0.6F;
    public float delayStep = 0.04F;
    public float spawnX;
    public float spawnY;
    public boolean spinning;
    public boolean collecting;
    /**
     * Fraction of a coin's scaled size that CoinCollectAction accepts as arrival.
     */
    public float hitTolerance;

    public int tier;

    public CoinShower() {
        this.spinning = this.collecting = true;
        this.hitTolerance = 0.0F;
        this.random = new Random();
        Array regions = Assets.gameAtlas.findRegions("coin_rot");
        Array drawables = new Array(regions.size);
        for (TextureRegion region : (Array<TextureRegion>) regions) {
            drawables.add(new TextureRegionDrawable(region));
        }
        // Frame time is 0.033 s plus a Gaussian draw divided by 200 and clamped to [0, 0.008].
        // Each shower therefore spins at 0.033 to 0.041 s per frame, and any negative draw gives
        // exactly 0.033.
        this.spinAnimation = new Animation<>((float) MathUtils.clamp(this.random.nextGaussian() / 200.0, 0.0, 0.00800000037997961) + 0.033F, drawables, Animation.PlayMode.LOOP);
    }

    public final void animate(float delta) {
        for (int c = 0; c < this.activeCount; c++) {
            AtlasImage coin = this.coins[c];
            // Only the first activeCount slots advance; slots that are allocated but inactive keep
            // their phase.
            if (coin != null) {
                this.phases[c] += delta;
                coin.setDrawable(this.spinAnimation.getKeyFrame(Math.max(this.phases[c], 0.0F)));
            }
        }
    }

    /**
     * If the clamp trims the total at 100, only the free slots are filled. For example, 95 + 10
     * initializes slots 95 to 99 and leaves the live coins alone.
     */
    public void spawn(int count) {
                int start = this.activeCount;
                // Clamp activeCount after adding count
                this.activeCount = MathUtils.clamp(this.activeCount + count, 0, 100);
                // Initialize any newly activated coins
                for (int i = start; i < this.activeCount; i++) {
                    // A slot image is created once and reused afterwards. A reused image keeps its
                    // old phase and only has its origin, scale and position reset below.
                    if (this.coins[i] == null) {
                        // Randomize initial frame
                        this.phases[i] = MathUtils.random();
                        this.coins[i] = new AtlasImage(Assets.gameAtlas, this.spinAnimation.getKeyFrame(this.phases[i]));
                    }
                    this.coins[i].setOrigin(Align.center);
                    this.coins[i].setScale(0.0F);
                    // Gaussian jitter with a spread of 40 is clamped to ±20 px around the spawn
                    // point. Half the final scaled size is subtracted so the coin's centre lands
                    // there, because the actual scale is 0 at this point.
                    this.coins[i].setX(this.spawnX + MathUtils.clamp((float)(this.random.nextGaussian() * 2.0 * 20.0), -20.0F, 20.0F) - this.coins[i].getWidth() * this.coinScale / 2.0F);
                    this.coins[i].setY(this.spawnY + MathUtils.clamp((float)(this.random.nextGaussian() * 2.0 * 20.0), -20.0F, 20.0F) - this.coins[i].getHeight() * this.coinScale / 2.0F);
                    // Pops from 0 up to coinScale with a SwingOut overshoot of strength 7.
                    this.coins[i].addAction(Actions.scaleTo(this.coinScale, this.coinScale, this.scaleDuration, new Interpolation.SwingOut(7.0F)));
                    this.container.addActor(this.coins[i]);
                }
    }

    public int tierOf(int index) {
        return this.tier;
    }

    /**
     * This runs when scheduleCollect is called, not when the delay ends, so the target corner uses
     * the coin's scale at scheduling time.
     */
    public Action buildCollectAction(int index, AtlasImage coin) {
        RunnableAction startAction = Actions.run(new i0_2(23, this, coin));
        float targetX = this.centerX - coin.getWidth() * coin.getScaleX() / 2.0F;
        float targetY = this.centerY - coin.getHeight() * coin.getScaleY() / 2.0F;
        // Compose parallel motion + collect action
        Action moveParallel = Actions.parallel(
            Actions.moveTo(targetX, targetY, this.moveDuration, this.interpolation),
            new CoinCollectAction(this, coin)
        );
        // Completion callback, then remove
        Action endAction = Actions.run(new a_2(this, index, 8));
        // The parallel step ends only when both the move and the arrival check are done. The
        // completion runnable therefore runs after both, and then the coin leaves the container.
        return Actions.sequence(
            startAction,
            moveParallel,
            endAction,
            Actions.removeActor()
        );
    }

    public final void scheduleCollect() {
        for (int i = 0; i < this.activeCount; i++) {
            AtlasImage coin = this.coins[i];
                    // Schedule collect action with increasing delay
                coin.addAction(Actions.delay(this.collectDelay + i * this.delayStep, this.buildCollectAction(i, coin)));
        }
    }

    @Override
    public final void reset() {
        // Clears every allocated slot, not only the active ones, while the images stay in the
        // array for reuse.
        for (int i = 0; i < 100; i++) {
            if (this.coins[i] != null) {
                this.coins[i].clearActions();
                this.coins[i].remove();
            }
        }
        this.activeCount = 0;
        // Container reset is BaseGroup's hook; a later spawn refills the slots from 0.
        this.container.reset();
    }
}
