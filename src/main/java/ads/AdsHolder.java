/*
 * Creates one av when constructed and keeps it in a final field.
 */
package ads;

import com.yandex.mobile.ads.impl.av;

public final class AdsHolder {
    public final av ads;

    public AdsHolder() {
        this.ads = new av();
    }
}
