/*
 * Binds ReviewsItem entries into rows of R.layout.review_user_row, showing the reviewer name,
 * optional feedback, a star rating and an avatar. The avatar is fetched with Glide or drawn as a
 * round initials badge. The day text is always blanked. Row taps are forwarded to a listener
 * registered through setEventListener, which takes a CurrentUserAdapter.EventListener, and the
 * caller's list is read directly.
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.s2s.skil.R;
import com.s2s.skil.model.ReviewsItem;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MentorReview_Adapter extends  RecyclerView.Adapter<MentorReview_Adapter.MyView> {
    private Context context;
    /**
     * The constructor replaces this default with the caller's list itself, not a copy.
     */
    private List<ReviewsItem> list = new ArrayList<>();

    public MentorReview_Adapter(Context context, List<ReviewsItem> list) {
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
        // getUserInfo must be non-null for every item, since both the name and the picture URL are
        // read from it without a check.
        holder.tv_user_name.setText(list.get(position).getUserInfo().getName());
        // The day field is cleared on every bind, so rows from this adapter never show a date.
        holder.tv_day.setText("");

        // A missing info object, null feedback or empty text all blank the field, so a reused row
        // never keeps another review's text.
        if(list.get(position).getInfo() != null && list.get(position).getInfo().getFeedback() != null && !list.get(position).getInfo().getFeedback().equals("")){
            holder.tv_feedback.setText(list.get(position).getInfo().getFeedback());
        }else{
            holder.tv_feedback.setText("");
        }
        // Concatenating with "" turns the rating into a string before parsing, so a rating of 4
        // parses to 4.0f; a value that is not numeric throws NumberFormatException during the
        // bind.
        holder.ratingbar.setRating(Float.parseFloat(list.get(position).getRating()+""));

        if (list.get(position).getUserInfo().getProfilePictureURL() != null && !list.get(position).getUserInfo().getProfilePictureURL().equals("")){
            // The bitmap is delivered to an anonymous SimpleTarget that sets it on the avatar.
            // Both caches are skipped, so every bind fetches the picture again, decoded at
            // 300x300.
            Glide.with(context).load(list.get(position).getUserInfo().getProfilePictureURL()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(300, 300).placeholder(R.drawable.avatar).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    holder.iv_avatar.setImageBitmap(resource);
                }
            });
        }else {
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            // The badge color is random on each bind, so it can differ each time the row is shown.
            int color1 = generator.getRandomColor();
            TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(65).height(65).endConfig().round();
            // An empty name skips the badge entirely, so no initials drawable is set for that
            // reviewer.
            if(!list.get(position).getUserInfo().getName().equals("")){
                String[] my_name = list.get(position).getUserInfo().getName().split(" ");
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

        // The first row hides its separator so no line is drawn above the top review. The state is
        // set on every bind because holders are reused.
        if(position == 0){
            holder.view_separator.setVisibility(View.GONE);
        }else{
            holder.view_separator.setVisibility(View.VISIBLE);
        }

        // The tap reports the position captured when this row was bound.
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
     * Null until setEventListener runs; while it is null, onItemViewClicked drops taps.
     */
    private CurrentUserAdapter.EventListener mEventListener;

    public CurrentUserAdapter.EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(CurrentUserAdapter.EventListener eventListener) {
        mEventListener = eventListener;
    }
}
