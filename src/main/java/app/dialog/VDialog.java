/*
 * Builds an alert-style dialog from a controller's stored title, message, icon and button data
 * when the dialog is created, and lets a bottom-anchored window be dragged with the finger. On
 * release, a dragged window either springs off the screen or slides back to rest. The constructor
 * creates a VDialogController and a DialogSlideHelper and records the window's y and dim amount as
 * the resting state, and show() refreshes that snapshot and stamps the show time. onCreate fills
 * or hides each panel from the controller's fields, records which panels stay visible, then sizes
 * the window. onTouchEvent keeps the helper's drag state across down, move and up events, while
 * attach and detach pair the configuration-callback registration with the helper's
 * isAttributesEnabled flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.dynamicanimation.animation.FloatValueHolder;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.vivo.base.player.R;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.RecycleListView;
import com.torviria.widget.dialog.VCustomRoundRectLayout;

import torviria.util.FtDeviceTypeUtils;
import torviria.util.GlobalThemeUtils;
import torviria.util.RomVersionUtils;
import torviria.util.TextWeightUtils;

import fling.FlingAnimation;
import fling.FlingConfig;

/**
 * Implements ComponentCallbacks so it can register itself with its context while attached and
 * resize on configuration changes; onLowMemory is only there to satisfy that interface.
 */
public final class VDialog extends Dialog implements DialogInterface, ComponentCallbacks {
    /**
     * Holds both the content to show and the views found for it; assigned once in the constructor
     * and read by onCreate, key handling, setTitle and configuration changes.
     */
    public final VDialogController controller;
    /**
     * Always true, so onTouchEvent always runs the slide logic before falling back to the Dialog
     * default.
     */
    public final boolean slideEnabled = true;
    /**
     * Created in the constructor; onTouchEvent creates it again if it has become null, while the
     * other callers simply skip their helper updates when it is null.
     */
    public DialogSlideHelper slideHelper = null;
    /**
     * Mirrors the value last passed to setCancelable, so setCanceledOnTouchOutside can tell
     * whether it must turn cancelling on as well.
     */
    public boolean cancelable = true;

    /**
     * Passing 0 makes resolveTheme find a package byte of 0 and fall back to the alertDialogTheme
     * attribute.
     */
    public static final int DEFAULT_THEME = 0;
    /**
     * Always true, so dismiss() calls super.dismiss() unless it returned early for a finishing or
     * destroyed activity.
     */
    public final boolean dismissible = true;

    /**
     * The theme is resolved before super runs, so the Dialog's context and window already carry it
     * when the controller and slide helper are built.
     */
    public VDialog(Context context, int themeResId) {
        super(context, resolveTheme(context, themeResId));
        RomVersionUtils.logDebugTag("VDialog", "context = " + context.toString());
        controller = new VDialogController(getContext(), this, getWindow());
        // The field initializer has just set slideHelper to null, so this check passes on every
        // construction.
        if (slideHelper == null) {
            slideHelper = new DialogSlideHelper(this, getContext());
        }
        DialogSlideHelper dialogSlideHelper = slideHelper;
        // The snapshot taken here is the resting state until show() takes a fresh one just before
        // the window appears.
        WindowManager.LayoutParams attributes = dialogSlideHelper.window.getAttributes();
        dialogSlideHelper.windowParams = attributes;
        // startWindowY is the resting y: release compares the current y against it and slides the
        // window back to it.
        dialogSlideHelper.startWindowY = attributes.y;
        // startDimAmount holds the window's dim amount as it was before any drag.
        dialogSlideHelper.startDimAmount = attributes.dimAmount;
        // Choreographer.getInstance returns the instance for the calling thread, which must have a
        // Looper, so the dialog has to be built on such a thread.
        if (dialogSlideHelper.choreographer == null) {
            dialogSlideHelper.choreographer = Choreographer.getInstance();
        }
        // The handler is bound to this helper instance, so it is created after all the helper
        // fields above have been set.
        dialogSlideHelper.handler = new DialogSlideHelper.SlideHandler(dialogSlideHelper);
    }

    // Values without a package byte are no theme ids; fall back to the alertDialogTheme attribute.
    static int resolveTheme(Context context, int themeResId) {
        // For example, 0x7f0d0005 shifted right by 24 and masked gives 0x7f, which is at least 1,
        // so the id is used as is; DEFAULT_THEME gives 0 and goes to the attribute lookup.
        if ((themeResId >>> 24 & 0xff) >= 1) {
            return themeResId;
        }
        TypedValue outValue = new TypedValue();
        // resolveRefs is true, so a reference-valued attribute is followed to its final resource;
        // if the attribute is not found, resourceId keeps its initial 0.
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Gathers dialog parameters in an AlertParams whose context already carries the resolved
     * dialog theme.
     */
    public static final class Builder {
        public final VDialogController.AlertParams controller;
        public final int themeResId;

        public Builder(Context context, int themeResId) {
            // The wrapper gets the resolved theme, but the field keeps the raw value, so a raw 0
            // is resolved again wherever it is used later.
            this.controller = new VDialogController.AlertParams(new ContextThemeWrapper(context, VDialog.resolveTheme(context, themeResId)));
            this.themeResId = themeResId;
        }
    }

    @Override
    public final void dismiss() {
        // This check only applies when getContext() itself is an Activity; other contexts go
        // straight to the dismissible check.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        if (this.dismissible) {
            super.dismiss();
        }
        // Logged whether or not super.dismiss() ran, but not when the finishing-activity check
        // returned early.
        RomVersionUtils.logDebugTag("VDialog", "dismiss dialog = " + hashCode());
    }

    @Override
    public final void onAttachedToWindow() {
        // Registration is paired with unregisterComponentCallbacks in onDetachedFromWindow;
        // without that pairing the context would keep calling onConfigurationChanged on a dialog
        // that is no longer shown.
        super.onAttachedToWindow();
        // Configuration changes reach onConfigurationChanged while the dialog is attached.
        getContext().registerComponentCallbacks(this);
        DialogSlideHelper dialogSlideHelper = this.slideHelper;
        if (dialogSlideHelper != null) {
            // isAttributesEnabled is true only between attach and detach, so the helper can tell
            // when the window is live.
            dialogSlideHelper.isAttributesEnabled = true;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        // The split-screen mode is recomputed from the new configuration before setWindowSize, so
        // the size is computed for the new mode.
        VDialogController vDialogController = this.controller;
        if (vDialogController != null) {
            vDialogController.isSplitScreenMode = vDialogController.isSplitScreen(vDialogController.context, configuration);
            vDialogController.setWindowSize();
            // roundRectLayout is only set in onCreate when the view is a VCustomRoundRectLayout, so it
            // is looked up again here if needed.
            if (vDialogController.roundRectLayout == null) {
                vDialogController.roundRectLayout = vDialogController.window.findViewById(R.id.parentPanel);
            }
            // This lookup assumes parentPanel is a VCustomRoundRectLayout; the result gets the
            // configuration so it can adjust itself.
            vDialogController.roundRectLayout.handleConfigurationChange(configuration);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        VDialogController vDialogController = this.controller;
        // Every later findViewById depends on this layout providing parentPanel, the three panels,
        // the custom panel, the scroll view and the button ids.
        vDialogController.dialog.setContentView(vDialogController.layoutResId);
        Context context = vDialogController.context;
        // Touch exploration is on only when accessibility is both enabled and exploring by touch;
        // then the window gets the platform's default popup title so there is a title to announce.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        boolean touchExploration = accessibilityManager != null && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled();
        Window window = vDialogController.window;
        if (touchExploration) {
            window.setTitle(context.getString(context.getResources().getIdentifier("popup_window_default_title", "string", "android")));
        }
        // Only a VCustomRoundRectLayout parent is kept in roundRectLayout, with its maximum fillet
        // level set; other parent types leave the field for onConfigurationChanged to look up.
        View parent = window.findViewById(R.id.parentPanel);
        if (parent instanceof VCustomRoundRectLayout) {
            (vDialogController.roundRectLayout = (VCustomRoundRectLayout) parent).setMaxFilletLevel(3);
        }
        // Each panel id is looked up twice: once under parentPanel for the default panel, and
        // again inside the custom panel below.
        int topPanelId = R.id.topPanel;
        View defaultTopPanel = parent.findViewById(topPanelId);
        int contentPanelId = R.id.contentPanel;
        View defaultContentPanel = parent.findViewById(contentPanelId);
        int buttonPanelId = R.id.buttonPanel;
        View defaultButtonPanel = parent.findViewById(buttonPanelId);
        int customPanelId = R.id.customPanel;
        ViewGroup customPanel = parent.findViewById(customPanelId);
        vDialogController.mNeedImeAnimation = false;
        // Passing the same value as flag and mask changes only the FLAG_ALT_FOCUSABLE_IM bit and
        // leaves the other window flags as they are.
        window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The custom panel starts hidden. The hasCustomView flag below is read from this
        // visibility after all other changes.
        customPanel.setVisibility(View.GONE);
        View customTopPanel = customPanel.findViewById(topPanelId);
        View customContentPanel = customPanel.findViewById(contentPanelId);
        View customButtonPanel = customPanel.findViewById(buttonPanelId);
        // From here on topPanel, contentPanel and buttonPanel are the panels chosen by
        // ensureViewGroup, and all later filling and visibility checks use them.
        View topPanel = VDialogController.ensureViewGroup(customTopPanel, defaultTopPanel);
        View contentPanel = VDialogController.ensureViewGroup(customContentPanel, defaultContentPanel);
        View buttonPanel = VDialogController.ensureViewGroup(customButtonPanel, defaultButtonPanel);
        (vDialogController.messageScrollView = window.findViewById(R.id.scrollView)).setFocusable(false);
        TextView messageView = contentPanel.findViewById(android.R.id.message);
        vDialogController.messageView = messageView;
        // Without a message, the text view is removed and the whole content panel is hidden, which
        // later makes hasMessage false.
        if (messageView != null) {
            CharSequence message = vDialogController.message;
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
                vDialogController.messageScrollView.removeView(vDialogController.messageView);
                contentPanel.setVisibility(View.GONE);
            }
        }
        // The button panel's original top padding is kept in contentHeight; the
        // title-and-buttons-only case below resets it to 0 and applies it back.
        if (buttonPanel instanceof LinearLayout) {
            vDialogController.contentHeight = (vDialogController.buttonPanel = (LinearLayout) buttonPanel).getPaddingTop();
        }
        // All three buttons share one click listener and use the platform ids button1, button2 and
        // button3.
        VButton positiveButton = vDialogController.positiveButton = buttonPanel.findViewById(android.R.id.button1);
        View.OnClickListener buttonHandler = vDialogController.buttonClickListener;
        positiveButton.setOnClickListener(buttonHandler);
        boolean empty = TextUtils.isEmpty(vDialogController.positiveButtonText);
        // Every button icon is given square bounds of this size before it is set.
        int iconSize = vDialogController.buttonIconSize;
        // bit flags of the visible buttons: 1 positive, 2 negative, 4 neutral
        int whichButtons;
        // A button is shown when it has text or an icon; icons are sized to a buttonIconSize
        // square.
        if (empty && vDialogController.positiveButtonIcon == null) {
            vDialogController.positiveButton.setVisibility(View.GONE);
            whichButtons = 0;
        } else {
            vDialogController.positiveButton.setText(vDialogController.positiveButtonText);
            Drawable positiveIcon = vDialogController.positiveButtonIcon;
            if (positiveIcon != null) {
                positiveIcon.setBounds(0, 0, iconSize, iconSize);
                vDialogController.positiveButton.setIcon(vDialogController.positiveButtonIcon);
            }
            vDialogController.positiveButton.setVisibility(View.VISIBLE);
            // The positive button is checked first, so it assigns the mask, while the negative and
            // neutral buttons OR their bits into it.
            whichButtons = 1;
        }
        (vDialogController.negativeButton = buttonPanel.findViewById(android.R.id.button2)).setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(vDialogController.negativeButtonText) && vDialogController.negativeButtonIcon == null) {
            vDialogController.negativeButton.setVisibility(View.GONE);
        } else {
            vDialogController.negativeButton.setText(vDialogController.negativeButtonText);
            Drawable negativeIcon = vDialogController.negativeButtonIcon;
            if (negativeIcon != null) {
                negativeIcon.setBounds(0, 0, iconSize, iconSize);
                vDialogController.negativeButton.setIcon(vDialogController.negativeButtonIcon);
            }
            vDialogController.negativeButton.setVisibility(View.VISIBLE);
            whichButtons |= 2;
        }
        (vDialogController.neutralButton = buttonPanel.findViewById(android.R.id.button3)).setOnClickListener(buttonHandler);
        if (TextUtils.isEmpty(vDialogController.neutralButtonText) && vDialogController.neutralButtonIcon == null) {
            vDialogController.neutralButton.setVisibility(View.GONE);
        } else {
            vDialogController.neutralButton.setText(vDialogController.neutralButtonText);
            Drawable neutralIcon = vDialogController.neutralButtonIcon;
            if (neutralIcon != null) {
                neutralIcon.setBounds(0, 0, iconSize, iconSize);
                vDialogController.neutralButton.setIcon(vDialogController.neutralButtonIcon);
            }
            vDialogController.neutralButton.setVisibility(View.VISIBLE);
            whichButtons |= 4;
        }
        // The stub only exists in some layouts; it is shown with a fixed height when there is
        // neither a message nor a visible custom panel.
        View buttonPanelStub = buttonPanel.findViewById(R.id.buttonPanelStub);
        if (buttonPanelStub != null) {
            // This reads the custom panel's visibility as it stands at this point in onCreate.
            ViewGroup windowCustomPanel = window.findViewById(customPanelId);
            boolean hasCustomPanel = windowCustomPanel != null && windowCustomPanel.getVisibility() != View.GONE;
            if (vDialogController.message == null && !hasCustomPanel) {
                // With no icon the no-message height is used, and with an icon the has-icon
                // height, so a lone title plus buttons still has space above the buttons.
                int stubHeight = vDialogController.mIconId == 0
                        ? context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_button_panel_top_stub_no_message)
                        : context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_button_panel_top_stub_has_icon);
                buttonPanelStub.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = buttonPanelStub.getLayoutParams();
                layoutParams.height = stubHeight;
                buttonPanelStub.setLayoutParams(layoutParams);
            }
        }
        // Only a single visible button is centered: for example, positive plus negative gives mask
        // 3, which matches none of these cases, so both keep their layout positions.
        if (whichButtons == 1) {
            VDialogController.centerButton(vDialogController.positiveButton);
        }
        if (whichButtons == 2) {
            VDialogController.centerButton(vDialogController.negativeButton);
        }
        if (whichButtons == 4) {
            VDialogController.centerButton(vDialogController.neutralButton);
        }
        // A mask of 0 means no button has text or an icon, so the whole panel is hidden and
        // mHasButtonPanel becomes false.
        if (whichButtons == 0) {
            buttonPanel.setVisibility(View.GONE);
        }
        vDialogController.titlePanel = window.findViewById(R.id.title_template);
        vDialogController.iconView = window.findViewById(android.R.id.icon);
        boolean hasTitle = !TextUtils.isEmpty(vDialogController.title);
        boolean hasSummary = !TextUtils.isEmpty(null);
        // The top panel is hidden when there is neither a title nor an icon, or when showTitle
        // is off, even if a title is set.
        if (!hasTitle && vDialogController.mIconId == 0 || !vDialogController.showTitle) {
            topPanel.setVisibility(View.GONE);
            TextView titlelessMessageView = vDialogController.messageView;
            if (titlelessMessageView != null) {
                titlelessMessageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                titlelessMessageView.setPadding(titlelessMessageView.getPaddingLeft(),
                        context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_message_padding_top_no_title),
                        titlelessMessageView.getPaddingRight(),
                        context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_message_padding_bottom_no_title));
            }
        } else {
            // Reaching this branch means showTitle is on and there is a title or an icon.
            TextView alertTitle = window.findViewById(R.id.alertTitle);
            vDialogController.titleView = alertTitle;
            if (hasTitle) {
                alertTitle.setText(vDialogController.title);
                // The shown title text gets a text weight of 75 through TextWeightUtils.
                TextWeightUtils.applyTextWeight(vDialogController.titleView, 75);
            } else {
                alertTitle.setVisibility(View.GONE);
            }
            if (hasSummary) {
                (vDialogController.summaryView = window.findViewById(R.id.description_title)).setText(null);
                vDialogController.summaryView.setVisibility(View.VISIBLE);
            }
            int iconId = vDialogController.mIconId;
            // With an icon, the second argument to setTitlePanelMargins is the icon-title
            // dimension when a title is also shown, and 0 when the icon stands alone.
            if (iconId != 0) {
                vDialogController.iconView.setImageResource(iconId);
                if (hasTitle) {
                    vDialogController.setTitlePanelMargins(-1, context.getResources().getDimensionPixelSize(R.dimen.torviria_dialog_icon_title_bottom_margin));
                } else {
                    vDialogController.setTitlePanelMargins(-1, 0);
                }
                vDialogController.iconView.setVisibility(View.VISIBLE);
            } else {
                // Here mIconId is 0, so the branch condition guarantees a title; the title takes
                // the icon view's padding, and the icon view is hidden.
                vDialogController.titleView.setPadding(vDialogController.iconView.getPaddingLeft(),
                        vDialogController.iconView.getPaddingTop(), vDialogController.iconView.getPaddingRight(),
                        vDialogController.iconView.getPaddingBottom());
                if (hasSummary) {
                    TextWeightUtils.applyTextWeight(vDialogController.summaryView, 55);
                }
                vDialogController.iconView.setVisibility(View.GONE);
            }
        }
        // Each themed resource is looked up by name; a result of 0 means it was not found, and
        // that view keeps its layout default.
        if (ScreenUtils.isGlobalThemeEnabled(context)) {
            int topBackground = GlobalThemeUtils.getResourceId(context, "vigour_dialog_top_light", "drawable");
            if (topBackground != 0) {
                topPanel.setBackgroundResource(topBackground);
            }
            int middleBackground = GlobalThemeUtils.getResourceId(context, "vigour_dialog_middle_light", "drawable");
            if (middleBackground != 0) {
                contentPanel.setBackgroundResource(middleBackground);
            }
            int bottomBackground = GlobalThemeUtils.getResourceId(context, "vigour_dialog_bottom_light", "drawable");
            if (bottomBackground != 0) {
                buttonPanel.setBackgroundResource(bottomBackground);
            }
            int textColorId = GlobalThemeUtils.getResourceId(context, "dialog_btn_text_normal_light", "color");
            if (textColorId != 0) {
                int color = context.getResources().getColor(textColorId);
                // When no button reports draw type 2, all three buttons get the themed text color.
                // Otherwise only the buttons of type 2 get both text and stroke color, and the
                // positive button is skipped while its text already has the R.color value it is
                // compared against.
                if (vDialogController.positiveButton.getDrawType() != 2 && vDialogController.neutralButton.getDrawType() != 2
                        && vDialogController.negativeButton.getDrawType() != 2) {
                    vDialogController.positiveButton.setTextColor(color);
                    vDialogController.neutralButton.setTextColor(color);
                    vDialogController.negativeButton.setTextColor(color);
                } else {
                    if (vDialogController.positiveButton.getDrawType() == 2
                            && vDialogController.positiveButton.getCurrentTextColor() != context.getResources().getColor(R.color.torviria_dialog_btn_del)) {
                        vDialogController.positiveButton.setTextColor(color);
                        vDialogController.positiveButton.setStrokeColor(color);
                    }
                    if (vDialogController.neutralButton.getDrawType() == 2) {
                        vDialogController.neutralButton.setTextColor(color);
                        vDialogController.neutralButton.setStrokeColor(color);
                    }
                    if (vDialogController.negativeButton.getDrawType() == 2) {
                        vDialogController.negativeButton.setTextColor(color);
                        vDialogController.negativeButton.setStrokeColor(color);
                    }
                }
            }
        }
        // These four flags are read only after every hide above, so they reflect the final layout
        // that setWindowSize and the later checks use.
        vDialogController.hasCustomView = customPanel.getVisibility() != View.GONE;
        vDialogController.hasMessage = contentPanel.getVisibility() != View.GONE;
        vDialogController.hasTitle = topPanel != null && topPanel.getVisibility() != View.GONE;
        vDialogController.mHasButtonPanel = buttonPanel.getVisibility() != View.GONE;
        if (vDialogController.hasTitle) {
            ViewGroup scrollView = vDialogController.messageScrollView;
            if (scrollView != null) {
                scrollView.setClipToPadding(true);
            }
            // A title with buttons but no message and no custom view: the button panel's top
            // padding is set to the 0 now held in contentHeight, so the buttons sit directly under
            // the title.
            if (vDialogController.mHasButtonPanel && !vDialogController.hasMessage && !vDialogController.hasCustomView) {
                vDialogController.contentHeight = 0;
                View buttonPanelView = vDialogController.buttonPanel;
                buttonPanelView.setPadding(buttonPanelView.getPaddingLeft(), vDialogController.contentHeight,
                        vDialogController.buttonPanel.getPaddingRight(), vDialogController.buttonPanel.getPaddingBottom());
            }
        }
        // Called after the flags are computed, so the window is sized for the panels that are
        // actually visible.
        vDialogController.setWindowSize();
        if (null instanceof RecycleListView) {
            boolean hasTopPanel = vDialogController.hasTitle;
            boolean hasButtonPanel = vDialogController.mHasButtonPanel;
            throw null;
        }
        // The IME window animation is used only when mNeedImeAnimation is set, on a device that is
        // neither a tablet nor a fold screen, with a ROM version of 13.0 or higher.
        if (controller.mNeedImeAnimation && !FtDeviceTypeUtils.isTablet() && !ScreenUtils.isFoldScreen(getContext())
                && RomVersionUtils.getRomVersion() >= 13.0F) {
            getWindow().setWindowAnimations(R.style.VAnimation_Dialog_Menu_Ime);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This undoes the registration made in onAttachedToWindow; the helper is then told the
        // window attributes are no longer live.
        getContext().unregisterComponentCallbacks(this);
        DialogSlideHelper dialogSlideHelper = this.slideHelper;
        if (dialogSlideHelper != null) {
            dialogSlideHelper.isAttributesEnabled = false;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The message scroll view gets each key event first, and the Dialog only sees the events
        // the scroll view does not handle.
        ScrollView scrollView = controller.messageScrollView;
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        ScrollView scrollView = controller.messageScrollView;
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * The method is empty; nothing is released on low memory.
     */
    @Override
    public final void onLowMemory() {
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Slide handling runs on every event. The helper decides whether a drag is active, moves the
     * window through its LayoutParams y, and reports through consumeEvents whether the Dialog
     * default must be skipped.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.slideEnabled) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (this.slideHelper == null) {
                this.slideHelper = new DialogSlideHelper(this, getContext());
            }
            DialogSlideHelper dialogSlideHelper = this.slideHelper;
            int action = motionEvent.getAction();
            Context context = dialogSlideHelper.context;
            // On each down event the slide limit is refreshed from the default display: for
            // example, 2400 px gives 2280, minus dpToPx(60.0f).
            if (action == MotionEvent.ACTION_DOWN && context != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService("window");
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                dialogSlideHelper.maxSlideHeight = ((int) (displayMetrics.heightPixels * 0.95f)) - kotlin.reflect.AppUtils.dpToPx(60.0f);
            }
            if (dialogSlideHelper.choreographer == null) {
                dialogSlideHelper.choreographer = Choreographer.getInstance();
            }
            Window window = dialogSlideHelper.window;
            // A drag starts only on a down event inside the dialog, as judged by isOutsideTouch; a
            // touch outside is left to the Dialog default.
            if (context != null && window != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN && !dialogSlideHelper.isOutsideTouch(context, motionEvent)) {
                dialogSlideHelper.isDragging = true;
            }
            if (dialogSlideHelper.isDragging) {
                // sliding only applies to bottom dialogs without an open keyboard that fit on the screen
                boolean canSlide;
                // A maxSlideHeight of 0 or less turns off the height check; otherwise a dialog
                // taller than maxSlideHeight cannot be dragged.
                if (window != null && context != null && window.getAttributes().gravity == Gravity.BOTTOM
                        && (window.getDecorView().getRootWindowInsets() == null
                        || !window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime()))
                        && (dialogSlideHelper.maxSlideHeight <= 0 || window.getDecorView().getHeight() <= dialogSlideHelper.maxSlideHeight)) {
                    Configuration configuration = context.getResources().getConfiguration();
                    String configText = configuration.toString();
                    boolean blocked;
                    // Split screen is found by searching the Configuration's string form:
                    // "multi-window" from Android 13 on, the two split-screen markers before it.
                    // Split screen and landscape both block sliding.
                    if ((sdkInt >= Build.VERSION_CODES.TIRAMISU ? !configText.contains("multi-window") : !configText.contains("split-screen-primary") && !configText.contains("split-screen-secondary"))
                            && configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        boolean freeformOn;
                        try {
                            // The freeform setting counts as on only when it reads 1; a failed
                            // read counts as off.
                            freeformOn = Settings.System.getInt(context.getContentResolver(), "smartmultiwindow_freeform", 0) == 1;
                        } catch (Exception unused) {
                            freeformOn = false;
                        }
                        if (!freeformOn && !ScreenUtils.isFoldScreen(context)) {
                            int gestureOn;
                            try {
                                // The gesture setting defaults to 1 when missing or unreadable, so
                                // sliding is blocked only on Android 11 or earlier with that
                                // setting explicitly 0.
                                gestureOn = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
                            } catch (Exception e) {
                                RomVersionUtils.logErrorTag("VDialog/VDialogSlideHelper", "error = " + e.toString());
                                gestureOn = 1;
                            }
                            blocked = Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && gestureOn == 0;
                        } else {
                            blocked = true;
                        }
                    } else {
                        blocked = true;
                    }
                    canSlide = !blocked;
                } else {
                    canSlide = false;
                }
                // If sliding is not possible, the drag ends at once and the event goes to the
                // consumeEvents check below.
                if (!canSlide) {
                    dialogSlideHelper.isDragging = false;
                } else {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // touchStartY and touchHistoryY both start at the raw down position;
                            // moves measure the total distance from the first and the step
                            // distance from the second.
                            dialogSlideHelper.touchStartY = motionEvent.getRawY();
                            // downWindowY holds the window y at the down event; every move is
                            // measured from it.
                            dialogSlideHelper.downWindowY = window.getAttributes().y;
                            dialogSlideHelper.touchHistoryY = motionEvent.getRawY();
                            dialogSlideHelper.movedUp = false;
                            FlingAnimation flingAnimation = dialogSlideHelper.slider;
                            // A running slide-back animation is cancelled, so the finger takes
                            // over from wherever the window is.
                            if (flingAnimation != null && !flingAnimation.isAtRest()) {
                                dialogSlideHelper.slider.cancel();
                            }
                            // A new tracker is obtained on every down event and recycled on up or
                            // cancel.
                            dialogSlideHelper.velocityTracker = VelocityTracker.obtain();
                            // followDown, which lets the window follow the finger downward, is
                            // only set when more than 600 ms have passed since show().
                            if (System.currentTimeMillis() - dialogSlideHelper.showTime > 600) {
                                dialogSlideHelper.followDown = true;
                                break;
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            dialogSlideHelper.touchStartY = 0.0f;
                            int windowY = window.getAttributes().y;
                            RomVersionUtils.logDebugTag("VDialog/VDialogSlideHelper",
                                    "onBackDownAnimator windowFrom: " + windowY + " windowTo:" + dialogSlideHelper.startWindowY);
                            int startY = dialogSlideHelper.startWindowY;
                            // A window that never left its start needs no animation.
                            if (windowY != startY) {
                                // Window y falls as the dialog moves down, so this means more than
                                // 200 px below the start. The release must also be inside the
                                // dialog, with both cancel flags on, for a dismiss.
                                if (windowY - startY < -200 && !dialogSlideHelper.isOutsideTouch(context, motionEvent)
                                        && dialogSlideHelper.canceledOnTouchOutside && dialogSlideHelper.cancelable) {
                                    // dragged far enough: spring the dialog off the screen
                                    dialogSlideHelper.releaseSpeed = 0;
                                    VelocityTracker velocityTracker = dialogSlideHelper.velocityTracker;
                                    if (velocityTracker != null) {
                                        // The velocity comes from the last computeCurrentVelocity
                                        // call on a move, in px per second capped at 1500.
                                        dialogSlideHelper.releaseSpeed = (int) Math.abs(velocityTracker.getYVelocity());
                                    }
                                    int speed = dialogSlideHelper.releaseSpeed;
                                    // Speeds up to 150 px/s count as 0, so a slow release springs
                                    // off with no start velocity.
                                    if (speed <= 150) {
                                        speed = 0;
                                    }
                                    dialogSlideHelper.releaseSpeed = speed;
                                    // For example, 0 px/s gives stiffness 300 and damping 0.95,
                                    // and 1500 px/s gives 295 and 0.935; the fallback below needs
                                    // stiffness under 160 and damping under 0.5, which would take
                                    // speeds above 42000 and 45000 px/s.
                                    float stiffness = 300.0f - Math.abs(speed) * 1.0f / 15000.0f * 50.0f;
                                    float dampingRatio = 0.95f - Math.abs(dialogSlideHelper.releaseSpeed) * 1.0f / 15000.0f * 0.15f;
                                    if (stiffness < 160.0f && dampingRatio < 0.5d) {
                                        stiffness = 163.0f;
                                        dampingRatio = 0.54f;
                                    }
                                    float dimAmount = window.getAttributes().dimAmount;
                                    // The target is the negated decor height plus 400: for
                                    // example, an 800 px dialog springs toward y = -1200, well
                                    // below its resting place.
                                    int height = (window.getDecorView().getHeight() + 400) * (-1);
                                    SpringAnimation springAnimation = new SpringAnimation(new FloatValueHolder(height));
                                    // The spring starts from the window's current y, not from the
                                    // value holder.
                                    springAnimation.setStartValue(windowY);
                                    SpringForce springForce = new SpringForce(height);
                                    springForce.setDampingRatio(dampingRatio);
                                    springForce.setStiffness(stiffness);
                                    springAnimation.setSpring(springForce);
                                    // y falls as the window moves down, so the release speed
                                    // starts the spring downward, toward its target.
                                    springAnimation.setStartVelocity(-dialogSlideHelper.releaseSpeed);
                                    // The update listener gets the starting dim amount, the start
                                    // y and the target, so it can follow the spring's progress.
                                    DismissUpdateListener updateListener = new DismissUpdateListener(dialogSlideHelper, dimAmount, windowY, height);
                                    // Listeners can only be added before the start.
                                    springAnimation.addUpdateListener(updateListener);
                                    DismissEndListener endListener = new DismissEndListener(dialogSlideHelper);
                                    springAnimation.addEndListener(endListener);
                                    springAnimation.start();
                                    dialogSlideHelper.startTime = System.currentTimeMillis();
                                } else {
                                    // otherwise slide back to the start position
                                    float from = windowY;
                                    float to = dialogSlideHelper.startWindowY;
                                    FlingAnimation currentSlider = dialogSlideHelper.slider;
                                    // A new slide-back starts only when none is running; the
                                    // current y is the start value, startWindowY is the end value,
                                    // and the start velocity is 0.
                                    if (currentSlider == null || currentSlider.isAtRest()) {
                                        (dialogSlideHelper.slider = new FlingAnimation()).setConfig(new FlingConfig(300.0, 120.0));
                                        dialogSlideHelper.slider.setCurrentValue(from);
                                        dialogSlideHelper.slider.setEndValue(to);
                                        dialogSlideHelper.slider.setVelocity(0.0);
                                        dialogSlideHelper.startTime = System.currentTimeMillis();
                                        // The frame callback is posted to the choreographer, which
                                        // runs it on the next frame to step the slide-back
                                        // animation.
                                        dialogSlideHelper.choreographer.postFrameCallback(dialogSlideHelper.frameCallback);
                                    }
                                }
                            }
                            // Every up or cancel ends the drag, whether or not an animation was
                            // started.
                            dialogSlideHelper.isDragging = false;
                            VelocityTracker releaseTracker = dialogSlideHelper.velocityTracker;
                            if (releaseTracker != null) {
                                releaseTracker.recycle();
                                break;
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            VelocityTracker moveTracker = dialogSlideHelper.velocityTracker;
                            if (moveTracker != null) {
                                moveTracker.addMovement(motionEvent);
                                dialogSlideHelper.velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                            }
                            // dyFromDown is the total finger movement since the down event, and dy
                            // the movement since the last history point; raw y grows downward.
                            float dyFromDown = motionEvent.getRawY() - dialogSlideHelper.touchStartY;
                            float dy = motionEvent.getRawY() - dialogSlideHelper.touchHistoryY;
                            // Moving more than 10 px up since the down event makes the dialog
                            // consume this gesture's events and switches downward following to
                            // step mode.
                            if (dyFromDown < -10.0f) {
                                dialogSlideHelper.consumeEvents = true;
                                dialogSlideHelper.movedUp = true;
                            }
                            WindowManager.LayoutParams windowAttributes = window.getAttributes();
                            float offset = window.getAttributes().y - dialogSlideHelper.downWindowY;
                            // damp the movement the further the window has been moved already
                            float step;
                            // The step is damped more the further the window already is from its
                            // down position. For example, at offset 175 the factor is 0.3 × 0.5 =
                            // 0.15, so dy = -20 gives step -3; from 350 px on, the step is 0.
                            if (offset == 0.0f) {
                                step = 0.3f * dy;
                            } else {
                                float distance = Math.abs(offset);
                                float maxOffset = 350;
                                step = distance < maxOffset ? 0.3f * ((1.0f - Math.abs(offset) / maxOffset) * dy) : 0.0f;
                            }
                            // The sign is flipped because finger y grows downward while window y
                            // grows upward, so an upward finger move raises the window.
                            int stepY = ((int) step) * (-1);
                            int currentY = windowAttributes.y;
                            int newY = currentY + stepY;
                            int downY = dialogSlideHelper.downWindowY;
                            // Above the start, the damped step applies. At or below it, the window
                            // follows the finger only when followDown is set, and otherwise stays
                            // pinned at the start.
                            if (newY > downY) {
                                windowAttributes.y = newY;
                            } else if (dialogSlideHelper.followDown) {
                                if (dialogSlideHelper.movedUp) {
                                    // After an upward move, the window follows each step of the
                                    // finger; otherwise it tracks the total distance from the down
                                    // position.
                                    windowAttributes.y = (int) (currentY - dy);
                                } else {
                                    windowAttributes.y = (int) (downY - dyFromDown);
                                }
                                dialogSlideHelper.touchHistoryY = motionEvent.getRawY();
                                // FLAG_LAYOUT_NO_LIMITS lets the window be placed partly beyond
                                // the screen edge while it follows the finger down.
                                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                            } else {
                                windowAttributes.y = downY;
                            }
                            window.setAttributes(windowAttributes);
                            // The history point moves only when a step was applied and the finger
                            // went down or more than 3.5 px up, so small upward moves add up until
                            // they give a step.
                            if (stepY != 0 && (dy < -3.5f || dy > 0.0f)) {
                                dialogSlideHelper.touchHistoryY = motionEvent.getRawY();
                                break;
                            }
                            break;
                    }
                }
            } else {
                dialogSlideHelper.isDragging = false;
            }
            DialogSlideHelper currentHelper = this.slideHelper;
            // consumeEvents is read before it is reset, so the up or cancel event that ends a
            // consumed gesture is still consumed, and the next gesture starts clear.
            boolean consumed = currentHelper.consumeEvents;
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                currentHelper.consumeEvents = false;
            }
            if (consumed) {
                return true;
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final void setCancelable(boolean cancelable) {
        // The value is stored here and in the helper, since the flick-to-dismiss path needs it to
        // be true.
        this.cancelable = cancelable;
        super.setCancelable(cancelable);
        DialogSlideHelper dialogSlideHelper = this.slideHelper;
        if (dialogSlideHelper != null) {
            dialogSlideHelper.cancelable = cancelable;
        }
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        if (this.slideHelper != null) {
            // Turning on cancel on outside touch also turns on cancelable, since the helper needs
            // both flags to dismiss on release.
            if (cancel && !this.cancelable) {
                setCancelable(true);
            }
            this.slideHelper.canceledOnTouchOutside = cancel;
        }
    }

    @Override
    public final void setTitle(CharSequence title) {
        super.setTitle(title);
        VDialogController vDialogController = this.controller;
        vDialogController.title = title;
        TextView textView = vDialogController.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public final void show() {
        // The window's y and dim amount are read again just before showing, so any position set
        // after construction becomes the resting state.
        DialogSlideHelper dialogSlideHelper = this.slideHelper;
        if (dialogSlideHelper != null) {
            Window window = dialogSlideHelper.window;
            if (window != null) {
                WindowManager.LayoutParams attributes = window.getAttributes();
                dialogSlideHelper.windowParams = attributes;
                dialogSlideHelper.startWindowY = attributes.y;
                dialogSlideHelper.startDimAmount = attributes.dimAmount;
            }
            // showTime starts the 600 ms wait before a drag can follow the finger downward.
            dialogSlideHelper.showTime = System.currentTimeMillis();
        }
        super.show();
        RomVersionUtils.logDebugTag("VDialog", "show dialog = " + hashCode() + ", windowAttributes = " + getWindow().getAttributes().toString());
    }
}
