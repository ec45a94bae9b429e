/*
 * Animates pending rewards flying to their places: coins from above the play button to the coin
 * counter, booster items shrinking into the play button, and hearts to the lives counter. start
 * builds one sprite per flying piece on a ParticleLayer and schedules each flight as a delayed
 * action sequence that ends in a runnable given this task. It then adds the layer to the current
 * screen root. act2 keeps the coin sprites spinning. Coin sprites are cached and reused across
 * pooled runs, while item and heart sprites are created fresh each run.
 */
package app.booster;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import app.bonus.CoinCounter;
import app.bonus.ParticleBurstTask;
import app.bonus.PendingAction;
import app.bonus.UpperPanel;
import app.effect3.ParticleLayer;
import app.effects5.PulseGroup;
import app.effects5.TensionInOutInterpolation;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.screen.BaseScreen;
import app.screen.LevelScreen2;
import app.util.IdPool;
import com.zentafen.three.game.MatchGame;
import ui.menu.MetaMenu;
import ui.menu.PlayButton;

public final class RewardAnimTask extends PopupTask {
    /**
     * Cap on coin sprites per run, and the length of both coin arrays.
     */
    private static final int maxAtlas = 25;
    public Random random = new Random();
    public AtlasImage[] atlasSprites = new AtlasImage[maxAtlas];
    /**
     * Per-sprite animation time, randomised so the coins start on different frames.
     */
    public float[] atlasSpriteStateTime = new float[maxAtlas];
    public Animation<Drawable> coinAnimation;
    public ParticleLayer stage = new ParticleLayer();
    public TensionInOutInterpolation animInterpolation = new TensionInOutInterpolation(1.2f, 0.1f);
    /**
     * Reported by isDone; this class only ever sets it false.
     */
    public boolean done;
    /**
     * Number of coin sprites in use this run; act2 animates only that many.
     */
    public int enabled;
    /**
     * Hands out an id for each coin flight, which is passed to its RewardFlyRunnable; cleared at
     * start and in reset.
     */
    public IdPool particles = new IdPool();
    /**
     * Total items plus hearts launched this run; coins are not counted.
     */
    public int countFly;

    @Override
    public void start() {
        // Clears leftovers from an earlier run, since instances come from Pools.obtain.
        stage.reset();
        particles.clear();
        done = false;
        countFly = 0;
        if (PopupManager.pendingCoins != 0) {
            Array<? extends TextureRegion> regions = MatchGame.loadAtlas("meta_atlas").findRegions("coin_rot");
            Array<Drawable> array = new Array<Drawable>(regions.size);
            for (TextureRegion r : regions) {
                array.add(new TextureRegionDrawable(r));
            }
            // Frame duration is 0.033 seconds plus a Gaussian / 200 jitter clamped to ±0.008, so
            // 0.025 to 0.041; e.g. a Gaussian of 1.0 gives 0.038.
            float duration = (float)MathUtils.clamp(random.nextGaussian() / 200, -0.008f, 0.008f) + 0.033f;
            coinAnimation = new Animation<Drawable>(duration, array, Animation.PlayMode.LOOP);
            // Find the coin counter
            UpperPanel counter = (UpperPanel)BaseScreen.current.getHud().getChild(MetaMenu.defaultPanelKey);
            PlayButton duplicateBtn = ((LevelScreen2)BaseScreen.current).getTopPanel().playButton;

            float offset = MetaMenu.UpperPanel.topOffset;
            CoinCounter coinSprite = (CoinCounter)counter.getChild("money_item");

            // The target is the coin item's position inside the counter panel plus a fixed 30 in x
            // and y.
            float beginX = counter.getX() + 30;
            float startX = beginX + coinSprite.getX();
            float beginY = counter.getY() + 30;
            float startY = beginY + coinSprite.getY();

            // Flights start 240 right of the screen offset and 90 above the play button's top.
            float animBeginX = Assets.getOffsetX() + 240;
            float animBeginY = Assets.getOffsetY() + duplicateBtn.getTop() + 90;
            // The sprite count is a third of the coins, kept within 10 to 25. E.g. 50 coins give
            // 16 sprites carrying 50 / 16 = 3 each with rest 2, and 12 coins give 10 sprites
            // carrying 1 with rest 2. The lower bound also keeps the divisions below away from
            // zero.
            int timesPerAtlas = MathUtils.clamp(PopupManager.pendingCoins / 3, 10, maxAtlas);
            enabled = timesPerAtlas;
            int remainingAtlas = PopupManager.pendingCoins / timesPerAtlas;
            int rest = PopupManager.pendingCoins % timesPerAtlas;
            for (int i = 0; i < enabled; i++) {
                // Sprites persist across runs; only missing slots are built, each starting at a
                // random animation time.
                if (atlasSprites[i] == null) {
                    atlasSpriteStateTime[i] = MathUtils.random();
                    Drawable d = coinAnimation.getKeyFrame(atlasSpriteStateTime[i]);
                    atlasSprites[i] = new AtlasImage(d);
                }
                // Horizontal spread is clamped to ±60 around the start point and centred by half
                // the sprite width.
                atlasSprites[i].setX(animBeginX - MathUtils.clamp((float)(random.nextGaussian() * 2 * 60), -60, 60) -
                                atlasSprites[i].getWidth() / 2);
                // Vertical offset is clamped to 2..180 above the start, so a negative Gaussian
                // lands at 2.
                atlasSprites[i].setY(animBeginY + MathUtils.clamp((float)(random.nextGaussian() * 20), 2, 180));

                stage.addActor(atlasSprites[i]);
                int id = particles.acquireId();
                AtlasImage spr = atlasSprites[i];
                // Flights are staggered 0.03 seconds apart after a 0.8-second wait, so coin 15
                // leaves at 1.25 seconds. Each runs the particle runnable, moves for 0.6 seconds,
                // runs RewardFlyRunnable with the target, per-flight amount, id and remainder,
                // then removes itself.
                spr.addAction(Actions.delay(0.8f + i * 0.03f,
                        Actions.sequence(Actions.run(new ParticleRunnable(this, spr, 1)),
                                Actions.moveTo(startX - spr.getWidth() / 2, startY - spr.getHeight() / 2, 0.6f, animInterpolation),
                                Actions.run(new RewardFlyRunnable(this, startX, startY, coinSprite, remainingAtlas, id, rest, 1)),
                                Actions.removeActor()
                        )));
            }

        }

        if (PopupManager.pendingItems.size() != 0) {
            PlayButton btn = ((LevelScreen2)BaseScreen.current).getTopPanel().playButton;
            float animBeginX = 240;
            float animBeginY = Assets.getOffsetY() + btn.getTop() + 40;
            float screenBeginX = Assets.getOffsetX() + btn.getX(Align.center);
            float screenBeginY = Assets.getOffsetY() + btn.getY(Align.center);
            TensionInOutInterpolation animInterpolation2 = new TensionInOutInterpolation(2.2f, 0.2f);
            // Calculate total count
            for (Integer cnt : (Collection<Integer>)PopupManager.pendingItems.values()) {
                countFly += cnt;
            }
            float xstep = 50f;
            // Five or more items use the tighter 33.33 spacing. E.g. 3 items at 50 span 150, with
            // centres at 190, 240 and 290 around x 240.
            if (countFly >= 5) {
                xstep = 33.333332f;
            }
            float totalWidth = countFly * xstep;
            int index = 0;
            for (Map.Entry<String, Integer> entry : (Set<Map.Entry<String, Integer>>)PopupManager.pendingItems.entrySet()) {
                for (int i = 0; i < entry.getValue(); i++) {
                    String name = null;
                    // Maps each pending item key to its meta_atlas region name.
                    switch (entry.getKey()) {
                        case "ARROW_ID":
                            name = "arrow";
                            break;
                        case "DYNAMITE_ID":
                            name = "dynamite";
                            break;
                        case "HAMMER_ID":
                            name = "hammer";
                            break;
                        case "HYPER_ID":
                            name = "diamond";
                            break;
                        case "LIGHTENING_ID":
                            name = "lightening";
                            break;
                        case "ROCKET_ID":
                            name = "rocket";
                            break;
                        case "SHUFFLE_ID":
                            name = "shuffle";
                            break;
                    }
                    AtlasImage sprite = new AtlasImage("meta_atlas", name);
                    sprite.setX(index * xstep + (xstep / 2 + animBeginX - totalWidth / 2), Align.center);
                    // setX and setY with Align.center place the sprite's centre; the vertical
                    // offset is clamped to 2..80.
                    sprite.setY(animBeginY + MathUtils.clamp((float)(random.nextGaussian() * 20), 2, 80), Align.center);
                    sprite.setOrigin(Align.center);
                    stage.addActor(sprite);

                    // Items move to the play button centre while shrinking to zero over 0.3
                    // seconds, then a PendingAction runs on the button.
                    sprite.addAction(Actions.delay(0.8f + index * 0.03f, Actions.sequence(
                            Actions.run(new ParticleRunnable(this, sprite, 0)),
                            Actions.parallel(
                                    Actions.moveTo(screenBeginX - sprite.getWidth() / 2, screenBeginY - sprite.getHeight() / 2, 0.3f,
                                            animInterpolation2),
                                    Actions.scaleTo(0, 0, 0.3f)
                            ),
                            Actions.run(new PendingAction(this, btn, 19)),
                            Actions.removeActor()
                    )));
                    index++;
                }
            }
            // Cleared once every item flight is scheduled, so the counts are not animated twice.
            PopupManager.pendingItems.clear();
        }

        if (PopupManager.pendingHearts != 0) {
            PlayButton duplicateBtn = ((LevelScreen2)BaseScreen.current).getTopPanel().playButton;
            // The start is x 240 from the screen offset, 70 above the play button's top.
            float animBeginX = Assets.getOffsetX() + 480 / 2;
            float animBeginY = Assets.getOffsetY() + duplicateBtn.getTop() + 70;

            MetaMenu.UpperPanel counter = (MetaMenu.UpperPanel)BaseScreen.current.getHud().getChild(MetaMenu.defaultPanelKey);
            float offset = MetaMenu.UpperPanel.topOffset;
            PulseGroup coinSprite = (PulseGroup)counter.getChild("lives_item");

            // The heart target uses offsets 31 and 28 from the counter panel plus the lives item's
            // position.
            float beginX = counter.getX() + 31;
            float startX = beginX + coinSprite.getX();
            float beginY = counter.getY() + 28;
            float startY = beginY + coinSprite.getY();
            int count = PopupManager.pendingHearts;
            countFly += count;
            for (int i = 0; i < count; i++) {
                AtlasImage sprite = new AtlasImage("meta_atlas", "top_ui_heart");
                // Hearts spread ±30 horizontally and 2..140 upward. They use the coins' 0.8 + 0.03
                // * i schedule and 0.6-second flight, ending in a ParticleBurstTask at the lives
                // item.
                sprite.setX(animBeginX - MathUtils.clamp((float)(random.nextGaussian() * 30), -30, 30) -
                        sprite.getWidth() / 2);
                sprite.setY(animBeginY + MathUtils.clamp((float)(random.nextGaussian() * 20), 2, 140));
                stage.addActor(sprite);
                sprite.addAction(Actions.delay(0.8f + i * 0.03f,
                        Actions.sequence(Actions.run(new ParticleRunnable(this, sprite, 2)),
                                Actions.moveTo(startX - sprite.getWidth() / 2, startY - sprite.getHeight() / 2, 0.6f, animInterpolation),
                                Actions.run(new ParticleBurstTask(this, startX, startY, coinSprite)),
                                Actions.removeActor()
                        )));
            }

        }

        // The layer is added on every start, even when nothing was pending.
        BaseScreen.current.getRoot().addActor(stage);
    }

    @Override
    public void act2(float delta) {
        // Advances and redraws only the first enabled slots, which keeps their coins cycling
        // through the looping animation.
        for (int i = 0; i < atlasSprites.length; i++) {
            if (i >= enabled) {
                break;
            }
            if (atlasSprites[i] != null) {
                atlasSpriteStateTime[i] += delta;
                atlasSprites[i].setDrawable(coinAnimation.getKeyFrame(atlasSpriteStateTime[i]));
            }
        }
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void reset() {
        // Called by Pools.free through recycle and by PopupManager.clearAll. Cached coin sprites
        // lose their actions and leave the stage but stay in the array for reuse.
        for (int i = 0; i < maxAtlas; i++) {
            if (atlasSprites[i] != null) {
                atlasSprites[i].clearActions();
                atlasSprites[i].remove();
            }
        }
        enabled = 0;
        stage.reset();
        particles.clear();
        done = false;
    }

    @Override
    public int priority() {
        return PopupManager.PRIORITY_REWARD_ANIM;
    }

}
