package util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets one layout dimension of a view in pixels and asks for a new layout. A null view is skipped.
 */
public final class ViewLayoutUtil {

    public static void setWidth(int px, View view) {
        // A view with no layout params, such as one not yet added to a parent, is left untouched
        // rather than given new params.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        view.getLayoutParams().width = px;
        view.requestLayout();
    }

    public static void setTopMargin(int px, View view) {
        // Only margin-bearing params have a top margin; a view with other params is left alone.
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = px;
        view.requestLayout();
    }

    public static void setTopPadding(int px, View view) {
        if (view == null) {
            return;
        }
        // setPadding triggers its own relayout when the padding changes, so there is no
        // requestLayout here.
        view.setPadding(view.getPaddingLeft(), px, view.getPaddingRight(), view.getPaddingBottom());
    }
}
