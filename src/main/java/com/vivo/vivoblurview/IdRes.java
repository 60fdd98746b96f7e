/*
 * Copies four view ids from R; the pop ids are separate ids, not aliases of icon and title.
 */
package com.vivo.vivoblurview;

import com.vivo.base.player.R;

/**
 * View ids inside LinearMenuView's item layouts.
 */
public final class IdRes {
    public static final int icon = R.id.icon;
    public static final int title = R.id.title;
    public static final int popMenuIcon = R.id.popMenuIcon;
    public static final int popMenuTitle = R.id.popMenuTitle;
}
