/*
 * Holds integer constants for font-related attributes, one per field, with no methods. Every field
 * except alpha is a compile-time constant, so code that reads one gets the number compiled into
 * it, and a changed value only reaches callers that are recompiled.
 */
package app.attr;

/**
 * 字体属性
 */
public final class FontAttrs {
    /**
     * 透明度
     */
    public static final int alpha;
    /**
     * 字体名称
     */
    public static final int font = 2130903593;
    /**
     * 带有authority的内容提供者名称
     */
    public static final int fontProviderAuthority = 2130903595;
    /**
     * 用于获取内容提供者的证书集
     */
    public static final int fontProviderCerts = 2130903596;
    /**
     * 字体获取策略
     */
    public static final int fontProviderFetchStrategy = 2130903597;
    /**
     * 获取字体超时时间
     */
    public static final int fontProviderFetchTimeout = 2130903598;
    /**
     * 获取字体的内容提供者包名
     */
    public static final int fontProviderPackage = 2130903599;
    /**
     * 内容提供查询的字符串
     */
    public static final int fontProviderQuery = 2130903600;
    /**
     * 系统字体族
     */
    public static final int fontProviderSystemFontFamily = 2130903601;
    /**
     * 字体样式
     */
    public static final int fontStyle = 2130903602;
    /**
     * 字体变化样式
     */
    public static final int fontVariationSettings = 2130903603;
    /**
     * 字体权重
     */
    public static final int fontWeight = 2130903604;
    /**
     * 字体集合下的TTC索引
     */
    public static final int ttcIndex = 2130904352;

    static {
        // alpha is a blank final, so it must be assigned exactly once in this block. Readers load
        // it from this class at run time instead of inlining it, and it cannot serve as a switch
        // case label.
        alpha = 2130903093;
    }

}
