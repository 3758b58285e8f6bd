/*
 * startTimer shows the elapsed time at once, then a tick on a handler of the creating thread
 * repeats itself every second. Only stopTimer removes the pending tick.
 */
package com.minomex.www.carchat.Utils;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time passed since a base time (epoch ms) as mm:ss, updated every second until
 * stopTimer.
 */
public class TextViewTimeCounter extends AppCompatTextView {

    private final Handler handler = new Handler();
    private long baseTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since the base, clamped to 0 when the base lies ahead; 125000 ms gives
            // 02:05. Minutes are not capped at 59, so 3725 s shows 62:05.
            long seconds = Math.max(0, (System.currentTimeMillis() - baseTime) / 1000);
            setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    public TextViewTimeCounter(Context context) {
        super(context);
    }

    public TextViewTimeCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTimeCounter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startTimer(long baseTime) {
        this.baseTime = baseTime;
        // Removes any pending tick first, so calling start twice does not run two tick chains.
        handler.removeCallbacks(tick);
        tick.run();
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
    }
}
