/*
 * Holds styleable attribute tables for two nested-scroll layouts. Each int[] lists attribute
 * resource ids, and each int constant is the position of one attribute in its array. That position
 * is used to read the attribute from the TypedArray that Context.obtainStyledAttributes returns
 * for the array. Arrays and constants must stay in step: inserting, removing or reordering an
 * array entry shifts every later index.
 */
package app.widget.attrs;

import com.vivo.base.player.R;

public final class  NestedScrollAttrs {

    /**
     * Passed as the attrs array to obtainStyledAttributes; the returned TypedArray has one slot
     * per entry, in this order.
     */
    public static final int[] NestedScrollLayout = {
            R.attr.disallowintercept_enable,
            R.attr.touch_enable
    };
    /**
     * disallowintercept_enable is the first entry, so it is read at index 0.
     */
    public static final int NestedScrollLayout_disallowintercept_enable = 0;
    /**
     * touch_enable is the second entry, so reading index 1 of the TypedArray yields it.
     */
    public static final int NestedScrollLayout_touch_enable = 1;
    /**
     * Twenty-nine attributes in alphabetical order; the constants below number them 0 to 28.
     */
    public static final int[] NestedScrollRefreshLoadMoreLayout = {
            R.attr.default_to_loading_more_scrolling_duration,
            R.attr.default_to_refreshing_scrolling_duration,
            R.attr.drag_ratio,
            R.attr.is_reverse_order,
            R.attr.load_more_complete_delay_duration,
            R.attr.load_more_complete_to_default_scrolling_duration,
            R.attr.load_more_enabled,
            R.attr.load_more_final_drag_offset,
            R.attr.load_more_trigger_offset,
            R.attr.refresh_complete_delay_duration,
            R.attr.refresh_complete_to_default_scrolling_duration,
            R.attr.refresh_enabled,
            R.attr.refresh_final_drag_offset,
            R.attr.refresh_trigger_offset,
            R.attr.release_to_loading_more_scrolling_duration,
            R.attr.release_to_refreshing_scrolling_duration,
            R.attr.rl_disallow_intercept_enable,
            R.attr.rl_load_more_enabled,
            R.attr.rl_load_more_footer_index,
            R.attr.rl_load_more_footer_max_offset,
            R.attr.rl_nested_scrolling_enable,
            R.attr.rl_refresh_enabled,
            R.attr.rl_refresh_header_index,
            R.attr.rl_refresh_header_max_offset,
            R.attr.rl_swipe_target_index,
            R.attr.rl_touch_enable,
            R.attr.swipe_style,
            R.attr.swiping_to_load_more_to_default_scrolling_duration,
            R.attr.swiping_to_refresh_to_default_scrolling_duration
    };
    /**
     * Worked example: default_to_loading_more_scrolling_duration is array position 0, so a
     * TypedArray getter called with this constant reads its value.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_default_to_loading_more_scrolling_duration = 0;
    public static final int NestedScrollRefreshLoadMoreLayout_default_to_refreshing_scrolling_duration = 1;
    public static final int NestedScrollRefreshLoadMoreLayout_drag_ratio = 2;
    public static final int NestedScrollRefreshLoadMoreLayout_is_reverse_order = 3;
    public static final int NestedScrollRefreshLoadMoreLayout_load_more_complete_delay_duration = 4;
    public static final int NestedScrollRefreshLoadMoreLayout_load_more_complete_to_default_scrolling_duration = 5;
    /**
     * load_more_enabled sits at index 6 because six entries come before it in the array.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_load_more_enabled = 6;
    public static final int NestedScrollRefreshLoadMoreLayout_load_more_final_drag_offset = 7;
    public static final int NestedScrollRefreshLoadMoreLayout_load_more_trigger_offset = 8;
    public static final int NestedScrollRefreshLoadMoreLayout_refresh_complete_delay_duration = 9;
    public static final int NestedScrollRefreshLoadMoreLayout_refresh_complete_to_default_scrolling_duration = 10;
    public static final int NestedScrollRefreshLoadMoreLayout_refresh_enabled = 11;
    public static final int NestedScrollRefreshLoadMoreLayout_refresh_final_drag_offset = 12;
    public static final int NestedScrollRefreshLoadMoreLayout_refresh_trigger_offset = 13;
    public static final int NestedScrollRefreshLoadMoreLayout_release_to_loading_more_scrolling_duration = 14;
    public static final int NestedScrollRefreshLoadMoreLayout_release_to_refreshing_scrolling_duration = 15;
    /**
     * The rl_ prefixed attributes run from index 16 through 25. They are distinct attributes from
     * the unprefixed ones with similar names; for example load_more_enabled is 6 while
     * rl_load_more_enabled is 17.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_rl_disallow_intercept_enable = 16;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_enabled = 17;
    /**
     * The value 18 is only this attribute's TypedArray position, unrelated to the index the
     * attribute itself configures.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_index = 18;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_load_more_footer_max_offset = 19;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_nested_scrolling_enable = 20;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_enabled = 21;
    /**
     * Likewise, 22 is the TypedArray slot of rl_refresh_header_index, not a header index.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_index = 22;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_refresh_header_max_offset = 23;
    /**
     * rl_swipe_target_index reads from slot 24, whatever index value the layout XML assigns.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_rl_swipe_target_index = 24;
    public static final int NestedScrollRefreshLoadMoreLayout_rl_touch_enable = 25;
    public static final int NestedScrollRefreshLoadMoreLayout_swipe_style = 26;
    public static final int NestedScrollRefreshLoadMoreLayout_swiping_to_load_more_to_default_scrolling_duration = 27;
    /**
     * 28 is the last index, the array length 29 minus one; appending an attribute at the end would
     * need a new constant 29.
     */
    public static final int NestedScrollRefreshLoadMoreLayout_swiping_to_refresh_to_default_scrolling_duration = 28;
}
