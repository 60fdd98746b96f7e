/*
 * Copies ten dimension resource ids from R, all with the moveboolbutton prefix, into constants
 * with the same names.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * Dimension resource ids of BbkMoveBoolButton's track and thumb.
 */
public final class SongIdHelper {
    /**
     * Ring and background sizes: the background has an off width, an off height and an on height.
     */
    public static final int moveboolbutton_ring_size_outer = R.dimen.moveboolbutton_ring_size_outer;
    public static final int moveboolbutton_bg_off_width = R.dimen.moveboolbutton_bg_off_width;
    public static final int moveboolbutton_bg_off_height = R.dimen.moveboolbutton_bg_off_height;
    public static final int moveboolbutton_bg_on_height = R.dimen.moveboolbutton_bg_on_height;
    /**
     * Paired bounds: the radius at beginX and at endX, and the thumb's smallest and largest
     * radius.
     */
    public static final int moveboolbutton_radius_beginX = R.dimen.moveboolbutton_radius_beginX;
    public static final int moveboolbutton_radius_endX = R.dimen.moveboolbutton_radius_endX;
    public static final int moveboolbutton_thumb_minR = R.dimen.moveboolbutton_thumb_minR;
    public static final int moveboolbutton_thumb_maxR = R.dimen.moveboolbutton_thumb_maxR;
    /**
     * The thumb's feedback radius in the off state and in the on state.
     */
    public static final int moveboolbutton_thumb_off_feedback_radius = R.dimen.moveboolbutton_thumb_off_feedback_radius;
    public static final int moveboolbutton_thumb_on_feedback_radius = R.dimen.moveboolbutton_thumb_on_feedback_radius;
}
