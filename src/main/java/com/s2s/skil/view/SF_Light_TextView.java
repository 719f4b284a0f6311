/*
 * TextView that applies a font loaded from the app's assets, with the path taken from fontPath()
 * so that subclasses can pick another font. A static map shared by every instance and subclass
 * caches each Typeface by its path, so later views reuse the loaded Typeface instead of reading
 * the asset again.
 */
package com.s2s.skil.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.HashMap;
import java.util.Map;

/** A TextView in the app's SF UI Display Light font from the assets; each font is loaded once. */
public class SF_Light_TextView extends AppCompatTextView {

    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public SF_Light_TextView(Context context) {
        super(context);
        init(context);
    }

    public SF_Light_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SF_Light_TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from init during construction, so an override must not depend on subclass fields,
     * which are not yet assigned at that point.
     */
    protected String fontPath() {
        return "font/SF-UI-Display-Light.otf";
    }

    private void init(Context context) {
        Typeface typeface = typefaces.get(fontPath());
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath());
            typefaces.put(fontPath(), typeface);
        }
        setTypeface(typeface);
    }
}
