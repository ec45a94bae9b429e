/*
 * Runs one step of an HttpRetryListener request: it either sends the request now or hands a send
 * over to HttpRetryListener.retryExecutor.
 */
package app.promotions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.concurrent.TimeUnit;

import net.HttpRetryListener;

public final class RequestTask implements Runnable {

    /**
     * SEND builds and sends at once. RETRY reschedules a SEND on HttpRetryListener.retryExecutor with
     * no delay.
     */
    static final int          SEND  = 1;
    static final int          RETRY = 0;
    public final int          mode;
    public final HttpRetryListener request;

    public RequestTask(HttpRetryListener request, int mode) {
        this.mode = mode;
        this.request = request;
    }

    @Override
    public final void run() {
        switch (mode) {
        case RETRY:
            HttpRetryListener.retryExecutor.schedule(new RequestTask(this.request, RequestTask.SEND), 0L, TimeUnit.MILLISECONDS);
            break;
        // Any mode other than RETRY sends.
        default:
            HttpRetryListener request = this.request;
            Net.HttpRequest httpRequest = request.requestBuilder.build();
            // lastResult is reset to 1 before each send; PictureDownloadHandler.handle later
            // overwrites it with its own code.
            request.lastResult = 1;
            Gdx.net.sendHttpRequest(httpRequest, request);
            break;
        }
    }
}
