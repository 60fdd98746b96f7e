/*
 * Consumes search and back key events on a dialog by reporting them handled, while all other keys
 * pass through to the dialog's default handling.
 */
package app.log;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackOrSearchKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
