/*
 * Wraps the root view of a dialog and caches child views by id in a SparseArray, so a found child
 * is looked up with findViewById only once.
 */
package com.dorronor.common.dialog;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a BaseDialog, looked up once by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
