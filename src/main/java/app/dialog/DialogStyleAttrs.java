/*
 * Republishes dialog-related theme attribute identifiers from R.attr under the same names,
 * gathering them in one class with no logic. Every field copies the like-named R.attr field.
 * Whether a field here is a compile-time constant depends on whether the R.attr field it copies is
 * one. Going by their names, the fields cover the overall dialog style and theme, list layouts,
 * size and margins, backgrounds, and title, message, list-item and button-panel settings.
 */
package app.dialog;

import com.vivo.base.player.R;

/**
 * All members are static fields, so the class is used only through its name.
 */
public final class DialogStyleAttrs {

    /**
     * alertDialogStyle and alertDialogTheme are declared without a value and set in the static
     * block at the end.
     */
    public static final int alertDialogStyle;

    public static final int alertDialogTheme;

    /**
     * For each field below, the R.attr name on the right, not the field name, decides which
     * attribute it holds.
     */
    public static final int showTitle = R.attr.showTitle;

    public static final int listLayout = R.attr.listLayout;

    public static final int listItemLayout = R.attr.listItemLayout;

    public static final int multiChoiceItemLayout = R.attr.multiChoiceItemLayout;

    public static final int singleChoiceItemLayout = R.attr.singleChoiceItemLayout;

    public static final int dialogVigourItemDividerHeight = R.attr.dialogVigourItemDividerHeight;

    /**
     * dialogWidth is followed by the four dialog margins in start, top, end, bottom order.
     */
    public static final int dialogWidth = R.attr.dialogWidth;

    public static final int dialogStartMargin = R.attr.dialogStartMargin;

    public static final int dialogTopMargin = R.attr.dialogTopMargin;

    public static final int dialogEndMargin = R.attr.dialogEndMargin;

    public static final int dialogBottomMargin = R.attr.dialogBottomMargin;

    public static final int dialogScrollableTopPadding = R.attr.dialogScrollableTopPadding;

    public static final int dialogScrollableBottomPadding = R.attr.dialogScrollableBottomPadding;

    public static final int dialogElevation = R.attr.dialogElevation;

    public static final int dialogBackground = R.attr.dialogBackground;

    public static final int titleBackground = R.attr.titleBackground;

    public static final int buttonIconDimen = R.attr.buttonIconDimen;

    public static final int centerBackground = R.attr.centerBackground;

    public static final int bottomBackground = R.attr.bottomBackground;

    /**
     * The title margins repeat the start, top, end, bottom order used for the dialog margins.
     */
    public static final int dialogTitleStartMargin = R.attr.dialogTitleStartMargin;

    public static final int dialogTitleEndMargin = R.attr.dialogTitleEndMargin;

    public static final int dialogTitleTopMargin = R.attr.dialogTitleTopMargin;

    public static final int dialogTitleBottomMargin = R.attr.dialogTitleBottomMargin;

    /**
     * dialogTitleStyle through dialogMessageDescriptionStyle are style attributes: one for the
     * title, one for the icon, and one for each message variant.
     */
    public static final int dialogTitleStyle = R.attr.dialogTitleStyle;

    public static final int dialogIconStyle = R.attr.dialogIconStyle;

    public static final int dialogMessageStyle = R.attr.dialogMessageStyle;

    public static final int dialogMessageIconTextStyle = R.attr.dialogMessageIconTextStyle;

    public static final int dialogMessageTransportStyle = R.attr.dialogMessageTransportStyle;

    public static final int dialogMessageVigourStyle = R.attr.dialogMessageVigourStyle;

    public static final int dialogMessageProgressNumStyle = R.attr.dialogMessageProgressNumStyle;

    public static final int dialogMessageProgressPercentStyle = R.attr.dialogMessageProgressPercentStyle;

    public static final int dialogMessageLoadingTextStyle = R.attr.dialogMessageLoadingTextStyle;

    public static final int dialogMessageCheckboxStyle = R.attr.dialogMessageCheckboxStyle;

    public static final int dialogDescriptionStyle = R.attr.dialogDescriptionStyle;

    public static final int dialogMessageDescriptionStyle = R.attr.dialogMessageDescriptionStyle;

    public static final int dialogListMainItem = R.attr.dialogListMainItem;

    public static final int dialogListSubItem = R.attr.dialogListSubItem;

    /**
     * The list-item group pairs single-line and multi-line minimum heights with start, end, top
     * and bottom paddings and a divider background.
     */
    public static final int dialogListItemSingleMinHeight = R.attr.dialogListItemSingleMinHeight;

    public static final int dialogListItemMultiMinHeight = R.attr.dialogListItemMultiMinHeight;

    public static final int dialogListItemStartPadding = R.attr.dialogListItemStartPadding;

    public static final int dialogListItemEndPadding = R.attr.dialogListItemEndPadding;

    public static final int dialogListItemTopPadding = R.attr.dialogListItemTopPadding;

    public static final int dialogListItemBottomPadding = R.attr.dialogListItemBottomPadding;

    public static final int dialogListItemDividerBackground = R.attr.dialogListItemDividerBackground;

    /**
     * Button-panel attributes: a divider, four panel margins, start and end margins for each
     * button, and a top stub.
     */
    public static final int dialogButtonPanelDivider = R.attr.dialogButtonPanelDivider;

    public static final int dialogButtonPanelStartMargin = R.attr.dialogButtonPanelStartMargin;

    public static final int dialogButtonPanelEndMargin = R.attr.dialogButtonPanelEndMargin;

    public static final int dialogButtonPanelBottomMargin = R.attr.dialogButtonPanelBottomMargin;

    public static final int dialogButtonPanelTopMargin = R.attr.dialogButtonPanelTopMargin;

    public static final int dialogButtonPanelButtonStartMargin = R.attr.dialogButtonPanelButtonStartMargin;

    public static final int dialogButtonPanelButtonEndMargin = R.attr.dialogButtonPanelButtonEndMargin;

    public static final int dialogButtonPanelTopStub = R.attr.dialogButtonPanelTopStub;

    /**
     * VDialogButton1Style to VDialogButton3Style copy three numbered button style attributes
     * one-to-one.
     */
    public static final int VDialogButton1Style = R.attr.VDialogButton1Style;

    public static final int VDialogButton2Style = R.attr.VDialogButton2Style;

    public static final int VDialogButton3Style = R.attr.VDialogButton3Style;

    /**
     *没有标题时的顶部内间距
     */
    public static final int paddingTopNoTitle = R.attr.paddingTopNoTitle;

    /**
     *没有按钮时的底部内间距
     */
    public static final int paddingBottomNoButtons = R.attr.paddingBottomNoButtons;

    static {
        // Static field initializers and static blocks execute in textual order, so these two
        // assignments run after every field above is set. Each must occur exactly once.
        alertDialogStyle = R.attr.alertDialogStyle;
        alertDialogTheme = R.attr.alertDialogTheme;
    }

}
