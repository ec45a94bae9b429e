package f9;

/**
 * Stand-in for OkHttp's task runner (okhttp3.internal.concurrent.TaskRunner) under its shrunk
 * name: only the shared instance that app.game.Manager hands to a connection pool.
 */
public final class d {
    public static final d h = new d();
}
