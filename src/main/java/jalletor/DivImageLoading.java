/*
 * Static helpers that forward an image URL and a callback to a DivImageLoader, either for a
 * decoded image or for raw bytes, and return the loader's LoadReference so the caller can track
 * the request.
 */
package jalletor;

import androidx.annotation.NonNull;

import com.yandex.div.core.images.DivImageDownloadCallback;
import com.yandex.div.core.images.DivImageLoader;
import com.yandex.div.core.images.LoadReference;

public final class DivImageLoading {

    @NonNull
    public static LoadReference loadImage(
            DivImageLoader imageLoader,
            @NonNull String imageUrl,
            @NonNull DivImageDownloadCallback callback,
            int ignored
    ) {
        return imageLoader.loadImage(imageUrl, callback);
    }

    @NonNull
    public static LoadReference loadImageBytes(
            DivImageLoader imageLoader,
            @NonNull String imageUrl,
            @NonNull DivImageDownloadCallback callback,
            int ignored
    ) {
        // Same forwarding as loadImage, but uses the loader's byte-returning variant.
        return imageLoader.loadImageBytes(imageUrl, callback);
    }

}
