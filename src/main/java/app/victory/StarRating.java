/*
 * Row of three rating stars. rebuildStars places the empty stars and attaches the particle layer
 * and the full-star group, so it must run before hide for full stars to be on stage. hide compares
 * the stars stored for the current level with those the current score earns. Stored stars appear
 * at once, and newly earned ones drop in one after another, each landing with a particle burst and
 * a StarStatsAction that credits its reward. reset clears full stars and particles, leaving the
 * empty ones.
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

public class StarRating extends BaseGroup implements Hideable {
   public EffectGroup effects = new EffectGroup();
   public Group starGroup = new Group();
   public UnifiedTextureAtlas atlas;
   public float[][] starPositions;
   public float[] starRotations;
   public float[] starScales;
   /**
    * Reward per star, indexed by star number minus one; StarStatsAction reads it.
    */
   public static int[] starLevels = new int[]{GameConstants.minSwaps, GameConstants.matchMin, GameConstants.matchMinAlt};
   public AtlasImage[] starImages = new AtlasImage[3];

   public StarRating(UnifiedTextureAtlas atlas) {
      this.setTransform(false);
      this.setTouchable(Touchable.disabled);
      this.atlas = atlas;
      this.starRotations = new float[]{0.0F, 0.0F, 0.0F};
      this.starScales = new float[]{1.0F, 1.0F, 1.0F};
      // The stars sit 145 units apart, centered on the middle one.
      this.starPositions = new float[][]{{-145.0F, 0.0F}, {0.0F, 0.0F}, {145.0F, 0.0F}};
   }

   @Override
   public final void hide() {
      int oldStars = MatchGame.getGameData().getStarsForCurrentLevel();
      int newStars = Assets.starsForScore(LevelStats.score);

      for(int i = 1; i <= 3; ++i) {
         // Example: stored 1 and scored 3. Star 1 is already earned, stars 2 and 3 are newly
         // earned, and star 3 is the last new star.
         boolean alreadyEarned = i <= oldStars;
         boolean newlyEarned = !alreadyEarned && i <= newStars;
         boolean lastNewStar = !alreadyEarned && i == newStars;
         int index = i - 1;
         if (alreadyEarned) {
            this.addFullStar(i, true);
         } else {
            // Stars are staggered by 0.25 s after a 0.2 s base, halved once the game screen is
            // ready. Star 3 waits (2*0.25+0.2)*0.5 = 0.35 s, or 0.7 s when the screen is not
            // ready.
            float delay = (float)index * 0.25F + 0.2F;
            float speedFactor = 0.5F;
            if (!GameScreen.instance.ready) {
               speedFactor = 1.0F;
            }

            delay *= speedFactor;
            // The mode 0 StarsRunnable passed here only dereferences this widget.
            Physics.schedule(newlyEarned, new StarsRunnable(this, 0));
            if (newlyEarned) {
               AtlasImage star = new AtlasImage(this.atlas, "star_full");
               star.setPosition(this.starPositions[index][0], this.starPositions[index][1], 1);
               star.setOrigin(1);
               star.setScale(this.starScales[index]);
               star.setRotation(this.starRotations[index]);
               this.starGroup.addActor(star);
               TextureAtlas.AtlasRegion particle = this.atlas.findRegion("star_particle");
               // Each new star starts at scale 6.6 and fully transparent, then fades in while
               // shrinking to scale 1 over 0.3 s.
               star.setScale(6.6F);
               star.setColor(1.0F, 1.0F, 1.0F, 0.0F);
               DelayAction startDelay = Actions.delay(delay);
               ParallelAction appear = Actions.parallel(Actions.fadeIn(0.3F), Actions.scaleTo(1.0F, 1.0F, 0.3F));
               float starX = this.starPositions[index][0];
               float starY = this.starPositions[index][1];
               int particleCount = MathUtils.random(30, 35);
               EffectGroup effects = this.effects;
               // After the drop-in, a burst of 30 to 35 particles and the StarStatsAction run
               // together, and the e0_2 step runs last with the last-new-star flag.
               star.addAction(Actions.sequence(startDelay, appear,
                       Actions.parallel(new ParticleBurst(starX, starY, particle, particleCount, effects), new StarStatsAction(i)),
                       Actions.run(new e0_2(4, this, lastNewStar))));
            }
         }
      }

      // When all three stars were already stored, no star animates. With the confetti flag on, a
      // DeferredAction2 is then queued after 0.5 s.
      if (MatchGame.getGameData().getFlag("flag.fountain.confetti.level.complete") && oldStars == 3) {
         this.addAction(Actions.delay(0.5F, Actions.run(new DeferredAction2(25))));
      }

   }

   public final void rebuildStars() {
      this.starImages = new AtlasImage[3];

      for(int i = 0; i < this.starPositions.length; ++i) {
         this.starImages[i] = new AtlasImage(this.atlas, "star_empty");
         this.starImages[i].setPosition(this.starPositions[i][0], this.starPositions[i][1], 1);
         this.starImages[i].setOrigin(1);
         this.starImages[i].setScale(this.starScales[i]);
         this.starImages[i].setRotation(this.starRotations[i]);
         this.addActor(this.starImages[i]);
      }

      // Children are drawn in the order they were added, so full stars draw above the particles
      // and the particles above the empty stars.
      this.effects.additiveBlend = true;
      this.starGroup.setTransform(false);
      this.addActor(this.effects);
      this.addActor(this.starGroup);
   }

   /**
    * star is 1-based, and show false adds nothing.
    */
   public final void addFullStar(int star, boolean show) {
      if (show) {
         AtlasImage image = new AtlasImage(this.atlas, "star_full");
         image.setPosition(this.starPositions[star - 1][0], this.starPositions[star - 1][1], 1);
         image.setOrigin(1);
         image.setScale(this.starScales[star - 1]);
         image.setRotation(this.starRotations[star - 1]);
         this.starGroup.addActor(image);
      }

   }

   @Override
   public final void reset() {
      // Only full stars and particles are removed; the empty stars stay.
      this.effects.clear();
      this.starGroup.clear();
   }
}
