/*
 * Manages a set of child eg0 sources, each keyed by an id of type T. For each child, events are
 * relayed through the child's own listener, and the child's timeline is handed to the abstract
 * b(T, eg0, uf1). a(gh1) must run before any child is added, because it creates the Handler that
 * a(T, eg0) registers listeners on. b() and a() pass b(caller) and c(caller) down to every child.
 * e() unregisters every child and empties the map. Each child's listener maps period ids through
 * the abstract a(T, eg0.b) before relaying, and it drops an event when no mapping exists.
 */
package com.yandex.mobile.ads.impl;

import android.os.Handler;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ll<T> extends mf {
    /**
     * Created in a(gh1). It stays null before that, and a(T, eg0) then fails at
     * handler.getClass().
     */
    @Nullable
    private Handler i;
    /**
     * Handed to each child when that child is registered.
     */
    @Nullable
    private gh1 j;
    /**
     * Holds one entry per id. a(T, eg0) rejects an id that is already present, and e() removes
     * every entry.
     */
    private final HashMap<T, b<T>> h = new HashMap<>();

    // Forwards the events of one child source, mapped onto this source.
    public final class a_2 implements fg0, com.monetization.ads.exo.drm.d {
        /**
         * The id this listener reports for, used to map period ids.
         */
        private final T a;
        /**
         * These dispatchers are cached and rebuilt only when an event arrives with a different
         * index or mapped period id.
         */
        private fg0.a_2 b;
        private com.monetization.ads.exo.drm.d.a_2 c;

        public a_2(T id) {
            this.b = ll.this.b((eg0.b) null);
            this.c = ll.this.a((eg0.b) null);
            this.a = id;
        }

        /**
         * Returns false when a non-null period id maps to null, and every caller then drops its
         * event. A null period id stays null. Example: two events with index 0 and the same mapped
         * id reuse both dispatchers, and a later event with index 1 replaces both.
         */
        private boolean e(int index, @Nullable eg0.b periodId) {
            eg0.b mappedPeriodId;
            if (periodId != null) {
                mappedPeriodId = ll.this.a(this.a, periodId);
                if (mappedPeriodId == null) {
                    return false;
                }
            } else {
                mappedPeriodId = null;
            }
            ll.this.getClass();
            fg0.a_2 eventDispatcher = this.b;
            if (eventDispatcher.a != index || !zi1.a(eventDispatcher.b, mappedPeriodId)) {
                this.b = ll.this.b(index, mappedPeriodId);
            }
            com.monetization.ads.exo.drm.d.a_2 drmDispatcher = this.c;
            if (drmDispatcher.a != index || !zi1.a(drmDispatcher.b, mappedPeriodId)) {
                this.c = ll.this.a(index, mappedPeriodId);
            }
            return true;
        }

        /**
         * Builds a copy only if the start and end read here differ from loadData's f and g. As
         * read, they equal those fields, so loadData is returned unchanged.
         */
        private uf0 a(uf0 loadData) {
            long startTime = loadData.f;
            ll.this.getClass();
            long endTime = loadData.g;
            ll.this.getClass();
            return (startTime == loadData.f && endTime == loadData.g) ? loadData : new uf0(loadData.a, loadData.b, loadData.c, loadData.d, loadData.e, startTime, endTime);
        }

        /**
         * The d-interface callbacks go to the drm dispatcher c, while the load callbacks further
         * down go to b.
         */
        @Override
        public final void a(int index, @Nullable eg0.b periodId) {
            if (e(index, periodId)) {
                this.c.a();
            }
        }

        @Override
        public final void b(int index, @Nullable eg0.b periodId) {
            if (e(index, periodId)) {
                this.c.e();
            }
        }

        @Override
        public final void d(int index, @Nullable eg0.b periodId) {
            if (e(index, periodId)) {
                this.c.d();
            }
        }

        @Override
        public final void a(int index, @Nullable eg0.b periodId, int state) {
            if (e(index, periodId)) {
                this.c.b(state);
            }
        }

        @Override
        public final void a(int index, @Nullable eg0.b periodId, Exception exception) {
            if (e(index, periodId)) {
                this.c.c(exception);
            }
        }

        @Override
        public final void c(int index, @Nullable eg0.b periodId) {
            if (e(index, periodId)) {
                this.c.f();
            }
        }

        /**
         * Load events pass loadData through a(uf0) before forwarding.
         */
        @Override
        public final void c(int index, @Nullable eg0.b periodId, jc0 loadInfo, uf0 loadData) {
            if (e(index, periodId)) {
                this.b.c(loadInfo, a(loadData));
            }
        }

        @Override
        public final void b(int index, @Nullable eg0.b periodId, jc0 loadInfo, uf0 loadData) {
            if (e(index, periodId)) {
                this.b.b(loadInfo, a(loadData));
            }
        }

        @Override
        public final void a(int index, @Nullable eg0.b periodId, jc0 loadInfo, uf0 loadData, IOException exception, boolean wasCanceled) {
            if (e(index, periodId)) {
                this.b.a(loadInfo, a(loadData), exception, wasCanceled);
            }
        }

        @Override
        public final void a(int index, @Nullable eg0.b periodId, jc0 loadInfo, uf0 loadData) {
            if (e(index, periodId)) {
                this.b.a(loadInfo, a(loadData));
            }
        }

        @Override
        public final void a(int index, @Nullable eg0.b periodId, uf0 loadData) {
            if (e(index, periodId)) {
                this.b.a(a(loadData));
            }
        }
    }

    /**
     * Records what a(T, eg0) registered for one child, so that e(), b() and a() can reach the same
     * caller and listener objects later.
     */
    public static final class b<T> {
        public final eg0 a;
        public final eg0.c_2 b;
        public final ll<T>.a_2 c;

        public b(eg0 source, eg0.c_2 caller, ll<T>.a_2 eventListener) {
            this.a = source;
            this.b = caller;
            this.c = eventListener;
        }
    }

    /**
     * Maps a child's period id into this source's terms. Returning null makes the listener drop
     * that event.
     */
    @Nullable
    public abstract eg0.b a(T id, eg0.b periodId);

    /**
     * Called through the caller lambda each time a child reports a timeline.
     */
    public abstract void b(T id, eg0 source, uf1 timeline);

    @Override
    @CallSuper
    public void a(@Nullable gh1 transferListener) {
        this.j = transferListener;
        this.i = zi1.a((Handler.Callback) null);
    }

    @Override
    @CallSuper
    public void e() {
        // For each child, this removes the caller and then the listener in both its fg0 and d
        // roles. The map is cleared afterwards, so the same ids can be registered again.
        Iterator<b<T>> iterator = this.h.values().iterator();
        while (iterator.hasNext()) {
            b<T> child = iterator.next();
            child.a.a(child.b);
            child.a.a((fg0) child.c);
            child.a.a((com.monetization.ads.exo.drm.d) child.c);
        }
        this.h.clear();
    }

    @Override
    @CallSuper
    public final void b() {
        for (b<T> child : this.h.values()) {
            child.a.b(child.b);
        }
    }

    public final void a(T id, eg0 source) {
        // nb.a is given false when the id is already present, so adding an id twice is rejected.
        nb.a(!this.h.containsKey(id));
        // The lambda captures the id, so a child's timeline reaches b with the id it was
        // registered under.
        eg0.c_2 caller = (childSource, timeline) -> a(id, childSource, timeline);
        a_2 eventListener = new a_2(id);
        this.h.put(id, new b<>(source, caller, eventListener));
        Handler handler = this.i;
        handler.getClass();
        // The same listener object is registered twice, once as fg0 and once as d, and both run on
        // this source's handler.
        source.a(handler, (fg0) eventListener);
        Handler handler2 = this.i;
        handler2.getClass();
        source.a(handler2, (com.monetization.ads.exo.drm.d) eventListener);
        // c() is passed to the child along with the transfer listener from a(gh1).
        source.a(caller, this.j, c());
        // When d() is false, the child also gets c(caller) right away, the same call a() makes for
        // every child.
        if (!d()) {
            source.c(caller);
        }
    }

    @SuppressWarnings("unchecked")
    private void a(Object id, eg0 source, uf1 timeline) {
        b((T) id, source, timeline);
    }

    @Override
    @CallSuper
    public final void a() {
        for (b<T> child : this.h.values()) {
            child.a.c(child.b);
        }
    }
}
