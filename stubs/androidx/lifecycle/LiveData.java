// Stand-in for AndroidX (androidx.lifecycle), published only as an AAR, which Maven puts on no class path.
// It has only the members that the program calls.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Holds a value and hands each new one to its observers; observers added forever get the current value at once. */
public class LiveData<T> {
    public final List<Observer<? super T>> observers = new ArrayList<>();
    public T value;
    public boolean set;
    public LiveData() {
    }
    public LiveData(T value) {
        this.value = value;
        this.set = true;
    }
    public T getValue() {
        return value;
    }
    public void observeForever(Observer<? super T> observer) {
        synchronized (observers) {
            // Adding the same observer twice keeps both, so it is called twice; LiveData ignores
            // the repeat.
            observers.add(observer);
        }
        if (set) {
            observer.onChanged(value);
        }
    }
    public void removeObserver(Observer<? super T> observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }
    public boolean hasObservers() {
        return !observers.isEmpty();
    }
    protected void setValue(T value) {
        // There is no main-thread check here; LiveData throws when setValue runs on a background
        // thread.
        this.value = value;
        this.set = true;
        List<Observer<? super T>> copy;
        synchronized (observers) {
            copy = new ArrayList<>(observers);
        }
        for (Observer<? super T> observer : copy) {
            observer.onChanged(value);
        }
    }
    /** Hands the value to the main thread when there is a main looper, else sets it now. */
    protected void postValue(final T value) {
        android.os.Looper main = android.os.Looper.getMainLooper();
        if (main == null || main.getThread() == Thread.currentThread()) {
            setValue(value);
        } else {
            new android.os.Handler(main).post(new Runnable() {
                @Override
                public void run() {
                    setValue(value);
                }
            });
        }
    }
}
