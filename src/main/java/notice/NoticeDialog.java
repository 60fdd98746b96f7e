package notice;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.DialogBuilder;
import app.dialog.VDialog;

/**
 * The install-guide notice: shows the message with one button, which closes the notice and the
 * activity that had nothing else to show.
 */
public final class NoticeDialog {
    public NoticeDialog(final Activity activity, String message) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.flags |= 0x10;
        builder.builder.controller.message = message;
        builder.flags |= 0x100000;
        builder.builder.controller.positiveButtonText = activity.getText(android.R.string.ok);
        builder.builder.controller.positiveButtonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        };
        VDialog dialog = builder.create();
        // Neither an outside touch nor back can close it, so the button is the only way out and
        // always finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Constructing a NoticeDialog shows it; there is nothing to call afterwards.
        dialog.show();
    }
}
