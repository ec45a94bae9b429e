/*
 * Loads one person's photo: a 200 response is decoded into a Pixmap, wrapped as texture data and
 * posted with the person to the application thread. Responses for persons no longer in
 * loadedPersons are ignored.
 */
package avatar;

import com.applovin.exoplayer2.b.d0_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;

public final class PhotoListener implements Net.HttpResponseListener {

    public final PersonCache.PersonFetcher fetcher;
    public final Person person;

    public PhotoListener(PersonCache.PersonFetcher fetcher, Person person) {
        this.fetcher = fetcher;
        this.person = person;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (!PersonCache.getInstance().loadedPersons.contains(person)) return;
        if (httpResponse.getStatus().getStatusCode() == 200) {
            byte[] bytes = httpResponse.getResult().clone();
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);

            Pixmap.Format oldFormat = pixmap.getFormat();
            // Alpha-only images are promoted to LuminanceAlpha, and other formats are kept.
            Pixmap.Format newFormat = oldFormat == Pixmap.Format.Alpha ? Pixmap.Format.LuminanceAlpha : oldFormat;

            PixmapTextureData textureData = new PixmapTextureData(pixmap, newFormat, true, true);
            Gdx.app.postRunnable(new d0_2(21, this, textureData, person));
        } else {
            failed(null);
        }
    }

    @Override
    public void failed(Throwable t) {
        synchronized (PersonCache.getInstance()) {
            if (!PersonCache.getInstance().loadedPersons.contains(person)) return;
            // Each failed photo shrinks batchSize, which also affects later batches. Starting from
            // 2, the second failure reaches 0 and marks the fetcher BROKEN.
            fetcher.batchSize--;
            if (fetcher.batchSize <= 0) {
                fetcher.setState(PersonCache.PersonFetcher.BROKEN);
            }
        }
    }

    @Override
    public void cancelled() {
        failed(null);
    }
}
