/*
 * Holds integer constants that size the parts of a dialog: margins, paddings, stubs, corner radii,
 * text sizes, heights and width. The 66 values run from 2131100261 to 2131100326 in declaration
 * order, each one more than the field before, with no gaps or repeats. Most fields are
 * compile-time constants fixed at their declarations, and callers inline them. Thirteen are blank
 * finals that the static block fills with the number matching their position, so callers load
 * those when this class is initialized.
 */
package app.dialog;

/**
 * 对话框尺寸
 */
public final class DialogDimens {
    /**
     * 按钮底部边距
     */
    public static final int torviria_dialog_button_panel_bottom_margin = 2131100261;
    /**
     * 按钮面板边距
     */
    public static final int torviria_dialog_button_panel_margin = 2131100262;
    /**
     * 按钮面板顶部边距
     */
    public static final int torviria_dialog_button_panel_top_margin = 2131100263;
    /**
     * 列表项按钮面板顶部边距
     */
    public static final int torviria_dialog_button_panel_top_margin_for_list = 2131100264;
    /**
     * 列表按钮面板顶部边距
     */
    public static final int torviria_dialog_button_panel_top_margin_for_list_mark = 2131100265;
    /**
     * 按钮面板顶部边距
     */
    public static final int torviria_dialog_button_panel_top_margin_for_mark = 2131100266;
    /**
     * 对话框按钮面板顶部存根
     */
    public static final int torviria_dialog_button_panel_top_stub = 2131100267;
    /**
     * 对话框按钮面板顶部存根
     */
    public static final int torviria_dialog_button_panel_top_stub_for_list = 2131100268;
    /**
     * 列表按钮面板顶部存根
     */
    public static final int torviria_dialog_button_panel_top_stub_for_list_mark = 2131100269;
    /**
     * 按钮面板顶部存根
     */
    public static final int torviria_dialog_button_panel_top_stub_for_mark = 2131100270;
    /**
     * 对话框按钮面板顶部存根（有图标）
     */
    public static final int torviria_dialog_button_panel_top_stub_has_icon;
    /**
     * 对话框按钮面板顶部存根（无消息）
     */
    public static final int torviria_dialog_button_panel_top_stub_no_message;
    /**
     * 对话框按钮面板顶部存根（可滚动）
     */
    public static final int torviria_dialog_button_panel_top_stub_scrollable;
    /**
     * 对话框按钮文本尺寸
     */
    public static final int torviria_dialog_button_text_size = 2131100274;
    /**
     * 对话框按钮栏分隔线高度
     */
    public static final int torviria_dialog_buttonbar_divider_height = 2131100275;
    /**
     * 对话框按钮栏分隔线高度
     */
    public static final int torviria_dialog_buttonbar_divider_height_for_mark = 2131100276;
    /**
     * 对话框中心内容底部内边距
     */
    public static final int torviria_dialog_center_content_padding_bottom = 2131100277;
    /**
     * 对话框中心内容底部内边距（无按钮）
     */
    public static final int torviria_dialog_center_content_padding_bottom_no_button = 2131100278;
    /**
     * 对话框中心内容底部内边距（可滚动）
     */
    public static final int torviria_dialog_center_content_padding_bottom_scrollable = 2131100279;
    /**
     * 对话框中心内容尾部内边距
     */
    public static final int torviria_dialog_center_content_padding_end = 2131100280;
    /**
     * 对话框中心内容起始内边距
     */
    public static final int torviria_dialog_center_content_padding_start = 2131100281;
    /**
     * 对话框中心内容顶部内边距
     */
    public static final int torviria_dialog_center_content_padding_top = 2131100282;
    /**
     * 对话框中心内容顶部内边距（无标题）
     */
    public static final int torviria_dialog_center_content_padding_top_no_title = 2131100283;
    /**
     * 对话框中心内容顶部内边距（可滚动）
     */
    public static final int torviria_dialog_center_content_padding_top_scrollable = 2131100284;
    /**
     * 级别1对话框圆角半径
     */
    public static final int torviria_dialog_corner_radius_level_1_rom14_0;
    /**
     * 级别2对话框圆角半径
     */
    public static final int torviria_dialog_corner_radius_level_2_rom14_0;
    /**
     * 级别3的对话框圆角半径
     */
    public static final int torviria_dialog_corner_radius_level_3_rom14_0;
    /**
     * 级别4的对话框圆角半径
     */
    public static final int torviria_dialog_corner_radius_level_4_rom14_0;
    /**
     * 对话框圆角半径
     */
    public static final int torviria_dialog_corner_radius_rom13_5;
    /**
     * 对话框描述文本尺寸
     */
    public static final int torviria_dialog_description_text_size = 2131100290;
    /**
      * 对话框昏暗量
      */
    public static final int torviria_dialog_dim_amount = 2131100291;
    /**
     * 对话框高程
     */
    public static final int torviria_dialog_elevation = 2131100292;
    /**
     * 对话框图标标题底部边距
     */
    public static final int torviria_dialog_icon_title_bottom_margin;
    /**
     * 对话框图片消息文本尺寸
     */
    public static final int torviria_dialog_image_message_text_size = 2131100294;
    /**
     * 对话框列表底部内边距
     */
    public static final int torviria_dialog_list_bottom_padding = 2131100295;
    /**
     * 对话框列表项底部内边距
     */
    public static final int torviria_dialog_list_item_bottom_padding = 2131100296;
    /**
     * 对话框列表项多行最小高度
     */
    public static final int torviria_dialog_list_item_multiline_min_height = 2131100297;
    /**
     * 对话框列表项尾部内边距
     */
    public static final int torviria_dialog_list_item_padding_end = 2131100298;
    /**
     * 对话框列表项起始内边距
     */
    public static final int torviria_dialog_list_item_padding_start = 2131100299;
    /**
     * 对话框列表项单行最小高度
     */
    public static final int torviria_dialog_list_item_singleline_min_height = 2131100300;
    /**
     * 对话框列表项文本尺寸
     */
    public static final int torviria_dialog_list_item_text_size = 2131100301;
    /**
     * 对话框列表项顶部内边距
     */
    public static final int torviria_dialog_list_item_top_padding = 2131100302;
    /**
     * 对话框列表次级项文本尺寸
     */
    public static final int torviria_dialog_list_sub_item_text_size = 2131100303;
    /**
     * 加载对话框内容无按钮底部内边距
     */
    public static final int torviria_dialog_loading_content_padding_bottom_no_button = 2131100304;
    /**
     * 加载对话框顶部无标题内间距
     */
    public static final int torviria_dialog_loading_padding_top_no_title = 2131100305;
    /**
     * 对话框外边距
     */
    public static final int torviria_dialog_margin = 2131100306;
    /**
     * 对话框底部外边距
     */
    public static final int torviria_dialog_margin_bottom = 2131100307;
    /**
     * 对话框顶部外边距
     */
    public static final int torviria_dialog_margin_top = 2131100308;
    /**
     * 对话框无标题底部内边距
     */
    public static final int torviria_dialog_message_padding_bottom_no_title;
    /**
     * 对话框无标题顶部内边距
     */
    public static final int torviria_dialog_message_padding_top_no_title;
    /**
     * 对话框消息文本尺寸
     */
    public static final int torviria_dialog_message_text_size = 2131100311;
    /**
     * 对话框主项文本尺寸
     */
    public static final int torviria_dialog_text_main_item_text_size = 2131100312;
    /**
     * 对话框标题底边距
     */
    public static final int torviria_dialog_title_bottom_margin = 2131100313;
    /**
     * 对话框标题图标底边距
     */
    public static final int torviria_dialog_title_icon_bottom_margin = 2131100314;
    /**
     * 对话框标题图标顶边距
     */
    public static final int torviria_dialog_title_icon_top_margin = 2131100315;
    /**
     * 对话框标题边距
     */
    public static final int torviria_dialog_title_margin = 2131100316;
    /**
     * 对话框标题底部存根
     */
    public static final int torviria_dialog_title_panel_bottom_stub = 2131100317;
    /**
     * 对话框标题存根底部（用于列表）
     */
    public static final int torviria_dialog_title_panel_bottom_stub_for_list = 2131100318;
    /**
     * 对话框标题尺寸
     */
    public static final int torviria_dialog_title_text_size = 2131100319;
    /**
     * 对话框标题顶边距
     */
    public static final int torviria_dialog_title_top_margin;
    /**
     * 对话框标题顶部边距（用于滚动）
     */
    public static final int torviria_dialog_title_top_margin_scrollable;
    /**
     * 对话框传输文本底部内边距
     */
    public static final int torviria_dialog_transport_text_padding_bottom = 2131100322;
    /**
     * 传输文本顶部内间距
     */
    public static final int torviria_dialog_transport_text_padding_top = 2131100323;
    /**
     * 传输文本尺寸
     */
    public static final int torviria_dialog_transport_text_size = 2131100324;
    /**
     * 对话框亮点项分隔线高度
     */
    public static final int torviria_dialog_vigour_item_divider_height = 2131100325;
    /**
     * 对话框宽度
     */
    public static final int torviria_dialog_width = 2131100326;

    static {
        // Each blank final must be assigned exactly once in a static initializer, so dropping or
        // repeating any line here fails compilation. 2131100271 comes right after
        // torviria_dialog_button_panel_top_stub_for_mark at 2131100270.
        torviria_dialog_button_panel_top_stub_has_icon = 2131100271;
        // 2131100272 continues the run of button-panel stubs begun on the line above.
        torviria_dialog_button_panel_top_stub_no_message = 2131100272;
        // 2131100273 ends that run, leaving 2131100274 for torviria_dialog_button_text_size, the
        // next field declared with a constant.
        torviria_dialog_button_panel_top_stub_scrollable = 2131100273;
        // The five corner radii take 2131100285 to 2131100289, right after
        // torviria_dialog_center_content_padding_top_scrollable at 2131100284. They follow
        // declaration order: levels 1 through 4, then the rom13_5 one.
        torviria_dialog_corner_radius_level_1_rom14_0 = 2131100285;
        // Level 2 takes the number after level 1.
        torviria_dialog_corner_radius_level_2_rom14_0 = 2131100286;
        // Level 3 follows at 2131100287.
        torviria_dialog_corner_radius_level_3_rom14_0 = 2131100287;
        // Level 4 takes 2131100288, the last of the numbered levels.
        torviria_dialog_corner_radius_level_4_rom14_0 = 2131100288;
        // The rom13_5 radius closes the corner-radius run at 2131100289, just before
        // torviria_dialog_description_text_size at 2131100290.
        torviria_dialog_corner_radius_rom13_5 = 2131100289;
        // 2131100293 fills the single slot between torviria_dialog_elevation (2131100292) and
        // torviria_dialog_image_message_text_size (2131100294).
        torviria_dialog_icon_title_bottom_margin = 2131100293;
        // The two no-title message paddings take 2131100309 and 2131100310, bottom before top as
        // declared. They fall between torviria_dialog_margin_top (2131100308) and
        // torviria_dialog_message_text_size (2131100311).
        torviria_dialog_message_padding_bottom_no_title = 2131100309;
        torviria_dialog_message_padding_top_no_title = 2131100310;
        // The last pair, 2131100320 and 2131100321, sits between torviria_dialog_title_text_size
        // (2131100319) and torviria_dialog_transport_text_padding_bottom (2131100322).
        torviria_dialog_title_top_margin = 2131100320;
        // Static initializers run once, top to bottom, when the class is first initialized, so all
        // thirteen values are set together on first use.
        torviria_dialog_title_top_margin_scrollable = 2131100321;
    }

}
