/*
 * Abstract base for an area's decorated scene: a Spine board actor, item actors, and staged cell
 * animations driven by a bitmask of collected items. The constructor builds the board, asks the
 * subclass for layout, items, cells, stages and effect names, and loads the item flags from
 * preferences under the subclass's key prefix. fireStage() starts the flagged cells of the current
 * stage. complete() is called back by the animation state when an entry finishes; it plays the
 * matching crush cell, counts down pending animations and moves to the next stage. At the end it
 * plays particle effects and schedules onComplete through AreaCallback. The flags, counters and
 * animIndex are shared state between these methods.
 */
package app.area;

import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;

import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Bone;
import app.animation.AssetBundle;
import app.effect.EffectHandler;
import app.effects5.ParticleGroup;
import app.assets.SoundPlayer;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;
import game.ui.widgets.ParticlePools;
import game.ui.widgets.PopupWidget;

public abstract class LevelScreen extends PopupWidget implements AnimationState.AnimationStateListener {
    public BoardActor board;
    public ArrayList<BoardActor> items;
    /**
     * cellsByName and cellsByIndex are parallel: complete() finds an animation name in cellsByName
     * and plays the cell at the same index in cellsByIndex.
     */
    public StageCell[] cellsByIndex;
    public StageCell[] cellsByName;
    /**
     * Each stage lists cell indices, and each index is used both as an itemFlags bit and as a
     * position in cellsByName.
     */
    public int[][] stages;
    public String[][] effectNames;
    public EffectHandler itemFlags;
    public EffectHandler clearedFlags;
    public EffectHandler spawnFlags;
    public Runnable onComplete;
    
    /**
     * animIndex is the current stage, and step is the stagger between cells started in one stage.
     * pendingAnimations counts started cells whose completion has not yet arrived.
     */
    public int animIndex;
    public float step;
    public boolean fullAnimation = false;
    public ParticleGroup particles;
    public boolean animating;
    public int pendingAnimations;
    
    public abstract StageCell[] getCells();

    public abstract StageCell[] getCrushCells();

    public abstract String[][] getEffectNames();

    public abstract String getEnterAnim();

    public abstract float getHeight2();

    public abstract String getIdleAnim();

    public abstract int[][] getStages();

    public abstract void onLevelStart();

    public abstract void onLevelEnd();

    public abstract String getKeyPrefix();

    public abstract int[] getAudioIds();

    public abstract void initLayout();

    public abstract void buildItems();

    public abstract void tick();
    
    public void onCreated() {
    }
    
    public LevelScreen(AssetBundle assets) {
        super(1, 0);
        board = new BoardActor(assets);
        board.setTouchable(Touchable.disabled);
        board.handleEvent(this);
        addActor(board);
        float scale = assets.scale;
        // Runs before getHeight2() is read for the size; the width is always 1350 scaled, e.g. 675
        // at scale 0.5.
        initLayout();
        setSize(1350.0f * scale, getHeight2() * scale);
        resetBoard();

        // The list is created before buildItems(), which fills it; the items are then added as
        // children in list order.
        ArrayList<BoardActor> items = new ArrayList<>();
        this.items = items;
        buildItems();
        for (int i = 0; i < this.items.size(); i++) {
            addActor(this.items.get(i));
        }

        this.cellsByName = getCells();
        this.cellsByIndex = getCrushCells();
        this.stages = getStages();
        this.effectNames = getEffectNames();
        this.itemFlags = new EffectHandler();
        // Item flags persist as one integer per level prefix, and the value read here defaults to
        // 0, meaning no items. The cleared and spawn flags start empty on each construction.
        int itemsFlagsDefault = MatchGame.getPreferences().getInteger(getKeyPrefix() + "_ITEMS_FLAGS_KEY", 0);
        this.itemFlags.flags = itemsFlagsDefault;
        this.clearedFlags = new EffectHandler();
        this.spawnFlags = new EffectHandler();
        onCreated();
        // Added last among the children, so particles draw above the board and items.
        particles = new ParticleGroup();
        addActor(this.particles);

        this.animating = false;
        this.pendingAnimations = 0;
    }
    
    public final void resetBoard() {
        // Clears all tracks and queues the enter animation on track 0, then advances 0.2 s before
        // queuing the looping idle animation behind it.
        this.board.controller.clearTracks();
        this.board.addItem(0, getEnterAnim(), false, 0.0f);
        this.board.act(0.2f);
        this.board.addItem(0, getIdleAnim(), true, 0.0f);
    }
    
    // Starts every flagged cell of the current stage, staggering them by the shrinking step
    public final void fireStage() {
        // Stages with no flagged cell are skipped by advancing animIndex. The first stage with any
        // flagged cell starts each flagged cell with delays 0, step, 2·step, and so on, and then
        // step is halved. With step 0.4 and three flagged cells the delays are 0, 0.4 and 0.8, and
        // step becomes 0.2. animIndex stays on the started stage; complete() advances it.
        boolean started = false;
        float delay = 0.0f;
        while (!started) {
            if (this.animIndex < this.stages.length) {
                int[] cells2 = this.stages[this.animIndex];
                int i = 0;
                while (i < cells2.length) {
                    if (itemFlags.hasFlag(cells2[i])) {
                        runCell(cellsByName[cells2[i]], delay);
                        pendingAnimations++;
                        animating = true;
                        delay += step;
                        started = true;
                    }
                    i++;
                }
                if (started) {
                    step /= 2.0f;
                } else {
                    this.animIndex++;
                }

            } else {
                break;
            }
        }
    }
    
    public final void playEffects() {
        // Checks spawn flags 0 through 9 and spawns a pooled small effect for each effect name of
        // a set flag. The sound plays once if any effect was spawned. tick() runs on each pass,
        // including the final one that ends the loop.
        int next = 0;
        int i = 0;
        while (true) {
            tick();
            if (i >= 10) {
                break;
            }
            if (spawnFlags.hasFlag(i)) {
                for (String name : effectNames[i]) {
                    Bone bone = this.board.model.findBone(name);
                    float x = 0.0f;
                    float y = 0.0f;
                    // Sums the bone's local x and y up through every parent, which gives its
                    // offset in board coordinates from translations alone.
                    while (bone != null) {
                        x += bone.getX();
                        y += bone.getY();
                        bone = bone.getParent();
                    }
                    VelnedexParticleEffectPool.PooledEffect effect = ParticlePools.smallPool.obtain();
                    effect.reset();
                    this.particles.addEffectAt(effect, board, x, y);
                    next = 1;
                }
            }
            i++;
        }
        if (next != 0) {
            SoundPlayer.playSound(153);
        }
    }
    
    @Override
    public final void act(float delta) {
        // Runs the whole group at 1.2× speed while a full animation sequence is active.
        super.act(fullAnimation ? delta * 1.2f : delta);
    }
    
    @Override 
    public final void start(AnimationState.TrackEntry entry) {
    }
    
    @Override 
    public final void interrupt(AnimationState.TrackEntry entry) {
    }
    
    @Override 
    public final void end(AnimationState.TrackEntry entry) {
    }
    
    @Override 
    public final void dispose(AnimationState.TrackEntry entry) {
    }
    
    @Override 
    public final void complete(AnimationState.TrackEntry evt) {
        // Events count only while a sequence runs; the runtime reports completion only for entries
        // that played to their end, so a skipped entry never arrives here.
        if (this.animating) {
            // An animation name missing from cellsByName is logged to analytics, and the method
            // returns before pendingAnimations is decremented.
            String name = evt.getAnimation().getName();
            int index = -1;
            int i = 0;
            while (true) {
                if (i >= cellsByName.length) {
                    break;
                } else if (name.equals(cellsByName[i].animName)) {
                    index = i;
                    break;
                } else {
                    i++;
                }
            }
            if (index == -1) {
                String message = "index out of bound crush index = " + index + ", length = " + cellsByIndex.length + "\n" + "params: animationName = " + name + "\n" + "        isInActiveAnimation = " + animating + "\n" + "        waitAnimation = " + pendingAnimations + "\n" + "        isRunFullAnimation = " + fullAnimation + "\n";
                Analytics.logException(new RuntimeException(message));
                return;
            }
            StageCell crushCell = this.cellsByIndex[index];
            runCell(crushCell, 0.0f);
            int i2 = this.pendingAnimations - 1;
            this.pendingAnimations = i2;
            // In full mode, the last pending cell moves to the next stage. If fireStage() finds
            // nothing more to start, effects play, both modes are cleared and onComplete runs
            // after 0.5 s.
            if (this.fullAnimation && i2 == 0) {
                this.animIndex++;
                fireStage();
                if (this.pendingAnimations == 0) {
                    playEffects();
                    this.animating = false;
                    this.fullAnimation = false;
                    if (this.onComplete != null) {
                        addAction(Actions.delay(0.5f, Actions.run(new AreaCallback(this, 0))));
                    }
                }
            } else if (!this.fullAnimation) {
                playEffects();
                this.animating = false;
                if (this.onComplete != null) {
                    addAction(Actions.delay(0.7f, Actions.run(new AreaCallback(this, 1))));
                }
            }
        }
    }
    
    public static void runCell(StageCell cell, float delay) {
        // The cell's track is cleared before its animation is queued.
        cell.actor.controller.clearTrack(cell.index);
        cell.actor.addItem(cell.index, cell.animName, cell.reversed, delay);
    }
    
    @Override 
    public final void event(AnimationState.TrackEntry entry, Event event) {
        if (event.getData().getName().equals("play_audio") && getAudioIds().length > event.getInt()) {
            SoundPlayer.playSound(getAudioIds()[event.getInt()]);
        }
    }
    /**
     * One animation slot: the actor that plays it, the animation name, the track index cleared and
     * reused by runCell(), and a flag passed through to addItem().
     */
    public static final class StageCell {
        public BoardActor actor;
        public String animName;
        public int index;
        public boolean reversed;
        
        public StageCell(BoardActor actor2, String animName2, int index2, boolean reversed2) {
            this.actor = actor2;
            this.animName = animName2;
            this.index = index2;
            this.reversed = reversed2;
        }
    }
}
