package menu;

import android.view.View;
import android.widget.AdapterView;

import com.vivo.vivowidget.LinearMenuView;

// A row of the overflow popup was tapped: close the popup. Item clicks are not dispatched anywhere.
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The view whose overflow popup every row tap closes.
     */
    public final LinearMenuView menuView;

    public MenuItemClickListener(LinearMenuView menuView) {
        this.menuView = menuView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        menuView.popupWindow.dismiss();
    }
}
