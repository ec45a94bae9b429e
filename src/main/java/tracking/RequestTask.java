package tracking;

import android.util.Log;
import android.util.Pair;

import com.ironsource.eventsTracker.b;
import com.ironsource.network.d;
import com.ironsource.network.e;

import java.util.ArrayList;

/*
 * RequestTask
 * An executable task that sends a POST/GET request, as set in the tracker's configuration.
 */
public final class RequestTask implements Runnable {

    public final b tracker;
    public final String endpoint;

    public RequestTask(b tracker, String endpoint) {
        this.tracker = tracker;
        this.endpoint = endpoint;
    }

    /**
     * Any exception is printed and swallowed, so the executor running this task never sees a
     * failure.
     */
    @Override
    public void run() {
        try {
            //make a GET/POST request according to the type set in the tracker
            e response = new e();

            ArrayList<Pair<String, String>> mockParams = tracker.b.d();
            // A method value other than "POST" or "GET" sends nothing, and the default response
            // built above is what gets logged.
            if ("POST".equals(tracker.b.e())) {
                response = d.b(tracker.b.b(), endpoint, mockParams);
            } else if ("GET".equals(tracker.b.e())) {
                response = d.a(tracker.b.b(), endpoint, mockParams);
            }
            String message = "response status code: " + response.a;
            //log only when the tracker's configuration enables it
            if (tracker.b.f()) {
                Log.d("EventsTracker", message);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
