/*
 * Competitor backed by a remote player in a room client, looked up by index on every call. Its
 * score comes from the player's "progress" entry, a Float truncated to int, and is 0 while that
 * entry is absent. update does nothing because the score arrives through the room.
 */
package game.rivals;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.room.RoomClient;
import app.room.TimedValue;

public final class ProgressCompetitor implements Competitor {
    public RoomClient room;
    public int index;

    /**
     * Set by RivalManager to the level screen's elapsed time when this player reaches the target.
     */
    public float speed;

    public ProgressCompetitor(RoomClient room, int index) {
        this.room = room;
        this.index = index;
    }

    @Override
    public final void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public final int getScore() {
        TimedValue timer = this.room.players.get(this.index).getEntry("progress");
        // Casts the entry value to Float, so the room must store progress as a Float.
        return timer != null ? ((Float)timer.value).intValue() : 0;
    }

    @Override
    public final float getSpeed() {
        return this.speed;
    }

    @Override
    public final String getName() {
        return this.room.players.get(this.index).info.name;
    }

    @Override
    public final TextureRegion getTextureRegion() {
        return this.room.players.get(this.index).getAvatar();
    }

    @Override
    public final void update(float delta) {
    }
}
