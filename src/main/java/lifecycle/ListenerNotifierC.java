package lifecycle;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerNotifierC implements Runnable {

    public final com.ironsource.lifecycle.d owner;

    public ListenerNotifierC(com.ironsource.lifecycle.d owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        for (com.ironsource.lifecycle.c_2 listener : (CopyOnWriteArrayList<com.ironsource.lifecycle.c_2>) owner.g) {
            listener.c();
        }

    }
}
