/*
 * Fills each drawer row's name view from the matching DrawerItem, reusing row views where
 * possible.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.model.DrawerItem;

import java.util.List;

/** The drawer's rows: one name each. */
public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Inflated for any row that does not arrive as a recycled view.
     */
    private final int layoutResourceId;

    public CustomDrawerAdapter(Context context, int layoutResourceId, List<DrawerItem> items) {
        super(context, layoutResourceId, items);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list supplies one; otherwise inflates the layout into the
        // parent without attaching it, and then sets the item's name.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        ((TextView) row.findViewById(R.id.drawer_itemName)).setText(getItem(position).getItemName());
        return row;
    }
}
