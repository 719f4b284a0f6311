package com.s2s.skil.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/** A TextView in the app's SF UI Display Medium font from the assets. */
public class SF_Medium_TextView extends AppCompatTextView {

    private static Typeface typeface;

    public SF_Medium_TextView(Context context) {
        super(context);
        init(context);
    }

    public SF_Medium_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SF_Medium_TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/SF-UI-Display-Medium.otf");
        }
        setTypeface(typeface);
    }
}
