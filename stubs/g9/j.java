package g9;

import f9.d;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for OkHttp's connection pool (okhttp3.internal.connection.RealConnectionPool) under its
 * shrunk name: app.game.Manager's kind 6 holds one; it keeps its task runner and the unit of its
 * keep-alive time.
 */
public final class j {
    public final d taskRunner;
    public final TimeUnit timeUnit;

    /**
     * Lacks OkHttp's idle limit and keep-alive duration.
     */
    public j(d taskRunner, TimeUnit timeUnit) {
        this.taskRunner = taskRunner;
        this.timeUnit = timeUnit;
    }
}
