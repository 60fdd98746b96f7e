/*
 * Holds integer constants for dialog styles: animations, button styles, text appearances and
 * dialog theme variants, one per field and no two equal. Values rise in declaration order, from
 * 2131624694 to 2131624700 and then from 2131624709 to 2131624738 with no gaps. Five fields are
 * blank finals that the static block fills with the number matching their position, so callers
 * read those at run time. The rest are compile-time constants inlined into callers.
 */
package app.dialog;

// 对话框样式
public final class DialogStyles {
    // 对话框样式
    public static final int VAlertDialog = 2131624694;
    // 动画
    public static final int VAnimation = 2131624695;
    // 动画对话框
    public static final int VAnimation_Dialog = 2131624696;
    /**
     * 动画对话框居中
     */
    public static final int VAnimation_Dialog_Center;
    /**
     * 动画对话框菜单
     */
    public static final int VAnimation_Dialog_Menu = 2131624698;
    /**
     * 动画对话框菜单输入法
     */
    public static final int VAnimation_Dialog_Menu_Ime;
    /**
     * 动画对话框菜单Rom 14
     */
    public static final int VAnimation_Dialog_Menu_Rom14;
    // 按钮栏
    public static final int VButtonBar = 2131624709;
    // 对话框通用按钮
    public static final int VDialogButtonCommon = 2131624710;
    // 带标号的通用对话框按钮
    public static final int VDialogButtonCommon_Mark = 2131624711;
    // 带标号的通用对话框删除按钮
    public static final int VDialogButtonCommon_Mark_Del = 2131624712;
    /**
     * 带标号的通用对话框按钮单
     */
    public static final int VDialogButtonCommon_Mark_Single = 2131624713;
    // 通用对话框主题按钮
    public static final int VDialogButtonCommon_Theme = 2131624714;
    // 文本外观亮点
    public static final int VTextAppearance_Vigour = 2131624715;
    // 文本外观亮点描述标题
    public static final int VTextAppearance_Vigour_DescriptionTitle = 2131624716;
    // 文本外观亮点对话框消息
    public static final int VTextAppearance_Vigour_DialogMessage = 2131624717;
    // 文本外观亮点对话框消息描述
    public static final int VTextAppearance_Vigour_DialogMessage_Description = 2131624718;
    // 文本外观亮点的文本消息的对话框
    public static final int VTextAppearance_Vigour_DialogMessage_Plain = 2131624719;
    // 文本外观亮点对话框消息发送
    public static final int VTextAppearance_Vigour_DialogMessage_Transport = 2131624720;
    // 文本外观亮点标题
    public static final int VTextAppearance_Vigour_DialogTitle = 2131624721;
    /**
     * 文本外观亮点图片文本
     */
    public static final int VTextAppearance_Vigour_ImageText = 2131624722;
    // 文本外观亮点加载文本
    public static final int VTextAppearance_Vigour_LoadingText = 2131624723;
    /**
     * 外观活力主项
     */
    public static final int VTextAppearance_Vigour_MainItem = 2131624724;
    /**
     * 文本外观亮点进程编号
     */
    public static final int VTextAppearance_Vigour_ProgressNum = 2131624725;
    /**
     * 文本外观亮点过程百分比
     */
    public static final int VTextAppearance_Vigour_ProgressPercent = 2131624726;
    /**
     * 文本外观亮点子项
     */
    public static final int VTextAppearance_Vigour_SubItem = 2131624727;
    /**
     * 文本外观亮点标题图标
     */
    public static final int VTextAppearance_Vigour_TitleIcon = 2131624728;
    /**
     * 外观活力
     */
    public static final int Vigour = 2131624729;
    // 外观活力视觉对话框
    public static final int Vigour_VDialog = 2131624730;
    /**
     * 外观亮点视觉对话框警告
     */
    public static final int Vigour_VDialog_Alert;
    /**
     * 亮点视觉对话框警报列表
     */
    public static final int Vigour_VDialog_Alert_List = 2131624732;
    /**
     * 亮点视觉对话框警报列表标号
     */
    public static final int Vigour_VDialog_Alert_List_Mark = 2131624733;
    // 外观活力视觉对话框警报列表标记删除
    public static final int Vigour_VDialog_Alert_List_Mark_Del = 2131624734;
    // 外观活力视觉对话框警告列表标签双倍
    public static final int Vigour_VDialog_Alert_List_Mark_Double = 2131624735;
    // 外观活力视觉对话框警报标记
    public static final int Vigour_VDialog_Alert_Mark;
    // 外观活力视觉对话框警报标记删除
    public static final int Vigour_VDialog_Alert_Mark_Del = 2131624737;
    // 外观活力视觉对话框警报标记双倍
    public static final int Vigour_VDialog_Alert_Mark_Double = 2131624738;

    static {
        // 2131624697 sits between VAnimation_Dialog (2131624696) and VAnimation_Dialog_Menu
        // (2131624698).
        VAnimation_Dialog_Center = 2131624697;
        // The two menu variants follow the menu style at 2131624699 and 2131624700. The next
        // declared value, VButtonBar, jumps to 2131624709.
        VAnimation_Dialog_Menu_Ime = 2131624699;
        VAnimation_Dialog_Menu_Rom14 = 2131624700;
        // 2131624731 is one past Vigour_VDialog and begins the alert styles, which run through
        // 2131624738.
        Vigour_VDialog_Alert = 2131624731;
        // 2131624736 sits between Vigour_VDialog_Alert_List_Mark_Double (2131624735) and
        // Vigour_VDialog_Alert_Mark_Del (2131624737).
        Vigour_VDialog_Alert_Mark = 2131624736;
    }

}
