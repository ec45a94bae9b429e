/*
 * Plays one path from the home screen to a newly downloaded area. Saved preferences put the player
 * on area 23 with nine items owned and the last session open. Buying from the first row of the
 * tasks popup finishes the area and the area button turns to New era; its popup's download control
 * then starts the download behind the loading screen, and a last tap opens area 24. Each step is
 * driven by a tap at the centre of an actor followed by a fixed run of frames.
 */
package app.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ScalableNonTransformableGroup;
import com.zentafen.three.game.StartHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.bonus.AreaButton;
import app.popup.BackgroundTasksPopup;
import app.screen.ScreenPopupsTest;
import popups.DownloadAreaPopup;
import popups.PopupManager;

/**
 * The second-to-last area completed: its chest flies in and leaves the stage, New era downloads
 * the last area's pack (from StartHost's FileServer) behind the loading screen, and New era then
 * opens that area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class AreaDownloadChainTest {
    @Test
    public void lastAreaIsDownloadedAndOpened() throws Exception {
        // Area 23 with items 0 to 8 and its last session open; the player is in the download
        // experiment's enabled variant.
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit()
                .putInt("last-cum-level", 11).putBoolean("flag.first.advance", true)
                .putLong("LAST_REWARD_TIME", System.currentTimeMillis()).putInt("GOLD_TICKETS_ID", 20)
                .putInt("CURRENT_AREA_INDEX_KEY", 23).putInt("CynoDorAnimatedBackground_ITEMS_FLAGS_KEY", 0x1FF)
                .putInt("CURRENT_BACKGROUND_ITEM_SESSION_INDEX_KEY", 4).putFloat("user.random.pos", 0.75f)
                .putString("user.exp", "{\"experiment_name\":\"1.4.15_aws\",\"starting_time\":0,\"ltv_exp_start\":0,\"user_variant\":1}").commit();
        StartHost host = new StartHost();
        assertTrue(host.startAtHome());
        ScreenPopupsTest.closePopups(host);
        host.tapOn("AreaButton");
        host.frames(30);
        Actor chest = ((AreaButton) host.find("AreaButton")).chestImage;
        Actor buy = ((BackgroundTasksPopup) PopupManager.getInstance().getFirstPopup()).rows[0];
        // Centre of the row in stage coordinates, where the tap lands.
        Vector2 b = buy.localToStageCoordinates(new Vector2(buy.getWidth() / 2, buy.getHeight() / 2));
        host.tap(b.x, b.y);
        // 500 frames cover the purchase, the chest's flight and its removal from the stage.
        host.frames(500);
        assertFalse(chest.hasParent());
        assertEquals(AreaButton.ROW_NEW_ERA, AreaButton.getAreaState());

        host.tapOn("AreaButton");
        host.frames(60);
        Actor download = StartHost.find(((DownloadAreaPopup) PopupManager.getInstance().getFirstPopup()).content,
                a -> a instanceof ScalableNonTransformableGroup && a.getListeners().size > 0);
        Vector2 c = download.localToStageCoordinates(new Vector2(download.getWidth() / 2, download.getHeight() / 2));
        host.tap(c.x, c.y);
        assertTrue(host.until("LoadingScreen", 30));
        // The downloads run on their own thread (the first HTTPS connection sets up TLS: seconds).
        for (int i = 0; i < 60 && !host.screenName().equals("LevelScreen2"); i++) {
            host.frames(30);
            Thread.sleep(500);
        }
        // The pack's atlas in local storage shows the download reached the disk.
        assertTrue(Gdx.files.local("download/atlases/children_room_bg.atlas").exists());

        host.tapOn("AreaButton");
        host.frames(300);
        assertEquals(24, AreaManager.getCurrentAreaIndex());
        // Classes are compared because the active level is a new instance of the area's level
        // type.
        assertEquals(AreaRegistry.getInstance().areas[24].getLevel().getClass(), AreaManager.getActiveLevel().getClass());
        assertTrue(PopupManager.getInstance().getFirstPopup() instanceof BackgroundTasksPopup);
    }
}
