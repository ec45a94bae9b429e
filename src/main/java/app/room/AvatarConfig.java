/*
 * An immutable profile whose atlas region is worked out once in the constructor.
 */
package app.room;

/**
 * A room player's profile: the name, the avatar type and its url. Type 0 is an avatar of the game's
 * "avatars" atlas, whose region name the url carries; type 1 is a photo at url.
 */
public final class AvatarConfig {
    public final String name;
    public final int avatarType;
    public final String url;
    /** The atlas region of a type 0 avatar; null for a photo. */
    public final String region;
    /** The same region name, as PlayerSlot looks it up. */
    public final String avatarName;

    public AvatarConfig(String name, int avatarType, String url) {
        this.name = name;
        this.avatarType = avatarType;
        this.url = url;
        // Every type other than 1 counts as an atlas avatar. Example: type 0 with url "fox" gives
        // region and avatarName "fox"; type 1 gives both null.
        this.region = avatarType == 1 ? null : url;
        this.avatarName = this.region;
    }
}
