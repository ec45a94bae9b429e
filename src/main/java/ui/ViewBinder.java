/*
 * Registers itself with the view's tree observer in the constructor. On each global layout pass it
 * measures how much of the root view lies below the visible window frame, and if a listener is set
 * it hands that height to the listener through postRunnable.
 */
package ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.OneArgCallback;

import com.zentafen.three.game.AndroidLauncher;

/**
 * The game view and the activity that holds it. It reports the soft keyboard's height in pixels
 * (0 when hidden) to the listener that a text-input popup sets.
 */
public final class ViewBinder implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View view;
    public final AndroidLauncher activity;
    public OneArgCallback<Float> inputListener;
    public Rect visibleFrame = new Rect();

    public ViewBinder(View view, AndroidLauncher activity) {
        this.view = view;
        this.activity = activity;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /** A null listener stops the reports. */
    public final void setInputListener(OneArgCallback<Float> listener) {
        this.inputListener = listener;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is read once into a local, so a listener cleared after this check still
        // receives the report already posted.
        OneArgCallback<Float> listener = this.inputListener;
        if (listener != null) {
            view.getWindowVisibleDisplayFrame(visibleFrame);
            // A root height of 800 with a frame bottom of 500 gives 300. A frame reaching 800
            // gives 0, and max keeps the result from going negative.
            final float height = Math.max(0, view.getRootView().getHeight() - visibleFrame.bottom);
            // Sent on the render thread, where the popups move their content.
            activity.postRunnable(() -> listener.invoke(height));
        }
    }
}
