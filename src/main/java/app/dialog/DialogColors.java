/*
 * Holds integer constants for dialog colors, one per field and no two equal. Values rise in
 * declaration order: one apart from 2131034756 to 2131034771, then 2131034773 and 2131034781.
 * Except for torviria_dialog_btn_del, each is a compile-time constant that callers inline.
 */
package app.dialog;

/**
 * 对话框颜色值
 */
public final class DialogColors {
    /**
     * 对话框背景
     */
    public static final int torviria_dialog_background = 2131034756;
    /**
     * 对话框按钮默认文本颜色
     */
    public static final int torviria_dialog_btn_default_text_color = 2131034757;
    /**
     * 对话框删除按钮文本颜色
     */
    public static final int torviria_dialog_btn_del;
    /**
     * 对话框删除按钮文本颜色无填充
     */
    public static final int torviria_dialog_btn_del_no_fill = 2131034759;
    /**
     * 对话框按钮文本颜色
     */
    public static final int torviria_dialog_btn_text_color = 2131034760;
    /**
     * 对话框内容描述颜色
     */
    public static final int torviria_dialog_content_description_rom13_5 = 2131034761;
    /**
     * 对话框列表项背景按下状态
     */
    public static final int torviria_dialog_list_item_background_pressed = 2131034762;
    /**
     * 对话框主要列表项颜色
     */
    public static final int torviria_dialog_list_main_item_text_color_rom13_5 = 2131034763;
    /**
     * 对话框次要列表项文本颜色
     */
    public static final int torviria_dialog_list_sub_item_text_color_rom13_5 = 2131034764;
    /**
     * 对话框消息文本颜色
     */
    public static final int torviria_dialog_message_text_color = 2131034765;
    /**
     * 对话框进度文本颜色
     */
    public static final int torviria_dialog_progress_text = 2131034766;
    /**
     * 对话框滚动条颜色
     */
    public static final int torviria_dialog_scrollbar_color_rom13_5 = 2131034767;
    /**
     * 对话框选中项分隔线
     */
    public static final int torviria_dialog_select_item_divider = 2131034768;
    /**
     * 对话框标题颜色
     */
    public static final int torviria_dialog_title_color = 2131034769;
    /**
     * 对话框透明颜色
     */
    public static final int torviria_dialog_transparent = 2131034770;
    /**
     * 对话框传输文本颜色
     */
    public static final int torviria_dialog_transport_text_color = 2131034771;
    /**
     * 加载对话框描述文本颜色
     */
    public static final int torviria_loading_desc_rom14_0 = 2131034773;
    /**
     * 深色主文本（仅禁用态）颜色
     */
    public static final int primary_text_dark_disable_only = 2131034781;

    static {
        // 2131034758 sits between torviria_dialog_btn_default_text_color (2131034757) and
        // torviria_dialog_btn_del_no_fill (2131034759). Because it is set here rather than at its
        // declaration, callers read it at run time and it cannot be a switch case label.
        torviria_dialog_btn_del = 2131034758;
    }

}
