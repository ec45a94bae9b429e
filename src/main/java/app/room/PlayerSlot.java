/*
 * Holds one player's id, avatar config, ready flag and a map of keyed values, each with a
 * timestamp. putValue updates an existing entry in place, so a TimedValue fetched earlier through
 * getEntry sees the change, while a new key gets a fresh entry. getEntry returns null for unknown
 * keys.
 */
package app.room;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import com.zentafen.three.game.MatchGame;

public final class PlayerSlot
{
    public final int id;
    public final AvatarConfig info;

    public final HashMap<String, TimedValue> values;

    public TextureRegion avatar;

    public boolean ready;

    public PlayerSlot(int id, AvatarConfig info)
    {
        ready = false;
        values = new HashMap<>();
        this.id = id;
        this.info = info;
    }

    public final TimedValue getEntry(String key)
    {
        return values.get(key);
    }

    /**
     * Avatar type 1 uses the avatar field, falling back to the general region while that is null;
     * any other type looks up avatarName in the avatars atlas.
     */
    public final TextureRegion getAvatar()
    {
        return info.avatarType == 1 ? (avatar != null ? avatar : MatchGame.getAtlasRegion("avatars", "avatar_41_general")) : MatchGame.getAtlasRegion("avatars", info.avatarName);
    }

    public final void putValue(Object value, String key, long timestamp)
    {
        if (values.containsKey(key))
        {
            TimedValue entry = values.get(key);
            entry.value = value;
            entry.timestamp = timestamp;
        }
        else
        {
            TimedValue entry = new TimedValue(value, timestamp);
            values.put(key, entry);
        }
    }
}
