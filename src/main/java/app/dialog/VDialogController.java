/*
 * Holds the views, texts and button state of one dialog and configures its window. The constructor
 * reads style attributes, then sets the dim, gravity and animation according to device type.
 * setButton stores each button's text and a Message aimed at ButtonHandler. buttonClickListener
 * sends that message and then a dismiss message, with what 1, through the same handler.
 * setWindowSize sizes the window and calls updateScrollLayout, which moves scroll_content between
 * title_content_layout and the scroll view according to isSplitScreenMode. Views are looked up
 * from the window, so the content layout must be set first. buttonPanel must also be assigned
 * before a layout switch, because it is used without a null check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.RecycleListView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;
import com.torviria.widget.dialog.VCustomScrollView;

import java.lang.ref.WeakReference;

import torviria.util.FtDeviceTypeUtils;
import torviria.util.RomVersionUtils;
import torviria.util.ThemeIconUtils;

public final class VDialogController {
	public ImageView iconView;
	public TextView titleView;
	public TextView messageView;
	public TextView summaryView;
	public LinearLayout titlePanel;
	public final Window window;
	/**
	 * Delivers both the button callbacks and the dismiss message (what 1) on the thread it was
	 * created on.
	 */
	public final VDialogController.ButtonHandler handler;
	public VButton positiveButton;
	public CharSequence positiveButtonText;
	public Message positiveButtonMessage;
	public Drawable positiveButtonIcon;
	public VButton negativeButton;
	public CharSequence negativeButtonText;
	public Message negativeButtonMessage;
	public Drawable negativeButtonIcon;
	public VButton neutralButton;
	public CharSequence neutralButtonText;
	public Message neutralButtonMessage;
	public Drawable neutralButtonIcon;
	public LinearLayout scrollContainer;
	public LinearLayout titleContentLayout;
	public LinearLayout scrollContent;
	public ScrollView scrollView;
	public ScrollView messageScrollView;
	public View scrollContentStub;
	/**
	 * Used as the button panel's top padding in normal mode, and as the base of the stub height in
	 * split mode.
	 */
	public int contentHeight;
	public final Context context;
	public final Dialog dialog;
	public LinearLayout buttonPanel;
	public VCustomRoundRectLayout roundRectLayout;
	public CharSequence title;
	public CharSequence message;
	public final int layoutResId;
	public final boolean showTitle;
	public boolean hasTitle;
	public boolean hasMessage;
	public boolean hasCustomView;
	public final int buttonIconSize;
	public int listSelectedIndex = 0;
	public int checkedItem = -1;
	/**
	 * Computed once in the constructor; later configuration changes only take effect if the field
	 * is reassigned before updateScrollLayout.
	 */
	public boolean isSplitScreenMode = false;
	public boolean isFullScreen = false;
	public boolean isScrollableMessage;
	public boolean mNeedImeAnimation;
	public int mIconId;
	public boolean mHasButtonPanel;
	public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Message msg = null;
			if (view == VDialogController.this.positiveButton && VDialogController.this.positiveButtonMessage != null) {
				// Message.obtain(Message) sends a copy, so the stored message stays usable for
				// later clicks.
				msg = Message.obtain(VDialogController.this.positiveButtonMessage);
			} else if (view == VDialogController.this.negativeButton && VDialogController.this.negativeButtonMessage != null) {
				msg = Message.obtain(VDialogController.this.negativeButtonMessage);
			} else if (view == VDialogController.this.neutralButton && VDialogController.this.neutralButtonMessage != null) {
				msg = Message.obtain(VDialogController.this.neutralButtonMessage);
			}

			if (msg != null) {
				msg.sendToTarget();
			}

			// 没有按钮回调时延迟关闭，否则立即关闭
			if (msg == null) {
				// With no callback the dismiss waits 266 ms. A button without a listener, or a
				// view matching no button, goes this way.
				Message dismissMsg = VDialogController.this.handler.obtainMessage(1, VDialogController.this.dialog);
				VDialogController.this.handler.sendMessageDelayed(dismissMsg, 266L);
				return;
			}
			// Both messages go to the same handler with no delay, so the listener runs before the
			// dismiss.
			VDialogController.this.handler.obtainMessage(1, VDialogController.this.dialog).sendToTarget();
		}
	};

	public VDialogController(Context context, Dialog dialog, Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
		handler = new VDialogController.ButtonHandler(dialog);
		// A window without a title bar; the feature must be requested before content is set.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// Values come from the theme's alertDialogStyle attribute, falling back to the
		// Vigour_VDialog_Alert style.
		TypedArray a = context.obtainStyledAttributes(null,VDialogStyleable.VDialog, DialogStyleAttrs.alertDialogStyle, DialogStyles.Vigour_VDialog_Alert);
		layoutResId = a.getResourceId(VDialogStyleable.VDialog_android_layout, 0);
		a.getResourceId(VDialogStyleable.VDialog_listLayout, 0);
		a.getResourceId(VDialogStyleable.VDialog_multiChoiceItemLayout, 0);
		a.getResourceId(VDialogStyleable.VDialog_singleChoiceItemLayout, 0);
		a.getResourceId(VDialogStyleable.VDialog_listItemLayout, 0);
		// A theme that omits these attributes yields showTitle true and a button icon size of 0.
		showTitle = a.getBoolean(VDialogStyleable.VDialog_showTitle, true);
		buttonIconSize = a.getDimensionPixelSize(VDialogStyleable.VDialog_buttonIconDimen, 0);
		a.recycle();
		// isSplitScreen reads this.context as well as its argument, so context must already be
		// assigned above.
		isSplitScreenMode = this.isSplitScreen(context, null);

		// Dim is 0.3 in day mode and 0.6 in night mode.
		float windowDimAmountDefaultBlur = 0.3F;
		if (ThemeIconUtils.isNightMode(context)) {
			windowDimAmountDefaultBlur = 0.6F;
		}
		window.setDimAmount(windowDimAmountDefaultBlur);
		// Tablets and pads show the dialog centred; other devices show it at the bottom.
		if (FtDeviceTypeUtils.isTablet() || ScreenUtils.isPadDevice(context)) {
			window.setGravity(Gravity.CENTER);
			window.setWindowAnimations(DialogStyles.VAnimation_Dialog_Center);
		} else {
			window.setGravity(Gravity.BOTTOM);
			// Phones below ROM 14 keep the theme's window animation; only the gravity changes.
			if (RomVersionUtils.getMergedRomVersion(context) >= 14.0F) {
				window.setWindowAnimations(DialogStyles.VAnimation_Dialog_Menu_Rom14);
			}
		}
	}

	/**
	 * The button must sit in a LinearLayout, or the cast throws ClassCastException; a weight of
	 * 0.5 shares the row with a sibling of equal weight.
	 */
	public static void centerButton(VButton button) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5F;
		button.setLayoutParams(params);
	}

	/**
	 * Prefers inView, detaching the default from its parent so it cannot show twice. A ViewStub is
	 * inflated, which replaces it in its parent. Both null returns null; a non-ViewGroup throws
	 * ClassCastException.
	 */
	public static ViewGroup ensureViewGroup(View inView, View defaultViewToInflate) {
		if (inView == null) {
			return (ViewGroup)(defaultViewToInflate instanceof ViewStub ? (ViewGroup)((ViewStub)defaultViewToInflate).inflate() : (ViewGroup)defaultViewToInflate);
		} else {
			if (defaultViewToInflate != null) {
				ViewParent parent = defaultViewToInflate.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup)parent).removeView(defaultViewToInflate);
				}
			}

			return (ViewGroup)(inView instanceof ViewStub ? (ViewGroup)((ViewStub)inView).inflate() : (ViewGroup)inView);
		}
	}

	public final boolean isSplitScreen(Context context, Configuration configuration) {
		if (configuration == null) {
			configuration = context.getResources().getConfiguration();
		}

		int dockSide = -1;
		try {
			// A missing setting or a failed read leaves the dock side at -1, which only matters
			// for an unfolded foldable.
			dockSide = Settings.Global.getInt(context.getContentResolver(), "multiwindow_dock_side", dockSide);
		} catch (Exception e) {
			// 读取失败时保留默认值 -1
		}

		String configStr = configuration.toString();
		boolean orientationIsLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
		boolean hasSplitScreenManner;
		// From API 33 the configuration string is checked for "multi-window"; before that, for
		// either split-screen token.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			hasSplitScreenManner = configStr.contains("multi-window");
		} else {
			hasSplitScreenManner = configStr.contains("split-screen-primary") || configStr.contains("split-screen-secondary");
		}

		boolean isMainScreenOfFlip;
		// Device checks use this.context, not the parameter. Decision table: an unfolded foldable
		// needs split and dock side 2 or 4; a folded one needs landscape or split; a pad is always
		// true; a tablet needs split; a phone needs split or landscape. For example, a phone in
		// landscape without split gives true.
		if (FtDeviceTypeUtils.isFoldable()) {
			isMainScreenOfFlip = ScreenUtils.isFoldExpanded(this.context);
			if (isMainScreenOfFlip) {
				return hasSplitScreenManner ? dockSide == 2 || dockSide == 4 : false;
			} else {
				return !orientationIsLandscape && !hasSplitScreenManner ? false : true;
			}
		} else {
			if (ScreenUtils.isPadDevice(this.context)) {
				return true;
			} else {
				isMainScreenOfFlip = FtDeviceTypeUtils.isTablet();
				if (!isMainScreenOfFlip) {
					return hasSplitScreenManner ? true : orientationIsLandscape;
				} else {
					return hasSplitScreenManner;
				}
			}
		}
	}

	/**
	 * Sizes the window to the dialog width, at most the screen width, then lays the content out
	 * for the current split-screen mode.
	 */
	public final void setWindowSize() {
		WindowManager.LayoutParams params = this.window.getAttributes();
		// Width is the smaller of the dialog dimension and the screen width, e.g. 1000 px and 720
		// px gives 720.
		params.width = Math.min(this.context.getResources().getDimensionPixelSize(DialogDimens.torviria_dialog_width), this.context.getResources().getDisplayMetrics().widthPixels);
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.window.setAttributes(params);
		this.updateScrollLayout();
	}

	public final void updateScrollLayout() {
		if (this.window != null) {
			// Lookups only fill null fields, so a view found once is cached. Nothing moves unless
			// all four container views exist.
			if (this.scrollContainer == null) {
				this.scrollContainer = this.window.findViewById(DialogIds.title_content_scroll_layout);
			}

			if (this.scrollView == null) {
				this.scrollView = this.window.findViewById(DialogIds.title_content_scroll_view);
			}

			if (this.scrollContentStub == null) {
				this.scrollContentStub = this.window.findViewById(DialogIds.scroll_content_stub);
			}

			if (this.titleContentLayout == null) {
				this.titleContentLayout = this.window.findViewById(DialogIds.title_content_layout);
			}

			if (this.scrollContent == null) {
				this.scrollContent = this.window.findViewById(DialogIds.scroll_content);
			}

			if (this.scrollContainer != null && this.scrollView != null && this.titleContentLayout != null && this.scrollContent != null) {
				if (this.isSplitScreenMode) {
					// Runs only while scroll_content is still in the title layout, so repeated
					// calls in one mode do nothing.
					if (this.titleContentLayout.findViewById(DialogIds.scroll_content) != null) {
						this.titleContentLayout.removeView(this.scrollContent);
						this.scrollView.addView(this.scrollContent);
						this.scrollView.scrollTo(0, 0);
						if (this.scrollView instanceof VCustomScrollView) {
							// The top scrollbar padding is 3 dp; the bottom is also 3 dp unless
							// the message is scrollable, in which case it is 0.
							int scrollPaddingTop = ScreenUtils.dpToPx(this.context, 3);
							if (this.isScrollableMessage) {
								if (((VCustomScrollView)this.scrollView).scrollerHelper != null) {
									((VCustomScrollView)this.scrollView).scrollerHelper.setScrollPadding(scrollPaddingTop, 0);
								}
							} else if (((VCustomScrollView)this.scrollView).scrollerHelper != null) {
								((VCustomScrollView)this.scrollView).scrollerHelper.setScrollPadding(scrollPaddingTop, scrollPaddingTop);
							}
						}

						this.scrollContainer.setVisibility(View.VISIBLE);
						this.titleContentLayout.setVisibility(View.GONE);
						if (null instanceof RecycleListView) {
							throw null;
						}

						int buttonPanelTopStubHeight = this.context.getResources().getDimensionPixelSize(DialogDimens.torviria_dialog_button_panel_top_stub_scrollable);
						// Only the top padding is replaced; the other three keep their current
						// values.
						this.buttonPanel.setPadding(this.buttonPanel.getPaddingLeft(), buttonPanelTopStubHeight, this.buttonPanel.getPaddingRight(), this.buttonPanel.getPaddingBottom());
						if (this.scrollContentStub != null) {
							// The stub height is contentHeight minus the stub dimension: 120 and
							// 24 gives 96 and a visible stub; 20 and 24 hides it.
							if (this.contentHeight - buttonPanelTopStubHeight > 0) {
								LinearLayout.LayoutParams stubLayoutParam = (LinearLayout.LayoutParams)this.scrollContentStub.getLayoutParams();
								stubLayoutParam.height = this.contentHeight - buttonPanelTopStubHeight;
								this.scrollContentStub.setLayoutParams(stubLayoutParam);
								this.scrollContentStub.setVisibility(View.VISIBLE);
							} else {
								this.scrollContentStub.setVisibility(View.GONE);
							}
						}

						// -1 keeps the title panel's current bottom margin.
						this.setTitlePanelMargins(this.context.getResources().getDimensionPixelSize(DialogDimens.torviria_dialog_title_top_margin_scrollable), -1);
					}
				} else if (this.scrollView.findViewById(DialogIds.scroll_content) != null) {
					this.scrollView.removeView(this.scrollContent);
					this.titleContentLayout.addView(this.scrollContent);
					this.titleContentLayout.setVisibility(View.VISIBLE);
					this.scrollContainer.setVisibility(View.GONE);
					if (null instanceof RecycleListView) {
						throw null;
					}

					this.buttonPanel.setPadding(this.buttonPanel.getPaddingLeft(), this.contentHeight, this.buttonPanel.getPaddingRight(), this.buttonPanel.getPaddingBottom());
					if (this.scrollContentStub != null) {
						this.scrollContentStub.setVisibility(View.GONE);
					}

					this.setTitlePanelMargins(this.context.getResources().getDimensionPixelSize(DialogDimens.torviria_dialog_title_top_margin), -1);
				}

			}
		}
	}

	/**
	 * -1 means keep the current value, so a margin of exactly -1 cannot be set. The params must be
	 * MarginLayoutParams.
	 */
	public final void setTitlePanelMargins(int topMargin, int bottomMargin) {
		if (this.titlePanel != null) {
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)this.titlePanel.getLayoutParams();
			if (topMargin != -1) {
				params.topMargin = topMargin;
			}

			if (bottomMargin != -1) {
				params.bottomMargin = bottomMargin;
			}

			this.titlePanel.setLayoutParams(params);
		}
	}

	public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
		Message msg = null;
		if (listener != null) {
			// The message carries what = whichButton and obj = listener; a null listener stores a
			// null message.
			msg = handler.obtainMessage(whichButton, listener);
		}

		switch(whichButton) {
		// BUTTON_NEUTRAL, NEGATIVE and POSITIVE are -3, -2 and -1, so they never clash with the
		// dismiss code 1. Any other value throws, and the icon is cleared on every call.
		case DialogInterface.BUTTON_NEUTRAL:
			this.neutralButtonText = text;
			this.neutralButtonMessage = msg;
			this.neutralButtonIcon = null;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			this.negativeButtonText = text;
			this.negativeButtonMessage = msg;
			this.negativeButtonIcon = null;
			break;
		case DialogInterface.BUTTON_POSITIVE:
			this.positiveButtonText = text;
			this.positiveButtonMessage = msg;
			this.positiveButtonIcon = null;
			break;
		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	public static final class ButtonHandler extends Handler {
		/**
		 * The listener receives dialogRef.get(), which is null if the dialog has already been
		 * collected.
		 */
		public final WeakReference<DialogInterface> dialogRef;

		public ButtonHandler(DialogInterface dialog) {
			this.dialogRef = new WeakReference(dialog);
		}

		public void handleMessage(Message msg) {
			if (msg == null) {
				return;
			}
			RomVersionUtils.logDebugTag("VDialog/VController", "handleMessage msg = " + msg.what);

			switch(msg.what) {
			case DialogInterface.BUTTON_NEUTRAL:
			case DialogInterface.BUTTON_NEGATIVE:
			case DialogInterface.BUTTON_POSITIVE:
				((DialogInterface.OnClickListener)msg.obj).onClick(this.dialogRef.get(), msg.what);
				break;
			case 1:
				((DialogInterface)msg.obj).dismiss();
			}

		}
	}

	/**
	 * Plain holder for the values DialogBuilder.create copies into a new dialog; null fields are
	 * skipped there.
	 */
	public static final class AlertParams {
		public final Context context;
		public CharSequence title;
		public CharSequence message;
		public CharSequence positiveButtonText;
		public DialogInterface.OnClickListener positiveButtonListener;
		public CharSequence negativeButtonText;
		public DialogInterface.OnClickListener negativeButtonListener;

		public AlertParams(Context context) {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
		}
	}
}
