/*
 * Tests two managers that share the name PopupManager: this package's popup stack, and the task
 * queue in app.booster. The first test builds only what is needed by hand: an atlas with no file,
 * a GameSpeed, and a fresh manager on a bare Group. It pushes PlainPopups, using
 * LoadingScreen.handleBack as Back and stage.act to run the closing animations. It then resets the
 * queue's static fields, enqueues a wrapped popup and updates it. The second test starts the
 * program at home and checks that hearts pending in the queue reach Lives when the queue is
 * cleared.
 */
package popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.booster.PopupTask;
import app.booster.RewardAnimTask;
import app.booster.WrappedPopupTask;
import app.bridge.GameSpeed;
import app.bridge.Lives;
import app.input.Assets;
import app.input.TimeSignature;
import app.loading.LoadingScreen;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zentafen.three.game.StartHost;

/**
 * The popup stack and Back, the popup queue running one popup task, and hearts still waiting for
 * their animation when the queue is cleared.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class PopupManagerTest {
    /** A popup with no content of its own; the real popups need their atlases. */
    static final class PlainPopup extends AbstractPopup {
        @Override
        public void buildContent(Group layer) {
        }
    }

    @Test
    public void backClosesTheTopPopupAndTheQueueRunsAPopupTask() {
        // No program start runs in this test, so the statics the popups read are set by hand.
        Assets.gameAtlas = new UnifiedTextureAtlas(null);
        GameSpeed.instance = new GameSpeed();
        // Cleared so that the getInstance calls below use a manager set up here, with stage as its
        // layer.
        PopupManager.instance = null;
        Group stage = new Group();
        PopupManager.getInstance().stage = stage;
        LoadingScreen screen = new LoadingScreen();

        PlainPopup first = new PlainPopup();
        PlainPopup second = new PlainPopup();
        PopupManager.getInstance().push(first);
        PopupManager.getInstance().push(second);
        assertSame(second, PopupManager.getInstance().getFirstPopup());
        // Only the top popup is shown; the one under it stays hidden.
        assertTrue(second.shown && !first.shown);

        // Back removes the top popup from the stack at once, before any frame, and the one below
        // shows again.
        screen.handleBack();
        assertEquals(1, PopupManager.getInstance().size());
        assertSame(first, PopupManager.getInstance().getFirstPopup());
        assertTrue(first.shown);
        // Ten steps of 0.2 s give the closing animation 2 s; only then has the popup left its
        // parent.
        for (int i = 0; i < 10; i++) {
            stage.act(0.2f);
        }
        assertTrue(second.dismissed && second.getParent() == null);
        assertSame(stage, first.getParent());
        screen.handleBack();
        for (int i = 0; i < 10; i++) {
            stage.act(0.2f);
        }
        assertTrue(PopupManager.getInstance().isEmpty());

        // The queue and the active list are static, so both are replaced or emptied, with priority
        // deciding the queue's order.
        app.booster.PopupManager.tasks = new PriorityQueue<>(Comparator.comparingInt(PopupTask::priority));
        app.booster.PopupManager.activeTasks.clear();
        PlainPopup queued = new PlainPopup();
        WrappedPopupTask task = new WrappedPopupTask(queued);
        app.booster.PopupManager.enqueue(task);
        app.booster.PopupManager.timeUpdate = TimeSignature.clock.now();
        // One update moves the task from the queue into activeTasks and shows its popup.
        app.booster.PopupManager.update(0.1f);
        assertSame(queued, PopupManager.getInstance().getFirstPopup());
        assertSame(task, app.booster.PopupManager.activeTasks.getFirst());

        screen.handleBack();
        for (int i = 0; i < 10; i++) {
            stage.act(0.2f);
        }
        // Closing the popup marks its task done, and the next update drops it from activeTasks.
        assertTrue(task.isDone());
        app.booster.PopupManager.update(0.1f);
        assertTrue(app.booster.PopupManager.activeTasks.isEmpty());
        assertTrue(app.booster.PopupManager.tasks.isEmpty());
    }

    /** Hearts won just before the player leaves the home screen reach the lives, and later hearts animate again. */
    @Test
    public void heartsPendingWhenTheQueueIsClearedReachTheLives() {
        RuntimeEnvironment.getApplication().getSharedPreferences("match.3.game", 0).edit().putInt("last-cum-level", 11)
                .putBoolean("flag.first.advance", true).putLong("LAST_REWARD_TIME", System.currentTimeMillis()).commit();
        assertTrue(new StartHost().startAtHome());
        Lives lives = Lives.getInstance();
        int before = lives.lives + lives.giftLives;
        app.booster.PopupManager.addHearts(5);
        app.booster.PopupManager.clearAll();
        // The sum of lives and gift lives is compared, so the five hearts count whichever of the
        // two they land in.
        assertEquals(before + 5, lives.lives + lives.giftLives);
        app.booster.PopupManager.addHearts(1);
        // After a clear, a new heart queues a RewardAnimTask again, so clearAll does not stop
        // later hearts from animating.
        assertTrue(app.booster.PopupManager.tasks.stream().anyMatch(task -> task instanceof RewardAnimTask));
        app.booster.PopupManager.clearAll();
    }
}
