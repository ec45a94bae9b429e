/*
 * Builds just enough of libGDX and the ad layer by hand to show a rewarded video without starting
 * the game. Gdx.app answers only preferences and platform type, Gdx.graphics answers nothing, and
 * a launcher activity backs RewardedAdManager and an AdManager set as AdsHelper's ad base. Work
 * crosses two queues: Android's main looper, drained by idling its shadow, and the launcher's
 * game-thread runnables, drained by runGameThread. The test checks that the listener's grant of 30
 * coins happens exactly once.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.utils.Array;
import com.velnedex.vanEvents.ItemTransactionEvent;
import com.zentafen.three.game.AndroidLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import ads.AdsHelper;
import ads.controller.AdManager;
import app.bridge.InventoryTracker;
import app.input.VideoRewardManager;

/** A rewarded video through the ad facade on the ad stand-in, and GameBootTask 18/16 on the game thread. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class RewardedVideoTest {

    @Test
    public void aRewardedVideoOnTheAdStandInGrantsItsRewardOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Gdx.files = new AndroidFiles(app.getAssets(), app);
        // getPreferences wraps the named SharedPreferences of the Robolectric application, so coin
        // counts written through preferences can be read back within the test.
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getPreferences")) {
                        return new AndroidPreferences(app.getSharedPreferences((String) args[0], 0));
                    }
                    if (method.getName().equals("getType")) {
                        return com.badlogic.gdx.Application.ApplicationType.Android;
                    }
                    return null;
                });
        Gdx.graphics = (Graphics) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Graphics.class}, (proxy, method, args) -> null);
        // get() hands back the activity without driving its lifecycle, so only what this test sets
        // up runs.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        RewardedAdManager.instance = new RewardedAdManager(launcher);
        AdManager ads = new AdManager(launcher);
        ads.rewardedEnabled = true;
        AdsHelper.adsBase = ads;
        VideoRewardManager.videoEnabled = true;
        // Loading posts to the main looper; idling it lets the load finish before the game-thread
        // queue is run.
        ads.loadRewarded(false);
        shadowOf(Looper.getMainLooper()).idle();
        runGameThread(launcher);

        final int before = InventoryTracker.getCoins();
        // The program's coin listeners (MoneyRewardCallback, RewardCollectCallback) grant in
        // onFailed, which GameBootTask 18 calls on the earned reward; onRewarded (16) closes.
        VideoRewardManager.showVideoReward("money_reward", new VideoRewardManager.VideoRewardListener() {
            @Override
            public void onRewarded() {
            }

            @Override
            public void onFailed() {
                InventoryTracker.changeCoins(30, ItemTransactionEvent.Placement.victory_rv_panel, "money_reward");
            }
        });
        // Both queues run again after showing; runGameThread is called twice because each call
        // only runs what was queued when it started, and the first batch posts more work.
        shadowOf(Looper.getMainLooper()).idle();
        runGameThread(launcher);
        runGameThread(launcher);

        // Exactly 30 more: a second grant would show 60.
        assertEquals(before + 30, InventoryTracker.getCoins());
    }

    /** Runs what was posted to the game thread, as AndroidGraphics does each frame. */
    @SuppressWarnings("unchecked")
    private static void runGameThread(AndroidLauncher launcher) throws Exception {
        // runnables is a private field of AndroidApplication, hence reflection.
        Field field = AndroidApplication.class.getDeclaredField("runnables");
        field.setAccessible(true);
        Array<Runnable> runnables = (Array<Runnable>) field.get(launcher);
        // Copying and clearing before running means runnables posted while these run wait for the
        // next call, as they would wait for the next frame.
        Runnable[] queued = runnables.toArray(Runnable.class);
        runnables.clear();
        for (Runnable r : queued) {
            r.run();
        }
    }
}
