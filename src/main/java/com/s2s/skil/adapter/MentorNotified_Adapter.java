/*
 * Binds a list of MentorNotified_Model entries into rows of R.layout.notified_mentor_row for a
 * RecyclerView. Each bind fills the name, price, rating and comma-joined skills and companies. It
 * loads the mentor image with Glide, or draws a round initials badge when there is no image. When
 * a discount applies, it shows the price struck through next to the discounted price. Row taps are
 * forwarded to an optional EventListener set through setEventListener, and the caller's list is
 * read directly, so the caller must notify the adapter after changing it.
 */
package com.s2s.skil.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.model.MentorNotified_Model;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.util.ArrayList;

public class MentorNotified_Adapter  extends  RecyclerView.Adapter<MentorNotified_Adapter.MyView> {
    private Context context;
    /**
     * The constructor replaces this empty default with the caller's list itself, not a copy, and
     * getItemCount and every bind read that list.
     */
    private ArrayList<MentorNotified_Model> list=new ArrayList<>();
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    public MentorNotified_Adapter(Context context, ArrayList<MentorNotified_Model> list) {
        this.context=context;
        this.list=list;
    }

    public class MyView extends RecyclerView.ViewHolder {
        TextView tv_notified_mentor_name,tv_skill,tv_company;
        TextView tv_rating,tv_disc_price;
        TextView tv_price;
        ImageView iv_mentor_image;
        LinearLayout ll_mentor_row_click;

        public MyView(View view) {
            super(view);
            ll_mentor_row_click = (LinearLayout)view.findViewById(R.id.ll_mentor_row_click);
            iv_mentor_image = (ImageView)view.findViewById(R.id.iv_mentor_image);
            tv_notified_mentor_name=(TextView)view.findViewById(R.id.tv_notified_mentor_name);
            tv_price=(TextView)view.findViewById(R.id.tv_price);
            tv_disc_price=(TextView)view.findViewById(R.id.tv_disc_price);
            tv_rating=(TextView)view.findViewById(R.id.tv_rating);
            tv_skill=(TextView)view.findViewById(R.id.tv_skill);
            tv_company=(TextView)view.findViewById(R.id.tv_company);
        }
    }

    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notified_mentor_row, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Each text field is set on every bind, even to an empty string, because holders are
        // reused and would otherwise keep the previous mentor's values.
        holder.tv_notified_mentor_name.setText(list.get(position).getName());
        // getImage must not be null, since equals is called on it; an empty string selects the
        // initials badge instead of a network load.
        if (!list.get(position).getImage().equals("")){
            // The load is tied to the holder's view, so rebinding the holder cancels it; override
            // fixes the decode size at 400x400 pixels.
            Glide.with(context).load(list.get(position).getImage()).asBitmap()
                    .override(400, 400)
                    .placeholder(R.drawable.avatar)
                    .into(holder.iv_mentor_image);
        }else {
            // A load still pending for the row this holder showed before must not land here.
            Glide.clear(holder.iv_mentor_image);
            ColorGenerator generator = ColorGenerator.MATERIAL; // or use DEFAULT
            // A new random color is picked on every bind, so the same mentor's badge can change
            // color when it scrolls back into view.
            int color1 = generator.getRandomColor();
            TextDrawable.IBuilder builder = TextDrawable.builder()
                    .beginConfig()
                    .width(75)
                    .height(75)
                    .endConfig()
                    .round();
            // Initials are the first character of each space-separated word. Double spaces give
            // empty pieces, which the length check skips, so "Ada  Lovelace" gives "AL"; getName
            // must not be null.
            String[] my_name = list.get(position).getName().split(" ");
            StringBuilder sb = new StringBuilder();
            for (int j = 0; j < my_name.length; j++) {
                if (my_name[j].length() != 0) {
                    sb.append(my_name[j].charAt(0));
                }
            }
            // A name that yields no initials, such as an all-space string that splits into no
            // words, leaves the image view without a new drawable.
            if (sb.length() != 0) {
                TextDrawable ic1 = builder.build(sb.toString(), color1);
                holder.iv_mentor_image.setImageDrawable(ic1);
            }
        }
        // The price is printed as returned, so a null price shows as "$null" through Java string
        // concatenation.
        holder.tv_price.setText("$"+list.get(position).getPrice());
        // The discount shows only when its string is non-empty and the price is present and not
        // "0". For example, price "50" with discount "40" shows "$50" struck through in gray
        // beside "$40"; getFeesDiscount must not be null.
        if(!list.get(position).getFeesDiscount().equals("") && list.get(position).getPrice() != null && !list.get(position).getPrice().equals("0")){
            holder.tv_disc_price.setVisibility(View.VISIBLE);
            holder.tv_disc_price.setText("$"+list.get(position).getFeesDiscount());
            holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price.setTextColor(ContextCompat.getColor(context,R.color.gray));
        } else {
            // A reused row drops the discount of the mentor it showed before.
            holder.tv_disc_price.setVisibility(View.GONE);
            // AND with the complement clears only the strike-through bit, keeping any other paint
            // flags the text view already has.
            holder.tv_price.setPaintFlags(holder.tv_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tv_price.setTextColor(ContextCompat.getColor(context,R.color.black));
        }
        holder.tv_rating.setText(list.get(position).getRate());
        // Each bind rebuilds the SVG request chain: a Uri stream goes in, and SvgDecoder decodes
        // both fresh streams and files read back from the disk cache. The result is transcoded to
        // a PictureDrawable that fades in.
        requestBuilder = Glide.with(context).using(Glide.buildStreamModelLoader(Uri.class, context), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                .decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());

        ArrayList<String> skill_array = new ArrayList<>();
        String skills="";
        Log.e("TAG","list is->"+list+"-->"+list.size());
        // A null item or a null or empty skill list skips the loops and leaves skills as "", which
        // still clears the text of a reused row.
        if (list.get(position) != null && list.get(position).getSkill() != null && list.get(position).getSkill().size() > 0) {
            for (int i = 0; i < list.get(position).getSkill().size(); i++) {
                skill_array.add(list.get(position).getSkill().get(i));
            }

            // Appends ", " after every entry except the last, so ["Java", "Kotlin"] becomes "Java,
            // Kotlin".
            for (int j = 0; j < skill_array.size(); j++) {
                if(j==skill_array.size()-1){
                    skills=skills+ skill_array.get(j);
                }else{
                    skills=skills+ skill_array.get(j) + ", ";
                }
            }
        }
        holder.tv_skill.setText(skills);

        ArrayList<String> company_array = new ArrayList<>();
        String companys="";
        // Companies are joined the same way as skills; a null or empty list produces an empty
        // line.
        if (list.get(position) != null && list.get(position).getCompany() != null && list.get(position).getCompany().size() > 0) {
            for (int i = 0; i < list.get(position).getCompany().size(); i++) {
                company_array.add(list.get(position).getCompany().get(i));
            }
            for (int j = 0; j < company_array.size(); j++) {
                if(j==company_array.size()-1){
                    companys=companys+ company_array.get(j);
                }else{
                    companys=companys+ company_array.get(j) + ", ";
                }
            }
        }
        holder.tv_company.setText(companys);


        // The click listener keeps the position from bind time, so a tap reports that index even
        // if items have moved without a rebind.
        holder.ll_mentor_row_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemViewClickedRow(position,holder.ll_mentor_row_click);
            }
        });

    }

    private void onItemViewClickedSelect(int position,ImageView iv_not_selected,ImageView iv_tick_selected) {
        if (mEventListener != null) {
            mEventListener.onItemViewClickedSelect(position,iv_not_selected,iv_tick_selected);
        }
    }

    private void onItemViewClickedDeselect(int position,ImageView iv_tick_selected,ImageView iv_not_selected) {
        if (mEventListener != null) {
            mEventListener.onItemViewClickedDeselect(position,iv_tick_selected,iv_not_selected);
        }
    }

    /**
     * Forwards the tap only when a listener is set; taps before setEventListener is called are
     * dropped.
     */
    private void onItemViewClickedRow(int position, LinearLayout ll_mentor_row_click) {
        if (mEventListener != null) {
            mEventListener.onItemViewClickedRow(position,ll_mentor_row_click);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface EventListener {
        void onItemViewClickedSelect(int position,ImageView iv_not_selected, ImageView iv_tick_selected);
        void onItemViewClickedDeselect(int position,ImageView iv_tick_selected,ImageView iv_not_selected);
        void onItemViewClickedRow(int position,LinearLayout ll_mentor_row_click);
        void onDeleteMember(int position);
    }

    /**
     * Null until setEventListener is called; getEventListener returns whatever listener was last
     * set.
     */
    private MentorNotified_Adapter.EventListener mEventListener;

    public MentorNotified_Adapter.EventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(MentorNotified_Adapter.EventListener eventListener) {
        mEventListener = eventListener;
    }
}
