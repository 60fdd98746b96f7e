/*
 * Builds a VDialog from the values gathered in a VDialog.Builder. The constructor creates that
 * builder with the Alert_Mark theme. create() then makes a fresh dialog and copies the title,
 * message and positive and negative buttons into its controller. It sets fixed cancel behaviour,
 * may switch the window to a centred layout on ROM 13.x, and attaches the show listener last.
 * Values placed on the builder's params after construction but before create() are picked up.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.torviria.widget.dialog.BaseDialogBuilder;

import torviria.util.RomVersionUtils;

public final class DialogBuilder extends BaseDialogBuilder {
	/**
	 * Replaced by the constructor; create() reads its controller params and themeResId, so a
	 * builder swapped in later decides the dialog's theme.
	 */
	public VDialog.Builder builder = null;

	public DialogBuilder(Context context) {
		super(context);

		int themeResId = DialogStyles.Vigour_VDialog_Alert_Mark;
		this.builder = new VDialog.Builder(context, themeResId);
	}

	public final VDialog create() {
		VDialog.Builder builder = this.builder;
		VDialogController.AlertParams params = builder.controller;
		// Each call yields a separate dialog; calling create() twice shares the same params but
		// not the controller.
		VDialog dialog = new VDialog(params.context, builder.themeResId);
		VDialogController controller = dialog.controller;
		CharSequence title = params.title;
		// A null title leaves the controller untouched; when titleView is not inflated yet only
		// the text field is stored.
		if (title != null) {
			controller.title = title;
			TextView titleView = controller.titleView;
			if (titleView != null) {
				titleView.setText(title);
			}
		}
		CharSequence message = params.message;
		if (message != null) {
			controller.message = message;
			TextView messageView = controller.messageView;
			if (messageView != null) {
				messageView.setText(message);
			}
		}
		CharSequence positiveButtonText = params.positiveButtonText;
		if (positiveButtonText != null) {
			// setButton turns a null listener into a null message, so that button then only
			// dismisses after the controller's delay.
			controller.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, params.positiveButtonListener);
		}
		CharSequence negativeButtonText = params.negativeButtonText;
		if (negativeButtonText != null) {
			controller.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, params.negativeButtonListener);
		}
		// These four calls overwrite whatever cancel and listener settings the dialog had with
		// fixed values.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		// 满足标志位条件时，在 ROM 13.x 上改为居中显示
		int flags = this.flags;
		// 0x2000 is 8192, so this tests bit 13; e.g. flags 0x2000 passes, but 0x102000 (1058816)
		// fails the upper bound of 1048576.
		if ((flags & 0x2000) == 8192 && flags <= 1048576) {
			Context context = this.context;
			// The range is [13.0, 14.0): 13.5 is centred, 14.0 keeps the default gravity and
			// animation.
			if (RomVersionUtils.getMergedRomVersion(context) < 14.0F && RomVersionUtils.getMergedRomVersion(context) >= 13.0F) {
				dialog.getWindow().setWindowAnimations(DialogStyles.VAnimation_Dialog_Center);
				dialog.getWindow().setGravity(Gravity.CENTER);
			}
		}
		dialog.setOnShowListener(this.onShowListener);
		return dialog;
	}
}
