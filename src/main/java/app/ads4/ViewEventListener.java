/*
 * View callbacks for back presses, which return a boolean to the caller, for close requests, and
 * for orientation changes with a rotation value.
 */
package app.ads4;

public interface ViewEventListener {
  boolean onBackButtonPressed();

  void onCloseRequested();

  void onOrientationChanged(String orientation, int rotation);
}
