/*
 * Buffers analytics events in a local file and uploads them in batches by HTTP POST, through a
 * lazily created singleton. The public calls trackEvent, pause, resume, update and close only
 * queue work on one single-thread executor, so file setup, writes, batch sends, trims and teardown
 * run one at a time in submission order. isSendingEnabled marks a batch in flight: it is cleared
 * before a POST and set again in each response callback, which also drives the retry backoff and,
 * after close(), the final teardown. When FIREBASE_TEST_EVENTS is on, each stage of an event's
 * life is mirrored as Analytics events.
 */
package com.velnedex.vanEvents;

import app.loading.PlatformInfoHolder;
import app.effect.StringConcat;
import app.util.PooledBundle;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.Analytics;
import com.zentafen.three.game.MatchGame;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VANSystem implements Closeable {

    public class EventName {

        public static final String GAME_START = "game_start";
        public static final String GAME_FINISH = "game_finish";
        public static final String AD_REVENUE = "ad_revenue";
        public static final String APP_OPEN = "app_open";
        public static final String APP_INSTALL = "app_install";
        public static final String ITEM_TRANSACTION = "item_transaction";
        public static final String IAP = "iap";
        public static final String AB_TEST_ASSIGNMENT = "ab_test_assignment";
        public static final String IAP_STARTED = "iap_started";
        public static final String IAP_PROCESSING = "iap_processing";
        public static final String IAP_FAILED = "iap_failed";
        public static final String IAP_VALIDATED = "iap_validated";
        public static final String AB_TEST_EXIT = "ab_test_exit";
        public static final String FUNNEL = "funnel";
    }

    public static class EventType {

        public static final String APP = "app";
        public static final String CUSTOM = "custom";
        public static final String IMPRESSION = "impression";
    }


    /**
     * User property keys; updateFirebaseUserProperties sends the connectivity, cache size and user
     * id ones.
     */
    private static final String CONNECTIVITY = "connectivity";
    private static final String SESSION_COUNT = "session_count";
    private static final String APP_OPEN_COUNT = "app_open_count";
    private static final String STORAGE_AVAILABLE = "local_storage_available";
    private static final String SESSION_LENGTH = "session_length_sec";
    private static final String CACHE_SIZE = "cache_size_kb";
    private static final String USER_ID = "user_id_van";
    private static final String SENDING_INTERVAL = "sending_interval";

    private static final String PROD_URL = "https://vs-api.analytics.example/push-analytics";
    private static final String STAGE_URL = "https://vs-api.analytics-staging.example/push-analytics";

    public static final String TAG = "VANSystem";
    public static final String VS_VERSION = "5.1";
    private static VANSystem instance;
    /**
     * Every EventName constant maps to APP except AD_REVENUE, which maps to IMPRESSION.
     */
    public static Map<String, String> mapNameToType = new HashMap<String, String>() {{
        put(EventName.GAME_START, EventType.APP);
        put(EventName.GAME_FINISH, EventType.APP);
        put(EventName.AD_REVENUE, EventType.IMPRESSION);
        put(EventName.APP_OPEN, EventType.APP);
        put(EventName.APP_INSTALL, EventType.APP);
        put(EventName.ITEM_TRANSACTION, EventType.APP);
        put(EventName.IAP, EventType.APP);
        put(EventName.AB_TEST_ASSIGNMENT, EventType.APP);

        put(EventName.IAP_STARTED, EventType.APP);
        put(EventName.IAP_PROCESSING, EventType.APP);
        put(EventName.IAP_FAILED, EventType.APP);
        put(EventName.IAP_VALIDATED, EventType.APP);
        put(EventName.AB_TEST_EXIT, EventType.APP);
        put(EventName.FUNNEL, EventType.APP);
    }};

    /**
     * Whether VAN events are also reported to Firebase for testing
     */
    public static boolean FIREBASE_TEST_EVENTS = false;


    private VANFileHandler fileHandler;
    private VANTestFileHandler testFileHandler;


    /**
     * Mark unsent events for reporting to firebase
     */
    private boolean reportNotSentEvent = false;
    private long lastWritingTrial = 0;
    private long lastSendingTrial = 0;
    /**
     * False only while a POST is in flight: runSendEventsBatch clears it, each of the three
     * response callbacks sets it back, and runClose tears nothing down while it is false.
     */
    private boolean isSendingEnabled = true;
    /**
     * Set by the first close(); after that, trackEvent and sendEventsBatch refuse new work and
     * every response callback calls close() again.
     */
    private boolean isCloseRequest = false;
    private final int INITIAL_SENDING_INTERVAL = 5 * 1000;
    /**
     * Backoff delay in milliseconds that update() waits between send attempts.
     */
    private int sendingInterval = INITIAL_SENDING_INTERVAL;
    /**
     * Failed sends since the last success or onNetworkBack; doubling begins once it reaches
     * FAILURE_THRESHOLD.
     */
    private int failuresCounter = 0;
    private final int FAILURE_THRESHOLD = 4;

    public final JsonReader reader = new JsonReader();
    public ExecutorService executorService;
    private String serverURL;
    public VANEvent event;

    /**
     * The file handler is built as the executor's first task, so every later task finds it set;
     * the game data flag then overwrites any value given earlier to setTestEvents.
     */
    private VANSystem() {

        serverURL = VANSystem.PROD_URL;
        executorService = Executors.newSingleThreadExecutor();

        executorService.execute(() -> runInitFileHandler());
        event = new VANEvent();
        FIREBASE_TEST_EVENTS = MatchGame.getGameData().getFlag("test.van");
    }


    /**
     * A batch goes out only if none is in flight, a connection exists, the file holds events and
     * the handler reports enough memory.
     */
    private boolean canSend() {
        return isSendingEnabled && isNetworkAvailable() && fileHandler.hasContent() && fileHandler.hasEnoughMem();
    }

    /**
     * Returns the shared event's data and cvars bundles to their pools once the event has been
     * written.
     */
    private void clearEventData() {
        if (this.event.getData() != null) {
            Pools.free(this.event.getData());
        }
        if (this.event.getCvars() != null) {
            Pools.free(this.event.getCvars());
        }
    }

    /**
     * Code 1 gives "Wifi", 2 gives "Network" and any other code "Offline", while
     * isNetworkAvailable counts every code but 0 as connected.
     */
    private String getConnectivity() {

        int connectionType = PlatformInfoHolder.getInstance().getConnectionType();
        if (connectionType == 1) {return "Wifi";}
        if (connectionType == 2) {return "Network";}
        else return "Offline";
    }

    /**
     * Checks again inside the class lock so two racing first callers build only one instance;
     * runClose sets instance back to null, so a call after teardown builds a new system.
     */
    public static VANSystem getInstance() {

        if (instance == null) {
            synchronized (VANSystem.class) {
                if (instance == null) instance = new VANSystem();
            }
        }

        return instance;
    }

    private boolean isNetworkAvailable() {

        return PlatformInfoHolder.getInstance().getConnectionType() != 0;
    }

    /**
     * Nothing is torn down while a batch is in flight. Every listener callback calls close()
     * again once sending is re-enabled.
     */
    private void runClose() {

        try {
            if (isSendingEnabled) {
                // shutdown lets tasks already queued finish but rejects new ones; later execute
                // calls then throw, and the callers catch that.
                executorService.shutdown();
                fileHandler.close();
                instance = null;
            }
        } catch (Exception e) {

            Analytics.instance.recordException(e);
        }
    }

    private void runDeleteSentEventsFromFile() {

        try {
            fileHandler.trimSentEvents();
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.instance.recordException(e);
        }
    }

    private void runInitFileHandler() {

        fileHandler = new VANFileHandler();
    }

    private void runSendEventsBatch() {

        // Clearing isSendingEnabled here, on the executor thread, keeps the next update() from
        // starting a second batch before this one's callback runs.
        if (canSend()) {
            isSendingEnabled = false;
            sendToServer(fileHandler.getEventsBatch());
            if (FIREBASE_TEST_EVENTS) {
                reportNotSentEvent = true;
            }
        } else {
            // Reports the pending batch as unsent at most once per trackEvent or send, since the
            // flag is cleared after one report.
            if (FIREBASE_TEST_EVENTS && reportNotSentEvent && fileHandler.hasContent()) {
                String batch = fileHandler.getEventsBatch();

                if (!isNetworkAvailable()) {
                    sendVanEventsToFirebase(batch, "no_snd_offline");
                } else if (!isSendingEnabled) {
                    sendVanEventsToFirebase(batch, "no_snd_wait_prv");
                }

                // Cleared even when no report was sent, e.g. when only low memory blocked the
                // send.
                reportNotSentEvent = false;
            }
        }
    }

    private void runTrackEvent(PooledBundle data, PooledBundle cvars, String name) {
        // The one shared event object is refilled for each call; runTrackEvent runs only on the
        // executor's single thread, so two writes never interleave.
        boolean canWrite = fileHandler.canWrite();
        if (canWrite) {

            event.setValues(name, data, cvars);
            fileHandler.writeEvent(event);

            updateFirebaseUserProperties();
            if (FIREBASE_TEST_EVENTS) {
                sendVanEventToFirebase(event.getName(), event.id, "cached");
            }

            // The caller's bundles are reset after the write, then clearEventData returns the
            // event's own bundles to the pool.
            if (data != null) {
                data.reset();
            }
            if (cvars != null) {
                cvars.reset();
            }

            clearEventData();
        } else {

            String message;
            if (fileHandler.isLocalStorageAvailable) {
                message = StringConcat.newBuilder("Cannot write to file. Local storage available: ")
                                      .append(fileHandler.isLocalStorageAvailable)
                                      .append(". File size: ")
                                      .append(fileHandler.getFileSizeKb())
                                      .append("KB. File size limit: ")
                                      .append(10240)
                                      .append("KB").toString();
            } else {
                message = StringConcat.newBuilder("Cannot write to file. Local storage available: ")
                                      .append(fileHandler.isLocalStorageAvailable)
                                      .append(".").toString();
            }

            Analytics.instance.recordException(new Exception(message));

            // On the refusal path the bundles never reach the event, so they are freed here
            // instead.
            if (data != null) {
                Pools.free(data);
            }
            if (cvars != null) {
                Pools.free(cvars);
            }
        }
    }

    /**
     * With the 5000 ms start, failures one to three keep 5000; the fourth makes 10000 and the
     * fifth 20000.
     */
    private void maybeIncreaseSendingInterval() {

        failuresCounter++;
        if (failuresCounter < FAILURE_THRESHOLD) return;
        sendingInterval *= 2;
    }

    private void resetSendingInterval() {

        sendingInterval = INITIAL_SENDING_INTERVAL;
        failuresCounter = 0;
    }

    private void sendEventsBatch() {

        // Stamped even when the send is refused, so update() waits a full interval before trying
        // again.
        lastSendingTrial = System.currentTimeMillis();

        if (isCloseRequest) {
            String message = "Trying to call sendEventBatch() after calling close()";
            Analytics.instance.recordException(new Exception(message));
        }
        else {
            try {
                executorService.execute(() -> runSendEventsBatch());
            } catch (Exception e) {
                e.printStackTrace();
                Analytics.instance.recordException(e);
            }
        }
    }

    private void sendToServer(final String eventsBatch) {

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        httpRequest.setUrl(serverURL);
        httpRequest.setContent(eventsBatch);
        httpRequest.setHeader("Content-Type", "application/json");
        // Each callback re-enables sending last, after any trim or backoff change, and then
        // repeats close() if one was requested while the POST was in flight.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {

            @Override
            public void cancelled() {

                Analytics.instance.recordException(new Exception("Sending cancelled"));
                maybeIncreaseSendingInterval();
                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        Analytics.instance.recordException(e);
                    }
                }
            }

            @Override
            public void failed(Throwable t) {

                isNetworkAvailable();
                maybeIncreaseSendingInterval();

                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        Analytics.instance.recordException(e);
                    }
                }
            }

            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {

                int status = httpResponse.getStatus().getStatusCode();

                // Any 2xx acknowledges the batch: it is trimmed from the file and the backoff is
                // reset.
                if (status >= 200 && status < 300) {
                    if (FIREBASE_TEST_EVENTS) {
                        sendVanEventsToFirebase(eventsBatch, "acknowledged");
                    }
                    // The trim is queued before close() queues runClose, so on the single thread
                    // it runs before teardown.
                    deleteSentEventsFromFile();
                    resetSendingInterval();
                } else {
                    maybeIncreaseSendingInterval();
                    // A 400 also drops the batch, so a rejected payload is not resent; any other
                    // failing status keeps it for a retry.
                    if (status == 400) // Bad request
                        deleteSentEventsFromFile();
                }

                isSendingEnabled = true;
                if (isCloseRequest) {
                    try {
                        close();
                    } catch (Exception e) {
                        Analytics.instance.recordException(e);
                    }
                }
            }
        });

        // Runs right after the request is handed off, so "sent" can be reported before the
        // response callback.
        if (FIREBASE_TEST_EVENTS) {
            sendVanEventsToFirebase(eventsBatch, "sent");
        }
    }

    /**
     * Parses the batch as a JSON array and builds one Analytics event per entry named
     * eventName_status, e.g. "game_start_acknowledged", carrying event_id; any parse or lookup
     * error is passed to recordException.
     */
    private void sendVanEventsToFirebase(String eventsBatch, String status) {

        updateFirebaseUserProperties();

        try {
            JsonValue jsonEvents = reader.parse(eventsBatch);
            if (jsonEvents != null) {
                // Ad revenue entries get no bundle, so their slots in the array stay null.
                PooledBundle[] bundles = new PooledBundle[jsonEvents.size];
                for (int i = 0; i < jsonEvents.size; i++) {
                    JsonValue event = jsonEvents.get(i);
                    String eventName = event.get("name").asString();
                    String eventId = event.get("id").asString();
                    if (eventName != null && eventId != null) {
                        if (!eventName.equals(EventName.AD_REVENUE)) {
                            String name = eventName + "_" + status;
                            PooledBundle bundle = new PooledBundle();
                            bundle.name = name;
                            bundle.put("event_id", eventId);
                            bundles[i] = bundle;
                        }
                    }
                }
                Analytics.instance.trackBatch(bundles);
            }
        } catch (Exception e) {
            Analytics.instance.recordException(e);
        }
    }


    private boolean sendingIntervalElapsed() {

        // Strictly greater: with the 5000 ms start, a call exactly 5000 ms after the last attempt
        // does not send.
        return (System.currentTimeMillis() - lastSendingTrial > sendingInterval);
    }


    /**
     * The constructor overwrites this from game data, so a value set before the first getInstance
     * is lost.
     */
    public static void setTestEvents(boolean b) {

        FIREBASE_TEST_EVENTS = b;
    }

    private void updateFirebaseUserProperties() {

        try {
            Analytics.instance.setUserProperties(new String[]{CONNECTIVITY, getConnectivity()},
                           new String[]{CACHE_SIZE, fileHandler.getFileSizeKb() + ""},
                           new String[]{USER_ID, MatchGame.getGameData().getUserId()}
            );
        } catch (Exception e) {
            Analytics.instance.recordException(e);
        }
    }

    /**
     * The first call queues a final send ahead of runClose; if that send is in flight, runClose
     * skips teardown and the response callback calls close() again, which then queues only
     * runClose.
     */
    @Override
    public void close() {

        if (!isCloseRequest)
            sendEventsBatch();
        isCloseRequest = true;
        try {
            executorService.execute(() -> runClose());
        } catch (Exception e) {
            Analytics.instance.recordException(e);
        }
    }

    public void deleteSentEventsFromFile() {

        executorService.execute(() -> runDeleteSentEventsFromFile());
    }

    /**
     * Clears the backoff and tries to send at once, without waiting for update().
     */
    public void onNetworkBack() {

        resetSendingInterval();
        sendEventsBatch();
    }

    public void pause() {

        sendEventsBatch();
    }


    public void resume() {

        sendEventsBatch();
    }
    /**
     * The test file handler is created on first use, and each batch is appended to its file.
     */
    public void saveLocally(String eventsBatch) {

        if (testFileHandler == null ) {
            testFileHandler = new VANTestFileHandler();
        }
        testFileHandler.writeEventsBatch(eventsBatch);
    }

    public void sendVanEventToFirebase(String eventName, String eventId, String status) {

        // The result is not used; nothing is reported here
        eventName.equals(EventName.AD_REVENUE);
    }
    public void trackEvent(String name) {

        trackEvent(name, null, null);
    }
    public void trackEvent(String name, PooledBundle data) {

        trackEvent(name, data, null);
    }
    /**
     * On desktop nothing is queued or stored; the name and data are only printed. Elsewhere the
     * bundles pass to runTrackEvent, which resets or frees them.
     */
    public void trackEvent(String name, PooledBundle data, PooledBundle cvars) {

        if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
            if (FIREBASE_TEST_EVENTS) {
                reportNotSentEvent = true;
            }

            // After close() the event is dropped: its bundles are freed here and their contents go
            // into the recorded exception message.
            if (isCloseRequest) {
                String message = StringConcat.concat("Trying to call trackEvent() after calling close(). Event name: ", name);
                if (data != null) {
                    message = androidx.appcompat.widget.a_2.a(message, ", data params: ").append(data.toString()).toString();
                    Pools.free(data);
                }
                if (cvars != null) {
                    message = androidx.appcompat.widget.a_2.a(message, ", cvars params: ").append(cvars.toString()).toString();
                    Pools.free(cvars);
                }
                Analytics.instance.recordException(new Exception(message));
            } else {
                try {
                    executorService.execute(() -> runTrackEvent(data, cvars, name));
                } catch (Exception e) {
                    e.printStackTrace();
                    Analytics.instance.recordException(e);
                }
            }
        } else {
            System.out.println("Van Event: " + name + " ," + "Debug_van: " + false);
            System.out.println(data);
        }
    }
    /**
     * Sends only when sendingInterval has passed since the last attempt, so polling faster than
     * the interval adds no requests.
     */
    public void update() {

        if (sendingIntervalElapsed())
            sendEventsBatch();
    }

}
