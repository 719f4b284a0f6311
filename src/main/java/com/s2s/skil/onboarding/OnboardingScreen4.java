/*
 * Fragment for the fourth onboarding page, which shows an SVG from the app's raw resources and a
 * two-image toggle whose state is kept in the static isMentor as "Y" or "N". Each click swaps
 * which of chk and unchk is visible and updates isMentor. onCreateView restores that swap from the
 * field. Because the field is static, the choice survives the view being recreated and is shared
 * by every instance.
 */
package com.s2s.skil.onboarding;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;

public class OnboardingScreen4 extends Fragment {
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    ImageView img_board_screen_4,chk,unchk ;
    /**
     * Holds only "Y" or "N" as set by the click listeners, and starts as "N" in each process.
     */
    public static String isMentor="N";
    /**
     * Ignores the context and returns a new fragment on each call.
     */
    public static Fragment newInstance(Context context) {

        Fragment f = new OnboardingScreen4();
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so the layout_ attributes on its XML root are
        // not applied.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.boarding_screen4, null);
        img_board_screen_4 = (ImageView) root.findViewById(R.id.img_board_screen_4);
        // This call comes after img_board_screen_4 is found, because loadSVGImage loads into that
        // view.
        loadSVGImage();
        chk = (ImageView) root.findViewById(R.id.chk);
        unchk = (ImageView) root.findViewById(R.id.unchk);
        // A recreated view shows the choice already made.
        if (isMentor.equals("Y")) {
            chk.setVisibility(View.GONE);
            unchk.setVisibility(View.VISIBLE);
        }

        chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMentor = "Y";
                chk.setVisibility(View.GONE);
                unchk.setVisibility(View.VISIBLE);

            }
        });

        unchk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isMentor = "N";
                unchk.setVisibility(View.GONE);
                chk.setVisibility(View.VISIBLE);

            }
        });
        return root;
    }
    private void loadSVGImage() {

        // Builds a Glide pipeline that opens the Uri as an InputStream, decodes it to SVG with
        // SvgDecoder and transcodes the result to a PictureDrawable. cacheDecoder reads a cached
        // source file back as a stream through the same decoder.
        requestBuilder = Glide.with(getActivity().getApplicationContext())
                .using(Glide.buildStreamModelLoader(Uri.class, getActivity().getApplicationContext()), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder())).decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());

        // Builds an android.resource URI from the package name and the raw resource id.
        Uri skill = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" +R.raw.mentormodesvg);
        // DiskCacheStrategy.SOURCE caches the raw SVG bytes, so later loads decode from the disk
        // cache instead of reopening the resource.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(skill).into(img_board_screen_4);
    }

}
