/*
 * Contract for objects with a non-null ToggleSound payload and start/finish callbacks.
 */
package callback;

import androidx.annotation.NonNull;

public interface Holder {

    @NonNull
    ToggleSound getPayload();

    void onStart();
    void onFinish();

}
