/*
 * Dialog key listener that returns true for the search and back keys, on both press and release,
 * so the dialog never handles them.
 */
package app.log;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackOrSearchKeyHandler implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
