package app.dialog;

public final class DialogStyleAttrs {

    /**
     * The two alert dialog IDs are set in the static block, so they are not compile-time
     * constants. Code that reads them picks up the current value at run time, but they cannot be
     * used as switch case labels.
     */
    public static final int alertDialogStyle;

    public static final int alertDialogTheme;

    /**
     * The literal-initialized fields are compile-time constants. Other classes copy the values in
     * when compiled, so changing one here has no effect on them until they are recompiled.
     */
    public static final int showTitle = 2130904111;

    public static final int listLayout = 2130903805;

    public static final int listItemLayout = 2130903804;

    public static final int multiChoiceItemLayout = 2130903916;

    public static final int singleChoiceItemLayout = 2130904117;

    public static final int dialogVigourItemDividerHeight = 2130903434;

    public static final int dialogWidth = 2130903435;

    public static final int dialogStartMargin = 2130903426;

    public static final int dialogTopMargin = 2130903433;

    public static final int dialogEndMargin = 2130903403;

    public static final int dialogBottomMargin = 2130903391;

    public static final int dialogScrollableTopPadding = 2130903425;

    public static final int dialogScrollableBottomPadding = 2130903424;

    public static final int dialogElevation = 2130903402;

    public static final int dialogBackground = 2130903390;

    public static final int titleBackground = 2130904305;

    public static final int buttonIconDimen = 2130903189;

    public static final int centerBackground = 2130903205;

    public static final int bottomBackground = 2130903164;

    public static final int dialogTitleStartMargin = 2130903430;

    public static final int dialogTitleEndMargin = 2130903429;

    public static final int dialogTitleTopMargin = 2130903432;

    public static final int dialogTitleBottomMargin = 2130903428;

    public static final int dialogTitleStyle = 2130903431;

    public static final int dialogIconStyle = 2130903404;

    public static final int dialogMessageStyle = 2130903420;

    public static final int dialogMessageIconTextStyle = 2130903416;

    public static final int dialogMessageTransportStyle = 2130903421;

    public static final int dialogMessageVigourStyle = 2130903422;

    public static final int dialogMessageProgressNumStyle = 2130903418;

    public static final int dialogMessageProgressPercentStyle = 2130903419;

    public static final int dialogMessageLoadingTextStyle = 2130903417;

    public static final int dialogMessageCheckboxStyle = 2130903414;

    public static final int dialogDescriptionStyle = 2130903401;

    public static final int dialogMessageDescriptionStyle = 2130903415;

    public static final int dialogListMainItem = 2130903412;

    public static final int dialogListSubItem = 2130903413;

    public static final int dialogListItemSingleMinHeight = 2130903409;

    public static final int dialogListItemMultiMinHeight = 2130903408;

    public static final int dialogListItemStartPadding = 2130903410;

    public static final int dialogListItemEndPadding = 2130903407;

    public static final int dialogListItemTopPadding = 2130903411;

    public static final int dialogListItemBottomPadding = 2130903405;

    public static final int dialogListItemDividerBackground = 2130903406;

    public static final int dialogButtonPanelDivider = 2130903395;

    public static final int dialogButtonPanelStartMargin = 2130903397;

    public static final int dialogButtonPanelEndMargin = 2130903396;

    public static final int dialogButtonPanelBottomMargin = 2130903392;

    public static final int dialogButtonPanelTopMargin = 2130903398;

    public static final int dialogButtonPanelButtonStartMargin = 2130903394;

    public static final int dialogButtonPanelButtonEndMargin = 2130903393;

    public static final int dialogButtonPanelTopStub = 2130903399;

    /**
     * The three button style IDs are consecutive, which matches their order as button 1, button 2
     * and button 3.
     */
    public static final int VDialogButton1Style = 2130903045;

    public static final int VDialogButton2Style = 2130903046;

    public static final int VDialogButton3Style = 2130903047;

    /**
     *没有标题时的顶部内间距
     */
    public static final int paddingTopNoTitle = 2130903950;

    /**
     *没有按钮时的底部内间距
     */
    public static final int paddingBottomNoButtons = 2130903944;

    static {
        // These must stay assigned exactly once in this block. A second assignment or a missing
        // one fails compilation, because the fields are final.
        alertDialogStyle = 2130903089;
        alertDialogTheme = 2130903090;
    }

}
