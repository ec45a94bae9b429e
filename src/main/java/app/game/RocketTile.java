/*
 * Drives a rocket tile node that may hand off to next: the active node draws and owns the effect
 * actor, and useCount tracks pending uses. activate queues a use, advance spends one while adding
 * progress with a hit effect and sound, and count adds progress directly. When no uses remain and
 * the bar holds 15 steps, playExitAnim locks the tile and starts the exit animation, whose exit
 * event runs a RocketLaunchTask.
 */
package app.game;

import actors.GameBoard;
import app.input.Assets;
import app.assets.SoundPlayer;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.VelnedexParticleEffectPool;
import com.badlogic.gdx.scenes.scene2d.Actor;
import app.bridge.GameConstants;
import panels.PanelLayout;
import app.level2.LevelManager;
import particles.ParticlePools;
import app.screen.GameScreen;
import physics.Physics;

public final class RocketTile extends ChainNode implements LayeredDrawable, PieceFinder.Piece {
    public Actor effectActor;
    public RocketBar bar = null;
    public int useCount = 0;

    public RocketTile() {}

    @Override
    public final void activate() {
        useCount++;
    }

    @Override
    public final boolean isReady() {
        // Ready only with a bar and at least one queued use.
        return bar != null && useCount > 0;
    }

    @Override
    public final void count() {
        bar.addProgress();
        if (useCount == 0 && bar.fillCount == 15) {
            playExitAnim();
        }
    }

    @Override
    public final int getSide() {
        return bar.remaining;
    }

    @Override
    public final Tile getTile() {
        // An inactive node returns next's owner.
        return (active ? this : next).owner;
    }

    @Override
    public final boolean isFinished() {
        RocketBar bar = this.bar;
        // Finished once filled steps plus queued uses reach 15, as with 12 filled and 3 pending; a
        // node without a bar counts as finished.
        return bar == null || bar.fillCount + useCount == 15;
    }

    @Override
    public final void drawBody(Batch batch, float parentAlpha) {
        if (active && bar != null) {
            // The root group is drawn with the screen offsets and board position added, plus 4 to
            // the right.
            float ox = Assets.getOffsetX() + GameBoard.getInstance().getX() + owner.getX() + 4f;
            float oy = Assets.getOffsetY() + GameBoard.getInstance().getY() + owner.getY();
            bar.rootGroup.setPosition(ox, oy);
            bar.rootGroup.draw(batch, parentAlpha);
        }
    }

    @Override
    public final void advance() {
        bar.addProgress();
        VelnedexParticleEffectPool.PooledEffect e = ParticlePools.rocketHitEffects.obtain();
        Actor a = getActor();
        GameScreen.instance.hintGroup.addEffectAt(e, a, 0, 0);
        SoundPlayer.playSound(127);
        // The tile unlocks when the last queued use is spent; a full bar then locks it again in
        // playExitAnim.
        useCount--;
        if (useCount == 0) {
            getTile().setLocked(false);
            if (bar.fillCount == 15) {
                playExitAnim();
            }
        }
    }

    @Override
    public final Actor getActor() {
        if (!active) {
            return ((RocketTile) (active ? this : next)).getActor();
        }

        // The actor is created once and placed near mid-cell, just below the tile above.
        if (effectActor == null) {
            effectActor = new Actor();
            float ox = owner.getX();
            effectActor.setPosition(ox + 4 + (LevelManager.getCellScale() - 5) / 2, owner.getAbove().getY() - 5);
        }
        return effectActor;
    }

    @Override
    public final void drawTop(Batch batch, float parentAlpha) {}

    @Override
    public final int getLayer() {
        return 0;
    }

    @Override
    public final void update(float delta) {
        if (active && bar != null) {
            bar.update(delta);
        }
    }

    @Override
    public final boolean matches(Entity other) {
        if (this == other) return true;
        if (!(other instanceof RocketTile)) return false;
        RocketTile n = (RocketTile) other;
        return n.bar == this.bar ? true : false;
    }

    public RocketTile(Tile t) {
        owner = t;
        switch (t.upperType) {
            case 31:
                active = true;
                break;
            case 32:
                active = false;
                break;
        }

        if (PieceHandler.rocketHandler == null) {
            PieceHandler.rocketHandler = new PieceHandler(3);
            Manager.getInstance().add3(PieceHandler.rocketHandler);
        }
        PieceHandler.rocketHandler.setActive(true);
    }

    public final void playExitAnim() {
        getTile().setLocked(true);
        PanelLayout layout = Physics.panelLayout;
        float panTop = layout.getUpperPanel().getY();
        layout.getBottomPanel().getTop();
        // The launch task gets scale / sqrt(scale * 1300) * 2; with scale 1300 that is 1300 / 1300
        // * 2 = 2.
        double speed = Math.sqrt((GameConstants.referenceWidth / GameConstants.designScale) * 1300f);
        double scale = (GameConstants.referenceWidth / GameConstants.designScale);
        GameBoard.getInstance().startShake(1.5f, 0.5f, false);
        SoundPlayer.playSound(126);
        SoundPlayer.playSound(125);
        RocketBar b = bar;
        // The launch begins only when exit_anim fires its exit event, through RocketListener.
        b.exitAction = new RocketLaunchTask(this, scale / speed * 2.0, panTop);
        b.animator.createEntry(2, "exit_anim", false);
    }
}
