/*
 * Plays a coin shower that pays out PopupManager.pendingCoins. start lays out 10 to 25 spinning
 * coins above the bottom panel and gives each a delayed flight to the money counter, while act2
 * advances each coin's spin every frame. Each coin holds an id from coinCounter. The
 * RewardFlyRunnable run on arrival credits that coin's share and returns the id; once no ids
 * remain, it credits the remainder and sets finished, which isDone reports. reset stops and
 * detaches every coin so start can run again.
 */
package app.booster;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import app.input.Assets;
import app.effect3.ParticleLayer;
import app.bonus.CoinCounter;
import app.bonus.MetaPanel;
import app.bonus.PendingAction;
import app.bonus.UpperPanel;
import app.game.ui.AtlasImage;
import app.game.ui.ScaledImageGroup;
import app.effects5.TensionInOutInterpolation;
import app.screen.BaseScreen;
import app.util.IdPool;
import game.ui.widgets.ChildrenGroup;

/**
 * Фаза анимации монет.
 * Показывает разлетающиеся монеты и пополняет счётчик денег на верхней панели.
 */
public final class CoinRainPhase extends PopupTask {
    public boolean finished;
    public int coinCount;
    public Animation<Drawable> coinAnimation;
    public Random random = new Random();
    public AtlasImage[] coinActors = new AtlasImage[25];
    /**
     * Per-coin animation clock, seeded in [0,1) when the actor is first made so the coins do not
     * spin in step.
     */
    public float[] coinTimers = new float[25];
    public ParticleLayer coinGroup = new ParticleLayer();
    public TensionInOutInterpolation flightInterpolation = new TensionInOutInterpolation(1.2F, 0.1F);
    public IdPool coinCounter = new IdPool();

    @Override
    public final void act2(float deltaTime) {
        // Only the first coinCount slots are animated; after reset coinCount is 0, so nothing
        // changes.
        for (int i = 0; i < this.coinCount; ++i) {
            ScaledImageGroup coin = this.coinActors[i];
            if (coin != null) {
                float[] timers = this.coinTimers;
                float time = timers[i] + deltaTime;
                timers[i] = time;

                coin.setDrawable(this.coinAnimation.getKeyFrame(time));
            }
        }

    }

    @Override
    public final void start() {
        this.coinGroup.reset();
        coinCounter.clear();
        this.finished = false;
        Array regions = Assets.atlas.findRegions("coin_rot");
        Array frames = new Array<Object>(regions.size);

        for (TextureRegion region : (Array<TextureRegion>) regions)
            frames.add(new TextureRegionDrawable(region));

        double gaussian = this.random.nextGaussian();

        // Frame time is 0.033 s shifted by a Gaussian value divided by 200 and clamped to ±0.008,
        // so each run spins at 0.025 to 0.041 s per frame.
        this.coinAnimation = new Animation(0.033F + (float) MathUtils.clamp(gaussian / 200.0, -0.008F, 0.008F), frames, Animation.PlayMode.LOOP);
        ChildrenGroup hud = BaseScreen.current.getHud();
        float topOffset = MetaPanel.TOP_OFFSET;
        ChildrenGroup upperPanel = (ChildrenGroup) hud.getChild("UPPER_PANEL");
        ChildrenGroup bottomPanel = (ChildrenGroup) BaseScreen.current.getHud().getChild("BOTTOM_PANEL");
        float moneyOffset = UpperPanel.MONEY_Y_OFFSET;
        CoinCounter moneyItem = (CoinCounter) upperPanel.getChild("money_item");
        float targetX = upperPanel.getX() + 30 + moneyItem.getX();
        float targetY = upperPanel.getY() + 30 + moneyItem.getY();
        // Examples: 47 pending gives 15 coins paying 3 each with remainder 2; 12 pending gives 4,
        // raised to 10 coins paying 1 plus 2; 300 pending is capped at 25. The minimum of 10 also
        // keeps the division below from dividing by zero.
        int count = MathUtils.clamp(PopupManager.pendingCoins / 3, 10, 25);
        this.coinCount = count;
        int total = PopupManager.pendingCoins;
        int perCoin = total / count;
        int remainder = total % count;

        for (int i = 0; i < this.coinCount; ++i) {
            if (this.coinActors[i] == null) {
                this.coinTimers[i] = MathUtils.random();
                this.coinActors[i] = new AtlasImage(Assets.atlas, this.coinAnimation.getKeyFrame(this.coinTimers[i]));
            }

            // Horizontal centre is 240 minus a Gaussian spread scaled by 120 and clamped to ±60,
            // so coins start between x 180 and 300.
            this.coinActors[i].setX(240 - MathUtils.clamp((float) (this.random.nextGaussian() * 2.0 * 60.0), -60.0F, 60.0F) - this.coinActors[i].getWidth() / 2.0F);
            AtlasImage coin = this.coinActors[i];
            float top = bottomPanel.getTop();
            // Height above the bottom panel's top is Gaussian around 30 with deviation 20, clamped
            // to 2..60.
            coin.setY(MathUtils.clamp((float) (this.random.nextGaussian() * 20.0 + 30.0), 2.0F, 60.0F) + top);

            this.coinGroup.addActor(this.coinActors[i]);
            int slot = this.coinCounter.acquireId();
            SequenceAction flight = Actions.sequence(Actions.run(new PendingAction(17, this, this.coinActors[i])), Actions.moveTo(targetX - this.coinActors[i].getWidth() / 2.0F, targetY - this.coinActors[i].getHeight() / 2.0F, 0.6F, this.flightInterpolation), Actions.run(new RewardFlyRunnable(this, targetX, targetY, moneyItem, perCoin, slot, remainder, 0)), Actions.removeActor());

            AtlasImage flyingCoin = this.coinActors[i];
            // Coins leave 0.03 s apart after 0.8 s: the 25th starts at 1.52 s and, with the 0.6 s
            // flight, arrives at 2.12 s.
            flyingCoin.addAction(Actions.delay(0.8F + i * 0.03F, flight));
        }

        BaseScreen.current.getRoot().addActor(this.coinGroup);
    }

    @Override
    public final boolean isDone() {
        return this.finished;
    }

    @Override
    public final int priority() {
        return 10;
    }

    @Override
    public final void reset() {
        // All 25 slots are cleared, not just coinCount, so coins left from an earlier larger run
        // are also stopped and detached.
        for (int i = 0; i < 25; ++i) {
            Actor coin = this.coinActors[i];
            if (coin != null) {
                coin.clearActions();
                this.coinActors[i].remove();
            }
        }

        this.coinCount = 0;
        this.coinGroup.reset();
        this.coinCounter.clear();
        this.finished = false;
    }

}
