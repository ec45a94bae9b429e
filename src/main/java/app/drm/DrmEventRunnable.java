/*
 * A Runnable that passes a stored event's fields a and b to one of four methods on target, chosen
 * by the type given at construction.
 */
package app.drm;

public final class DrmEventRunnable implements Runnable {
  public final int type;
  public final com.monetization.ads.exo.drm.d.a_2 event;
  public final com.monetization.ads.exo.drm.d target;

  public DrmEventRunnable(
      final com.monetization.ads.exo.drm.d.a_2 event, final com.monetization.ads.exo.drm.d target, int type) {
    this.type = type;
    this.event = event;
    this.target = target;
  }

  @Override
  public final void run() {
    // Types 0, 1 and 2 select d, b and c. Every other value, including negatives, falls through to
    // a.
    switch (type) {
      case 0:
        target.d(event.a, event.b);
        break;
      case 1:
        target.b(event.a, event.b);
        break;
      case 2:
        target.c(event.a, event.b);
        break;
      default:
        target.a(event.a, event.b);
        break;
    }
  }
}
