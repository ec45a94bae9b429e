/*
 * Handles the reply to the compensation delete request. Only a 200 status removes the stored ids;
 * the callback runs after success, after any other status, and after failure or cancellation
 * alike.
 */
package app.input;

import com.badlogic.gdx.Net;
import com.zentafen.three.game.MatchGame;

import app.popup.DelayedStartTask;

public final class CompletionListener implements Net.HttpResponseListener {
    public final Runnable callback;

    public CompletionListener(DelayedStartTask callback) {
        this.callback = callback;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse response) {
        if (response.getStatus().getStatusCode() == 200) {
            MatchGame.getPreferences().remove("CompensationManager_DATA_KEY");
            // Flushing persists the removal, so the same ids are not posted again after a restart.
            MatchGame.getPreferences().flush();
        }

        // Runs even for non-200 replies, so the caller always continues; the ids stay stored for a
        // later attempt.
        if (this.callback != null) {
            this.callback.run();
        }

    }

    @Override
    public final void failed(Throwable throwable) {
        if (this.callback != null) {
            this.callback.run();
        }

    }

    @Override
    public final void cancelled() {
        // Cancellation reuses the failure path with a null throwable, so only the callback runs.
        this.failed((Throwable)null);
    }
}
