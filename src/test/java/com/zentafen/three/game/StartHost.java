/*
 * Runs the Android build of the game inside Robolectric and drives it one frame at a time. Other
 * tests can call its methods directly. run first reads the whole script to fill the ad values and
 * the product catalog, then calls start and carries out the remaining lines in order. start must
 * come before any frame or input method, because those use the controller, launcher, graphics and
 * gl10 that it sets. The listener installed by watchScreens feeds the screens list, and until
 * reads that list. tap, drag and back go through the activity's real input path. find and dump
 * walk the stage that stage() locates.
 */
package com.zentafen.three.game;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.assets.MusicManager;
import app.util.Pair2;
import localserver.ConfigServer;
import localserver.FacesServer;
import localserver.FileServer;
import localserver.HostMap;
import localserver.HostMappedNet;
import localserver.LocalServer;
import localserver.PromotionsServer;
import localserver.RecordingServer;
import localserver.RivalsServer;
import localserver.RoomServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's host for a start on this machine (test scope): builds the activity AndroidLauncher
 * under Robolectric, hands libGDX a renderer stand-in (GL20 and GL10 proxies: no GPU here), lets
 * the backend run MatchGame's create and resize, then runs frames and feeds input from a script,
 * and prints what is on screen at each "dump". Started by the README's start command:
 * mvn -B test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false -Dstart.script=src/test/start/main.txt
 * Script lines: frames N | until SCREEN [N] | tap X Y | tapon ACTORCLASS | drag X1 Y1 X2 Y2 |
 * back | dump | pause | resume | advalue UNIT MICROS | product ID MICROS CURRENCY | device; X and Y
 * are in the current screen's stage units (y up), # starts a comment. It gives what a device and
 * the game's servers would: the network state broadcast, media info for the MediaPlayer, the
 * host-mapped network and the local servers (startServers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w480dp-h800dp-mdpi", instrumentedPackages = "com.badlogic.gdx.backends.android",
        shadows = StartHost.ShadowAndroidGraphics.class)
public class StartHost {
    /**
     * The surface size given to the backend in start. HEIGHT is also used to flip y when no stage
     * exists.
     */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 800;

    /**
     * These four fields are null until start sets them.
     */
    public ActivityController<AndroidLauncher> controller;
    public AndroidLauncher launcher;
    public AndroidGraphics graphics;
    public GL10 gl10;
    /**
     * The uptime of the last ACTION_DOWN. Every later event of the same gesture passes it as its
     * down time.
     */
    public long touchDownTime;
    /** Each screen that became current, in order, as seen before and after each render. */
    public final List<String> screens = new ArrayList<>();
    /** The device's network: only the servers on this machine that HostMap names are reached. */
    public final HostMappedNet net = new HostMappedNet();
    /** The game's servers on this machine: one HTTP server with each stand-in on its paths. */
    public static LocalServer server;

    /** The backend asks EGL whether GLES 2.0 is there; the renderer stand-in is. */
    @Implements(AndroidGraphics.class)
    public static class ShadowAndroidGraphics {
        @Implementation
        protected boolean checkGL20() {
            return true;
        }
    }

    /** Runs the script named by -Dstart.script (default src/test/start/main.txt). */
    @Test
    public void run() throws IOException {
        // Relative paths are resolved against the working directory.
        String script = System.getProperty("start.script", "src/test/start/main.txt");
        List<String> lines = Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8);
        // What an ad unit earns per impression is the ad network's, and the store's catalog is the
        // store's: both are set before the start.
        for (String raw : lines) {
            // First pass: only the advalue and product lines are used here, and a product line
            // must have four words.
            String[] w = raw.trim().split("\\s+");
            if (w[0].equals("advalue")) {
                MobileAds.paidValues.put(w[1], new AdValue(1, "USD", Long.parseLong(w[2])));
            } else if (w[0].equals("product")) {
                BillingClient.catalog.put(w[1], new ProductDetails(w[1], w[1], Long.parseLong(w[2]), w[3]));
            }
        }
        start();
        for (String raw : lines) {
            String line = raw.trim();
            // Blank lines, comments and the lines already used in the first pass are skipped.
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("advalue") || line.startsWith("product ")) {
                continue;
            }
            System.out.println("> " + line);
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "frames":
                // wait is accepted as another name for frames.
                case "wait":
                    frames(Integer.parseInt(w[1]));
                    break;
                case "until":
                    // Without a frame count, until allows 600 frames.
                    until(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 600);
                    break;
                case "tap":
                    tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
                    break;
                case "tapon":
                    tapOn(w[1]);
                    break;
                case "drag":
                    drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
                    break;
                case "back":
                    back();
                    break;
                case "dump":
                    System.out.print(dump());
                    break;
                case "pause":
                    pause();
                    break;
                case "resume":
                    resume();
                    break;
                case "device":
                    System.out.print(device());
                    break;
                default:
                    // An unknown command fails the run rather than being ignored.
                    throw new IllegalArgumentException("unknown script line: " + line);
            }
        }
    }

    /** Builds the activity, gives the renderer stand-in and makes the backend create the game. */
    public final void start() {
        // Robolectric starts the device clock anew for each test while MatchGame.instance lives on
        // in the sandbox: its last clock reading would be in this test's future.
        MatchGame.instance.frameTimer = null;
        // Clearing the frame timer and the last tick makes the game start its timing fresh against
        // this test's clock.
        MatchGame.instance.lastTickNanos = 0L;
        // The servers and host mappings are set up before the activity exists, so even the first
        // request reaches them.
        startServers();
        // The device's media decoder: every data source is a playable track of ten minutes, prepared
        // at once (a short looping track floods the main looper in long runs).
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // setup takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        // The listener is wrapped after onCreate has set it but before onSurfaceChanged runs the
        // game's create, so the first screen is noted as well.
        watchScreens();
        // Set after setup, because starting the backend replaces Gdx.net with its own.
        Gdx.net = net;
        // The device's sticky broadcast of the network state. A device hands it to a receiver after
        // the registering onCreate; Robolectric would call the receiver inside registerReceiver,
        // before AndroidLauncher adds its listener, so it is sent once the activity is up.
        launcher.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Delivers the broadcast and anything else queued on the main looper.
        idle();
        graphics = (AndroidGraphics) launcher.getGraphics();
        // The GL20 proxy must be set before onSurfaceChanged, because the game's create makes GL
        // calls through it. Each proxy has its own GlStandIn, so each counts its ids separately.
        graphics.setGL20((GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, new GlStandIn()));
        gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, new GlStandIn());
        graphics.onSurfaceChanged(gl10, WIDTH, HEIGHT);
        // Runs the runnables that create and resize posted to the main looper.
        idle();
        System.out.println("started: " + screenName());
    }

    /**
     * Starts the game's servers on this machine, once per sandbox, and sends the program's hosts
     * to them (HostMap). One serve line per stand-in: its path, the stand-in, the hosts it answers.
     */
    public static void startServers() {
        // Later calls return at once, so servers and host mappings are never registered twice.
        if (server != null) {
            return;
        }
        try {
            server = new LocalServer();
        } catch (IOException e) {
            // The checked exception is rethrown unchecked so that start can call this method.
            throw new java.io.UncheckedIOException(e);
        }
        File data = new File("src/test/start/servers");
        // One RecordingServer object serves several paths below.
        RecordingServer recording = new RecordingServer();
        // One FacesServer object serves both /api/ and /img/.
        FacesServer faces = new FacesServer(new File(data, "faces"), "tinyfac.es");
        serve("/rooms/", new RoomServer(), "server.rooms.example", "server.studio.example", "api.puzzle-backend.example", "backend.example");
        serve("/compensation/", recording, "server.studio.example");
        serve("/push-analytics", recording, "vs-api.analytics.example", "vs-api.analytics-staging.example");
        serve("/purchases/", recording, "api.example");
        serve("/promotions/", new PromotionsServer(new File(data, "promotions")), "server.example");
        serve("/planet/pvp/", new RivalsServer(new File(data, "rivals.json")), "game-server.example");
        serve("/base/", new FileServer(new File("src/main/assets/atlases"), "/base/"), "assets.example");
        serve("/v1/projects/", new ConfigServer(), "firebaseremoteconfig.googleapis.com");
        serve("/api/", faces, "tinyfac.es");
        serve("/img/", faces, "tinyfac.es");
    }

    /** Serves path (a prefix) with handler on the local server and sends the hosts to it. */
    public static void serve(String path, LocalServer.Handler handler, String... hosts) {
        server.handle(path, handler);
        for (String host : hosts) {
            // Every host listed maps to the same local server address.
            HostMap.map(host, server.base());
        }
    }

    /**
     * Puts a listener around the game that notes the screen after create and before and after
     * each render, so a screen that lasts less than a frame (LoadingScreen when the data is
     * already there) is seen too.
     */
    public final void watchScreens() {
        try {
            // The backend keeps its listener in a private field, so reflection swaps it. If the
            // field is missing or cannot be read, start fails with IllegalStateException.
            Field field = com.badlogic.gdx.backends.android.AndroidApplication.class.getDeclaredField("listener");
            field.setAccessible(true);
            final ApplicationListener game = (ApplicationListener) field.get(launcher);
            field.set(launcher, new ApplicationListener() {
                @Override
                public void create() {
                    // The screen is noted after create, because create is what sets the first
                    // screen.
                    game.create();
                    noteScreen();
                }

                @Override
                public void resize(int width, int height) {
                    game.resize(width, height);
                }

                @Override
                public void render() {
                    // The screen is noted both before and after render. A screen set and then
                    // replaced within one render call is not seen.
                    noteScreen();
                    game.render();
                    noteScreen();
                }

                @Override
                public void pause() {
                    game.pause();
                }

                @Override
                public void resume() {
                    game.resume();
                }

                @Override
                public void dispose() {
                    game.dispose();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the program and follows the title's Play to the home screen (a player past level 10). */
    public final boolean startAtHome() {
        start();
        // Up to 900 frames are allowed to reach MainScreen, then 300 more to reach LevelScreen2
        // after the tap. Either timeout returns false instead of throwing.
        if (!until("MainScreen", 900)) {
            return false;
        }
        tapOn("PlayButtonGroup");
        return until("LevelScreen2", 300);
    }

    /** Records and prints the current screen when it is another than the last one seen. */
    public final void noteScreen() {
        String name = screenName();
        // Only a change from the last entry is recorded, so going A, B, A records three entries.
        if (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name)) {
            screens.add(name);
            System.out.println("now on " + name);
        }
    }

    /**
     * The player leaves the program: the activity pauses. The backend waits in onPause for its GL
     * thread's pausing frame; a thread of the runner draws that frame.
     */
    public final void pause() {
        // The thread is started before controller.pause. That call blocks on this thread until the
        // backend's pause flag has been seen by a drawn frame, so only another thread can draw
        // that frame.
        Thread glThread = new Thread(() -> {
            try {
                Field pause = AndroidGraphics.class.getDeclaredField("pause");
                pause.setAccessible(true);
                // The private pause flag is checked every millisecond, so the frame is drawn only
                // after onPause has set it.
                while (!pause.getBoolean(graphics)) {
                    Thread.sleep(1);
                }
                graphics.onDrawFrame(gl10);
            } catch (ReflectiveOperationException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // A daemon thread, so a thread that never sees the flag cannot keep the JVM alive.
        glThread.setDaemon(true);
        glThread.start();
        controller.pause();
        idle();
    }

    /** The player comes back: the activity resumes, then a few frames. */
    public final void resume() {
        controller.resume();
        // AndroidApplication.onResume hands Gdx.net the backend's AndroidNet; the device's network
        // stays the host-mapped one.
        Gdx.net = net;
        // Three frames let the backend finish resuming.
        frames(3);
    }

    /**
     * What the device and the servers saw: the network state, the music playing, each request the
     * local server got, and the ad revenue handed to Adjust and Firebase.
     */
    public final String device() {
        StringBuilder out = new StringBuilder("online: ").append(launcher.active).append(" (network type ").append(launcher.launchState).append(")\n");
        // The music list is iterated as a copy.
        for (Pair2<com.badlogic.gdx.audio.Music, Integer> music : new ArrayList<>(MusicManager.playingMusic)) {
            out.append("music: ").append(MusicManager.musicPaths.get(music.second)).append(music.first.isPlaying() ? " playing" : " stopped")
                    .append(music.first.isLooping() ? ", looping" : "").append('\n');
        }
        // Lists every request the local server recorded under "/", that is, all paths.
        for (String[] request : server.requestsTo("/")) {
            out.append("server: ").append(request[0]).append(' ').append(request[1]).append('\n');
        }
        // Both record lists are read while holding their own locks, so a record added from another
        // thread is not read halfway through.
        synchronized (Adjust.tracked) {
            for (Object tracked : Adjust.tracked) {
                if (tracked instanceof AdjustAdRevenue) {
                    AdjustAdRevenue revenue = (AdjustAdRevenue) tracked;
                    out.append("adjust ad revenue: ").append(revenue.source).append(' ').append(revenue.revenue).append(' ').append(revenue.currency).append('\n');
                }
            }
        }
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(launcher);
        synchronized (analytics.events) {
            for (Object[] event : analytics.events) {
                if ("ad_paid_event".equals(event[0])) {
                    out.append("firebase ad_paid_event: ").append(event[1]).append('\n');
                }
            }
        }
        return out.toString();
    }

    /** One frame each: the backend runs posted runnables, input events and render. */
    public final void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each step draws one frame, then runs what that frame posted to the main looper, then
            // lets 16 ms pass.
            graphics.onDrawFrame(gl10);
            idle();
            SystemClock.sleep(16);
        }
    }

    /** Runs frames until a screen with the given simple class name is or has been current. */
    public final boolean until(String screenName, int maxFrames) {
        // The search starts at the last screen noted, so the screen current when until is called
        // counts but older history does not. For example, with screens [LoadingScreen,
        // MainScreen], until("LoadingScreen", n) looks only at [MainScreen].
        int from = Math.max(0, screens.size() - 1);
        for (int i = 0; i <= maxFrames; i++) {
            // The current screen is checked as well, so a screen that became current outside
            // render still matches.
            if (screens.subList(from, screens.size()).contains(screenName) || screenName.equals(screenName())) {
                return true;
            }
            // The check runs maxFrames + 1 times with at most maxFrames frames between checks. For
            // maxFrames 2 the order is: check, frame, check, frame, check.
            if (i < maxFrames) {
                frames(1);
            }
        }
        System.out.println("still on " + screenName() + " after " + maxFrames + " frames");
        return false;
    }

    public final void idle() {
        // Runs everything due on the main looper right now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public final Screen screen() {
        return MatchGame.instance.getScreen();
    }

    public final String screenName() {
        Screen screen = screen();
        return screen == null ? "none" : screen.getClass().getSimpleName();
    }

    /** The current screen's stage: a Stage field of the screen, else the input processor. */
    public final Stage stage() {
        Screen screen = screen();
        // Fields are searched from the screen's own class up through its superclasses. The first
        // non-static Stage field that is not null wins.
        for (Class<?> c = screen == null ? null : screen.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Stage.class.isAssignableFrom(f.getType()) && !java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                    try {
                        f.setAccessible(true);
                        Object value = f.get(screen);
                        if (value != null) {
                            return (Stage) value;
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // When no Stage field is found, the stage is looked for among the input processors.
        return stageOf(Gdx.input.getInputProcessor());
    }

    /**
     * Searches depth-first through nested InputMultiplexers and returns the first Stage found, or
     * null if there is none.
     */
    public static Stage stageOf(InputProcessor processor) {
        if (processor instanceof Stage) {
            return (Stage) processor;
        }
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor p : ((InputMultiplexer) processor).getProcessors()) {
                Stage stage = stageOf(p);
                if (stage != null) {
                    return stage;
                }
            }
        }
        return null;
    }

    /** A touch down and up at a point of the current stage, then a few frames. */
    public final void tap(float x, float y) {
        // The point is converted once, so the down and the up land on the same screen point.
        Vector2 p = toScreen(x, y);
        touch(MotionEvent.ACTION_DOWN, p.x, p.y);
        // The frames between events let the backend handle the down on its own frame before the
        // up.
        frames(2);
        touch(MotionEvent.ACTION_UP, p.x, p.y);
        frames(3);
    }

    /** Taps the centre of the first visible actor whose class has the given simple name. */
    public final void tapOn(String className) {
        Actor actor = find(className);
        if (actor == null) {
            // Unlike find, a missing actor fails here, so scripts stop at the first wrong step.
            throw new IllegalStateException("no visible " + className + " on " + screenName());
        }
        // The actor's centre is converted into stage coordinates, and tap then converts it to
        // screen coordinates.
        Vector2 c = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2f, actor.getHeight() / 2f));
        tap(c.x, c.y);
    }

    /**
     * Sends a touch down, eight evenly spaced moves in screen coordinates and a touch up. For a
     * drag from x 0 to x 80 the moves land at 10, 20, and so on up to 80.
     */
    public final void drag(float x1, float y1, float x2, float y2) {
        Vector2 a = toScreen(x1, y1);
        Vector2 b = toScreen(x2, y2);
        touch(MotionEvent.ACTION_DOWN, a.x, a.y);
        frames(1);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, a.x + (b.x - a.x) * i / 8f, a.y + (b.y - a.y) * i / 8f);
            frames(1);
        }
        touch(MotionEvent.ACTION_UP, b.x, b.y);
        frames(3);
    }

    public final void back() {
        // Back is sent as a key down and a key up, each followed by frames, so the backend sees
        // them as two separate events.
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(1);
        launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(3);
    }

    public final Vector2 toScreen(float x, float y) {
        Stage stage = stage();
        // Without a stage, only y is flipped: stage y 100 becomes screen y 700.
        return stage == null ? new Vector2(x, HEIGHT - y) : stage.stageToScreenCoordinates(new Vector2(x, y));
    }

    public final void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            touchDownTime = now;
        }
        // obtain builds a new event that is recycled once dispatched, so none is kept.
        MotionEvent event = MotionEvent.obtain(touchDownTime, now, action, x, y, 0);
        launcher.gameView.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The first visible actor of the current stage whose class has the given simple name. */
    public final Actor find(String className) {
        Stage stage = stage();
        // Gives null when there is no stage, and the search includes the root itself.
        return stage == null ? null : find(stage.getRoot(), className);
    }

    public static Actor find(Actor actor, String className) {
        return find(actor, a -> a.getClass().getSimpleName().equals(className));
    }

    /** The first visible actor of the tree that passes the test. */
    public static Actor find(Actor actor, java.util.function.Predicate<Actor> test) {
        // An invisible actor hides its whole subtree, even children that are visible themselves.
        if (!actor.isVisible()) {
            return null;
        }
        // The search is pre-order: a parent is tested before its children, and children in their
        // stored order.
        if (test.test(actor)) {
            return actor;
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The current screen's class and its visible actors: class, stage position, size, text. */
    public final String dump() {
        StringBuilder out = new StringBuilder("screen: ").append(screenName()).append('\n');
        Stage stage = stage();
        if (stage != null) {
            // The root itself is not printed; its children start at depth 1, which is two spaces
            // of indent.
            for (Actor actor : stage.getRoot().getChildren()) {
                dump(actor, 1, out);
            }
        }
        return out.toString();
    }

    public static void dump(Actor actor, int depth, StringBuilder out) {
        if (!actor.isVisible()) {
            return;
        }
        // Prints the stage position of the actor's local origin, with numbers rounded to whole
        // units.
        Vector2 p = actor.localToStageCoordinates(new Vector2());
        for (int i = 0; i < depth; i++) {
            out.append("  ");
        }
        out.append(actor.getClass().getSimpleName())
                .append(String.format(" at %.0f,%.0f size %.0fx%.0f", p.x, p.y, actor.getWidth(), actor.getHeight()));
        if (actor.getName() != null) {
            out.append(" name=").append(actor.getName());
        }
        if (actor instanceof Label) {
            out.append(" \"").append(((Label) actor).getText()).append('"');
        }
        out.append('\n');
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                dump(child, depth + 1, out);
            }
        }
    }

    /**
     * The renderer stand-in: ids for glGen and glCreate, "compiled" and "linked" for the status
     * queries, a complete framebuffer, and zero or nothing for every other call.
     */
    public static final class GlStandIn implements InvocationHandler {
        /**
         * Ids start at 1 and only increase, so 0, the GL name for no object, is never handed out
         * and no id repeats.
         */
        public int nextId = 1;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            // Object methods also reach the handler through the proxy, so they get identity
            // meaning here.
            if (name.equals("equals")) {
                return proxy == args[0];
            }
            if (name.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (name.equals("toString")) {
                return "GL stand-in";
            }
            if (name.startsWith("glGen") || name.startsWith("glCreate")) {
                // Array forms such as glGenTextures(n, buffer) write n ids at absolute positions
                // and leave the buffer's position unchanged. With nextId 5 and n 2, the buffer
                // gets 5 and 6 and nextId becomes 7.
                if (args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                    IntBuffer ids = (IntBuffer) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        ids.put(ids.position() + i, nextId++);
                    }
                    return null;
                }
                // Single-id forms that return an int get the next id. A glGen or glCreate call
                // matching neither form falls through to the defaults below.
                if (method.getReturnType() == int.class) {
                    return nextId++;
                }
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
                int pname = (Integer) args[1];
                IntBuffer params = (IntBuffer) args[2];
                // Only the compile and link status queries answer 1; every other parameter of
                // these two calls answers 0.
                boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                params.put(params.position(), status ? 1 : 0);
                return null;
            }
            if (name.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
                IntBuffer params = (IntBuffer) args[1];
                // GL_MAX_TEXTURE_SIZE answers 4096; every other integer query answers 0.
                params.put(params.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                return null;
            }
            if (name.equals("glCheckFramebufferStatus")) {
                // Every framebuffer reports complete, so code that checks the status goes on.
                return GL20.GL_FRAMEBUFFER_COMPLETE;
            }
            Class<?> type = method.getReturnType();
            if (type == String.class) {
                return "";
            }
            if (type == boolean.class) {
                return false;
            }
            if (type == int.class) {
                return 0;
            }
            if (type == float.class) {
                return 0f;
            }
            if (type == long.class) {
                return 0L;
            }
            return null;
        }
    }
}
