/*
 * Builds a non-touchable confetti layer from two burst emitters that share one bouncing-particle
 * configuration and the confetti texture. One burst starts near the left edge of the given bounds
 * and the other near the right. A single ParticleSystem drives both: draw() advances it with the
 * raw frame delta and renders it under the group's colour, and clear() empties the particles of
 * each effect. VictoryScreen.startConfetti reads the delay field; it spawns the left burst first
 * and schedules a follow-up action after that delay.
 */
package app.victory;

import app.input.Assets;
import app.input.ParticleSystem;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.BaseGroup;

public final class ConfettiEffect extends BaseGroup {
   /**
    * Passed as the last argument of the left burst. The right burst gets 180 minus it, which is
    * 112 for the default 68.
    */
   public float edgeInset = 68.0F;
   public float delay = 0.25F;
   public ParticleSystem.BurstEmitter leftBurst;
   public ParticleSystem.BurstEmitter rightBurst;
   public ParticleSystem emitter;

   public ConfettiEffect(Rectangle bounds) {
      this.setTouchable(Touchable.disabled);
      this.setTransform(false);
      // One config is filled once and copied into each factory, so both bursts get the same
      // colours, scales, speeds, sizes and single texture region.
      ParticleSystem.RandomParticleFactory.ParticleConfig config = new ParticleSystem.BouncingParticleFactory.BouncingParticleConfig();
      config.colors = new Color[]{Color.SKY, Color.CYAN, Color.RED, Color.MAGENTA};
      config.minScale = 0.2F;
      config.maxScale = 0.8F;
      config.minSpeed = -360.0F;
      config.maxSpeed = 360.0F;
      config.minAngle = -10.0F;
      config.maxAngle = -4.0F;
      config.minSize = 10.0F;
      config.maxSize = 20.0F;
      config.minRotation = -5.0F;
      config.maxRotation = 5.0F;
      Texture texture = MatchGame.getTexture("confetti");
      Texture.TextureFilter filter = Texture.TextureFilter.Linear;
      // Linear filtering on the shared texture smooths the pieces when they are drawn at scales
      // between 0.2 and 0.8.
      texture.setFilter(filter, filter);
      config.regions = new TextureRegion[]{new TextureRegion(texture)};
      ParticleSystem.BouncingParticleFactory leftFactory = new ParticleSystem.BouncingParticleFactory();
      config.copyTo(leftFactory);
      // The left origin is moved right by Assets.getOffsetX(). The right origin below is moved left
      // from the right edge by the same amount.
      this.leftBurst = new ParticleSystem.BurstEmitter(leftFactory, bounds, Assets.getOffsetX() + bounds.x, bounds.y, this.edgeInset);
      ParticleSystem.BouncingParticleFactory rightFactory = new ParticleSystem.BouncingParticleFactory();
      config.copyTo(rightFactory);
      this.rightBurst = new ParticleSystem.BurstEmitter(rightFactory, bounds, bounds.x + bounds.width - Assets.getOffsetX(), bounds.y, 180.0F - this.edgeInset);
      ParticleSystem.ParticleEffect[] effects = new ParticleSystem.ParticleEffect[]{this.leftBurst, this.rightBurst};
      this.emitter = new ParticleSystem(effects);
   }

   @Override
   public final void clear() {
      ParticleSystem system = this.emitter;
      int index = 0;

      while(true) {
         Array particles = system.particles;
         if(index >= particles.size) {
            return;
         }

         ((ParticleSystem.ParticleEffect)particles.get(index)).clearParticles();
         ++index;
      }
   }

   @Override
   public final void draw(Batch batch, float parentAlpha) {
      // The batch colour is saved as a packed float and restored afterwards, so the group's tint
      // does not carry over to actors drawn later.
      float packedColor = batch.getPackedColor();
      batch.setColor(this.getColor());
      this.emitter.updateAndDraw(Gdx.graphics.getRawDeltaTime(), batch, parentAlpha);
      batch.setPackedColor(packedColor);
   }

}
