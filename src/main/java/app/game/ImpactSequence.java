/*
 * Draws a one-cell board piece whose sprite depends on whether the tiles directly above and below
 * it carry upper type 44, and removes it when clicked. update recomputes the two neighbour flags,
 * and drawBody picks one of four textures from them. onClick sets the tile's upper type to 0,
 * reports a blocker hit, and plays sound, vibration and sparks.
 */
package app.game;

import app.assets.SoundPlayer;
import physics.Physics;
import app.effect3.SpriteParticle;
import app.board.ListenerRegistry;
import app.level2.LevelManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public final class ImpactSequence extends Entity implements Clickable, LayeredDrawable {

  public static TextureRegion idleTexture;
  public static TextureRegion bothTexture;
  public static TextureRegion firingTexture;
  public static TextureRegion downTexture;

  public boolean hasLeft;
  public boolean hasRight;

  /**
   * The constructor copies the four textures from TextureBank into the static fields, so every
   * instance shares whichever set was loaded when the latest one was built.
   */
  public ImpactSequence(Tile t) {
    owner = t;
    idleTexture = TextureBank.impactIdle;
    bothTexture = TextureBank.impactBoth;
    firingTexture = TextureBank.impactFiring;
    downTexture = TextureBank.impactDown;
  }

  @Override
  public final void drawBody(Batch batch, float parentAlpha) {
    // Every branch draws the same rectangle, 4 units below the tile and 10 units taller than a
    // cell, so the sprite overhangs the cell; only the texture differs.
    if (hasRight && hasLeft) {
      batch.draw(
          bothTexture,
          owner.getX(),
          owner.getY() - 4,
          LevelManager.getCellScale(),
          LevelManager.getCellScale() + 10);
    } else if (hasRight) {
      batch.draw(
          firingTexture,
          owner.getX(),
          owner.getY() - 4,
          LevelManager.getCellScale(),
          LevelManager.getCellScale() + 10);
    } else if (hasLeft) {
      batch.draw(
          idleTexture,
          owner.getX(),
          owner.getY() - 4,
          LevelManager.getCellScale(),
          LevelManager.getCellScale() + 10);
    } else {
      batch.draw(
          downTexture,
          owner.getX(),
          owner.getY() - 4,
          LevelManager.getCellScale(),
          LevelManager.getCellScale() + 10);
    }
  }

  @Override
  public final void drawTop(Batch batch, float parentAlpha) {}

  @Override
  public final int getLayer() {
    return 1;
  }

  @Override
  public final void onClick(int x, int y) {
    owner.setUpperType(0);
    ListenerRegistry.getListener().onBlockerHit(44, 0, true);
    Physics.vibrate(50);
    // MathUtils.random with int bounds includes both ends, so one of sounds 117, 118 or 119 plays.
    SoundPlayer.playSound(MathUtils.random(117, 119));
    final Array<TextureRegion> reg = TextureBank.impactSparks;
    // Each spark region spawns twice, at random offsets of 12 to 48 units inside the cell.
    for (int j = 0; j < 2; j++) for (int i = 0; i < reg.size; i++)
      SpriteParticle.create(
          reg.get(i),
          owner.getX() + MathUtils.random(12.0F, 48.0F),
          owner.getY() + MathUtils.random(12.0F, 48.0F));
  }

  @Override
  public final void update(float dt) {
    // A missing neighbour at a board edge counts as false rather than failing.
    hasLeft = owner.getAbove() != null && owner.getAbove().upperType == 44;
    hasRight = owner.getBelow() != null && owner.getBelow().upperType == 44;
  }
}
