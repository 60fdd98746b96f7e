/*
 * Consumes back and search key events on a dialog by returning true for them, so neither dismisses
 * it; other keys pass on.
 */
package com.vivo.base.player;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class SearchOrBackKeyListener implements DialogInterface.OnKeyListener {
    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
