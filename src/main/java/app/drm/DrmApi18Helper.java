/*
 * Static instanceof checks for the two MediaDrm exceptions introduced at API 18. A null throwable
 * yields false for both. @DoNotInline keeps these checks out of callers, so the API-18 classes are
 * only touched when these methods run.
 */
package app.drm;

import android.media.DeniedByServerException;
import android.media.NotProvisionedException;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/** Helper class to wrap APIs available in API level 18 and above. */
@RequiresApi(18)
public final class DrmApi18Helper {

  @DoNotInline
  public static boolean isDeniedByServer(@Nullable Throwable throwable) {
    return throwable instanceof DeniedByServerException;
  }

  @DoNotInline
  public static boolean isNotProvisioned(@Nullable Throwable throwable) {
    return throwable instanceof NotProvisionedException;
  }
}
