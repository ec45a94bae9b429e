/*
 * Turns an HTTP result into an ActionTask posted to the render thread. Status 200 posts code 29;
 * any other status, a failure or a cancellation posts code 28.
 */
package app.popup;

import app.popups.ActionTask;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public final class HttpRequestListener implements Net.HttpResponseListener {
    @Override
    public final void cancelled() {
        this.failed(null);
    }

    @Override
    public final void failed(final Throwable error) {
        Gdx.app.postRunnable(new ActionTask(28));
    }

    @Override
    public final void handleHttpResponse(final Net.HttpResponse response) {
        if (response.getStatus().getStatusCode() == 200) {
            Gdx.app.postRunnable(new ActionTask(29));
            return;
        }

        this.failed(null);
    }
}
