package app.drm;

import android.media.MediaDrmResetException;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/** Helper class to wrap APIs available in API level 23 and above. */
@RequiresApi(23)
public final class DrmApi23Helper {

  /**
   * A null throwable gives false. Callers must be on API 23 or higher.
   */
  @DoNotInline
  public static boolean isMediaDrmResetException(@Nullable Throwable throwable) {
    return throwable instanceof MediaDrmResetException;
  }
}
