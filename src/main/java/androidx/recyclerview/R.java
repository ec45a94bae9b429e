package androidx.recyclerview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 2130968758;
        public static final int fastScrollHorizontalThumbDrawable = 2130968759;
        public static final int fastScrollHorizontalTrackDrawable = 2130968760;
        public static final int fastScrollVerticalThumbDrawable = 2130968761;
        public static final int fastScrollVerticalTrackDrawable = 2130968762;
        public static final int layoutManager = 2130968797;
        public static final int reverseLayout = 2130968868;
        public static final int spanCount = 2130968882;
        public static final int stackFromEnd = 2130968888;
        public static final int recyclerViewStyle = 2130968867;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165386; //0x7f0700ca
        public static final int fastscroll_margin = 2131165387; //0x7f0700cb
        public static final int fastscroll_minimum_range = 2131165388; //0x7f0700cc
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165438; //0x7f0700fe
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165439; //0x7f0700ff
        public static final int item_touch_helper_swipe_escape_velocity = 2131165440; //0x7f070100

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131362090; //0x7f0a012a

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView = {
                android.R.attr.orientation, android.R.attr.clipToPadding,
                android.R.attr.descendantFocusability, 2130968758, 2130968759, 2130968760, 2130968761,
                2130968762, 2130968797, 2130968868, 2130968882,
                2130968888
        };
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }
}
