/*
 * Holds a view as a plain Object, either passed in or built by createView from a parent;
 * subclasses supply createView.
 */
package app.dialog;

import android.view.ViewGroup;

public class DialogViewWrapper {
    public Object view;

    public DialogViewWrapper(final ViewGroup parent) {
        view = null;
        view = createView(parent);
    }

    public DialogViewWrapper(final Object object) {
        this.view = object;
    }

    public Object createView(final ViewGroup parent) {
        // 需由子类覆盖
        throw null;
    }
}
