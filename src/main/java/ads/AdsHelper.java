/*
 * Routes every ad request from the game to one static AdsBase. Each placement-named entry point
 * ends in AdsBase.showInterstitial(force), which drops the request for an ads-free player and
 * otherwise shows only when enabled or forced. prepare syncs the banner with the saved adsFree and
 * bannerVisible flags and asks the platform to load its full-screen ads. The static entry points
 * do nothing while adsBase is null, so calls made before the platform sets it are lost, not
 * queued.
 */
package ads;

import app.events.AdsFreeEventManager;
import com.zentafen.three.game.MatchGame;

/**
 * The program's ad facade: the game asks it for interstitials, rewarded videos and the banner, and
 * it hands each request to the platform's ads (adsBase; AndroidLauncher sets an AdGate).
 */
public final class AdsHelper {
    /** The platform's ads; null where there are none. */
    public static AdsBase adsBase;

    public static AdsBase getAdsBase() {
        return adsBase;
    }

    /**
     * Returns the same field as getAdsBase.
     */
    public static AdsBase getInstance() {
        return adsBase;
    }

    /** Puts the banner in the state the player's progress asks for and loads the full-screen ads. */
    public static void prepare() {
        // Read into a local once, so the null check and the calls after it use the same object
        // even if adsBase is reassigned in between.
        AdsBase base = adsBase;
        if (base != null) {
            // The banner shows only for a player who is not ads-free and has it visible; adsFree
            // true hides it whatever bannerVisible says.
            base.showBanner(!MatchGame.getGameData().adsFree && MatchGame.getGameData().bannerVisible);
            // AdManager ignores this flag and reloads both full-screen ads once its SDK is
            // initialised; the base version does nothing.
            base.checkAutoInterstitial(false);
        }
    }

    /** Shows an interstitial at the named placement; force skips the enabled check. */
    public static void showInterstitial(String placement, boolean force) {
        AdsBase base = adsBase;
        if (base != null) {
            // The placement string stops here; only force reaches the platform, so the placements
            // differ only for callers.
            base.showInterstitial(force);
        }
    }

    /** An interstitial at a session point (SessionTimer has checked the timing). */
    public static void trackSession(String placement, boolean force) {
        showInterstitial(placement, force);
    }

    /** An interstitial where the player leaves a level from the pause popup. */
    public static void logEvent(String placement, boolean force) {
        showInterstitial(placement, force);
    }

    /** An interstitial at the named placement, e.g. a restart. */
    public static void showAd(String placement, boolean force) {
        showInterstitial(placement, force);
    }

    /** A rewarded video was asked for at slot but could not play; rewarded says the player got the reward all the same. */
    public static void onRewardedSkipped(String slot, boolean rewarded) {
        // Only logs; no reward is granted here, whatever rewarded says.
        com.badlogic.gdx.Gdx.app.log("AdsHelper", "rewarded video skipped: " + slot + (rewarded ? ", rewarded" : ""));
    }

    /** One platform's ads. */
    public abstract static class AdsBase {
        /** True while the banner is on screen. */
        public boolean visible;
        /** False turns interstitials off until set again. */
        public boolean enabled = true;

        /** Shows an interstitial, or loads one when none is ready. */
        public abstract void showInterstitial();

        /** Shows the rewarded video, or loads one (force: even while one is loading). */
        public abstract void showRewardedAd(boolean force);

        /** Shows or hides the banner. */
        public abstract void showBanner(boolean show);

        /**
         * The slot is ignored; this is always a non-forced request.
         */
        public void showRewardedVideo(String slot) {
            showRewardedAd(false);
        }

        /**
         * No interstitial for an ads-free player, bought or on a running ads-free timer (the
         * banner is hidden for it by AdsFreeEventManager); otherwise only when enabled or forced.
         */
        public void showInterstitial(boolean force) {
            // The ads-free check comes before force, so even a forced interstitial never shows to
            // an ads-free player.
            if (MatchGame.getGameData().adsFree || AdsFreeEventManager.hasActiveTimer()) {
                return;
            }
            if (force || enabled) {
                showInterstitial();
            }
        }

        /**
         * The placement is ignored; this is the same as showInterstitial(false).
         */
        public void showAd(String placement) {
            showInterstitial(false);
        }

        /**
         * Gates only non-forced interstitials; rewarded videos and the banner do not read this
         * flag.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Loads the full-screen ads that are missing; the game calls it every few seconds. */
        public void checkAutoInterstitial(boolean force) {
        }

        public void destroy() {
        }
    }
}
