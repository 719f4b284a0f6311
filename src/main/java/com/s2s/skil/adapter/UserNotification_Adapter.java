/*
 * Binds Notification_Model entries into rows of R.layout.user_notification_row, showing send time,
 * title time, details, an image or initials badge, and an unread marker. Each row has two tap
 * targets, the delete icon and the row container. Each is routed to its own EventListener callback
 * through a private helper that does nothing when no listener is set. The caller's list is read
 * directly, not copied.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.s2s.skil.R;
import com.s2s.skil.model.Notification_Model;

import java.util.ArrayList;

public class UserNotification_Adapter  extends  RecyclerView.Adapter<UserNotification_Adapter.MyView> {
    private Context context;
    /**
     * The constructor swaps this default for the caller's list reference.
     */
    private ArrayList<Notification_Model> list = new ArrayList<>();
    public UserNotification_Adapter(Context context, ArrayList<Notification_Model> list) {
        this.context = context;
        this.list=list;
    }

    public class MyView extends RecyclerView.ViewHolder {
        TextView tv_time,tv_created_time,tv_details,tv_press_more;
        ImageView delete,iv_read_image,iv_image;
        LinearLayout ll_notification_view_click;

        public MyView(View view) {
            super(view);
            ll_notification_view_click = (LinearLayout)view.findViewById(R.id.ll_notification_view_click);
            delete = (ImageView)view.findViewById(R.id.delete);
            iv_read_image = (ImageView)view.findViewById(R.id.iv_read_image);
            iv_image=(ImageView)view.findViewById(R.id.iv_image);
            tv_created_time = (TextView)view.findViewById(R.id.tv_created_time);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            tv_details = (TextView)view.findViewById(R.id.tv_details);
            tv_press_more = (TextView)view.findViewById(R.id.tv_press_more);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_notification_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        holder.tv_created_time.setText(list.get(position).getSend_time());
        holder.tv_time.setText(list.get(position).getTitle_time());
        holder.tv_details.setText(list.get(position).getDetail());
        // getImage must not be null, and an empty string falls back to the initials badge. The
        // image skips the disk cache but may be served from memory, is decoded at 400x400, and is
        // tied to the view so a later bind replaces it.
        if (!list.get(position).getImage().equals("")){
            Glide.with(context).load(list.get(position).getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                    .override(400, 400)
                    .placeholder(R.drawable.avatar)
                    .into(holder.iv_image);
        }else {
            // A load still pending for the row this holder showed before must not land here.
            Glide.clear(holder.iv_image);
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            // The badge color is random per bind, so a notification's badge color can change on
            // rebind.
            int color1 = generator.getRandomColor();
            TextDrawable.IBuilder builder = TextDrawable.builder()
                    .beginConfig()
                    .width(70)
                    .height(70)
                    .endConfig()
                    .round();
            // Initials come from each space-separated word and are upper-cased, so "ada lovelace"
            // gives "AL"; empty words from repeated spaces are skipped.
            String[] my_name = list.get(position).getName().split(" ");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < my_name.length; i++) {
                String name=my_name[i];
                if (name.length() != 0) {
                    sb.append(name.charAt(0));
                }
            }
            if (sb.length() != 0) {
                TextDrawable ic1 = builder.build(sb.toString().toUpperCase(), color1);
                holder.iv_image.setImageDrawable(ic1);
            }
        }

        // Only the exact string "true" counts as read, so "TRUE" or "" shows the unread marker.
        // INVISIBLE keeps the marker's space so the row layout does not shift, and getRead must
        // not be null.
        if(list.get(position).getRead().equals("true")){
            holder.iv_read_image.setVisibility(View.INVISIBLE);
        }else{
            holder.iv_read_image.setVisibility(View.VISIBLE);
        }

        // The delete view itself is passed to the listener along with the position captured at
        // bind time.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClicked(position,holder.delete);
            }
        });
        // A tap on the row container goes to a separate callback from the delete icon.
        holder.ll_notification_view_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClickedView(position);
            }
        });

    }

    private void onItemViewClicked(int position, ImageView delete) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position,delete);
        }
    }

    private void onItemViewClickedView(int position) {
        if (mEventListener != null) {
            mEventListener.onItemViewClickedView(position);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface EventListener {
        void onItemViewClicked(int position,ImageView delete);
        void onItemViewClickedView(int position);
        void onDeleteMember(int position);
    }

    /**
     * Null until setEventListener is called; both tap helpers check it before calling.
     */
    private EventListener mEventListener;

    public EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
}
