/*
 * Runs a two-click launcher piece on one cell. The first click moves phase from 0 to 1, which
 * swaps the drawn texture and shows sparks. The second click removes the piece from its tile,
 * scatters debris and fires a fan of projectile groups that PathMoveAction carries from the
 * launcher. It also adds a trail effect that is removed after two seconds. release puts phase back
 * to 0.
 */
package app.game;

import app.assets.SoundPlayer;
import physics.Physics;
import app.effects.PathEffects;
import app.effect3.ParticleLayer;
import app.effect3.SpriteParticle;
import app.board.ListenerRegistry;
import app.level2.LevelManager;
import actors.GameBoard;
import app.screen.GameScreen;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import particles.ParticlePools;

import java.util.TreeMap;

public final class RocketLaunchSequence extends Entity implements Clickable, LayeredDrawable {

  /**
   * 0 is idle and 1 is armed; drawBody draws nothing for any other value.
   */
  public int phase = 0;

  public RocketLaunchSequence(Tile t) {
    owner = t;
  }

  @Override
  public final void drawBody(Batch batch, float parentAlpha) {
    switch (phase) {
      case 0:
        batch.draw(
            TextureBank.launchIdle,
            owner.getX(),
            owner.getY(),
            LevelManager.getCellScale(),
            LevelManager.getCellScale());
        break;
      case 1:
        batch.draw(
            TextureBank.launchActive,
            owner.getX(),
            owner.getY(),
            LevelManager.getCellScale(),
            LevelManager.getCellScale());
        break;
    }
  }

  @Override
  public final void drawTop(Batch batch, float parentAlpha) {}

  @Override
  public final int getLayer() {
    return 0;
  }

  @Override
  public final void onClick(int airVector, int groundVector) {
    switch (phase) {
      case 0:
        {
          phase = 1;
          SoundPlayer.playSound(86);
          final Array<TextureRegion> reg = TextureBank.sparkRegions;
          for (int j = 0; j < 2; j++) for (int i = 0; i < reg.size; i++)
            SpriteParticle.create(
                reg.get(i),
                owner.getX() + MathUtils.random(12.0F, 48.0F),
                owner.getY() + MathUtils.random(12.0F, 48.0F));
          break;
        }
      case 1:
        {
          Array<TextureRegion> reg = TextureBank.debrisRegions;
          // Each debris region spawns twice with a random velocity (-150 to 150 horizontally, -100
          // to 400 vertically) and spin, and shrinks over time through the negative scaleSpeed.
          for (int j = 0; j < 2; j++) for (int i = 0; i < reg.size; i++) {
            float dx = MathUtils.random(-150, +150);
            float dy = MathUtils.random(-100, +400);
            float rot = MathUtils.random(-900, 900);
            SpriteParticle.spawn(
                    reg.get(i),
                    owner.getX() + MathUtils.random(25.0F, 35.0F),
                    owner.getY() + MathUtils.random(25.0F, 35.0F),
                    dx,
                    dy,
                    rot)
                .scaleSpeed = -0.1f;
          }
          SoundPlayer.playSound(76);
          // Upper type 0 clears the piece from its tile, and the listener is told that a blocker
          // of type 29 was hit.
          owner.setUpperType(0);
          ListenerRegistry.getListener().onBlockerHit(29, 0, true);
          Physics.vibrate(50);
          Tile launcher = owner;
          TreeMap<Integer, Array<Actor>> layers = PathEffects.actorsByLayer;
          // Fills the shared actorsByLayer map from the board before the projectiles are created.
          launcher.board.owner.fillActorMap(layers, false);

          PathEffects.PathEffectGroup[] projectiles =
              new PathEffects.PathEffectGroup[PathEffects.layerCount];
          // Projectile l starts 7 units further right than the one before and turns 30 degrees
          // less; with three layers that gives (x-7, 30), (x, 0) and (x+7, -30), and the even ones
          // bounce.
          for (int l = 0; l < PathEffects.layerCount; l++) {
            projectiles[l] = new PathEffects.PathEffectGroup();
            projectiles[l].setPosition(launcher.getX() - 7.0F + l * 7, launcher.getY());
            projectiles[l].setRotation(30 - l * 30);
            Actor projectile = projectiles[l];
            boolean bounce = l % 2 == 0;
            PathEffects.PathMoveAction currentMove = Actions.action(PathEffects.PathMoveAction.class);
            currentMove.fromTile = launcher;
            currentMove.sourceActor = null;
            currentMove.checkCollision = false;
            currentMove.started = false;
            // The move takes the board's current pending count as its soundId.
            currentMove.soundId = GameBoard.getInstance().getPendingCount();
            // Projectiles stop on a hit only when the launcher tile is active and its under flags
            // equal 128.
            currentMove.stopOnHit = (launcher.active && launcher.underFlags == 128);
            currentMove.phase = l;
            currentMove.bounce = bounce;
            projectile.addAction(currentMove);
          }

          // The code below indexes projectiles 0 to 2, so layerCount must be at least 3.
          GameBoard.getInstance().overlayLayer.addActor(projectiles[1]);
          GameScreen.instance.addToLayer(0, projectiles[0]);
          GameScreen.instance.addToLayer(0, projectiles[2]);
          GameScreen.instance.addToLayer(0, projectiles[1]);
          ParticleLayer trailGroup = new ParticleLayer();
          VelnedexParticleEffectPool.PooledEffect trail = ParticlePools.effectPool14.obtain();
          trailGroup.addEffect(trail);
          GameScreen.instance.addToLayer(1, trailGroup);
          // After 2 seconds, a RemoveEffectTask with argument 2 runs for the trail group and its
          // pooled effect.
          trailGroup.addAction(
              Actions.delay(2.0F, Actions.run(new RemoveEffectTask(trailGroup, trail, 2))));
          // The trail is centred horizontally on the launcher, with its top at the launcher's
          // bottom edge.
          trailGroup.setX(launcher.getX(Align.center), Align.center);
          trailGroup.setY(launcher.getY(Align.bottom), Align.top);
          GameScreen.instance.addToLayer(1, trailGroup);
          SoundPlayer.playSound(110);
          break;
        }
    }
  }

  @Override
  public final void release() {
    // Resets phase after the base release, so a reused instance starts idle and again needs two
    // clicks.
    super.release();
    phase = 0;
  }
}
