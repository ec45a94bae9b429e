package app.network;

import com.ironsource.environment.NetworkStateReceiver;
import com.ironsource.environment.k;

/**
 * Each run reads the receiver's fields afresh, so it passes the values current when it runs, not
 * when it was built.
 */
public final class ReceiverNotifier implements Runnable {

    public final NetworkStateReceiver arg;

    @Override
    public void run()
    {
        // Pass the receiver's current state on to its listener, if any
        k listener = arg.b;
        if (listener != null) {
            listener.a(arg.c);
        }
    }

    public ReceiverNotifier(NetworkStateReceiver arg) {
        this.arg = arg;
    }
}
