/*
 * Launches bonus projectiles from a tile and applies their hit to the board. spawn fills one
 * candidate map, creates one or three BonusActor groups and gives each a pooled FlyAction that
 * shares that map. On its first act call a FlyAction flies its actor toward a top corner along a
 * Catmull-Rom spline, then FlyStep picks a target from the map, claims its tile in activeTargets
 * and starts a second spline. While that leg plays, FlyAction.act checks whether the actor's tip
 * is inside the tile and calls finish, which changes or destroys the gem, releases the claim and
 * removes the actor.
 */
package app.effects2;

import app.effects.RemoveActorRunnable;

import app.input.Assets;

import physics.Physics;

import com.applovin.impl.sdk.m0_2;
import com.applovin.impl.sdk.utils.i0_2;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import particles.ParticlePools;

import gem.Gem;
import gem.GemTextures;

import app.game.ui.AnimatedRegionImage;
import app.game.ui.ScaledSprite;

import app.effect2.GrassSpread;

import app.effects5.SplineMoveAction;

import app.bridge.GameConstants;

import app.screen.GameScreen;

import app.assets.SoundPlayer;

import actors.GameBoard;

import app.level2.LevelManager;

import app.game.Tile;

import app.effect3.ParticleLayer;

import rules.UnitRules;

import java.util.HashSet;
import java.util.TreeMap;

public final class BonusEffects {
    /**
     * Tiles claimed by flights still in the air, shared across every spawn call. FlyStep adds a
     * tile when it picks it as hitTarget, and finish removes it, so concurrent searches skip tiles
     * already being hit.
     */
    public static HashSet activeTargets = new HashSet<>();

    /**
     * Starts the effect from source. Every projectile gets the same slots map, so a candidate
     * popped by one flight is no longer offered to the others from this spawn. A spawn particle
     * layer is added at the source centre and given RemoveActorRunnable after 2 seconds.
     */
    public static void spawn(int initialSpeed, int kind, Tile source) {
        // Candidates keyed by an integer priority. FlyStep reads keys from highest to lowest and
        // pops from the end of each Array, so entries are used up as they are examined.
        TreeMap<Integer, Array<Actor>> slots = new TreeMap<>();
        source.board.owner.fillActorMap(slots, UnitRules.isBonusKind(kind));
        source.scheduleDrop(0.25f);

        // Any initialSpeed other than 5 gives three projectiles, with indexes 0, 1 and 2.
        int count = (initialSpeed == 5) ? 1 : 3;

        BonusActor[] actors = new BonusActor[count];

        for(int i=0;i<count;i++){
            actors[i] = new BonusActor(source.gem.colorType, kind);
            // Each actor starts just left of and above the source tile, tilted 30 degrees. The
            // first act call bends the first control point so the flight leaves along this tilt.
            actors[i].setPosition(source.getX() - 10, source.getY()+5);
            actors[i].setRotation(30);
            // Actions.action takes the instance from the action pool, so every field the first act
            // call reads is assigned here.
            FlyAction action = Actions.action(FlyAction.class);
            action.source = source;
            action.target = null;
            action.searching = false;
            action.started = false;
            // finish grows grass on the hit tile only when this is true: the source tile is active
            // and its underFlags equal exactly 128.
            action.useOwner = source.active && source.underFlags == 128;
            // The index picks the first-leg corner: 0 goes top-left, 2 goes top-right, and 1 goes
            // to whichever top corner is farther from the source column.
            action.index = i;
            action.kind = kind;
            action.slots = slots;
            actors[i].addAction(action);
        }


        ParticleLayer layer = new ParticleLayer();
        VelnedexParticleEffectPool.PooledEffect e = ParticlePools.spawnEffects.obtain();
        layer.addEffect(e);
        layer.addAction(Actions.delay(2, Actions.run(new RemoveActorRunnable(layer, 1))));
        layer.setX(source.getX(Align.center), Align.center);
        layer.setY(source.getY(Align.center), Align.center);
        GameScreen.instance.addToLayer(1, layer);

        SoundPlayer.playSound(110);
        GameBoard.getInstance().overlayLayer.addActor(actors[0]);
        for(int i=0;i<count;i++){
            GameScreen.instance.addToLayer(0, actors[i]);
        }

    }

    /**
     * One projectile's visuals: a gem sprite chosen by spriteKind, optional animations chosen by
     * code, two empty marker actors and a trail particle effect.
     */
    public static final class BonusActor extends Group implements Pool.Poolable {

        /**
         * Marker at the top centre. FlyAction uses half its y, which is half the actor's height,
         * rotated with the actor, as the point tested against the target tile.
         */
        public Actor tip;
        /**
         * Marker whose right edge sits at the horizontal centre. Its position, less the board
         * offset, is where the trail effect is attached.
         */
        public Actor anchor;
        public ScaledSprite sprite;
        public VelnedexParticleEffectPool.PooledEffect effect;
        public int spriteKind;


        public BonusActor(int spriteKind, int code) {
            super();
            setPosition(0,0);
            this.spriteKind = spriteKind;
            TextureAtlas.AtlasRegion spr;

            // Kinds 0 to 6 each have their own atlas region, and any other value uses
            // frameDefault.
            switch (spriteKind){
                case 0: spr = GemTextures.sprite0;break;
                case 1: spr = GemTextures.sprite1;break;
                case 2: spr = GemTextures.sprite2;break;
                case 3: spr = GemTextures.sprite3;break;
                case 4: spr = GemTextures.sprite4;break;
                case 5: spr = GemTextures.sprite5;break;
                case 6: spr = GemTextures.sprite6;break;
                default: spr = GemTextures.frameDefault;
            }
            sprite = new ScaledSprite(spr);
            sprite.setOrigin(Align.bottomLeft);
            sprite.setPosition(0,0);
            // The group takes the sprite's size, so the later getWidth and getHeight calls depend
            // on this line running first.
            setSize(sprite.getWidth(), sprite.getHeight());

            anchor = new Actor();
            anchor.setX(getWidth()/2, Align.right);
            tip = new Actor();
            tip.setPosition(getWidth()/2, getHeight());

            setColor(1,1,1,1);
            addActor(sprite);

            // code is the bonus kind from spawn. Kinds 2 and 3 add one coral animation near the
            // bottom centre, kind 9 adds two bubble animations 10 units either side of centre, and
            // other kinds add nothing.
            switch (code){
                case 2:
                case 3:
                    AnimatedRegionImage spr1 = new AnimatedRegionImage(Assets.atlas, GemTextures.coralAnim);
                    spr1.setOrigin(Align.bottomLeft);
                    // Scale follows the board cell size relative to 55, so a cell scale of 55
                    // draws the animation at 0.4 of its size.
                    spr1.rescale( (LevelManager.getCellScale() / 55f) * 0.40000004f );
                    spr1.setPosition(sprite.getWidth()/2 +2, 6, Align.center);
                    addActor(spr1);
                    break;
                case 9:
                    AnimatedRegionImage spr2 = new AnimatedRegionImage(Assets.atlas, GemTextures.bubbleAnim);
                    spr2.setOrigin(Align.bottomLeft);
                    spr2.rescale( (LevelManager.getCellScale() / 55f) * 0.40000004f );
                    spr2.setPosition(sprite.getWidth()/2 +10, 2, Align.center);
                    addActor(spr2);

                    AnimatedRegionImage spr3 = new AnimatedRegionImage(Assets.atlas, GemTextures.bubbleAnim);
                    spr3.setOrigin(Align.bottomLeft);
                    spr3.rescale( (LevelManager.getCellScale() / 55f) * 0.40000004f );
                    spr3.setPosition(sprite.getWidth()/2 -10, 2, Align.center);
                    addActor(spr3);
                    break;
            }

            addActor(anchor);
            addActor(tip);

            // The trail comes from a pool and is registered with the screen's hint group against
            // this actor. finish calls allowCompletion on it.
            effect = ParticlePools.trailEffects.obtain();
            GameScreen.instance.hintGroup.addEffectAt(effect, this,   - GameBoard.getInstance().getX() + anchor.getX(), - GameBoard.getInstance().getY() + anchor.getY());
            // A bottom-centre origin makes rotations swing around the base, which FlyAction's tip
            // test assumes.
            setOrigin(Align.bottom);
        }

        @Override
        public void act(float delta) {
            super.act(delta);
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
        }

        /**
         * Pool hook: detaches the actor from its parent and restores the sprite tint to opaque
         * white.
         */
        @Override
        public void reset() {
            remove();
            sprite.setColor(1,1,1,1);
        }
    }


    /**
     * Drives one projectile through two flight legs and the landing. The action stays active until
     * returning is set, and only then does act return true.
     */
    public static final class FlyAction extends Action {

        public Tile source;
        public Tile destination;
        public Tile hitTarget;
        /**
         * Control points built as offsets from the actor (b is 0,0). The curve runs between points
         * 1 and 2, while points 0 and 3 only shape the start and end directions.
         */
        public Vector2[] path;

        public boolean finished = false;
        public boolean returning = false;

        public boolean started;
        public boolean searching;
        public int index;
        public int kind;
        public boolean useOwner = false;
        /**
         * Board pending count captured at launch and added back as bonus turns once returning is
         * seen.
         */
        public int savedValue = 0;
        public Vector2 tipOffset = new Vector2();
        public TreeMap<Integer, Array<Actor>> slots;
        public Actor target;
        /**
         * Second-leg sequence stored by FlyStep mode 0, so an early hit can cancel it before its
         * closing FlyStep mode 2 calls finish as well.
         */
        public SequenceAction pendingAction = null;

        @Override
        public boolean act(float delta) {

            if(!started){

                if(index == 0){
                    destination = source.getBoard().getCell(0,LevelManager.instance.boardRows-1);
                } else
                if ( index  == 2 ) {
                    destination = source.getBoard().getCell(LevelManager.instance.boardCols-1,LevelManager.instance.boardRows-1);
                } else {
                    // distLeft is the column distance to the right edge. For example, with 9
                    // columns and source column 2, distLeft is 6, which is more than 2, so the
                    // flight heads for the top-right cell.
                    int distLeft = Math.abs(source.column - (LevelManager.instance.boardCols-1));
                    if(distLeft > source.column){
                        destination = source.getBoard().getCell(LevelManager.instance.boardCols-1,LevelManager.instance.boardRows-1);
                    } else {
                        destination = source.getBoard().getCell(0,LevelManager.instance.boardRows-1);
                    }
                }

                savedValue = GameBoard.getInstance().getPendingCount();
                // MathUtils.random(int,int) includes both ends, so amplitude is 3, 4 or 5 cells.
                float amplitude = MathUtils.random(3, 5);

                float wX = GameBoard.getInstance().getX() + destination.getX();
                float wY = GameBoard.getInstance().getY() + destination.getY();

                // c is the destination raised by one cell, and a and d sit below it at the
                // destination's x. The curve leaves b parallel to c minus a and arrives at c
                // parallel to d minus b.
                Vector2 a = new Vector2(wX - getActor().getX(), -LevelManager.getCellScale() * 3);
                Vector2 b = new Vector2(0,0);
                Vector2 c = new Vector2(wX - getActor().getX(), wY - getActor().getY()+LevelManager.getCellScale());
                Vector2 d = new Vector2(wX - getActor().getX(), -LevelManager.getCellScale() * amplitude);

                // When the destination is within 2 rows, the end control is halved so the arrival
                // dips less.
                if(Math.abs(destination.row - source.row) <= 2){
                    d.y /= 2;
                }

                // For a corner flight starting within one column of its own corner, d is pulled
                // one cell left. Sources more than 2 rows away also start 1.5 times deeper.
                if(Math.abs(destination.column - source.column) <= 1){
                    if((destination.column == 0 && index == 0) ||
                            (destination.column == LevelManager.instance.boardCols-1 && index == 2)){
                        if(Math.abs(destination.row - source.row) <= 2){
                            d.x = -LevelManager.getCellScale();
                        } else {
                            d.x = -LevelManager.getCellScale();
                            a.y *= 1.5f;
                        }

                    }


                }

                path = new Vector2[]{a,b,c,d};

                // Shift the first control point until the path starts along the actor's current heading.
                if(getActor().getRotation() != 0) {
                    CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
                    spline.set(path, false);

                    Vector2 tmp = new Vector2();
                    spline.derivativeAt(tmp, 0.001f);
                    float cfRot = tmp.angle();

                    float tmj = -5f;

                    if (getActor().getRotation() < 0)
                        tmj = 5f;

                    // Rotation 30 gives a target tangent of 60 degrees. A positive rotation moves
                    // a left by 5 each pass, and a negative rotation moves it right.
                    float targetRot = 90  - getActor().getRotation();
                    while(Math.abs(cfRot - targetRot) > 1){
                        path[0].x =  path[0].x+tmj;
                        spline.set(path, false);
                        spline.derivativeAt(tmp, 0.0001f);
                        cfRot = tmp.angle();
                    }
                }

                // This is a 1-second sineIn move. The 270 offset matches the +270 applied to the
                // actor below, so the sprite's top faces the direction of travel.
                SplineMoveAction nextMove = SplineMoveAction.along(path, true);
                nextMove.setDuration(1);
                nextMove.rotationOffset = 270;
                nextMove.setInterpolation(Interpolation.sineIn);



                DelayAction delay = Actions.delay(.1f);

                // After a 0.1-second pause and a run step, the move plays, and then FlyStep mode 0
                // starts the target search.
                getActor().addAction(
                        Actions.sequence(
                                delay,
                                Actions.run(new m0_2(12)),
                                nextMove,
                                Actions.run(new FlyStep(this,0))
                        )
                );

                // Puts the actor at the spline start, which is point b and so its current
                // position. It is rotated along the start tangent right away so the first frame
                // already faces the curve.
                CatmullRomSpline<Vector2> spline = new CatmullRomSpline<Vector2>();
                spline.set(path, false);
                Vector2 tmp = new Vector2();
                spline.valueAt(tmp, 0);

                getActor().setPosition(getActor().getX()+tmp.x, getActor().getY() + tmp.y);
                spline.derivativeAt(tmp, 0);
                float tmp3 = tmp.angle();

                getActor().setRotation(tmp3+270);

                // Set last so this block runs only on the first act call.
                started = true;
            }

            if(searching){

                boolean contains = false;

                if(target != null){

                    BonusActor a = (BonusActor) getActor();
                    // The test point is half the height above the bottom, rotated with the actor
                    // and measured from its horizontal centre. With height 60 and rotation 90, the
                    // offset is (-30, 0).
                    tipOffset.x = 0; tipOffset.y = a.tip.getY()/2;
                    tipOffset = tipOffset.rotate(getActor().getRotation());

                    float wX = getActor().getX(Align.center) + tipOffset.x;
                    float wY = getActor().getY() + tipOffset.y;

                    // Tile positions are board-local, so the board position is added to compare in
                    // the actor's space.
                    float x = GameBoard.getInstance().getX() + hitTarget.getX();
                    float y = GameBoard.getInstance().getY() + hitTarget.getY();


                    contains = x <= wX && wX <= x + hitTarget.getWidth() && y <= wY && wY <= y + hitTarget.getHeight();

                }

                // A hit before the move ends removes the pending sequence, so its FlyStep mode 2
                // never runs and finish is called from here.
                if(contains && pendingAction != null){
                    getActor().removeAction(pendingAction);
                    pendingAction = null;
                    finish();
                }

            }

            // FlyStep mode 1 sets returning from finish's closing sequence.
            if(returning){
                GameBoard.getInstance().addBonusTurns(savedValue);
                return true;
            }

            return false;
        }

        /**
         * Applies the hit once: after finished is set, or once the actor is gone, calls return at
         * once. hitTarget must already be set, which FlyStep mode 0 does.
         */
        public void finish(){
            if(finished || getActor() == null)
                return;

            final BonusActor a = (BonusActor) getActor();
            a.effect.allowCompletion();
            SoundPlayer.playSound(112);
            // Releases the claim so later flights may pick this tile again.
            activeTargets.remove(hitTarget);

            if(useOwner){
                if (hitTarget != null && hitTarget.active != false && hitTarget.underFlags != 128) {
                    GrassSpread.growGrass(hitTarget);
                }
            }

            Tile oo = hitTarget;
            int finalKind = kind;

            Gem g = GameBoard.getInstance().getGemAt(oo.column,oo.row);

            // Non-bonus kinds on a tile that allows a match: the gem is destroyed unless it is
            // protected or of type 4. It then gets effect type 20, or, if chained, 20 added to its
            // score and a chain start. An empty tile or a basic, non-special gem also gets the
            // pending state.
            if(!UnitRules.isBonusKind(finalKind)){
                if((GameBoard.getInstance().cascadeMode && oo.upperType == 0)
                        || (!GameBoard.getInstance().cascadeMode && Assets.allowsMatch(oo.upperType)) ){
                    if(g != null){
                        if(!UnitRules.isProtected(g) && g.type != 4)
                            g.onDestroy();
                        if(!UnitRules.isChained(g)){
                            g.addEffectWithType(20);
                        } else {
                            Physics.addScore(Physics.gemScore(g)+20);
                            g.startChainFrom(null);
                        }

                    }
                    if(g == null || (UnitRules.isBasicType(g.type) &&  !UnitRules.isSpecialType(g.type)) ) {
                        oo.pushPendingState(0, 7, 5);
                    }


                } else {
                    oo.pushPendingState(0, 7, 5);
                }
            } else {
                // Bonus kinds transform the gem on a tile that lets it match (in cascade mode: one
                // without an upper layer). A special kind becomes 2 or 3 at random before changeType.
                if((GameBoard.getInstance().cascadeMode && !oo.hasUpper())
                        || (!GameBoard.getInstance().cascadeMode && Assets.allowsMatch(oo.upperType))){

                    if(g != null){
                        if(UnitRules.acceptsKind(g)){
                            if(UnitRules.isSpecialType(kind)) {
                                finalKind = MathUtils.randomBoolean() ? 2 : 3;
                            }
                            g.changeType(finalKind);
                        }

                        // One random 0.3 to 0.6 second delay is used for both the chain start and
                        // the pending tile state.
                        float delay =  MathUtils.random(0.3f,0.6f);

                        if(!UnitRules.isProtected(g) && g.type != 4)
                            g.onDestroy();

                        if(!UnitRules.isChained(g)){
                            g.addEffectWithType(50);
                        } else
                        {

                            Physics.addScore(Physics.gemScore(g)+50);
                            g.startChain(delay, null, null);

                        }

                        // underFlags & 3 tests the two lowest bits, and the shift by 0 changes
                        // nothing.
                        if(((oo.underFlags & 3) >> 0) > 0 && !UnitRules.isSpecialType(finalKind)){
                            oo.pushPendingState(delay, 7, 5);
                        }


                    } else if(((oo.underFlags & 3) >> 0) > 0){
                        // g is null in this branch, so the delay is always 0.
                        oo.pushPendingState((g != null) ? 0.3f : 0, 7, 5);
                    }
                } else {
                    oo.pushPendingState(0, 7, 5);
                }
            }


            // i0_2 runs, then FlyStep mode 1 sets returning, then the actor is removed from its
            // parent. All three steps are instant.
            getActor().addAction(
                    Actions.sequence(

                            Actions.run(new i0_2(19, this, a)),
                            Actions.run(new FlyStep(this,1)),
                            Actions.removeActor()
                    )

            );


            // Hit feedback: a short board shake and a hit particle layer placed at the tile
            // centre, with RemoveActorRunnable queued after 2 seconds.
            GameBoard.getInstance().shake(0.2f);
            ParticleLayer layer = new ParticleLayer();
            VelnedexParticleEffectPool.PooledEffect e = ParticlePools.hitEffects.obtain();
            e.reset();
            layer.addEffect(e);
            GameScreen.instance.addToLayer(1, layer);
            layer.addAction(Actions.delay(2, Actions.run(new RemoveActorRunnable(layer, 2))));

            layer.setPosition(hitTarget.getX(Align.center), hitTarget.getY(Align.center));
            GameScreen.instance.addToLayer(1, layer);
            // Blocks later calls, whether they come from the tip check in act or from FlyStep mode
            // 2.
            finished = true;

        }

        /**
         * Clears per-flight state when the pooled action is freed. This includes started, so a
         * reused instance rebuilds its first leg.
         */
        @Override
        public void reset() {
            target = null;
            source = null;
            destination = null;
            hitTarget = null;
            path = null;
            started = false;
            searching = false;
            index = 0;
            finished = false;
            returning = false;
            kind = 0;
        }
    }


}
