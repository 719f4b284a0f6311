package com.s2s.skil.view;

import android.content.Context;
import android.util.AttributeSet;

/** A TextView in the app's SF UI Display Medium font from the assets. */
public class SF_Medium_TextView extends SF_Light_TextView {

    public SF_Medium_TextView(Context context) {
        super(context);
    }

    public SF_Medium_TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SF_Medium_TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String fontPath() {
        return "font/SF-UI-Display-Medium.otf";
    }
}
