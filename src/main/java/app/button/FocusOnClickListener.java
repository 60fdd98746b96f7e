package app.button;

import android.text.TextUtils;
import android.view.View;

// Turns the text into a marquee and gives focus so that it starts scrolling.
public final class FocusOnClickListener implements View.OnClickListener {
    public final com.torviria.widget.button.ButtonParts button;

    public FocusOnClickListener(com.torviria.widget.button.ButtonParts button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Marquee only scrolls on a single-line, focusable view, so all of these settings are
        // needed together before focus is requested.
        button.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.titleView.setMarqueeRepeatLimit(3);
        button.titleView.setFocusable(true);
        button.titleView.setSingleLine(true);
        button.titleView.setFocusableInTouchMode(true);
        // Focus goes to focusView rather than titleView; the marquee starts only once the focused view holds
        // focus.
        button.focusView.requestFocus();
    }
}
