/*
 * A scroll listener that inherits RecyclerView.OnScrollListener's callbacks unchanged.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerExtension extends RecyclerView.OnScrollListener {
}
