/*
 * Builds pooled projectile actors and the action that flies them to an anchor actor on the board.
 * EffectGroup is the carrier: a sprite, two marker actors at its centre and a trail particle
 * effect obtained from a pool and registered with the screen's hint group. ProjectileAction,
 * attached to such a group, queues its spline moves on the first act call and afterwards only
 * reports complete. Control runs from act to ProjectileCallback mode 0 or 1, then explode, then
 * ProjectileCallback mode 2, which sets complete; the actor then removes itself and act returns
 * true.
 */
package app.effects;

import actors.GameBoard;
import app.assets.SoundPlayer;
import app.effect3.ParticleLayer;
import app.effects5.SplineMoveAction;
import app.game.TextureBank;
import app.game.Tile;
import app.game.ui.ScaledSprite;
import app.level2.LevelManager;
import app.screen.GameScreen;
import particles.ParticlePools;
import grid.CellGrid;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.utils.Pool;

public final class EffectActions {
    public static final class EffectState {
    public int index;
    public boolean done;
    public Actor actor;
  }
  public static String[] acornFrames = { "acorn_full_a", "acorn_full_b", "acorn_full_c" };

  /**
   * Poolable carrier; reset detaches it from its parent and restores the sprite to opaque white,
   * while the trail effect obtained in the constructor stays with the instance.
   */
  public static final class EffectGroup extends Group implements Pool.Poolable {
    public VelnedexParticleEffectPool.PooledEffect effect;
    public ScaledSprite sprite;
    public Actor endPoint;
    public Actor startPoint;
    
    public EffectGroup() {
      setPosition(0.0F, 0.0F);
      ScaledSprite s = new ScaledSprite(TextureBank.projectileRegion);
      this.sprite = s;
      s.setPosition(0.0F, 0.0F);
      setSize(this.sprite.getWidth(), this.sprite.getHeight());
      this.startPoint = new Actor();
      // Both markers start at the group's centre, and startPoint's coordinates are the ones handed
      // to the hint group with the trail effect.
      this.startPoint.setPosition(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
      this.endPoint = new Actor();
      this.endPoint.setPosition(this.getWidth() / 2.0F, this.getHeight() / 2.0F);
      setColor(1.0F, 1.0F, 1.0F, 1.0F);
      addActor(this.sprite);
      addActor(this.startPoint);
      addActor(this.endPoint);
      this.effect = ParticlePools.extraEffectPool2.obtain();
      GameScreen.instance.hintGroup.addEffectAt(this.effect, this, this.startPoint.getX() + -GameBoard.getInstance().getX(), this.startPoint.getY() + -GameBoard.getInstance().getY());
      setOrigin(4);
    }

    @Override
    public final void act(float delta) {
      super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
      super.draw(batch, parentAlpha);
    }

    @Override
    public final void reset() {
      remove();
      this.sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    }
  }
  /**
   * Moves its actor, which explode casts to EffectGroup, toward anchor. sourceTile, targetTile and
   * anchor must be set before the first act, and offsetX/offsetY before an arc flight; started
   * guards the one-time setup, done stops a second explode, and complete is the value act returns.
   */
  public static final class ProjectileAction extends Action {
    public boolean done = false;
    public boolean complete = false;
    public Tile sourceTile;
    public Tile targetTile;
    public boolean clearTile;
    public int slot;
    public Actor anchor;
    public float offsetY;
    public float offsetX;
    public boolean started;
    public SequenceAction sequence = null;
    public int soundId = 0;

    public ProjectileAction() {
      new Vector2();
    }
    
    @Override
    public final boolean act(float delta) {
      if (!this.started) {
        // The straight flight is used only when both tiles share a column and the source row is
        // greater than the target row; every other layout, including equal rows, takes the two-leg
        // arc.
        if (this.sourceTile.column == this.targetTile.column && this.sourceTile.row > this.targetTile.row) {
          // Same column below the target: fly straight to the anchor
          Vector2 startPos = new Vector2(0.0F, 0.0F);
          // Ends are measured from the actor's current aligned position, so the spline's first
          // points are (0,0).
          float endX = androidx.appcompat.graphics.drawable.d.b(2.0F, this.anchor.getX() + GameBoard.getInstance().getX()) - getActor().getX(1);
          float endY = androidx.appcompat.graphics.drawable.d.b(2.0F, this.anchor.getY() + GameBoard.getInstance().getY()) - getActor().getY(1);
          Vector2 endPos = new Vector2(endX, endY);
          TemporalAction moveAction = SplineMoveAction.along(new Vector2[] { startPos, startPos, endPos, endPos }, false);
          // Duration is 0.15 s per row between the row toRow returns for anchor's y plus half a
          // cell scale and the target row: toRow returning 7 with target row 3 gives 0.6 s.
          moveAction.setDuration((CellGrid.toRow(LevelManager.getCellScale() / 2.0F + this.anchor.getY()) - this.targetTile.row) * 0.15F);
          moveAction.setInterpolation(Interpolation.linear);
          this.sequence = Actions.sequence(moveAction, Actions.run(new ProjectileCallback(this, 1)));
          getActor().addAction(this.sequence);
        } else {
          // Arc out to the offset point, then curve back down to the anchor
          Vector2 controlPos = new Vector2(0.0F, 0.0F);
          float endX = GameBoard.getInstance().getX() + this.offsetX - getActor().getX(1);
          float endY = GameBoard.getInstance().getY() + this.offsetY - getActor().getY(1);
          Vector2 endPos = new Vector2(endX, endY);
          // With cell scale s, the first leg's points are (0,-6s), (0,0), endPos and a side point
          // (±6s,0); endPos.x at or above 0 puts the side point at +6s.
          Vector2 startPos = new Vector2(0.0F, LevelManager.getCellScale() * -6.0F);
          float side = (endPos.x >= 0.0F) ? 6.0F : -6.0F;
          Vector2 lastPos = new Vector2(LevelManager.getCellScale() * side, 0.0F);
          Vector2[] movePoints = { startPos, controlPos, endPos, lastPos };
          Vector2 controlPos2 = new Vector2(0.0F, 0.0F);
          float returnX = androidx.appcompat.graphics.drawable.d.b(2.0F, this.anchor.getX()) - this.offsetX;
          float returnY = androidx.appcompat.graphics.drawable.d.b(2.0F, this.anchor.getY()) - this.offsetY;
          Vector2 endPos2 = new Vector2(returnX, returnY);
          // The return leg's side point takes the opposite sign from the first leg's, and its last
          // point sits at -8s below it.
          float returnSide = !(endPos.x >= 0.0F) ? 6.0F : -6.0F;
          Vector2 startPos2 = new Vector2(LevelManager.getCellScale() * returnSide, endPos2.y);
          Vector2 lastPos2 = new Vector2(startPos2.x, LevelManager.getCellScale() * -8.0F);
          Vector2[] returnPoints = { startPos2, controlPos2, endPos2, lastPos2 };
          // Each leg lasts 0.1 s per cell of straight-line distance: endPos at (3s, 4s) is 5s
          // away, giving 0.5 s.
          float firstPoint = (float)Math.sqrt((endPos.y * endPos.y + endPos.x * endPos.x));
          float secondPoint = (float)Math.sqrt((endPos2.y * endPos2.y + endPos2.x * endPos2.x));
          TemporalAction sequence1 = SplineMoveAction.along(movePoints, false);
          sequence1.setDuration(firstPoint / LevelManager.getCellScale() * 0.1F);
          TemporalAction action2 = SplineMoveAction.along(returnPoints, false);
          action2.setDuration(secondPoint / LevelManager.getCellScale() * 0.1F);
          sequence1.setInterpolation(Interpolation.linear);
          action2.setInterpolation(Interpolation.linear);
          // Mode 0 runs explode after both legs finish.
          this.sequence = Actions.sequence(sequence1, action2, Actions.run(new ProjectileCallback(this, 0)));
          getActor().addAction(this.sequence);
        } 
        // Later calls skip the setup and only return complete, which ProjectileCallback mode 2
        // sets.
        this.started = true;
      } 
      return this.complete;
    }
    
    public final void explode() {
      // A late callback after finishing, or once the action has no actor, does nothing.
      if (this.done || getActor() == null)
        return; 
      ((EffectGroup)getActor()).effect.allowCompletion();
      SoundPlayer.playSound(175);
      ParticleLayer layer = new ParticleLayer();
      layer.addEffect(ParticlePools.extraEffectPool1.obtain());
      GameScreen.instance.addToLayer(1, layer);
      // The impact layer removes itself 2 s later through RemoveActorRunnable mode 0.
      layer.addAction(Actions.delay(2.0F, Actions.run(new RemoveActorRunnable(layer, 0))));
      layer.setPosition(this.anchor.getX(1), this.anchor.getY(1));
      GameScreen.instance.addToLayer(1, layer);
      // Mode 2 runs before removeActor, so the finishing work happens while the projectile is
      // still attached.
      getActor().addAction(Actions.sequence(Actions.run(new ProjectileCallback(this, 2)), Actions.removeActor()));
    }
    
    @Override
    public final void reset() {
      this.targetTile = null;
      this.sourceTile = null;
      this.done = false;
      this.complete = false;
      this.started = false;
      if (this.soundId != 0) {
        GameBoard.getInstance().addBonusTurns(this.soundId);
        this.soundId = 0;
      } 
    }
  }
}
