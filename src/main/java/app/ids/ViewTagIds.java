/*
 * Exposes three view-tag ids from the player library's R.id as static finals set in a static
 * block. Because they aren't compile-time constants, they can't be used as switch case labels.
 */
package app.ids;

public final class ViewTagIds {
    public static final int fragment_container_view_tag;
    public static final int special_effects_controller_view_tag;
    public static final int visible_removing_fragment_view_tag;

    static {
        fragment_container_view_tag = com.vivo.base.player.R.id.fragment_container_view_tag;
        special_effects_controller_view_tag = com.vivo.base.player.R.id.special_effects_controller_view_tag;
        visible_removing_fragment_view_tag = com.vivo.base.player.R.id.visible_removing_fragment_view_tag;
    }
}
