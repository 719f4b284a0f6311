/*
 * Lists notified mentors with photo, name, price, rating, comma-joined skills and companies, and
 * two images that act as a radio button. Each bind loads the photo with Picasso and an avatar
 * placeholder. It also builds a Glide request that decodes SVG drawable resources for the
 * unchecked and checked images. Row 0 starts with the checked image shown and the rest start
 * unchecked. Taps on either radio image or on the row layout all reach the listener with the
 * position and those three views, so the listener can swap the images; the adapter itself keeps no
 * selection state.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.model.MentorNotified_Model;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;

public class MentorMeetingAdapter extends RecyclerView.Adapter<MentorMeetingAdapter.MyView> {

    private ArrayList<MentorNotified_Model> list = new ArrayList<>();
    private Context context;
    private EventListener mEventListener;
    /**
     * Rebuilt on every bind and used only within that bind to load the two radio images.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    public MentorMeetingAdapter(Context context, ArrayList<MentorNotified_Model> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Hands over the row's views so the listener can change their visibility directly.
     */
    private void onItemViewClicked(int position, ImageView unchacked, ImageView chacked, LinearLayout view_click) {
        if (mEventListener != null) {
            mEventListener.onItemViewClicked(position, unchacked, chacked, view_click);
        }
    }

    public interface EventListener {
        void onItemViewClicked(int pos, ImageView unchacked, ImageView chacked, LinearLayout view_click);

        void onDeleteMember(int pos);
    }

    public EventListener getEventListener() {
        return mEventListener;
    }


    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notified_mentor_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // Picasso shows the avatar drawable until the mentor image loads.
        Picasso.with(context).load(list.get(position).getImage()).placeholder(R.drawable.avatar).into(holder.iv_mentor_image);
        holder.tv_notified_mentor_name.setText(list.get(position).getName());
        // A "$" is put before the price text, so a price of 25 shows as "$25".
        holder.tv_price.setText("$" + list.get(position).getPrice());
        holder.tv_rating.setText(list.get(position).getRate());

        // SVG loader for the radio button images
        requestBuilder = Glide.with(context)
                        .using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                        .from(Uri.class)
                        .as(SVG.class)
                        .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                        .sourceEncoder(new StreamEncoder())
                        .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                        .decoder(new SvgDecoder())
                        .animate(android.R.anim.fade_in)
                        .listener(new SvgSoftwareLayerSetter<Uri>());

                Uri uncheck = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.circle_outline);

                // SOURCE caching stores the raw stream through StreamEncoder, and the
                // FileToStreamDecoder set above decodes that cached file with the same SvgDecoder.
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .load(uncheck)
                        .into(holder.radiobutton_unchecked);

                // The checked image goes through the same request builder, only with the
                // tick_green resource.
                Uri check = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.drawable.tick_green);

        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(check)
                .into(holder.radiobutton_checked);

        // Row 0 starts as the selected one, with the unchecked image hidden and the checked one
        // shown. Other rows start unchecked, also when they reuse row 0's views.
        if (position == 0) {
            holder.radiobutton_unchecked.setVisibility(View.GONE);
            holder.radiobutton_checked.setVisibility(View.VISIBLE);
        } else {
            holder.radiobutton_unchecked.setVisibility(View.VISIBLE);
            holder.radiobutton_checked.setVisibility(View.GONE);
        }

        // No empty check is needed: an empty skill list leaves skill_string as "", which also
        // clears text left from a reused row.
        ArrayList<String> skill_array = new ArrayList<>();
        String skill_string = "";
        for (int k = 0; k < list.get(position).getSkill().size(); k++) {
            skill_array.add(list.get(position).getSkill().get(k));
        }
        for (int s = 0; s < skill_array.size(); s++) {
            // Only the last skill gets no separator, so [Java, SQL, Git] gives "Java, SQL, Git".
            if (s == skill_array.size() - 1) {
                skill_string += skill_array.get(s);
            } else {
                skill_string += skill_array.get(s) + ", ";
            }
        }
        holder.tv_skill.setText(skill_string);

        // Companies are joined by the same rule; a single company [X] shows as "X".
        ArrayList<String> company_array = new ArrayList<>();
        String company_string = "";
        for (int k = 0; k < list.get(position).getCompany().size(); k++) {
            company_array.add(list.get(position).getCompany().get(k));
        }
        for (int s = 0; s < company_array.size(); s++) {
            if (s == company_array.size() - 1) {
                company_string += company_array.get(s);
            } else {
                company_string += company_array.get(s) + ", ";
            }
        }
        holder.tv_company.setText(company_string);
        // All three click targets call the same method, so tapping either image or the row gives
        // the listener the same arguments.
        holder.radiobutton_unchecked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position, holder.radiobutton_unchecked, holder.radiobutton_checked, holder.ll_mentor_row_click);
            }
        });
        holder.radiobutton_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position, holder.radiobutton_unchecked, holder.radiobutton_checked, holder.ll_mentor_row_click);
            }
        });
        holder.ll_mentor_row_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemViewClicked(position, holder.radiobutton_unchecked, holder.radiobutton_checked, holder.ll_mentor_row_click);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views, found once per inflated row.
     */
    public class MyView extends RecyclerView.ViewHolder {

        LinearLayout ll_mentor_row_click;
        ImageView iv_mentor_image, radiobutton_unchecked, radiobutton_checked;
        TextView tv_notified_mentor_name, tv_price, tv_rating, tv_skill, tv_company;

        public MyView(View itemView) {
            super(itemView);

            ll_mentor_row_click = (LinearLayout) itemView.findViewById(R.id.ll_mentor_row_click);
            iv_mentor_image = (ImageView) itemView.findViewById(R.id.iv_mentor_image);
            radiobutton_unchecked = (ImageView) itemView.findViewById(R.id.radiobutton_unchecked);
            radiobutton_checked = (ImageView) itemView.findViewById(R.id.radiobutton_checked);
            tv_notified_mentor_name = (TextView) itemView.findViewById(R.id.tv_notified_mentor_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_rating = (TextView) itemView.findViewById(R.id.tv_rating);
            tv_skill = (TextView) itemView.findViewById(R.id.tv_skill);
            tv_company = (TextView) itemView.findViewById(R.id.tv_company);
        }
    }

}
