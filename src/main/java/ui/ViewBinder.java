package ui;

import android.view.View;

import com.zentafen.three.game.AndroidLauncher;

/**
 * The game view and the activity that holds it.
 */
public final class ViewBinder {
    public final View view;
    public final AndroidLauncher activity;

    public ViewBinder(View view, AndroidLauncher activity) {
        this.view = view;
        this.activity = activity;
    }
}
