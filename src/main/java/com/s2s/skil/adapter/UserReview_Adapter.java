/*
 * Binds UserReview_Model entries into rows of R.layout.review_user_row, the same row layout
 * MentorReview_Adapter uses. Each bind fills the name, date string, feedback, rating and avatar.
 * Each row tap is forwarded to a listener registered through setEventListener, typed as
 * CurrentUserAdapter.EventListener. The caller's list is held and read directly.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.s2s.skil.R;
import com.s2s.skil.model.UserReview_Model;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class  UserReview_Adapter extends  RecyclerView.Adapter<UserReview_Adapter.MyView> {
    private Context context;
    /**
     * The constructor replaces this default with the caller's list, not a copy.
     */
    private ArrayList<UserReview_Model> list = new ArrayList<>();

    public UserReview_Adapter(Context context, ArrayList<UserReview_Model> list) {
        this.context = context;
        this.list = list;
    }

    public class MyView extends RecyclerView.ViewHolder {
        private TextView tv_user_name,tv_day,tv_feedback;
        private CircleImageView iv_avatar;
        private RatingBar ratingbar;
        private View view_separator;


        public MyView(View view) {
            super(view);
            tv_user_name = (TextView)view.findViewById(R.id.tv_user_name);
            tv_day = (TextView)view.findViewById(R.id.tv_day);
            tv_feedback = (TextView)view.findViewById(R.id.tv_feedback);
            iv_avatar = (CircleImageView)view.findViewById(R.id.iv_avatar);
            ratingbar = (RatingBar)view.findViewById(R.id.ratingbar);
            view_separator=(View)view.findViewById(R.id.view_separator);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_user_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Name, date and feedback are set straight from the model, so a reused row is overwritten
        // on every bind.
        holder.tv_user_name.setText(list.get(position).getName());
        holder.tv_day.setText(list.get(position).getUpdatedAtDateStr());
        holder.tv_feedback.setText(list.get(position).getFeedback());
        // getRating must return a numeric string, for example "4.5" gives four and a half stars;
        // null or other text throws during the bind.
        holder.ratingbar.setRating(Float.parseFloat(list.get(position).getRating()));

        // getProfilePictureURL must not be null. The load skips both caches, so each bind fetches
        // again, and it is bound to the avatar view so a later bind or Glide.clear cancels it.
        if (!list.get(position).getProfilePictureURL().equals("")){
            Glide.with(context).load(list.get(position).getProfilePictureURL()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(300, 300).placeholder(R.drawable.avatar).into(holder.iv_avatar);
        }else {
            // A load still pending for the row this holder showed before must not land here.
            Glide.clear(holder.iv_avatar);
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            int color1 = generator.getRandomColor();
            // Builds a round 65x65 badge with a random Material color, used only if initials are
            // found.
            TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(65).height(65).endConfig().round();
            // An empty name sets no badge; otherwise the first letter of each non-empty word is
            // used, so "Ada  Lovelace" gives "AL".
            if(!list.get(position).getName().equals("")){
                String[] my_name = list.get(position).getName().split(" ");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < my_name.length; i++) {
                    if (my_name[i].length() != 0) {
                        sb.append(my_name[i].charAt(0));
                    }
                }
                if (sb.length() != 0) {
                    TextDrawable ic1 = builder.build(sb.toString(), color1);
                    holder.iv_avatar.setImageDrawable(ic1);
                }
            }
        }

        // Hiding the separator on the first row avoids a line above the top review. Both states
        // are set because holders are reused.
        if(position == 0){
            holder.view_separator.setVisibility(View.GONE);
        }else{
            holder.view_separator.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time and passed to onItemViewClicked on tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClicked(position);
            }
        });

    }

    private void onItemViewClicked(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface EventListener {
        void onItemViewClicked(int position);
        void onDeleteMember(int position);
    }

    /**
     * Null until setEventListener is called; onItemViewClicked ignores taps while it is null.
     */
    private CurrentUserAdapter.EventListener mEventListener;
    public CurrentUserAdapter.EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(CurrentUserAdapter.EventListener eventListener) {
        mEventListener = eventListener;
    }

}
