/*
 * An action that finishes once its coin is within a tolerance of the owning CoinShower's centre,
 * and plays a sound when it does. It never moves the coin itself. CoinShower runs it alongside a
 * moveTo toward the same corner, which is fixed here from the centre and the coin's scaled size.
 */
package game.ui.widgets;

import app.assets.SoundPlayer;
import app.game.ui.AtlasImage;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public final class CoinCollectAction extends Action{
    public final Actor target;
    public float targetX;
    public float targetY;
    public final CoinShower owner;

    public CoinCollectAction(CoinShower owner, AtlasImage target) {
        this.owner = owner;
        this.target = target;
        this.targetX = owner.centerX - target.getWidth() * target.getScaleX() / 2.0F;
        this.targetY = owner.centerY - target.getHeight() * target.getScaleY() / 2.0F;
    }

    @Override
    public boolean act(float delta) {
        // The tolerance scales with coin size. A 40 px coin at scale 1 with hitTolerance 0.5
        // counts as arrived within 20 px on each axis. At the constructor's 0, only an exact match
        // ends the action.
        if (Math.abs(this.targetX - this.target.getX()) <= this.target.getWidth() * this.target.getScaleX() * this.owner.hitTolerance && Math.abs(this.targetY - this.target.getY()) <= this.target.getHeight() * this.target.getScaleY() * this.owner.hitTolerance) {
            SoundPlayer.playSound(60);
            return true;
        } else {
            return false;
        }
    }
}
