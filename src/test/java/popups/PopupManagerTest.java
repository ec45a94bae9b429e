package popups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Comparator;
import java.util.PriorityQueue;

import org.junit.Test;

import app.booster.PopupTask;
import app.booster.WrappedPopupTask;
import app.bridge.GameSpeed;
import app.input.Assets;
import app.input.TimeSignature;
import app.loading.LoadingScreen;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

/** The popup stack and Back, and the popup queue running one popup task. */
public class PopupManagerTest {
    /** A popup with no content of its own; the real popups need their atlases. */
    static final class PlainPopup extends AbstractPopup {
        @Override
        public void buildContent(Group layer) {
        }
    }

    @Test
    public void backClosesTheTopPopupAndTheQueueRunsAPopupTask() {
        Assets.gameAtlas = new UnifiedTextureAtlas(null);
        GameSpeed.instance = new GameSpeed();
        PopupManager.instance = null;
        Group stage = new Group();
        PopupManager.getInstance().stage = stage;
        LoadingScreen screen = new LoadingScreen();

        PlainPopup first = new PlainPopup();
        PlainPopup second = new PlainPopup();
        PopupManager.getInstance().push(first);
        PopupManager.getInstance().push(second);
        assertSame(second, PopupManager.getInstance().getFirstPopup());
        assertTrue(second.shown && !first.shown);

        screen.handleBack();
        assertEquals(1, PopupManager.getInstance().size());
        assertSame(first, PopupManager.getInstance().getFirstPopup());
        assertTrue(first.shown);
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

        app.booster.PopupManager.tasks = new PriorityQueue<>(Comparator.comparingInt(PopupTask::priority));
        app.booster.PopupManager.activeTasks.clear();
        PlainPopup queued = new PlainPopup();
        WrappedPopupTask task = new WrappedPopupTask(queued);
        app.booster.PopupManager.enqueue(task);
        app.booster.PopupManager.timeUpdate = TimeSignature.clock.now();
        app.booster.PopupManager.update(0.1f);
        assertSame(queued, PopupManager.getInstance().getFirstPopup());
        assertSame(task, app.booster.PopupManager.activeTasks.getFirst());

        screen.handleBack();
        for (int i = 0; i < 10; i++) {
            stage.act(0.2f);
        }
        assertTrue(task.isDone());
        app.booster.PopupManager.update(0.1f);
        assertTrue(app.booster.PopupManager.activeTasks.isEmpty());
        assertTrue(app.booster.PopupManager.tasks.isEmpty());
    }
}
