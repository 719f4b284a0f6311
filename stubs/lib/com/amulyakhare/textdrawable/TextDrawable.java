package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the TextDrawable library, which no registry serves: a round (or square) tile in one
 * colour with the given letters drawn in white in its middle. Only the builder calls the app makes
 * are here.
 */
public class TextDrawable extends Drawable {

    private final String text;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letters = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean round;
    private final int width;
    private final int height;

    private TextDrawable(Builder builder, String text, int color) {
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.round = builder.round;
        this.width = builder.width;
        this.height = builder.height;
        fill.setColor(color);
        letters.setColor(Color.WHITE);
        letters.setTextAlign(Paint.Align.CENTER);
        // Letters are always bold here, while the library draws them bold only after its config
        // builder's bold() is called, and this stub's builder has no such call.
        letters.setFakeBoldText(true);
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return fill.getColor();
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        if (round) {
            canvas.drawOval(r.left, r.top, r.right, r.bottom, fill);
        } else {
            canvas.drawRect(r, fill);
        }
        letters.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float y = r.centerY() - (letters.descent() + letters.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, letters);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        letters.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        fill.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder round();

        IBuilder rect();
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder toUpperCase();

        IShapeBuilder endConfig();
    }

    private static class Builder implements IBuilder, IShapeBuilder, IConfigBuilder {
        int width = -1;
        int height = -1;
        boolean toUpperCase;
        boolean round;

        public IConfigBuilder beginConfig() {
            return this;
        }

        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        public IConfigBuilder toUpperCase() {
            toUpperCase = true;
            return this;
        }

        public IShapeBuilder endConfig() {
            return this;
        }

        public IBuilder round() {
            round = true;
            return this;
        }

        public IBuilder rect() {
            round = false;
            return this;
        }

        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
