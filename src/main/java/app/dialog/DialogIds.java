/*
 * Holds integer identifiers named after parts of dialog layouts, one per field and no two equal.
 * Eighteen take their values at declaration and are compile-time constants that callers inline.
 * The other twenty are blank finals filled in the static block, so callers read them at run time
 * and none of those can label a switch case.
 */
package app.dialog;

/**
 * 对话框Id
 */
public final class DialogIds {
    /**
     * alertTitle and buttonPanel have no value here; the static block gives them 2131230797 and
     * 2131230825.
     */
    public static final int alertTitle;
    public static final int buttonPanel;
    /**
     * 按钮面板占位
     */
    public static final int buttonPanelStub;
    /**
     * Unlike buttonPanel and buttonPanelStub, buttonbarPanel is fixed at its declaration. Its
     * value, 2131230829, falls between buttonPanelStub (2131230826) and contentPanel (2131230860).
     */
    public static final int buttonbarPanel = 2131230829;
    /**
     * 内容面板
     */
    public static final int contentPanel;
    /**
     * 复选框布局
     */
    public static final int content_checkbox_layout = 2131230861;
    /**
     * 内容描述
     */
    public static final int content_description;
    /**
     * 2131230863 is one past content_description (2131230862, set in the static block) and one
     * before content_loading_layout_progressbar.
     */
    public static final int content_loading_layout_desc = 2131230863;
    /**
     * 内容加载布局进度条
     */
    public static final int content_loading_layout_progressbar = 2131230864;
    /**
     * 内容进度布局
     */
    public static final int content_progress_layout = 2131230865;
    /**
     * 进度数字
     */
    public static final int content_progress_layout_num = 2131230866;
    /**
     * 进度百分比
     */
    public static final int content_progress_layout_percent = 2131230867;
    /**
     * 进度条
     */
    public static final int content_progress_layout_progressbar = 2131230868;
    /**
     * ID在内容进度布局的文本
     */
    public static final int content_progress_layout_text = 2131230869;
    /**
     * 自定义
     */
    public static final int custom = 2131230874;
    /**
     * 自定义面板
     */
    public static final int customPanel;
    /**
     * 标识符描述标题
     */
    public static final int description_title;
    /**
     * 标识符分隔符
     */
    public static final int divider = 2131230897;
    /**
     * 图标图片
     */
    public static final int icon_img = 2131230954;
    /**
     * ID的图标布局
     */
    public static final int icon_layout = 2131230955;
    /**
     * ID的图标消息
     */
    public static final int icon_message = 2131230956;
    /**
     * 主要项Id
     */
    public static final int list_main_item = 2131230988;
    /**
     * ID的列表子项
     */
    public static final int list_sub_item = 2131230989;
    /**
     * 消息1
     */
    public static final int message1;
    /**
     * 消息项2
     */
    public static final int message2;
    /**
     * 消息定制
     */
    public static final int message_custom;
    /**
     * 父面板
     */
    public static final int parentPanel;
    /**
     * scrollView, scroll_content and scroll_content_stub get 2131231122 to 2131231124 in the
     * static block, directly before scroll_ll at 2131231125.
     */
    public static final int scrollView;
    /**
     * 滚动内容
     */
    public static final int scroll_content;
    /**
     * scroll_content_stub is assigned 2131231124 below.
     */
    public static final int scroll_content_stub;
    /**
     * 滚动布局
     */
    public static final int scroll_ll = 2131231125;
    /**
     * ID的选择对话框Listview
     */
    public static final int select_dialog_listview = 2131231138;
    /**
     * 标题内容布局
     */
    public static final int title_content_layout;
    /**
     * 标题内容滚动布局
     */
    public static final int title_content_scroll_layout;
    /**
     * 标题内容滚动视图
     */
    public static final int title_content_scroll_view;
    /**
     * 标题模板
     */
    public static final int title_template;

    /*
     * 顶板
     */
    public static final int topPanel;
    /**
     * 传输信息
     */
    public static final int transport_message;

    static {
        // These statements run once, in this order, when the class is first initialized. Each of
        // the twenty blank finals must be assigned exactly once here, or the class will not
        // compile.
        alertTitle = 2131230797;
        buttonPanel = 2131230825;
        buttonPanelStub = 2131230826;
        contentPanel = 2131230860;
        content_description = 2131230862;
        customPanel = 2131230875;
        description_title = 2131230884;
        message1 = 2131231013;
        message2 = 2131231014;
        message_custom = 2131231015;
        parentPanel = 2131231079;
        scrollView = 2131231122;
        scroll_content = 2131231123;
        scroll_content_stub = 2131231124;
        title_content_layout = 2131231218;
        title_content_scroll_layout = 2131231219;
        title_content_scroll_view = 2131231220;
        title_template = 2131231221;
        topPanel = 2131231224;
        transport_message = 2131231233;
    }

}
