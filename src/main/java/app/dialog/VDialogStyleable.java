/*
 * Re-exports the generated styleable arrays and attribute indices so that dialog code refers to
 * them through this class. Each int is a position in one of the two arrays, and is only meaningful
 * with the array that shares its prefix. VDialogController, for example, passes the VDialog array
 * to obtainStyledAttributes. It then reads the layout, showTitle, buttonIconDimen and four list
 * layout entries from the resulting TypedArray, by these indices.
 */
package app.dialog;

import com.vivo.base.player.R;

/**
 * Index constants into the VDialog and RecycleListView attribute arrays below; arrays and indices
 * come from the generated R together, because aapt cannot pin attr ids.
 */
public final class VDialogStyleable {
	/**
	 * These two indices belong to the RecycleListView array, not VDialog; using them on a
	 * TypedArray obtained from VDialog reads an unrelated entry.
	 */
	public static final int RecycleListView_paddingBottomNoButtons = R.styleable.RecycleListView_paddingBottomNoButtons;
	public static final int RecycleListView_paddingTopNoTitle = R.styleable.RecycleListView_paddingTopNoTitle;
	/**
	 * Three separate style indices; nothing in this class ties a number to the positive, negative
	 * or neutral button.
	 */
	public static final int VDialog_VDialogButton1Style = R.styleable.VDialog_VDialogButton1Style;
	public static final int VDialog_VDialogButton2Style = R.styleable.VDialog_VDialogButton2Style;
	public static final int VDialog_VDialogButton3Style = R.styleable.VDialog_VDialogButton3Style;
	/**
	 * This is a position in the array, not an attribute id. The controller passes
	 * DialogStyleAttrs.alertDialogStyle as its default style attribute instead, and the two must
	 * not be swapped.
	 */
	public static final int VDialog_alertDialogStyle = R.styleable.VDialog_alertDialogStyle;
	public static final int VDialog_alertDialogTheme = R.styleable.VDialog_alertDialogTheme;
	/**
	 * The android_ prefix marks a framework attribute, android:layout, merged into the array. The
	 * controller reads it as a layout resource id, with 0 when absent.
	 */
	public static final int VDialog_android_layout = R.styleable.VDialog_android_layout;
	public static final int VDialog_bottomBackground = R.styleable.VDialog_bottomBackground;
	/**
	 * Read with getDimensionPixelSize, so the theme's dimension arrives as whole pixels, and as 0
	 * when the theme leaves it unset.
	 */
	public static final int VDialog_buttonIconDimen = R.styleable.VDialog_buttonIconDimen;
	public static final int VDialog_centerBackground = R.styleable.VDialog_centerBackground;
	public static final int VDialog_dialogBackground = R.styleable.VDialog_dialogBackground;
	public static final int VDialog_dialogBottomMargin = R.styleable.VDialog_dialogBottomMargin;
	public static final int VDialog_dialogButtonPanelBottomMargin = R.styleable.VDialog_dialogButtonPanelBottomMargin;
	public static final int VDialog_dialogButtonPanelButtonEndMargin = R.styleable.VDialog_dialogButtonPanelButtonEndMargin;
	public static final int VDialog_dialogButtonPanelButtonStartMargin = R.styleable.VDialog_dialogButtonPanelButtonStartMargin;
	public static final int VDialog_dialogButtonPanelDivider = R.styleable.VDialog_dialogButtonPanelDivider;
	public static final int VDialog_dialogButtonPanelEndMargin = R.styleable.VDialog_dialogButtonPanelEndMargin;
	public static final int VDialog_dialogButtonPanelStartMargin = R.styleable.VDialog_dialogButtonPanelStartMargin;
	public static final int VDialog_dialogButtonPanelTopMargin = R.styleable.VDialog_dialogButtonPanelTopMargin;
	public static final int VDialog_dialogButtonPanelTopStub = R.styleable.VDialog_dialogButtonPanelTopStub;
	public static final int VDialog_dialogDescriptionStyle = R.styleable.VDialog_dialogDescriptionStyle;
	public static final int VDialog_dialogElevation = R.styleable.VDialog_dialogElevation;
	public static final int VDialog_dialogEndMargin = R.styleable.VDialog_dialogEndMargin;
	public static final int VDialog_dialogIconStyle = R.styleable.VDialog_dialogIconStyle;
	public static final int VDialog_dialogListItemBottomPadding = R.styleable.VDialog_dialogListItemBottomPadding;
	public static final int VDialog_dialogListItemDividerBackground = R.styleable.VDialog_dialogListItemDividerBackground;
	public static final int VDialog_dialogListItemEndPadding = R.styleable.VDialog_dialogListItemEndPadding;
	public static final int VDialog_dialogListItemMultiMinHeight = R.styleable.VDialog_dialogListItemMultiMinHeight;
	public static final int VDialog_dialogListItemSingleMinHeight = R.styleable.VDialog_dialogListItemSingleMinHeight;
	public static final int VDialog_dialogListItemStartPadding = R.styleable.VDialog_dialogListItemStartPadding;
	public static final int VDialog_dialogListItemTopPadding = R.styleable.VDialog_dialogListItemTopPadding;
	public static final int VDialog_dialogListMainItem = R.styleable.VDialog_dialogListMainItem;
	public static final int VDialog_dialogListSubItem = R.styleable.VDialog_dialogListSubItem;
	public static final int VDialog_dialogMessageCheckboxStyle = R.styleable.VDialog_dialogMessageCheckboxStyle;
	public static final int VDialog_dialogMessageDescriptionStyle = R.styleable.VDialog_dialogMessageDescriptionStyle;
	public static final int VDialog_dialogMessageIconTextStyle = R.styleable.VDialog_dialogMessageIconTextStyle;
	public static final int VDialog_dialogMessageLoadingTextStyle = R.styleable.VDialog_dialogMessageLoadingTextStyle;
	public static final int VDialog_dialogMessageProgressNumStyle = R.styleable.VDialog_dialogMessageProgressNumStyle;
	public static final int VDialog_dialogMessageProgressPercentStyle = R.styleable.VDialog_dialogMessageProgressPercentStyle;
	public static final int VDialog_dialogMessageStyle = R.styleable.VDialog_dialogMessageStyle;
	public static final int VDialog_dialogMessageTransportStyle = R.styleable.VDialog_dialogMessageTransportStyle;
	public static final int VDialog_dialogMessageVigourStyle = R.styleable.VDialog_dialogMessageVigourStyle;
	public static final int VDialog_dialogScrollableBottomPadding = R.styleable.VDialog_dialogScrollableBottomPadding;
	public static final int VDialog_dialogScrollableTopPadding = R.styleable.VDialog_dialogScrollableTopPadding;
	public static final int VDialog_dialogStartMargin = R.styleable.VDialog_dialogStartMargin;
	public static final int VDialog_dialogTitleBottomMargin = R.styleable.VDialog_dialogTitleBottomMargin;
	public static final int VDialog_dialogTitleEndMargin = R.styleable.VDialog_dialogTitleEndMargin;
	public static final int VDialog_dialogTitleStartMargin = R.styleable.VDialog_dialogTitleStartMargin;
	public static final int VDialog_dialogTitleStyle = R.styleable.VDialog_dialogTitleStyle;
	public static final int VDialog_dialogTitleTopMargin = R.styleable.VDialog_dialogTitleTopMargin;
	public static final int VDialog_dialogTopMargin = R.styleable.VDialog_dialogTopMargin;
	public static final int VDialog_dialogVigourItemDividerHeight = R.styleable.VDialog_dialogVigourItemDividerHeight;
	public static final int VDialog_dialogWidth = R.styleable.VDialog_dialogWidth;
	/**
	 * The controller's constructor reads this and the list, multi-choice and single-choice layout
	 * indices with a default of 0.
	 */
	public static final int VDialog_listItemLayout = R.styleable.VDialog_listItemLayout;
	public static final int VDialog_listLayout = R.styleable.VDialog_listLayout;
	public static final int VDialog_multiChoiceItemLayout = R.styleable.VDialog_multiChoiceItemLayout;
	/**
	 * Read with getBoolean defaulting to true, so a theme must set it to false explicitly for the
	 * controller's showTitle to be false.
	 */
	public static final int VDialog_showTitle = R.styleable.VDialog_showTitle;
	public static final int VDialog_singleChoiceItemLayout = R.styleable.VDialog_singleChoiceItemLayout;
	public static final int VDialog_titleBackground = R.styleable.VDialog_titleBackground;
	/**
	 * An index and its array must come from the same generated R, since rebuilding resources can
	 * shift every position.
	 */
	public static final int[] RecycleListView = R.styleable.RecycleListView;
	/**
	 * The 58 entries here line up with VDialog_ indices 0 to 57.
	 */
	public static final int[] VDialog = R.styleable.VDialog;
}
