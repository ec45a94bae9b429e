/*
 * Represents the local player as a contest entry, with a fixed id, the name from Physics, and an
 * avatar region kept in the game preferences. The avatar lookups check the stored region against
 * the "avatars" atlas. When no valid region is stored, they fall back to the device country code
 * and then to "us", and write the fallback back to preferences.
 */
package com.zentafen.three.game.metagame.contest;

import physics.Physics;

import com.zentafen.three.game.MatchGame;

import app.util.CountryProvider;
import app.util.JsonBuilder;

import app.contest2.ContestantInfo;

/**
 * Holds no fields of its own: every value is read from Physics, MatchGame preferences or the
 * avatar atlas at call time.
 */
public class UserContestant implements ContestantInfo {

    /**
     * Preference key under which the chosen avatar region name is stored.
     */
    private final static String USER_AVATAR_PIC_REGION_KEY = "USER_AVATAR_PIC_REGION_KEY";

    @Override
    public String getId() {
        return "Player";
    }

    @Override
    public String getName() {
        return Physics.getPlayerName();
    }
    /**
     * The region doubles as the avatar picture name, so the player's flag or avatar follows
     * whatever getUserAvatarPicRegion resolves.
     */
    @Override
    public String getRegion() {
        return getUserAvatarPicRegion();
    }
    /**
     * Uses the lowercased country code when the "avatars" atlas has regions for it, without
     * storing it. Otherwise it stores and returns "us", so a device in a country without an avatar
     * keeps "us" afterwards.
     */
    public static String calculateLocaleAvatarPicRegion()
    {
        String countryCode = CountryProvider.provider.getCountryCode().toLowerCase();
        if (MatchGame.getAtlas("avatars").findRegions(countryCode) != null && MatchGame.getAtlas("avatars").findRegions(countryCode).size != 0)
        {
            return countryCode;
        }
        // No avatar for the local country, fall back to "us"
        setUserAvatarPicRegion("us");
        return "us";
    }
    public static String getUserAvatarPicRegion() {
        // The locale lookup and its possible write of "us" run only when no value is stored yet.
        String str = MatchGame.getPreferences().contains(USER_AVATAR_PIC_REGION_KEY)
                ? MatchGame.getPreferences().getString(USER_AVATAR_PIC_REGION_KEY)
                : calculateLocaleAvatarPicRegion();
        // A stored name that no longer matches any atlas region is replaced by the locale result
        // and persisted, so later calls skip this repair.
        if (MatchGame.getAtlas("avatars").findRegions(str) == null || MatchGame.getAtlas("avatars").findRegions(str).size == 0)
        {
            str = calculateLocaleAvatarPicRegion();
            setUserAvatarPicRegion(str);
        }
        return str;
    }

    /**
     * True only when a region is stored and that name still resolves to at least one atlas region;
     * unlike getUserAvatarPicRegion, it never writes anything.
     */
    public static boolean isUserHasProfilePic() {
        return MatchGame.getPreferences().contains(USER_AVATAR_PIC_REGION_KEY) &&
                (MatchGame.getAtlas("avatars").findRegions(MatchGame.getPreferences().getString(USER_AVATAR_PIC_REGION_KEY)) != null) &&
                (MatchGame.getAtlas("avatars").findRegions(MatchGame.getPreferences().getString(USER_AVATAR_PIC_REGION_KEY)).size != 0);
    }

    /**
     * flush() writes the preference to storage at once rather than waiting for a later save.
     */
    public static void setUserAvatarPicRegion(final String userAvatarPic) {
        MatchGame.getPreferences().putString(USER_AVATAR_PIC_REGION_KEY, userAvatarPic).flush();

    }

    /**
     * Writes only the type tag under "c", because the id, name and region are all recomputed from
     * live player data.
     */
    @Override
    public void fillFields(JsonBuilder builder) {
        builder.writeValue("UserContestant","c");
    }
}
