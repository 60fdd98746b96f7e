/*
 * Int constants for attributes in three groups. The font group covers provider authority, certs,
 * fetch strategy and timeout, package and query, plus style, weight, variation settings and
 * ttcIndex. The coordinator layout group covers keylines, anchor, behavior, inset edges and status
 * bar background. Alpha stands on its own.
 */
package app.resources;

/**
 * Resource IDs for attributes.
 */
public final class AttrIds {
    public static final int alpha = 2130903093;
    public static final int coordinatorLayoutStyle = 2130903335;
    public static final int font = 2130903593;
    public static final int fontProviderAuthority = 2130903595;
    public static final int fontProviderCerts = 2130903596;
    public static final int fontProviderFetchStrategy = 2130903597;
    public static final int fontProviderFetchTimeout = 2130903598;
    public static final int fontProviderPackage = 2130903599;
    public static final int fontProviderQuery = 2130903600;
    public static final int fontStyle = 2130903602;
    public static final int fontVariationSettings = 2130903603;
    /**
     * This shares a name with VButton_fontWeight in StyleableIds, but it is an attribute id, not
     * an index into a styleable array, so the two cannot be swapped.
     */
    public static final int fontWeight = 2130903604;
    public static final int keylines = 2130903718;
    public static final int layout_anchor = 2130903729;
    public static final int layout_anchorGravity = 2130903730;
    public static final int layout_behavior = 2130903731;
    public static final int layout_dodgeInsetEdges = 2130903776;
    public static final int layout_insetEdge = 2130903785;
    public static final int layout_keyline = 2130903786;
    public static final int statusBarBackground = 2130904155;
    public static final int ttcIndex = 2130904352;
}
