/*
 * Shows named links as rows with a separator between them. Tapping a row notifies an optional
 * listener and then opens Webview_Activity with the item's link and name as the "link" and "name"
 * extras. The listener slot uses CurrentUserAdapter's EventListener type, not the one declared
 * here.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.activity.Webview_Activity;
import com.s2s.skil.model.Legalactivity_model;

import java.util.ArrayList;

public class LegalAdapter extends RecyclerView.Adapter<LegalAdapter.MyView> {

    private ArrayList<Legalactivity_model> list = new ArrayList<>();
    private Context context;
    /**
     * Typed as CurrentUserAdapter.EventListener, so the nested EventListener below cannot be
     * passed to setEventListener.
     */
    private CurrentUserAdapter.EventListener mEventListener;

    public LegalAdapter(Context context, ArrayList<Legalactivity_model> list) {
        this.context = context;
        this.list = list;
    }

    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    public CurrentUserAdapter.EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(CurrentUserAdapter.EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public LegalAdapter.MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from currentlegal_row and are attached later by RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.currentlegal_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final LegalAdapter.MyView holder, final int position) {

        holder.tv_name.setText(list.get(position).getname());

        // the last row has no separator below it
        if (position == list.size() - 1) {
            holder.view_separator.setVisibility(View.GONE);
        } else {
            // Reset on every other row because a view reused from the last row would otherwise
            // keep its separator hidden.
            holder.view_separator.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position);
                // The activity starts whether or not a listener is set; both extras come from the
                // item at the position captured in this bind.
                Intent i = new Intent(context,Webview_Activity.class);
                i.putExtra("link", list.get(position).getlink());
                i.putExtra("name", list.get(position).getname());
                context.startActivity(i);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface EventListener {
        void onDeleteMember(int pos);

        void onItemViewClicked(int pos);
    }

    public class MyView extends RecyclerView.ViewHolder {

        private TextView tv_name;
        private View view_separator;

        public MyView(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            // The separator is looked up as a plain View since only its visibility is changed.
            view_separator = itemView.findViewById(R.id.view_separator);
        }
    }

}
