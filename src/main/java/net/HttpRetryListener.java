/*
 * Response listener for libGDX HTTP requests. It passes each response to an optional handler and
 * keeps the handler's int result. Each failure is logged at debug level, and a RequestTask is then
 * scheduled on a pool of five threads shared by every instance.
 */
package net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.promotions.RequestTask;

/**
 * Response listener that schedules a retry task with a doubling delay whenever the request fails.
 */
public final class HttpRetryListener implements Net.HttpResponseListener {
    public static ScheduledExecutorService retryExecutor = Executors.newScheduledThreadPool(5);
    public final RequestBuilder requestBuilder;
    public final ResponseHandler handler;
    public Net.HttpResponse response;
    public long retryDelay;
    public int lastResult;

    public HttpRetryListener(
            RequestBuilder requestBuilder,
            ResponseHandler handler
    ) {
        this.requestBuilder = requestBuilder;
        this.handler = handler;
        this.retryDelay = 1000;
        this.lastResult = 0;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        this.response = httpResponse;
        if (handler != null) {
            // Without a handler, lastResult keeps its previous value, which starts at 0.
            this.lastResult = handler.handle(response);
        }
    }

    @Override
    public void failed(Throwable t) {
        Gdx.app.debug(HttpRetryListener.class.getSimpleName(), Arrays.toString(t.getStackTrace()));

        // The task is scheduled with the current delay before it doubles, so the first retry waits
        // 1000 ms, the second 2000 ms, and the third 4000 ms.
        retryExecutor.schedule(new RequestTask(this, 1), this.retryDelay, TimeUnit.MILLISECONDS);
        this.retryDelay *= 2;
    }

    @Override
    public void cancelled() {
    }

    public interface RequestBuilder {
        Net.HttpRequest build();
    }

    public interface ResponseHandler {
        int handle(Net.HttpResponse httpResponse);
    }

}
