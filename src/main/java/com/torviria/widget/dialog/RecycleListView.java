package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list view of list dialogs; the alert dialog only checks for it.
 */
public class RecycleListView extends ListView {
    /**
     * Only the constructor that layout inflation calls exists.
     */
    public RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
