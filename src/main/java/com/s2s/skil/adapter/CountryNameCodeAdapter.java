/*
 * Supplies rows for an AdapterView from two parallel arrays, with country names in one and their
 * codes in the other, both read at the same index. getView inflates country_name_code_row and
 * shows the pair for that index.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.s2s.skil.R;

public class CountryNameCodeAdapter extends BaseAdapter {

    Context context;
    private String[] code_array, country_array;

    public CountryNameCodeAdapter(Context context, String[] country_array, String[] code_array) {
        this.context = context;
        this.country_array = country_array;
        this.code_array = code_array;
    }

    @Override
    public int getCount() {
        // The row count comes from code_array, so country_array needs at least as many entries.
        return code_array.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, so callers use it to index the arrays.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {


        // A new row and Holder are built on each call; row 2, for example, shows country_array[2]
        // beside code_array[2].
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.country_name_code_row, viewGroup, false);
        Holder holder = new Holder();

        holder.tv_country_code = v.findViewById(R.id.tv_country_code);
        holder.tv_counter_name = v.findViewById(R.id.tv_counter_name);


        holder.tv_counter_name.setText(country_array[i]);
        // Concatenating with "" turns a null code into the text "null".
        holder.tv_country_code.setText(""+code_array[i]);

        return v;
    }

    public class Holder {
        TextView tv_country_code, tv_counter_name;
    }
}
