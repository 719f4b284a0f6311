/*
 * Custom view that draws five star shapes and keeps a rating clamped to 0..5. A touch maps its x
 * position to a whole number of stars, while setRating may pass fractions. Every change goes
 * through change(), which clamps the value, redraws and calls the listener with a fromUser flag.
 */
package com.s2s.skil.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.s2s.skil.share.Constant;

/**
 * Five stars, filled up to the rating. A touch sets the rating from where the finger is; the
 * lift of the finger sets Constant.flag_action_up to 1 (0 while it is down). While
 * Constant.RATING_TOUCH_FLAG is true the feedback is shown read-only and touches are ignored.
 */
public class SimpleRatingBar extends View {

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private static final int STARS = 5;
    private float rating;
    private OnRatingBarChangeListener listener;
    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        filled.setColor(Color.rgb(255, 179, 0));
        empty.setColor(Color.rgb(189, 189, 189));
    }

    public float getRating() {
        return rating;
    }

    /** A rating set by code is no lift of the finger, so it clears Constant.flag_action_up. */
    public void setRating(float rating) {
        Constant.flag_action_up = 0;
        change(rating, false);
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    private void change(float value, boolean fromUser) {
        // Values above 5 become 5 and values below 0 become 0.
        rating = Math.max(0, Math.min(STARS, value));
        invalidate();
        // The listener fires even when the value is unchanged, for example on each MOVE event over
        // the same star.
        if (listener != null) {
            listener.onRatingChanged(this, rating, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Constant.RATING_TOUCH_FLAG || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            return false;
        }
        // This is set before change(), so a listener that reads Constant.flag_action_up in
        // onRatingChanged sees the state of the current gesture.
        Constant.flag_action_up = action == MotionEvent.ACTION_UP ? 1 : 0;
        float star = getWidth() / (float) STARS;
        // ceil counts any touch inside a star as that whole star: at width 500 each star is 100
        // px, so x = 380 gives ceil(3.8) = 4. Before layout the width is 0, and the rating becomes
        // 0 instead of dividing by zero.
        change(star == 0 ? 0 : (float) Math.ceil(event.getX() / star), true);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 32 dp per star, five stars wide and one star tall, and resolveSize
        // lets the parent's spec override it. At density 2 a star is 64 px, so the view asks for
        // 320 x 64.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * STARS, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float star = getWidth() / (float) STARS;
        for (int i = 0; i < STARS; i++) {
            Path path = new Path();
            float cx = star * i + star / 2, cy = getHeight() / 2f, r = Math.min(star, getHeight()) / 2f;
            for (int p = 0; p < 10; p++) {
                // Ten points alternate between outer (even p, radius r) and inner (odd p, r /
                // 2.5), 36 degrees apart. They start at -90 degrees, so the first outer point sits
                // straight above the centre.
                double angle = Math.PI / 5 * p - Math.PI / 2;
                float len = p % 2 == 0 ? r : r / 2.5f;
                float x = cx + (float) (len * Math.cos(angle)), y = cy + (float) (len * Math.sin(angle));
                if (p == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            // Stars are filled by the rounded rating: 4.5 rounds up to 5 and fills five stars,
            // while 4.4 fills four.
            canvas.drawPath(path, i < Math.round(rating) ? filled : empty);
        }
    }
}
