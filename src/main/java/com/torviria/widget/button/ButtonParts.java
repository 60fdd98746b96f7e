package com.torviria.widget.button;

import android.view.View;
import android.widget.TextView;

/**
 * A button's parts as FocusOnClickListener uses them: the title text and the view that takes
 * focus to start its marquee.
 */
public class ButtonParts {
    /**
     * Both parts are null until the owner assigns them.
     */
    public TextView titleView;
    public View focusView;
}
