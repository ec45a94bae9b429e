/*
 * Compact three-star rating on the game atlas. It uses the same reveal as StarRating but is wired
 * to the victory panel's reward and contest flow. The constructor already lays out the empty
 * stars, particle layer and full-star group, so hide can run right after construction. hide shows
 * stored stars at once and drops in each newly earned star. Each such star's StarRewardAction
 * plays a sound, credits its reward unless fullStars is set, and adds a weekly contest point.
 * reset removes only full stars and particles.
 */
package app.victory;

import app.bridge.GameConstants;
import app.effect3.EffectGroup;
import app.game.particles.ParticleBurst;
import app.game.ui.AtlasImage;
import app.input.Assets;
import app.popup.DeferredAction2;
import app.progress.LevelStats;
import app.screen.GameScreen;
import com.applovin.exoplayer2.b.e0_2;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.zentafen.three.game.MatchGame;
import physics.Physics;
import game.ui.widgets.BaseGroup;
import game.ui.widgets.Hideable;

public final class StarRatingAnimated extends BaseGroup implements Hideable {
   /**
    * When true, new stars still play their sound and add contest points but credit no reward to
    * the stats panel.
    */
   public boolean fullStars;
   public EffectGroup effects = new EffectGroup();
   public Group starGroup = new Group();
   public UnifiedTextureAtlas atlas;
   public float[][] starPositions;
   public float[] starRotations;
   public float[] starScales;
   /**
    * Reward per star, indexed by star number minus one; DoubleRewardButton also sums it for the
    * doubled payout.
    */
   public static int[] starLevels = new int[]{GameConstants.minSwaps, GameConstants.matchMin, GameConstants.matchMinAlt};
   public AtlasImage[] starImages = new AtlasImage[3];

   public StarRatingAnimated(boolean fullStars) {
      this.fullStars = fullStars;
      this.setTransform(false);
      this.setTouchable(Touchable.disabled);
      this.atlas = Assets.gameAtlas;
      this.starRotations = new float[]{0.0F, 0.0F, 0.0F};
      this.starScales = new float[]{1.0F, 1.0F, 1.0F};
      // The stars sit 50 units apart around the middle one.
      this.starPositions = new float[][]{{-50.0F, 0.0F}, {0.0F, 0.0F}, {50.0F, 0.0F}};
      this.starImages = new AtlasImage[3];

      for(int i = 0; i < this.starPositions.length; ++i) {
         this.starImages[i] = new AtlasImage(this.atlas, "star_empty");
         this.starImages[i].setPosition(this.starPositions[i][0], this.starPositions[i][1], 1);
         this.starImages[i].setOrigin(1);
         this.starImages[i].setScale(this.starScales[i]);
         this.starImages[i].setRotation(this.starRotations[i]);
         this.addActor(this.starImages[i]);
      }

      this.effects.additiveBlend = true;
      this.starGroup.setTransform(false);
      // Added last, so full stars draw above the particles and the empty stars.
      this.addActor(this.effects);
      this.addActor(this.starGroup);
   }

   @Override
   public final void hide() {
      int oldStars = MatchGame.getGameData().getStarsForCurrentLevel();
      int newStars = Assets.starsForScore(LevelStats.score);

      for(int i = 1; i <= 3; ++i) {
         boolean star1 = i <= oldStars;
         // Example: stored 2 and scored 3. Stars 1 and 2 show at once, and star 3 is both newly
         // earned and the last star.
         boolean star2 = !star1 && i <= newStars;
         boolean lastStar = !star1 && i == newStars;
         int index = i - 1;
         if (star1) {
            AtlasImage image = new AtlasImage(this.atlas, "star_full");
            image.setPosition(this.starPositions[i - 1][0], this.starPositions[i - 1][1], 1);
            image.setOrigin(1);
            image.setScale(this.starScales[i - 1]);
            image.setRotation(this.starRotations[i - 1]);
            this.starGroup.addActor(image);
         } else {
            // Example: star 2 waits (1*0.25+0.2)*0.5 = 0.225 s once the game screen is ready, or
            // 0.45 s otherwise.
            float delay = (float)index * 0.25F + 0.2F;
            float speedFactor = 0.5F;
            if (!GameScreen.instance.ready) {
               speedFactor = 1.0F;
            }

            delay *= speedFactor;
            // ConfettiRunnable in mode 0 only dereferences this widget.
            Physics.schedule(star2, new ConfettiRunnable(this, 0));
            if (star2) {
               AtlasImage star = new AtlasImage(this.atlas, "star_full");
               star.setPosition(this.starPositions[i - 1][0], this.starPositions[i - 1][1], 1);
               star.setOrigin(1);
               star.setScale(this.starScales[i - 1]);
               star.setRotation(this.starRotations[i - 1]);
               this.starGroup.addActor(star);
               TextureAtlas.AtlasRegion particle = this.atlas.findRegion("star_particle");
               // The star grows to scale 6.6 and turns transparent, then fades in while scaling to
               // 1 over 0.3 s, so it ends at scale 1 whatever starScales holds.
               star.setScale(6.6F);
               star.setColor(1.0F, 1.0F, 1.0F, 0.0F);
               DelayAction startDelay = Actions.delay(delay);
               ParallelAction appear = Actions.parallel(Actions.fadeIn(0.3F), Actions.scaleTo(1.0F, 1.0F, 0.3F));
               float starX = this.starPositions[i - 1][0];
               float starY = this.starPositions[i - 1][1];
               int particleCount = MathUtils.random(30, 35);
               EffectGroup effects = this.effects;
               // The 30 to 35 particle burst runs alongside StarRewardAction, then e0_2 runs with
               // the last-star flag.
               star.addAction(Actions.sequence(startDelay, appear,
                       Actions.parallel(new ParticleBurst(starX, starY, particle, particleCount, effects), new StarRewardAction(this, i)),
                       Actions.run(new e0_2(5, this, lastStar))));
            }
         }
      }

      // With all three stars already stored nothing animates, and the confetti flag then queues
      // DeferredAction2 after 0.5 s.
      if (MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete") && oldStars == 3) {
         this.addAction(Actions.delay(0.5F, Actions.run(new DeferredAction2(26))));
      }

   }

   @Override
   public final void reset() {
      this.effects.clear();
      this.starGroup.clear();
   }
}
