/*
 * Adapts an a_2 object to java.util.TimerTask: each run calls a.b(f), then c.b(), then b.run() on
 * that object, in that order.
 */
package lifecycle2;

import com.ironsource.lifecycle.timer.a_2;

import java.util.TimerTask;

public final class LifecycleTimerTask extends TimerTask {
    public final a_2 owner;

    public LifecycleTimerTask(a_2 owner) {
        this.owner = owner;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        a_2 timer = this.owner;
        timer.a.b(timer.f);
        a_2 timer2 = this.owner;
        timer2.c.b();
        a_2 timer3 = this.owner;
        timer3.b.run();
    }
}
