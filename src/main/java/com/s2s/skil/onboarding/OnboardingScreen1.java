/*
 * Builds onboarding pages whose layout and picture resource ids travel in the fragment arguments.
 * onCreateView inflates that layout and loads the raw picture, decoded as an SVG, into
 * img_board_screen with Glide. Subclasses reuse onCreateView and differ only in the ids their
 * newInstance passes to page.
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

/**
 * Intro page 1 of the onboarding pager, a picture over a line of text. Pages 2 and 3 are the same
 * page with their own layout and picture.
 */
public class OnboardingScreen1 extends Fragment {

    private static final String LAYOUT = "layout";
    private static final String PICTURE = "picture";

    public static Fragment newInstance(Context context) {
        return page(new OnboardingScreen1(), R.layout.boarding_screen1, R.raw.boarding_screen1);
    }

    /**
     * Storing the ids as arguments rather than fields lets them survive when the framework
     * recreates the fragment through its no-argument constructor.
     */
    static Fragment page(Fragment page, int layout, int picture) {
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layout);
        args.putInt(PICTURE, picture);
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by page(); the layout id read here decides which page is
        // shown.
        ViewGroup root = (ViewGroup) inflater.inflate(getArguments().getInt(LAYOUT), null);
        ImageView image = (ImageView) root.findViewById(R.id.img_board_screen);
        // The Uri is opened as an InputStream, decoded to an SVG by SvgDecoder, turned into a
        // PictureDrawable by SvgDrawableTranscoder and faded in. SvgSoftwareLayerSetter is
        // attached as the request listener.
        GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder = Glide.with(getActivity().getApplicationContext())
                .using(Glide.buildStreamModelLoader(Uri.class, getActivity().getApplicationContext()), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder())).decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());
        // An android.resource URI holding the package name and the numeric resource id lets
        // Glide's Uri stream loader open the raw file.
        Uri picture = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + getArguments().getInt(PICTURE));
        // SOURCE caching keeps the raw stream on disk, which is why the cache decoder above reads
        // that cached file back through FileToStreamDecoder.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(picture).into(image);
        return root;
    }
}
