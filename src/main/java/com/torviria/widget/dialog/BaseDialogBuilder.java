package com.torviria.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Base of the dialog builders: flags holds the flags of the parts set so far, context the context
 * and onShowListener the show listener handed to the created dialog.
 */
public class BaseDialogBuilder {
    /**
     * Starts at 0: no part is set yet.
     */
    public int flags = 0;
    public final Context context;
    /**
     * Null until a builder sets it.
     */
    public DialogInterface.OnShowListener onShowListener = null;

    public BaseDialogBuilder(Context context) {
        this.context = context;
    }
}
