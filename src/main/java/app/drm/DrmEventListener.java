/*
 * Receives MediaDrm events and reposts each one as a Handler message, with the event code as what
 * and the session id as obj. Handling then happens on that Handler's thread.
 */
package app.drm;

import android.media.MediaDrm;
import android.os.Handler;

import com.monetization.ads.exo.drm.i;
import com.monetization.ads.exo.drm.j;

public final class DrmEventListener implements MediaDrm.OnEventListener {
    public final j sessionHolder;
    public final i.b callback;

    public DrmEventListener(final j sessionHolder, final com.monetization.ads.exo.drm.c_2.a_2 callback) {
        this.sessionHolder = sessionHolder;
        this.callback = callback;
    }

    @Override
    public final void onEvent(
            final MediaDrm md, byte[] sessionId, int event, int extra, byte[] data) {
        // Throws NullPointerException if sessionHolder is null.
        sessionHolder.getClass();
        // forward the event to the owning session manager's handler
        Handler handler = ((com.monetization.ads.exo.drm.c_2.a_2) callback).this$0.x;
        handler.getClass();
        // Only the event code and session id travel on. extra and data are dropped here.
        handler.obtainMessage(event, sessionId).sendToTarget();
    }
}
