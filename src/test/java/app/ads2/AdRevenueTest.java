/*
 * Starts the game with a paid value queued for the banner unit and, once the main screen is up,
 * looks for that value in each sink: the tracked Adjust revenue, the logged Firebase events, the
 * stored game data and the analytics server's uploads. uploaded frames the host while polling the
 * server's request list. The second part counts earlier uploads first, so only ones made after
 * pause and resume qualify.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zentafen.three.game.MatchGame;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Online from the start: the banner's paid event (2500 micros) reaches Adjust, Firebase, the stored
 * lifetime value and the analytics upload on the analytics server, which keeps receiving uploads
 * after the player leaves the program and comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class AdRevenueTest {
    @Test
    public void bannerPaidEventIsTrackedAndUploaded() {
        // 2500 micros is 2500 / 1,000,000 = 0.0025 in the currency's units, the value every check
        // below expects.
        MobileAds.paidValues.put("YOUR_ADMOB_BANNER_AD_UNIT_ID", new AdValue(1, "USD", 2500));
        StartHost host = new StartHost();
        host.start();
        assertTrue(host.until("MainScreen", 900));

        AdjustAdRevenue revenue = null;
        // The loop keeps the last AdjustAdRevenue tracked, not the first.
        for (Object tracked : Adjust.tracked) {
            revenue = tracked instanceof AdjustAdRevenue ? (AdjustAdRevenue) tracked : revenue;
        }
        assertNotNull(revenue);
        assertEquals(0.0025, revenue.revenue, 1e-9);
        Bundle paid = null;
        // Each logged event is a name and Bundle pair; the last "ad_paid_event" wins.
        for (Object[] event : FirebaseAnalytics.getInstance(host.launcher).events) {
            paid = event[0].equals("ad_paid_event") ? (Bundle) event[1] : paid;
        }
        assertNotNull(paid);
        assertEquals(0.0025, paid.getDouble("value"), 1e-9);
        assertEquals(0.0025, MatchGame.getGameData().getAdRevenue(), 1e-9);
        assertTrue("no ad_revenue upload", uploaded(host, 0, "\"ad_revenue\""));

        // Uploads made so far are skipped when checking for the one after resume.
        int before = StartHost.server.requestsTo("/push-analytics").size();
        host.pause();
        host.resume();
        assertTrue("no upload after pause and resume", uploaded(host, before, ""));
    }

    /** Frames until an upload after the first skip ones holds text, at most twenty seconds. */
    static boolean uploaded(StartHost host, int skip, String text) {
        // The host is framed between polls, so game code keeps running while waiting; the deadline
        // is wall-clock time, not a frame count.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; host.frames(1)) {
            java.util.List<String[]> posts = StartHost.server.requestsTo("/push-analytics");
            // Math.min keeps subList in range while fewer than skip uploads exist yet.
            for (String[] post : posts.subList(Math.min(skip, posts.size()), posts.size())) {
                if (post[2].contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
