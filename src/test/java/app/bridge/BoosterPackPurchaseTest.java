/*
 * Buys the shuffle pack with coins without starting the game. The Gdx file and application globals
 * are replaced by just enough to serve assets and preferences, the grant is registered as the
 * pending action, and ActionRunnable step 22 is run directly. The pending action must be set
 * before the run, because it is the lambda that calls grantPurchase; the test then checks the coin
 * balance and the shuffle count.
 */
package app.bridge;

import android.app.Application;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

import app.shop.BoosterPackCatalog;
import app.shop3.PendingAction;
import app.slime.ActionRunnable;

import static org.junit.Assert.assertEquals;

/** A booster pack bought with coins through the buy button's coin check (ActionRunnable 22). */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BoosterPackPurchaseTest {

    @Test
    public void buyingABoosterPackWithCoinsTakesTheCoinsAndAddsTheItems() {
        final Application app = RuntimeEnvironment.getApplication();
        // Files come from the test application's assets.
        Gdx.files = new AndroidFiles(app.getAssets(), app);
        // Only what the purchase asks of the application: its preferences.
        Gdx.app = (com.badlogic.gdx.Application) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.badlogic.gdx.Application.class}, (proxy, method, args) -> {
                    // Each named preferences file is backed by the application's SharedPreferences
                    // of the same name, so the coins and items the purchase writes can be read
                    // back.
                    if (method.getName().equals("getPreferences")) {
                        return new AndroidPreferences(app.getSharedPreferences((String) args[0], 0));
                    }
                    // getType reports Android, so the code under test takes its Android branch.
                    if (method.getName().equals("getType")) {
                        return com.badlogic.gdx.Application.ApplicationType.Android;
                    }
                    // Any other Application method answers null, which throws for a primitive
                    // return type; the test passing shows the purchase needs only these two.
                    return null;
                });
        final BoosterPackCatalog.BoosterPack pack = BoosterPackCatalog.getPack("package.shuffle");
        // The lambda captures the same pack ActionRunnable is given, so the items granted are that
        // pack's.
        PendingAction.setPending(() -> InventoryTracker.grantPurchase(pack));

        // Run on the test thread rather than posted, so its effects are in place for the
        // assertions right after.
        new ActionRunnable(pack, 22).run();

        // A fresh player starts with 100 coins; the shuffle pack costs 100 and holds 3 shuffles.
        assertEquals(0, InventoryTracker.getCoins());
        // The count is read by the string id SHUFFLE_ID.
        assertEquals(3, InventoryTracker.getItemCount("SHUFFLE_ID"));
    }
}
