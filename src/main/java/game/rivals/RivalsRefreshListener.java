/*
 * Handles the periodic connection poll for RivalManager. An HTTP 200 makes it active, and if it
 * was inactive, the frame time gathered meanwhile is first replayed through advanceAll so the
 * competitors catch up. Any other status, failure or cancellation makes an active manager inactive
 * with idle time reset. If the manager is already inactive, it posts a DeferredAction for the
 * manager to the application thread.
 */
package game.rivals;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

import app.assets.DeferredAction;

public final class RivalsRefreshListener implements Net.HttpResponseListener {
    public final RivalManager owner;

    public RivalsRefreshListener(RivalManager manager) {
        this.owner = manager;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            if (!this.owner.active) {
                // Replay happens before active is set, so the whole offline gap advances every
                // competitor in one step.
                this.owner.advanceAll(this.owner.idleTime);
                this.owner.idleTime = 0.0F;
            }

            this.owner.active = true;
        } else {
            this.failed(null);
        }

    }

    @Override
    public final void failed(Throwable throwable) {
        if (!this.owner.active)
            Gdx.app.postRunnable(new DeferredAction(this.owner, 8));
        else {
            this.owner.active = false;
            // Idle time restarts from 0 so that only the coming offline period is replayed later.
            this.owner.idleTime = 0.0F;
        }

    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }
}
