/*
 * Hosts the player row's actors. Each frame it advances the row's pulseTime and scales the score
 * label by 1 + sin(t·π/0.2)·0.5 for the first 0.2 s (1.5 at 0.1 s), then holds it at 1.
 */
package game.leaderboard;

import com.badlogic.gdx.scenes.scene2d.Group;

public final class PulsingRowGroup extends Group {
    public final LeaderboardRow row;

    public PulsingRowGroup(LeaderboardRow row) {
        this.row = row;
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        double time;
        // the score label swells and settles back during the first 0.2 seconds
        if ((time = (double) (this.row.pulseTime += (double) delta)) <= 0.20000000298023224D) {
            this.row.pulseScale = Math.sin(time * Math.PI / 0.20000000298023224D) * 0.5D;
            // The shared-layer label is used when present; otherwise the player label is expected
            // to exist.
            if (this.row.scoreLabel != null) {
                this.row.scoreLabel.setScale((float) (1.0D + this.row.pulseScale));
            } else {
                this.row.playerScoreLabel.setScale((float) (1.0D + this.row.pulseScale));
            }
        } else {
            this.row.pulseScale = 0.0D;
            if (this.row.scoreLabel != null) {
                this.row.scoreLabel.setScale(1.0F);
            } else {
                this.row.playerScoreLabel.setScale(1.0F);
            }
        }

    }
}
