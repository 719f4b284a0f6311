/*
 * Second Glide stage: it takes the SVG the decoder produced, records it into an android Picture
 * and hands Glide a PictureDrawable wrapping it. SvgSoftwareLayerSetter then sets up the view that
 * displays it.
 */
package com.s2s.skil.svg_classes;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.caverock.androidsvg.SVG;

/** Turns a decoded SVG into a drawable that an ImageView shows. */
public class SvgDrawableTranscoder implements ResourceTranscoder<SVG, PictureDrawable> {

    @Override
    public Resource<PictureDrawable> transcode(Resource<SVG> toTranscode) {
        // renderToPicture records the drawing commands once, and the drawable replays them each
        // time it draws.
        Picture picture = toTranscode.get().renderToPicture();
        return new SimpleResource<PictureDrawable>(new PictureDrawable(picture));
    }

    @Override
    public String getId() {
        return "SvgDrawableTranscoder.com.s2s.skil.svg_classes";
    }
}
