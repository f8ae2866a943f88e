/*
 * Wraps a modal ListPopupWindow as a drop-down folder list. attachTo and setAdapter prepare the
 * popup and show opens it. A row click dismisses it and then forwards the click to the listener.
 */
package com.wz7.txr1.bqw.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListPopupWindow;

/**
 * Folder picker: a ListPopupWindow under the anchor over the folder cursor. Picking a row closes
 * it and reports the row (= cursor position) to the listener.
 */
public class AlbumSpinner {
    public final ListPopupWindow popup;
    /**
     * Null until set; a row click then only closes the popup.
     */
    public AdapterView.OnItemSelectedListener listener;

    public AlbumSpinner(Context context) {
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            // Dismissed first, so the popup is already gone when the listener runs.
            popup.dismiss();
            if (listener != null) listener.onItemSelected(parent, view, position, id);
        });
    }

    public void attachTo(View anchor) {
        popup.setAnchorView(anchor);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setAdapter(CursorAdapter adapter) {
        popup.setAdapter(adapter);
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show() {
        popup.show();
    }
}
