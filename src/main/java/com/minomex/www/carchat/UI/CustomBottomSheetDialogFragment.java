/*
 * Despite its name, this is a view rather than a dialog fragment: a BottomSheetLayout subclass
 * whose four constructors only forward to the matching superclass constructors, so it behaves like
 * the library layout and can be inflated from XML.
 */
package com.minomex.www.carchat.UI;

import android.content.Context;
import android.util.AttributeSet;

import com.flipboard.bottomsheet.BottomSheetLayout;

public class CustomBottomSheetDialogFragment extends BottomSheetLayout {

    public CustomBottomSheetDialogFragment(Context context) {
        super(context);
    }

    public CustomBottomSheetDialogFragment(Context context,  AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBottomSheetDialogFragment(Context context,  AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomBottomSheetDialogFragment(Context context,  AttributeSet attrs,  int defStyleAttr,  int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
