package app.button;

import android.text.TextUtils;
import android.view.View;

// Turns the text into a marquee and gives focus so that it starts scrolling.
public final class FocusOnClickListener implements View.OnClickListener {
    public final com.torviria.widget.button.a_2 button;

    public FocusOnClickListener(com.torviria.widget.button.a_2 button) {
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        // Marquee only scrolls on a single-line, focusable view, so all of these settings are
        // needed together before focus is requested.
        button.b.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        button.b.setMarqueeRepeatLimit(3);
        button.b.setFocusable(true);
        button.b.setSingleLine(true);
        button.b.setFocusableInTouchMode(true);
        // Focus goes to G rather than b; the marquee starts only once the focused view holds
        // focus.
        button.G.requestFocus();
    }
}
