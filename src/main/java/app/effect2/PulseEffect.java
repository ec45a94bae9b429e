/*
 * Makes a gem pulse once it has been started, then breaks it once after its time passes duration
 * on an unpaused board that is not animating. A special gem is broken with a blast animation and a
 * neighbour scan; otherwise Physics.breakGem is used. update does nothing until started is true,
 * and this component does not set started itself. release returns the fields to their idle values
 * with a two-second duration.
 */
package app.effect2;

import actors.GameBoard;
import app.assets.SoundPlayer;
import app.board.ListenerRegistry;
import app.action.NeighborScanAction;
import app.bridge.GameConstants;
import app.bridge.GameSpeed;
import app.effect3.AnimatedEffect;
import app.effects5.ParticleActor;
import app.input.Assets;
import app.level2.LevelManager;
import physics.Physics;
import app.progress.LevelStats;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import gem.Gem;

public final class PulseEffect extends Component {
    public boolean started;
    public float duration;
    public float time;
    public boolean special = false;
    public boolean triggered;

    @Override
    public final void attach(Gem gem) {
        this.owner = gem;
    }

    @Override
    public final void release() {
        this.started = false;
        this.triggered = false;
        this.special = false;
        this.time = 0.0f;
        this.duration = 2.0f;
    }

    @Override
    public final void update(float delta) {
        if (this.started) {
            this.time += delta;
            ParticleActor particleActor = this.owner;
            float duration = this.duration;
            float decay = GameConstants.offsetX;
            // Each update sets the owner's scale field to 20 and decay to GameConstants.offsetX,
            // and adds the whole duration to spin and spinSpeed without scaling it by delta.
            particleActor.scale = 20.0f;
            particleActor.decay = decay;
            particleActor.spin += duration;
            particleActor.spinSpeed += duration;
            Actor actor = this.owner;
            // The scale swings between 0.975 and 1.025 with a period of 2/duration seconds. With
            // duration 2, time 0.25 gives sin(π/2) = 1 and a scale of 1.025.
            actor.setScale(((float) Math.sin(this.time * 3.141592653589793d * this.duration)) * 0.025f + 1.0f);
            if (this.time > this.duration && !this.triggered && !LevelStats.paused && !GameBoard.getInstance().isAnimating()) {
                this.triggered = true;
                if (this.special) {
                    Gem gem = this.owner;
                    float centerX = gem.getCenterX();
                    float centerY = gem.getCenterY();
                    Physics.prepareRemoval(gem);
                    // Both the frame duration and the total lifetime are divided by the game
                    // speed; at speed 2, frames last 0.015 s and the effect lasts 0.225 s.
                    Assets.blastAnimation.setFrameDuration(0.03f / GameSpeed.getInstance().speed);
                    AnimatedEffect.create(Assets.blastAnimation, 0.45f / GameSpeed.getInstance().speed, centerX, centerY, 0.0f, 8.0f / LevelManager.instance.boardRows).setScale(1.0f);
                    NeighborScanAction neighborScanAction = Actions.action(NeighborScanAction.class);
                    neighborScanAction.begin(gem);
                    gem.getBoard().addAction(neighborScanAction);
                    SoundPlayer.playSound(56);
                } else {
                    Physics.breakGem(this.owner);
                }
                // Both paths report the gem cleared and destroy it. The gem's board cell is then
                // queued again, but only if the gem's cell coordinates lie on the board.
                ListenerRegistry.getListener().onObjectCleared(this.owner, true);
                this.owner.onDestroy();
                if (GameBoard.getInstance().isInsideBoard(this.owner.getCellX(), this.owner.getCellY())) {
                    GameBoard.getInstance().getCell(this.owner.getCellX(), this.owner.getCellY()).enqueue(0.0f, null);
                }
            }
            // Once time has passed duration on an unpaused frame, duration moves to one second
            // past the current time. So if the board was animating at time 2.01, the next attempt
            // waits until 3.01, and the pulse rate also changes with the new duration.
            if (LevelStats.paused || this.time <= this.duration) {
                return;
            }
            this.duration = this.time + 1.0f;
        }
    }
}
