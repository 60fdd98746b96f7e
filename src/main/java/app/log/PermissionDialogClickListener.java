/*
 * Positive-button handler for a permission dialog. It runs the wrapped listener first, then opens
 * this app's system settings details page, dismisses the dialog and finishes the owning activity.
 */
package app.log;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.vivo.base.player.base.manager.AppContextProvider;

import permission.PermissionDialogListener;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface.OnClickListener delegate;
    public final Activity activity;

    public PermissionDialogClickListener(PermissionDialogListener dialogListener, Activity activity) {
        this.delegate = dialogListener;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        PlayerLog.debug("PermissionDialogManager", "on Positive Button Click: intent setting");
        this.delegate.onClick(dialogInterface, which);
        try {
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + AppContextProvider.getContext().getPackageName()));
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextProvider.getContext().startActivity(intent);
        } catch (Exception e) {
            PlayerLog.debug("PermissionDialogManager", "onClick intent: Exception");
        }

        dialogInterface.dismiss();
        if (this.activity != null) {
            this.activity.finish();
        }
    }
}
