/*
 * A horizontal menu bar that turns a list of MenuItem objects into icon-only, title-below or
 * title-right buttons, and moves the surplus into a ListPopupWindow behind a "more" button.
 * Callers fill the list returned by getListMenu, may pick a layout with setMode, then call
 * setMaxItems. setMaxItems sorts and splits the list, clears the children, inflates each visible
 * item through addMenuItem and, on overflow, builds the popup and its MenuAdapter. Attribute
 * values read once in the constructor supply layouts, spacing, padding and popup sizing.
 */
package com.vivo.vivowidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.vivo.vivoblurview.DimenRes;
import com.vivo.vivoblurview.IdRes;
import com.vivo.vivoblurview.LayoutRes;
import com.vivo.vivoblurview.StyleRes;
import com.vivo.vivoblurview.StyleableRes;

import menu.MenuItem;
import menu.MenuItemClickListener;
import menu.MenuItemComparator;

import java.util.ArrayList;
import java.util.List;

/**
 * View that displays items of a menu.
 */
public class LinearMenuView extends LinearLayout {

    private static final String TAG = "LinearMenuView";

    /**
     * Layout resource ids taken from attributes, falling back to the library layouts; addMenuItem
     * inflates one of them based on mode.
     */
    public int iconOnlyLayoutRes = 0;
    public int titleBottomLayoutRes = 0;
    public int titleRightLayoutRes = 0;

    /**
     * Dimensions are truncated to whole pixels; itemSpace is used only as the start margin of
     * icon-only items that are not at position 0.
     */
    public int itemSpace = 0;
    public int paddingStart = 0;
    public int paddingEnd = 0;

    /**
     * When listMenu holds more items than this, the last slot goes to the "more" button, so only
     * maxItemCount - 1 real items stay in the bar.
     */
    public int maxItemCount = 7;
    /**
     * Width given to the popup, recomputed by setMaxItems from the measured popup rows.
     */
    public int popupWidth;
    public boolean hasOverflow = false;

    /**
     * TypedArray.getDrawable returns null when the attribute is not set, so the "more" button can
     * end up with no icon.
     */
    public final Drawable moreIcon;
    public final int popMaxWidth;
    public final int popMinWidth;
    public final int popVerticalOffset;
    public final int popHorizontalOffset;
    public final int popTextAppearance;

    public boolean showPopItemIcon = true;

    public Context context = null;
    /**
     * Rebuilt on each setMaxItems call, and set to null when no item overflows.
     */
    public ListPopupWindow popupWindow;
    public int mode = 1; // mode: 1 - title hidden;2 - title bottom;3 - title right.

    public static final int defaultIndex = 0;

    /**
     * The same list object is returned by getListMenu, so items callers add there are what
     * setMaxItems later sorts and splits.
     */
    public final List<MenuItem> listMenu = new ArrayList<>();

    // menu items shown directly in the bar
    public final List<MenuItem> visibleItems = new ArrayList<>();

    // menu items in popmenu
    public final List<MenuItem> popupItems = new ArrayList<>();

    public LinearMenuView(Context context) {
        this(context, null);
    }

    public LinearMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The Widget_LinearMenuView default style supplies any attribute the XML leaves out, and
        // each dimension also has a resource fallback.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                StyleableRes.LinearMenuView, 0, StyleRes.Widget_LinearMenuView);
        iconOnlyLayoutRes = typedArray.getResourceId(StyleableRes.LinearMenuView_icon_only_itemLayout,
                LayoutRes.linearmenuview_icon_only_item);
        titleBottomLayoutRes = typedArray.getResourceId(StyleableRes.LinearMenuView_title_buttom_itemLayout,
                LayoutRes.linearmenuview_title_buttom_item);
        titleRightLayoutRes = typedArray.getResourceId(StyleableRes.LinearMenuView_title_right_itemLayout,
                LayoutRes.linearmenuview_title_right_item);

        itemSpace = (int) typedArray.getDimension(StyleableRes.LinearMenuView_itemSpace,
                getResources().getDimension(DimenRes.linearmenuview_item_space));
        paddingStart = (int) typedArray.getDimension(StyleableRes.LinearMenuView_paddingStart,
                getResources().getDimension(DimenRes.linearmenuview_padding_start));
        paddingEnd = (int) typedArray.getDimension(StyleableRes.LinearMenuView_paddingEnd,
                getResources().getDimension(DimenRes.linearmenuview_padding_end));

        moreIcon = typedArray.getDrawable(StyleableRes.LinearMenuView_iconmore);
        popMaxWidth = (int) typedArray.getDimension(StyleableRes.LinearMenuView_pop_maxPopWidth,
                getResources().getDimension(DimenRes.linearmenuview_pop_item_maxWidth));
        popMinWidth = (int) typedArray.getDimension(StyleableRes.LinearMenuView_pop_minPopWidth,
                getResources().getDimension(DimenRes.linearmenuview_pop_item_minWidth));
        popVerticalOffset = (int) typedArray.getDimension(StyleableRes.LinearMenuView_pop_verticalOffset,
                getResources().getDimension(DimenRes.linearmenuview_pop_verticalOffset));
        popHorizontalOffset = (int) typedArray.getDimension(StyleableRes.LinearMenuView_pop_horizontalOffset,
                getResources().getDimension(DimenRes.linearmenuview_pop_horizontalOffset));
        popTextAppearance = typedArray.getResourceId(StyleableRes.LinearMenuView_pop_itemTextAppearance,
                StyleRes.LinearMenuView_Pop_Title);

        // Recycle only after every attribute has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();

        // LinearLayout property setting.
        setOrientation(HORIZONTAL);
        setBaselineAligned(false);
    }

    /**
     * Inflates a view for the item and adds it at the item's position.
     * @param item MenuItem info.
     * @param needSetAnchor if need to set anchor of pop menu.
     */
    public final void addMenuItem(final MenuItem item, final boolean needSetAnchor) {

        // The item's position field is both its child index in this layout and the test for
        // whether it gets a leading margin.
        final int index = item.position;
        View child = null;
        View anchorView = null;
        LinearLayout.LayoutParams lp = null;
        final Drawable drawable = item.icon;
        final String title = item.title;

        LayoutInflater inflater = LayoutInflater.from(context);
        if (mode == 1) {
            // Inflated without a parent, so the LayoutParams built below are the only params the
            // child gets.
            child = inflater.inflate(iconOnlyLayoutRes, null);
            ((ImageButton) child).setImageDrawable(drawable);
            child.setContentDescription(title);
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            // The item at position 0 gets no margin, so the row starts right at the start padding.
            if (index != 0) {
                lp.setMarginStart(itemSpace);
            }
            anchorView = child;

        } else if (mode == 2 || mode == 3) {
            if (mode == 2) {
                child = (LinearLayout) inflater.inflate(titleBottomLayoutRes, null);
            } else {
                child = (LinearLayout) inflater.inflate(titleRightLayoutRes, null);
            }
            ImageButton imgAction = child.findViewById(IdRes.icon);
            anchorView = imgAction;
            imgAction.setImageDrawable(drawable);
            TextView titleFixed = child.findViewById(IdRes.title);
            // The title is only ever switched to VISIBLE here; with a null title the layout
            // resource decides its visibility.
            if (title != null) {
                titleFixed.setVisibility(VISIBLE);
            }
            titleFixed.setText(title);

            // Zero width with weight 1 splits the bar's width equally among all title-mode items.
            lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.weight = 1.0f;
        } else {
            return;
        }

        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Item clicks are not dispatched anywhere.
            }
        });

        // A view keeps a single click listener, so this one replaces the empty listener set above.
        if (needSetAnchor) {
            // The popup is anchored to the icon (mode 2/3) or to the whole item (mode 1).
            final View finalMoreView = anchorView;
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // popupWindow is read when the click happens, so the window built by the
                    // latest setMaxItems is the one shown.
                    if (popupWindow != null) {
                        popupWindow.setAnchorView(finalMoreView);
                        popupWindow.show();
                    }
                }
            });
        }

        // ViewGroup.addView throws if index exceeds the current child count, so items must arrive
        // in position order from 0, as setMaxItems adds them.
        addView(child, index, lp);
    }

    public List<MenuItem> getListMenu() {
        return listMenu;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public ListPopupWindow getPopupWindow() {
        return popupWindow;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure, so the paddingStart and paddingEnd fields override any start and
        // end padding set on the view.
        setPaddingRelative(paddingStart, getPaddingTop(), paddingEnd, getPaddingBottom());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * set the margin between item and item.
     * @param itemSpace item space.
     */
    public void setItemSpace(int itemSpace) {
        // addMenuItem reads the new spacing when it creates items, which happens when setMaxItems
        // rebuilds the bar.
        this.itemSpace = itemSpace;
        requestLayout();
    }

    /**
     * Set the max number of items to show in the LinearMenuView.
     * @param max number of items to be shown.
     */
    public void setMaxItems(int max) {
        // The whole bar is rebuilt: sort, clear both lists and all child views, split, re-inflate,
        // then recreate the popup.
        maxItemCount = max;
        listMenu.sort(new MenuItemComparator());

        visibleItems.clear();
        popupItems.clear();
        removeAllViews();

        hasOverflow = false;
        // Example: 9 items with maxItemCount 5 sets hasOverflow; with 5 or fewer items everything
        // goes into visibleItems.
        if (listMenu.size() > maxItemCount) {
            hasOverflow = true;
        }

        for (MenuItem menuItem : listMenu) {
            if (hasOverflow) {
                // The split uses each item's position field, not its list index; for positions
                // 0..8 and maxItemCount 5, positions 0..3 stay visible and 4..8 go to the popup.
                if (menuItem.position >= maxItemCount - 1) {
                    popupItems.add(menuItem);
                } else {
                    visibleItems.add(menuItem);
                }
            } else {
                visibleItems.add(menuItem);
            }
        }

        for (MenuItem menuItem : visibleItems) {
            addMenuItem(menuItem, false);
        }

        if (hasOverflow) {
            // The "more" button takes position maxItemCount - 1, the slot just after the last
            // visible item, and is the only item whose click opens the popup.
            addMenuItem(new MenuItem(moreIcon, maxItemCount - 1), true);
        }

        if (hasOverflow) {
            LinearLayout popView = null;
            LayoutInflater inflater = LayoutInflater.from(context);
            // A single mid-row template is filled with each popup item in turn, just to measure
            // how wide that row wants to be.
            popView = (LinearLayout) inflater.
                    inflate(LayoutRes.linearmenuview_pop_menu_item_mid, null);
            TextView popTextView = popView.findViewById(IdRes.popMenuTitle);
            ImageView popIcon = popView.findViewById(IdRes.popMenuIcon);
            popupWidth = 0;
            for (MenuItem menuItem : popupItems) {
                popTextView.setText(menuItem.title);
                popIcon.setImageDrawable(menuItem.icon);
                // The popup row is measured unconstrained to get its natural width. The widest row,
                // capped at popMaxWidth, sets the width; it is raised to at least popMinWidth below.
                popView.measure(0, 0);
                // Example: rows measuring 180 and 260 with popMaxWidth 240 give 180 and 240, so
                // 240; if every row measured 150 and popMinWidth were 200, the check below raises
                // it to 200.
                popupWidth = Math.max(popupWidth, popMaxWidth > popView.getMeasuredWidth() ?
                        popView.getMeasuredWidth() : popMaxWidth);
            }

            if (popupWidth < popMinWidth) {
                popupWidth = popMinWidth;
            }

            // A fresh window and adapter are made on each call; the adapter holds the popupItems
            // list itself.
            popupWindow = new ListPopupWindow(context);
            MenuAdapter menuAdapter = new MenuAdapter(popupItems, context);

            popupWindow.setAdapter(menuAdapter);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHorizontalOffset(popHorizontalOffset);
            popupWindow.setVerticalOffset(popVerticalOffset);

            popupWindow.setModal(true);
            // Item clicks in the popup go to MenuItemClickListener, which receives this view.
            popupWindow.setOnItemClickListener(new MenuItemClickListener(this));
        } else {
            popupWindow = null;
        }
    }

    /**
     * Set the mode for linearMenuView.
     *
     * @param mode mode: title hidden/title bottom/title right.
     */
    public void setMode(int mode) {
        // Only values 1 to 3 are accepted; the mode is just stored and takes effect when
        // setMaxItems next re-inflates the items.
        if (mode < 1 || mode > 3) {
            Log.e(TAG, "set invalid mode!");
            return;
        }

        this.mode = mode;
    }

    /**
     * set if show item icon in pop menu.
     *
     * @param show boolean value, true means show item icon in pop menu.
     */
    public void setShowPopItemIcon(boolean show) {
        // Read by MenuAdapter.getView when it inflates a new row; rows already created keep their
        // icon visibility.
        this.showPopItemIcon = show;
    }

    /**
     * Feeds popup rows from a list of MenuItem, picking a distinct layout for the first, middle,
     * last or only row so each can be styled apart.
     */
    public final class MenuAdapter extends BaseAdapter {

        public final List<MenuItem> items;
        public final Context context;

        public MenuAdapter(List<MenuItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public final int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public final Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final int getItemViewType(int position) {
            // Example: with 3 items the types are 0, 1, 2; with one item it is 3; with 2 items
            // they are 0 and 2.
            if (position == 0) {
                if (getCount() == 1) {
                    return 3;
                }
                return 0;
            } else if (position == getCount() - 1) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup viewGroup) {
            final ViewHolder holder;
            // New rows are inflated by type and cache their views in a ViewHolder; recycled rows
            // arrive with a matching type and reuse the holder from their tag.
            if (null == convertView) {
                holder = new ViewHolder();
                View newRowView = null;
                int viewType = getItemViewType(position);
                switch (viewType) {
                    case 0:
                        newRowView = LayoutInflater.from(context).
                                inflate(LayoutRes.linearmenuview_pop_menu_item_first, null, false);
                        break;
                    case 1:
                        newRowView = LayoutInflater.from(context).
                                inflate(LayoutRes.linearmenuview_pop_menu_item_mid, null, false);
                        break;
                    case 2:
                        newRowView = LayoutInflater.from(context).
                                inflate(LayoutRes.linearmenuview_pop_menu_item_end, null, false);
                        break;
                    case 3:
                        // The single-row layout is inflated against the parent without attaching,
                        // so it gets layout params from the list view, unlike the other types.
                        newRowView = LayoutInflater.from(context).
                                inflate(LayoutRes.linearmenuview_pop_menu_item_padding,
                                        viewGroup, false);
                        break;
                    default:
                        break;
                }
                holder.title = newRowView.findViewById(IdRes.popMenuTitle);
                holder.title.setTextAppearance(popTextAppearance);
                holder.icon = newRowView.findViewById(IdRes.popMenuIcon);
                // Hidden with GONE rather than INVISIBLE, so the icon takes no space and the title
                // shifts over.
                if (!showPopItemIcon) {
                    holder.icon.setVisibility(View.GONE);
                }
                newRowView.setTag(holder);
                convertView = newRowView;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (items != null) {
                final String title = items.get(position).title;
                final Drawable icon = items.get(position).icon;
                if (holder.title != null) {
                    holder.title.setText(title);
                }

                if (holder.icon != null) {
                    holder.icon.setImageDrawable(icon);
                }
            }

            return convertView;
        }

        @Override
        public final int getViewTypeCount() {
            // Must cover every value getItemViewType returns (0 to 3) so the list recycles rows
            // per type.
            return 4;
        }

        public final class ViewHolder {
            public TextView title;
            public ImageView icon;
        }
    }
}
