/*
 * Forwards a view click to whatever owner.i holds at click time, passing the view name fixed at
 * construction; when owner.i is null the click does nothing.
 */
package app.ads.nativeclick;

import android.view.View;

import com.ironsource.sdk.nativeAd.f;

import z7.j;

public final class NativeAdClickListener implements View.OnClickListener {
    public final f owner;
    public final f.b viewName;

    @Override
    public final void onClick(View view) {
        f owner = this.owner;
        f.b viewName = this.viewName;
        j.e(owner, "this$0");
        j.e(viewName, "$viewName");
        // Read on every click rather than cached, so a value set after construction is still used.
        f.a_2 listener = owner.i;
        if (listener != null) {
            listener.a(viewName);
        }
    }

    public NativeAdClickListener(f owner, f.b viewName) {
        this.owner = owner;
        this.viewName = viewName;
    }
}
