/*
 * Launches a pooled path projectile along a spline toward a corner cell in the board's last row
 * and resolves its hit on a target cell. PathEffectGroup is the carrier, with a sprite, start and
 * end markers and a trail effect from effectPool16. PathMoveAction builds four spline points on
 * its first act, turns the start to match the actor's rotation and queues the flight. While
 * checkCollision is set, each act tests the projectile tip against toTile and, on the first hit
 * while a pending sequence exists, cancels it and calls hitTarget; act returns true once finished
 * is set.
 */
package app.effects;

import com.applovin.impl.sdk.m0_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import java.util.TreeMap;

import actors.GameBoard;
import app.assets.SoundPlayer;
import app.bridge.GameConstants;
import app.effect2.GrassSpread;
import app.effect3.ParticleLayer;
import app.effects5.SplineMoveAction;
import app.game.RemoveEffectTask;
import app.game.TextureBank;
import app.game.Tile;
import app.game.ui.ScaledSprite;
import app.level2.LevelManager;
import app.screen.GameScreen;
import gem.Gem;
import particles.ParticlePools;
import physics.Physics;
import rules.UnitRules;

public final class PathEffects {
  public static TreeMap<Integer, Array<Actor>> actorsByLayer = new TreeMap<Integer, Array<Actor>>();
  
  public static int layerCount = 3;
  
  /**
   * Poolable carrier like EffectActions.EffectGroup but with the path texture; endPoint sits at
   * half the width and the full height, and PathMoveAction halves that height to locate the tip.
   */
  public static final class PathEffectGroup extends Group implements Pool.Poolable {
    public ScaledSprite sprite;
    public VelnedexParticleEffectPool.PooledEffect effect;
    public Actor endPoint;
    public Actor startPoint;
    
    public PathEffectGroup() {
      setPosition(0.0F, 0.0F);
      this.sprite = new ScaledSprite(TextureBank.pathProjectileRegion);
      this.sprite.setOrigin(12);
      this.sprite.setPosition(0.0F, 0.0F);
      setSize(this.sprite.getWidth(), this.sprite.getHeight());
      this.startPoint = new Actor();
      this.startPoint.setX(getWidth() / 2.0F, 16);
      this.endPoint = new Actor();
      this.endPoint.setPosition(getWidth() / 2.0F, getHeight());
      setColor(1.0F, 1.0F, 1.0F, 1.0F);
      addActor(this.sprite);
      addActor(this.startPoint);
      addActor(this.endPoint);
      this.effect = ParticlePools.effectPool16.obtain();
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
   * Needs fromTile and an actor that is a PathEffectGroup; toTile is also used by the collision
   * test and hitTarget. phase 0 picks the column-0 corner, phase 2 the last-column corner, any
   * other value the corner farther from fromTile. started guards setup, triggered limits hitTarget
   * to one run, finished ends the action.
   */
  public static final class PathMoveAction extends Action {
    public Tile fromTile;
    public boolean started;
    public Tile tile;
    public Tile toTile;
    public Vector2[] points;
    public Actor sourceActor;
    public boolean checkCollision;
    public int phase;
    public boolean triggered = false;
    public boolean finished = false;
    public boolean bounce;
    public int soundId = 0;
    public SequenceAction pendingSequence = null;
    public boolean stopOnHit = false;
    public Vector2 offset = new Vector2();

    public final void hitTarget() {
      // Runs once per use: triggered is set at the end, and no actor means the projectile is
      // already gone.
      if (this.triggered || getActor() == null)
        return;
      ((PathEffectGroup)getActor()).effect.allowCompletion();
      SoundPlayer.playSound(112);
      Tile tile = this.toTile;
      Gem gem;
      // toTile may itself be a Gem; its board cell then drives the checks below, while toTile
      // still places the grass and the impact.
      if ((Object) tile instanceof Gem) {
        gem = (Gem) (Object) tile;
        tile = gem.getBoardCell();
      } else {
        gem = GameBoard.getInstance().getGemAt(tile.column, tile.row);
      } 
      // A nonzero upperType means the cell is covered: the gem is untouched and the cell only gets
      // pushPendingState.
      boolean covered = (tile.upperType != 0);
      if (!covered) {
        if (gem != null) {
          // onDestroy is skipped for shielded gems and type 4; gems that use energy add gemScore
          // plus 20 to the score and start a chain, the rest get effect 20.
          if (!UnitRules.isShielded(gem) && gem.type != 4)
            gem.onDestroy(); 
          if (!UnitRules.usesEnergy(gem)) {
            gem.addEffectWithType(20);
          } else {
            Physics.addScore(Physics.gemScore(gem) + 20);
            gem.startChainFrom(null);
          } 
        } 
        // The cell is enqueued when it has no gem or its gem is clearable and not a wall.
        if (gem == null || (UnitRules.isClearable(gem.type) && !UnitRules.isWall(gem.type)))
          tile.enqueue(0.0F, null); 
      } else {
        tile.pushPendingState(0.0F, 7, 5);
      } 
      // Both ActionStep runs happen in order before the projectile removes itself from its parent.
      getActor().addAction(Actions.sequence(Actions.run(new ActionStep(this, 0)), Actions.run(new ActionStep(this, 1)), Actions.removeActor()));
      // Grass grows only with stopOnHit on an active toTile whose underFlags are not exactly 128.
      if (this.stopOnHit && this.toTile != null && this.toTile.active)
        if (this.toTile.underFlags != 128)
          GrassSpread.growGrass(this.toTile);  
      GameBoard.getInstance().shake(0.2F);
      ParticleLayer particleLayer = new ParticleLayer();
      VelnedexParticleEffectPool.PooledEffect pooledEffect = ParticlePools.effectPool15.obtain();
      particleLayer.addEffect(pooledEffect);
      GameScreen.instance.addToLayer(1, particleLayer);
      // The impact layer is removed 2 s later by RemoveEffectTask together with its pooled effect.
      particleLayer.addAction(Actions.delay(2.0F, Actions.run(new RemoveEffectTask(particleLayer, pooledEffect, 3))));
      particleLayer.setPosition(this.toTile.getX(1), this.toTile.getY(1));
      GameScreen.instance.addToLayer(1, particleLayer);
      this.triggered = true;
    }
    
    @Override
    public final boolean act(float delta) {
      if (!this.started) {
        if (this.phase == 0) {
          this.tile = this.fromTile.getBoard().getCell(0, LevelManager.instance.boardRows - 1);
        } else if (this.phase == 2) {
          this.tile = this.fromTile.getBoard().getCell(LevelManager.instance.boardCols - 1, LevelManager.instance.boardRows - 1);
        } else if (Math.abs(this.fromTile.column - (LevelManager.instance.boardCols - 1)) > this.fromTile.column) {
          this.tile = this.fromTile.getBoard().getCell(LevelManager.instance.boardCols - 1, LevelManager.instance.boardRows - 1);
        } else {
          this.tile = this.fromTile.getBoard().getCell(0, LevelManager.instance.boardRows - 1);
        } 
        // MathUtils.random(int, int) includes both bounds, so depth is 3, 4 or 5.
        float depth = MathUtils.random(3, 5);
        float targetX = GameBoard.getInstance().getX() + this.tile.getX(), targetY = GameBoard.getInstance().getY() + this.tile.getY();
        // Every point is an offset from the actor's position; all but the (0,0) origin share the
        // corner cell's x, and the overshoots before and after scale with referenceWidth, written
        // w below.
        Vector2 firstPoint = new Vector2(targetX - getActor().getX(), -3.0F * GameConstants.referenceWidth);
        Vector2 originPoint = new Vector2(0.0F, 0.0F);
        Vector2 targetPoint = new Vector2(targetX - getActor().getX(), targetY - getActor().getY() + LevelManager.getCellScale());
        Vector2 lastPoint = new Vector2(targetX - getActor().getX(), -depth * GameConstants.referenceWidth);
        // When the corner cell is within 2 rows of fromTile, the final overshoot is halved: depth
        // 4 gives -4w, then -2w.
        if (Math.abs(this.tile.row - this.fromTile.row) <= 2)
          lastPoint.y /= 2.0F; 
        // If the corner is within one column of fromTile on the side named by phase, the last
        // point moves to x = -w; with more than 2 rows between them, the first point also drops
        // from -3w to -4.5w.
        if (Math.abs(this.tile.column - this.fromTile.column) <= 1 && ((this.tile.column == 0 && this.phase == 0) || (this.tile.column == LevelManager.instance.boardCols - 1 && this.phase == 2)))
          if (Math.abs(this.tile.row - this.fromTile.row) <= 2) {
            lastPoint.x = -GameConstants.referenceWidth;
          } else {
            lastPoint.x = -GameConstants.referenceWidth;
            firstPoint.y *= 1.5F;
          }  
        this.points = new Vector2[] { firstPoint, originPoint, targetPoint, lastPoint };
        // Only rotated actors are adjusted. The first control point moves 5 units per step until
        // the start tangent is within 1 degree of 90 minus the rotation, or stops getting closer.
        if (getActor().getRotation() != 0.0F) {
          // Shift the first control point until the path starts in the actor's current direction
          CatmullRomSpline catmullRomSpline = new CatmullRomSpline();
          catmullRomSpline.set(this.points, false);
          Vector2 tangent = new Vector2();
          catmullRomSpline.derivativeAt(tangent, 0.001F);
          float angle = tangent.angle();
          // Negative rotation moves the point by +5 on x, positive rotation by -5.
          float step = (getActor().getRotation() < 0.0F) ? 5.0F : -5.0F;
          float wantedAngle = 90.0F - getActor().getRotation();
          float diff = Math.abs(angleDiff(angle, wantedAngle));
          while (diff > 1.0F) {
            this.points[0].x += step;
            catmullRomSpline.set(this.points, false);
            catmullRomSpline.derivativeAt(tangent, 0.0001F);
            angle = tangent.angle();
            float nextDiff = Math.abs(angleDiff(angle, wantedAngle));
            // A step that doesn't improve is undone and ends the loop, so it stops even if 1
            // degree is never reached.
            if (nextDiff >= diff) {
              this.points[0].x -= step;
              break;
            }
            diff = nextDiff;
          } 
        } 
        // The flight lasts 1 s with sineIn easing; its rotationOffset of 270 matches the offset
        // applied to the starting rotation below.
        SplineMoveAction pathAction = SplineMoveAction.along(this.points, true);
        pathAction.setDuration(1.0F);
        pathAction.rotationOffset = 270.0F;
        pathAction.setInterpolation(Interpolation.sineIn);
        // With bounce the actor snaps to 85% scale and grows back over 0.1 s; otherwise it waits
        // 0.1 s, so both starts take the same time.
        Action startAction = this.bounce ? Actions.sequence(Actions.scaleTo(0.85F, 0.85F, 0.0F), Actions.scaleTo(1.0F, 1.0F, 0.1F, Interpolation.fade)) : Actions.delay(0.1F);
        getActor().addAction(Actions.sequence(startAction, Actions.run(new m0_2(10)), pathAction, Actions.run(new ActionStep(this, 2))));
        CatmullRomSpline<Vector2> startSpline = new CatmullRomSpline();
        startSpline.set(this.points, false);
        Vector2 startValue = new Vector2();
        startSpline.valueAt(startValue, 0.0F);
        // Places and turns the actor at the spline's t = 0 value and tangent before the queued
        // flight takes over.
        getActor().setPosition(getActor().getX() + startValue.x, getActor().getY() + startValue.y);
        startSpline.derivativeAt(startValue, 0.0F);
        float startAngle = startValue.angle();
        getActor().setRotation(startAngle + 270.0F);
        this.started = true;
      } 
      if (this.checkCollision) {
        boolean hit = false;
        // The tip test needs sourceActor set as well as checkCollision.
        if (this.sourceActor != null) {
          Actor actor = ((PathEffectGroup)getActor()).endPoint;
          this.offset.x = 0.0F;
          // The tip lies half of endPoint's y along the actor's rotation: a 64-high group puts it
          // 32 units from the base point, whose x comes from getX(1) and whose y comes from plain
          // getY().
          this.offset.y = actor.getY() / 2.0F;
          this.offset = this.offset.rotate(getActor().getRotation());
          float tipX = getActor().getX(1) + this.offset.x, tipY = getActor().getY() + this.offset.y;
          float left = GameBoard.getInstance().getX() + this.toTile.getX(), bottom = GameBoard.getInstance().getY() + this.toTile.getY();
          // The toTile rectangle is shifted by the board position into the same coordinates as the
          // tip, and points on its edges count as inside.
          if (left <= tipX && tipX <= this.toTile.getWidth() + left && bottom <= tipY && tipY <= this.toTile.getHeight() + bottom)
            hit = true; 
        } 
        // A hit counts only while pendingSequence is set; nulling it keeps later frames from
        // reaching hitTarget again through this branch.
        if (hit && this.pendingSequence != null) {
          getActor().removeAction(this.pendingSequence);
          this.pendingSequence = null;
          hitTarget();
        } 
      } 
      if (this.finished) {
        // A nonzero soundId is passed to addBonusTurns once and zeroed before the action reports
        // done.
        if (this.soundId != 0) {
          GameBoard.getInstance().addBonusTurns(this.soundId);
          this.soundId = 0;
        } 
        return true;
      } 
      return false;
    }
    
    /**
     * Signed difference a - b wrapped into [-180, 180): angleDiff(350, 10) gives -20 and
     * angleDiff(10, 350) gives 20; adding 540 keeps the operand of the second % positive, since
     * Java's % keeps the sign of the dividend.
     */
    private static float angleDiff(float a, float b) {
      return ((a - b) % 360.0F + 540.0F) % 360.0F - 180.0F;
    }

    @Override
    public final void reset() {
      this.sourceActor = null;
      this.fromTile = null;
      this.tile = null;
      this.toTile = null;
      this.points = null;
      this.started = false;
      this.checkCollision = false;
      this.phase = 0;
      this.bounce = false;
      this.triggered = false;
      this.finished = false;
      if (this.soundId != 0) {
        GameBoard.getInstance().addBonusTurns(this.soundId);
        this.soundId = 0;
      } 
    }
  }
}
