/*
 * Listens for layout changes on one MultiBannerControlsContainer. When a ViewPager2 is laid out,
 * it recomputes the container's f flag by passing the new bounds to e.a. Only when that flag flips
 * does it call the container's a with the pager's current item and item count.
 */
package app.ads.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.monetization.ads.nativeads.view.pager.MultiBannerControlsContainer;

public final class MultiBannerLayoutListener implements View.OnLayoutChangeListener {
    public final MultiBannerControlsContainer banner;

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        MultiBannerControlsContainer container = this.banner;
        // Layout changes from any view that is not a ViewPager2 are ignored.
        if (view instanceof ViewPager2) {
            boolean previousState = container.f;
            container.f = container.e.a(view, left, top, right, bottom);
            // Comparing against the saved value means repeated layouts that leave f unchanged
            // cause no call to a.
            if (container.f != previousState) {
                ViewPager2 viewPager2 = (ViewPager2) view;
                int currentItem = viewPager2.getCurrentItem();
                RecyclerView.Adapter adapter = viewPager2.getAdapter();
                // A pager without an adapter reports zero items rather than dereferencing null.
                container.a(currentItem, adapter != null ? adapter.getItemCount() : 0);
            }
        }
    }

    public MultiBannerLayoutListener(MultiBannerControlsContainer container) {
        this.banner = container;
    }
}
