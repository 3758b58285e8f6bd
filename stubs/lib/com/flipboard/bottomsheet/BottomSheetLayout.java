/*
 * Stand-in for the flipboard bottomsheet library (com.flipboard.bottomsheet), which is not served
 * on Maven Central here. BottomSheetLayout: a FrameLayout holding the screen's content; it shows a
 * given view as a sheet at its bottom over a dimmed layer, and dismissing the sheet (by
 * dismissSheet or a tap on the dimmed layer) removes both and tells the dismissal listeners.
 */
package com.flipboard.bottomsheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetLayout extends FrameLayout {
    private static final int DIM_COLOR = 0x80000000;
    private final List<OnSheetDismissedListener> onSheetDismissedListeners = new ArrayList<OnSheetDismissedListener>();
    private View dimView;
    private View sheetView;

    public BottomSheetLayout(Context context) {
        super(context);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Shows sheetView at the bottom; a sheet already shown is dismissed first. */
    public void showWithSheetView(View sheetView) {
        dismissSheet();
        dimView = new View(getContext());
        dimView.setBackgroundColor(DIM_COLOR);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ViewGroup.LayoutParams given = sheetView.getLayoutParams();
        LayoutParams params = given == null
                ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(given.width, given.height);
        params.gravity = Gravity.BOTTOM;
        // Taps on the sheet stay on it instead of reaching the dimmed layer behind.
        sheetView.setClickable(true);
        this.sheetView = sheetView;
        addView(sheetView, params);
    }

    /** Does nothing when no sheet is shown. */
    public void dismissSheet() {
        if (sheetView == null) {
            return;
        }
        removeView(sheetView);
        removeView(dimView);
        sheetView = null;
        dimView = null;
        for (OnSheetDismissedListener listener : new ArrayList<OnSheetDismissedListener>(onSheetDismissedListeners)) {
            listener.onDismissed(this);
        }
    }

    public void addOnSheetDismissedListener(OnSheetDismissedListener onSheetDismissedListener) {
        onSheetDismissedListeners.add(onSheetDismissedListener);
    }
}
