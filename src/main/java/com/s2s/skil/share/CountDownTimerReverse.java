/*
 * start arms a single self-reposting step on the main looper. Each step recomputes the time left
 * from the elapsed-realtime clock, so late steps do not push back the end. cancel and a running
 * step share the object's lock, and a step that finds cancelled set stops the chain, so onFinish
 * never runs after cancel.
 */
package com.s2s.skil.share;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread: onTick every countDownInterval, onFinish once millisInFuture
 * has passed. Unlike android.os.CountDownTimer, start() returns this type.
 */
public abstract class CountDownTimerReverse {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopAt;
    private boolean cancelled;

    public CountDownTimerReverse(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerReverse start() {
        cancelled = false;
        stopAt = SystemClock.elapsedRealtime() + millisInFuture;
        // Removing any pending step first keeps a restart from running two chains at once.
        handler.removeCallbacks(step);
        handler.post(step);
        return this;
    }

    public synchronized void cancel() {
        cancelled = true;
        handler.removeCallbacks(step);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerReverse.this) {
                if (cancelled) {
                    return;
                }
                long left = stopAt - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    onFinish();
                } else {
                    onTick(left);
                    // The last delay shrinks to the time left. With 3000 ms and a 2000 ms
                    // interval, ticks come at 3000 and about 1000 ms left, then onFinish follows
                    // after 1000 more.
                    handler.postDelayed(this, Math.min(left, countDownInterval));
                }
            }
        }
    };
}
