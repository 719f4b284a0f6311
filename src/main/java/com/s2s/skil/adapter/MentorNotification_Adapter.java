/*
 * Shows notifications with a sent time, a title time, detail text, an avatar, an unread marker and
 * a delete image. The avatar is loaded with Glide from the image URL when one is given; otherwise
 * it is drawn as round initials built from the name. Taps on the delete image and on the row
 * layout reach the listener through separate methods, and the delete tap also hands over the
 * delete view. Every bind marks its holder non-recyclable.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.s2s.skil.R;
import com.s2s.skil.model.Notification_Model;

import java.util.ArrayList;

public class MentorNotification_Adapter extends RecyclerView.Adapter<MentorNotification_Adapter.MyView> {

    private ArrayList<Notification_Model> list = new ArrayList<>();
    private Context context;
    private EventListener mEventListener;

    public MentorNotification_Adapter(Context context, ArrayList<Notification_Model> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Passes the delete ImageView along so the listener can act on that view.
     */
    private void onItemViewClicked(int position,final ImageView delete) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position,delete);
        }
    }

    /**
     * Row taps go to onItemViewClickedView, apart from delete taps.
     */
    private void onItemViewClickedView(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClickedView(position);
        }
    }

    public interface EventListener {
        void onItemViewClicked(int pos, ImageView delete);

        void onDeleteMember(int pos);

        void onItemViewClickedView(int pos);
    }

    public EventListener getEventListener() {
        return mEventListener;
    }


    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mentor_notification_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Keeps the holder out of the recycled pool, so an avatar or a late Glide result is not
        // carried into another row's view; the cost is a fresh view for rows scrolled back in.
        holder.setIsRecyclable(false);
        // The delete icon is set to the clear drawable on each bind.
        holder.delete.setImageDrawable(context.getApplicationContext().getResources().getDrawable(R.drawable.clear));

        holder.tv_created_time.setText(list.get(position).getSend_time());
        holder.tv_time.setText(list.get(position).getTitle_time());
        holder.tv_details.setText(list.get(position).getDetail());

        // A non-empty image URL wins; the initials avatar is drawn only when the URL is empty.
        if (!list.get(position).getImage().equals("")) {
            // Asks Glide for a bitmap sized to 400 by 400 pixels, and the SimpleTarget sets it on
            // iv_image itself when ready.
            Glide.with(context)
                    .load(list.get(position).getImage())
                    .asBitmap()
                    .override(400, 400)
                    .placeholder(R.drawable.avatar)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            holder.iv_image.setImageBitmap(resource);
                        }
                    });

        } else {
            if (!list.get(position).getName().equals("")) {
                ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
                // generate random color
                int color1 = generator.getRandomColor();
                // Builds round drawables 70 by 70 pixels.
                TextDrawable.IBuilder builder = TextDrawable.builder()
                        .beginConfig()
                        .width(70) // width in px
                        .height(70) // height in px
                        .endConfig()
                        .round();
                // Initials take the first char of each space-separated piece and skip empty
                // pieces, so "ann  lee" with two spaces splits to ["ann", "", "lee"] and gives
                // "AL" after upper-casing.
                String[] myName = list.get(position).getName().split(" ");
                StringBuilder stringBuilder = new StringBuilder();
                for (String s : myName) {
                    if (s.length() != 0) {
                        stringBuilder.append(s.charAt(0));
                    }
                }
                // A name of only spaces splits to no pieces, so no drawable is set and iv_image
                // keeps what it had.
                if (stringBuilder.length() != 0) {
                    TextDrawable ic1 = builder.build(stringBuilder.toString().toUpperCase(), color1);

                    holder.iv_image.setImageDrawable(ic1);
                }
            }
        }
        // Only the exact string "true" hides the unread marker; INVISIBLE keeps its space so the
        // row layout does not shift.
        if (list.get(position).getRead().equals("true")){
            holder.iv_read_image.setVisibility(View.INVISIBLE);
        }else {
            holder.iv_read_image.setVisibility(View.VISIBLE);
        }



        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position,holder.delete);
            }
        });

        holder.ll_notification_view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClickedView(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {
        LinearLayout ll_notification_view_click;
        ImageView delete, iv_read_image, iv_image;
        TextView tv_created_time, tv_time, tv_details, tv_press_more;

        public MyView(View itemView) {
            super(itemView);

            ll_notification_view_click = (LinearLayout) itemView.findViewById(R.id.ll_notification_view_click);
            delete = (ImageView) itemView.findViewById(R.id.delete);
            iv_read_image = (ImageView) itemView.findViewById(R.id.iv_read_image);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_created_time = (TextView) itemView.findViewById(R.id.tv_created_time);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_details = (TextView) itemView.findViewById(R.id.tv_details);
            tv_press_more = (TextView) itemView.findViewById(R.id.tv_press_more);
        }
    }

}
