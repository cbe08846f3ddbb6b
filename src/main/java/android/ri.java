/*
 * Builds plain RelativeLayouts, their layout params and padded TextViews; a and b are the
 * match-parent and wrap-content sizes for those params.
 */
package android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds the pay screen's views.
 */
public final class ri {

    public static int a = ViewGroup.LayoutParams.MATCH_PARENT;
    public static int b = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** Padding in pixels. */
    public static int c = 24;

    private ri() {
    }

    public static RelativeLayout a(Context context) {
        return new RelativeLayout(context);
    }

    public static RelativeLayout.LayoutParams a(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    /** A TextView with that horizontal and vertical padding. */
    public static TextView a(Context context, int horizontal, int vertical) {
        TextView view = new TextView(context);
        // Left and right both take horizontal, top and bottom take vertical: a(context, c, 12)
        // pads 24 px at the sides and 12 px above and below.
        view.setPadding(horizontal, vertical, horizontal, vertical);
        return view;
    }
}
