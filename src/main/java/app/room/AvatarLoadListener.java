/*
 * Handles the download of one player's avatar image. On HTTP 200 it decodes the bytes into a
 * Pixmap and wraps them as texture data, then posts a BillingTask carrying that data and the slot
 * to the application thread through Gdx.app.postRunnable. Any other status, a failure or a
 * cancellation clears the slot's ready flag.
 */
package app.room;

import app.billing.BillingTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public final class AvatarLoadListener
implements Net.HttpResponseListener {
    public final PlayerSlot player;

    public AvatarLoadListener(PlayerSlot playerSlot) {
        this.player = playerSlot;
    }

    @Override
    public final void cancelled() {
        this.failed(null);
    }

    @Override
    public final void failed(Throwable throwable) {
        // PlayerListListener sets ready to true before it starts this download, so clearing it
        // here undoes that.
        this.player.ready = false;
    }

    @Override
    public final void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            byte[] bytes = (byte[])httpResponse.getResult().clone();
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            Pixmap.Format format = pixmap.getFormat();
            // An alpha-only image is uploaded as LuminanceAlpha; every other format is kept as
            // decoded.
            Pixmap.Format textureFormat = format == Pixmap.Format.Alpha ? Pixmap.Format.LuminanceAlpha : format;
            PixmapTextureData data = new PixmapTextureData(pixmap, textureFormat, true, true);
            Gdx.app.postRunnable((Runnable)new BillingTask(2, data, this.player));
            return;
        }
        this.failed(null);
    }
}
