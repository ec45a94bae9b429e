/*
 * Represents the local player as a contestant: the name comes from a_2.g(), getId returns the
 * constant Player, and the avatar region name is kept under one key in the g0.E() store.
 */
package com.zentafen.three.game.metagame.endOfContent;

import b.g.a.a.g0;
import b.g.a.a.u0.q.h;
import b.g.a.a.w0.a_2;
import b.h.h0.f_2;

public class UserContestant implements h {
    private static final String USER_AVATAR_PIC_REGION_KEY = "USER_AVATAR_PIC_REGION_KEY";

    /**
     * Falls back to avatar_39_general, and writes it back to the store, when the stored name finds
     * no regions in g0.b("avatars").
     */
    public static String getUserAvatarPicRegion() {
        String pictureRegionName = g0.E().getString(USER_AVATAR_PIC_REGION_KEY, "avatar_39_general");

        if(g0.b("avatars").findRegions(pictureRegionName) == null || g0.b("avatars").findRegions(pictureRegionName).size == 0) {
            setUserAvatarPicRegion("avatar_39_general");
            return "avatar_39_general";
        } else {
            return pictureRegionName;
        }
    }

    /**
     * True only when a name was stored and it finds at least one region.
     */
    public static boolean isUserHasProfilePic() {
        return g0.E().contains(USER_AVATAR_PIC_REGION_KEY) && g0.b("avatars").findRegions(g0.E().getString(USER_AVATAR_PIC_REGION_KEY)) != null && g0.b("avatars").findRegions(g0.E().getString(USER_AVATAR_PIC_REGION_KEY)).size != 0;
    }

    public static void setUserAvatarPicRegion(String regionName) {
        g0.E().putString(USER_AVATAR_PIC_REGION_KEY, regionName).flush();
    }

    @Override
    public void fillFields(f_2 jsonOut) {
        // Writes only the class-name tag c, unlike FakeContestant.
        jsonOut.c("c", UserContestant.class.getSimpleName());
    }

    @Override
    public String getName() {
        return a_2.g();
    }

    @Override
    public String getRegion() {
        return getUserAvatarPicRegion();
    }

    @Override
    public String getId() {
        return "Player";
    }
}
