/*
 * Binds a list of earning records to rows of your_earning_row, one row per entry. The adapter
 * reads the caller's list on every bind and never copies it, so whoever changes the list must call
 * the notify methods. Each text view shows "" for a null value. The avatar comes from the picture
 * URL through Picasso, or, with no URL, from round initials drawn by TextDrawable.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.s2s.skil.R;
import com.s2s.skil.model.Your_earning_model;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/** One row per payment: who paid, for which skills, when, and the amount with its split. */
public class YourEarningAdapter extends RecyclerView.Adapter<YourEarningAdapter.MyView> {

    private final Context context;
    private final ArrayList<Your_earning_model> list;

    /**
     * Keeps the caller's list itself, so getItemCount and onBindViewHolder always see its current
     * contents.
     */
    public YourEarningAdapter(Context context, ArrayList<Your_earning_model> list) {
        this.context = context;
        this.list = list;
    }

    public class MyView extends RecyclerView.ViewHolder {
        private final CircleImageView iv_avatar;
        private final TextView tv_name, tv_skills, tv_time, tv_amount, tv_user_payout, tv_skil_payout;

        /**
         * Looks up every row view once per holder, so binding a recycled row does no findViewById.
         */
        public MyView(View view) {
            super(view);
            iv_avatar = (CircleImageView) view.findViewById(R.id.iv_earning_avatar);
            tv_name = (TextView) view.findViewById(R.id.tv_earning_name);
            tv_skills = (TextView) view.findViewById(R.id.tv_earning_skills);
            tv_time = (TextView) view.findViewById(R.id.tv_earning_time);
            tv_amount = (TextView) view.findViewById(R.id.tv_earning_amount);
            tv_user_payout = (TextView) view.findViewById(R.id.tv_earning_user_payout);
            tv_skil_payout = (TextView) view.findViewById(R.id.tv_earning_skil_payout);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent with attachToRoot false, so the row gets the parent's layout
        // params and the RecyclerView does the attaching.
        return new MyView(LayoutInflater.from(parent.getContext()).inflate(R.layout.your_earning_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyView holder, int position) {
        Your_earning_model item = list.get(position);
        // Null-safe name, used below both for the text and for the initials fallback.
        String name = item.getname() == null ? "" : item.getname();
        holder.tv_name.setText(name);
        holder.tv_skills.setText(item.getSkills() == null ? "" : item.getSkills());
        holder.tv_amount.setText(item.getAmount() == null ? "" : item.getAmount());
        // The payout labels get their prefix only when a value is present, so a null leaves the
        // view empty rather than showing a bare prefix.
        holder.tv_user_payout.setText(item.getUserPayout() == null ? "" : "Your payout " + item.getUserPayout());
        holder.tv_skil_payout.setText(item.getSkilPayout() == null ? "" : "Skil fee " + item.getSkilPayout());
        // The screen already turned the payment's time into text such as "3 hours ago".
        holder.tv_time.setText(item.getCreatedAt() == null ? "" : item.getCreatedAt());
        // A null or empty URL skips Picasso; while a URL loads, the avatar drawable shows as the
        // placeholder.
        if (item.getProfilePictureURL() != null && !item.getProfilePictureURL().equals("")) {
            Picasso.with(context).load(item.getProfilePictureURL()).placeholder(R.drawable.avatar).into(holder.iv_avatar);
        } else if (!name.trim().equals("")) {
            StringBuilder initials = new StringBuilder();
            // Splitting on single spaces leaves empty parts wherever spaces repeat, and those
            // parts are skipped. For example "ann  lee" gives "al", which is upper-cased to "AL".
            for (String part : name.split(" ")) {
                if (part.length() != 0) {
                    initials.append(part.charAt(0));
                }
            }
            // A 65 by 65 round drawable whose color is drawn at random on every bind.
            holder.iv_avatar.setImageDrawable(TextDrawable.builder().beginConfig().width(65).height(65).endConfig().round()
                    .build(initials.toString().toUpperCase(), ColorGenerator.MATERIAL.getRandomColor()));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
