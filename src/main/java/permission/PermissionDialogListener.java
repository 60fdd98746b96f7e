package permission;

import android.content.DialogInterface;

import app.log.PlayerLog;

/**
 * Button listener of the "go to settings" dialog: the cancel button's own listener, and the first
 * step of PermissionDialogClickListener on the positive one. The dialog closes itself after a click.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the DialogInterface button constant of the click, logged to tell the buttons
        // apart.
        PlayerLog.debug("PermissionDialogManager", "on Button Click: which: " + which);
    }
}
