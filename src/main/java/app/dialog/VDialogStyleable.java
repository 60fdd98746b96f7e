package app.dialog;

/**
 * Index constants into the VDialog and RecycleListView attribute arrays below; each value is a
 * position in its array, so an array and its indices must change together.
 */
public final class VDialogStyleable {
	/**
	 * RecycleListView indices run 0 and 1, matching the two entries of the RecycleListView array.
	 */
	public static final int RecycleListView_paddingBottomNoButtons = 0;
	public static final int RecycleListView_paddingTopNoTitle = 1;
	public static final int VDialog_VDialogButton1Style = 1;
	public static final int VDialog_VDialogButton2Style = 2;
	public static final int VDialog_VDialogButton3Style = 3;
	public static final int VDialog_alertDialogStyle = 4;
	public static final int VDialog_alertDialogTheme = 5;
	/**
	 * Index 0 is the only framework attribute in VDialog; the other indices follow the app
	 * attributes in array order.
	 */
	public static final int VDialog_android_layout = 0;
	public static final int VDialog_bottomBackground = 6;
	public static final int VDialog_buttonIconDimen = 7;
	public static final int VDialog_centerBackground = 8;
	public static final int VDialog_dialogBackground = 9;
	public static final int VDialog_dialogBottomMargin = 10;
	public static final int VDialog_dialogButtonPanelBottomMargin = 11;
	public static final int VDialog_dialogButtonPanelButtonEndMargin = 12;
	public static final int VDialog_dialogButtonPanelButtonStartMargin = 13;
	public static final int VDialog_dialogButtonPanelDivider = 14;
	public static final int VDialog_dialogButtonPanelEndMargin = 15;
	public static final int VDialog_dialogButtonPanelStartMargin = 16;
	public static final int VDialog_dialogButtonPanelTopMargin = 17;
	public static final int VDialog_dialogButtonPanelTopStub = 18;
	public static final int VDialog_dialogDescriptionStyle = 19;
	public static final int VDialog_dialogElevation = 20;
	public static final int VDialog_dialogEndMargin = 21;
	public static final int VDialog_dialogIconStyle = 22;
	public static final int VDialog_dialogListItemBottomPadding = 23;
	public static final int VDialog_dialogListItemDividerBackground = 24;
	public static final int VDialog_dialogListItemEndPadding = 25;
	public static final int VDialog_dialogListItemMultiMinHeight = 26;
	public static final int VDialog_dialogListItemSingleMinHeight = 27;
	public static final int VDialog_dialogListItemStartPadding = 28;
	public static final int VDialog_dialogListItemTopPadding = 29;
	public static final int VDialog_dialogListMainItem = 30;
	public static final int VDialog_dialogListSubItem = 31;
	public static final int VDialog_dialogMessageCheckboxStyle = 32;
	public static final int VDialog_dialogMessageDescriptionStyle = 33;
	public static final int VDialog_dialogMessageIconTextStyle = 34;
	public static final int VDialog_dialogMessageLoadingTextStyle = 35;
	public static final int VDialog_dialogMessageProgressNumStyle = 36;
	public static final int VDialog_dialogMessageProgressPercentStyle = 37;
	public static final int VDialog_dialogMessageStyle = 38;
	public static final int VDialog_dialogMessageTransportStyle = 39;
	public static final int VDialog_dialogMessageVigourStyle = 40;
	public static final int VDialog_dialogScrollableBottomPadding = 41;
	public static final int VDialog_dialogScrollableTopPadding = 42;
	public static final int VDialog_dialogStartMargin = 43;
	public static final int VDialog_dialogTitleBottomMargin = 44;
	public static final int VDialog_dialogTitleEndMargin = 45;
	public static final int VDialog_dialogTitleStartMargin = 46;
	public static final int VDialog_dialogTitleStyle = 47;
	public static final int VDialog_dialogTitleTopMargin = 48;
	public static final int VDialog_dialogTopMargin = 49;
	public static final int VDialog_dialogVigourItemDividerHeight = 50;
	public static final int VDialog_dialogWidth = 51;
	public static final int VDialog_listItemLayout = 52;
	public static final int VDialog_listLayout = 53;
	public static final int VDialog_multiChoiceItemLayout = 54;
	public static final int VDialog_showTitle = 55;
	public static final int VDialog_singleChoiceItemLayout = 56;
	public static final int VDialog_titleBackground = 57;
	/**
	 * Attribute resource ids whose order fixes the meaning of the RecycleListView_ indices above.
	 */
	public static final int[] RecycleListView = {
		2130903944, 2130903950, 
	};
	/**
	 * The 58 entries here line up with VDialog_ indices 0 to 57; inserting or reordering an id
	 * shifts every index after it.
	 */
	public static final int[] VDialog = {
		16842994, 2130903045, 2130903046, 2130903047, 2130903089, 2130903090, 2130903164, 2130903189, 2130903205, 2130903390, 2130903391, 2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903397, 2130903398, 2130903399, 2130903401, 2130903402, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903409, 2130903410, 2130903411, 2130903412, 2130903413, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903420, 2130903421, 2130903422, 2130903424, 2130903425, 2130903426, 2130903428, 2130903429, 2130903430, 2130903431, 2130903432, 2130903433, 2130903434, 2130903435, 2130903804, 2130903805, 2130903916, 2130904111, 2130904117, 
		2130904305, 
	};
}
