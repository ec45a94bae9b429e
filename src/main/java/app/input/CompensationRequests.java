/*
 * Keeps compensation ids as one comma-separated string in preferences and asks the server to
 * delete them. deleteCompensations runs onComplete at once when nothing is stored. Otherwise it
 * posts the ids as a JSON array, and CompletionListener clears the stored key on HTTP 200 and runs
 * onComplete whatever the outcome.
 */
package app.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.zentafen.three.game.MatchGame;

import app.popup.DelayedStartTask;
import app.util.JsonBuilder;

public final class CompensationRequests {
    private final static String DATA_KEY = "CompensationManager_DATA_KEY";

    public final static String[] getStoredIds() {
        // Returns null, not an empty array, when the key is absent; a stored "a,b" gives {"a",
        // "b"}.
        return MatchGame.getPreferences().contains(DATA_KEY) ? MatchGame.getPreferences().getString(DATA_KEY).split(",") : null;
    }

    public final static void deleteCompensations(DelayedStartTask onComplete) {
        if (!MatchGame.getPreferences().contains(DATA_KEY)) {
            if (onComplete != null) {
                onComplete.run();
            }

        } else {
            Net.HttpRequest request = new Net.HttpRequest("POST");
            request.setUrl("https://server.studio.example/compensation/delete");
            request.setHeader("Content-Type", "application/json");
            JsonBuilder json;
            (json = new JsonBuilder()).writeArray("ids", getStoredIds());
            request.setContent(json.finish());
            request.setTimeOut(20000);
            Gdx.net.sendHttpRequest(request, new CompletionListener(onComplete));
        }
    }
}
