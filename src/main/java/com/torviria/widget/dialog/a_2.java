package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the dialog builders: a holds the flags of the parts set so far, b the context and c the
 * show listener handed to the created dialog.
 */
public class a_2 {
    public int a = 0;
    public final Context b;
    public DialogInterface.OnShowListener c = null;

    public a_2(Context context) {
        this.b = context;
    }
}
