/*
 * Edits the period and comment for blocking a visitor, keeping both in public fields of the
 * hosting BlockVisitorActivity rather than in the fragment. On creation it reads isForeverBlock,
 * duration and comment from the activity to preselect a radio button and fill the comment box. It
 * then attaches listeners that write each change straight back to those fields. The activity is
 * therefore the one holder of this form state, and it must be a BlockVisitorActivity or every cast
 * here throws ClassCastException.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.UI.Visitor.BlockVisitorActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlockVisit1Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_block_visit1, container, false);

        boolean isForeverBlock = ((BlockVisitorActivity) getActivity()).isForeverBlock;
        int duration = ((BlockVisitorActivity) getActivity()).duration;
        String comment = ((BlockVisitorActivity) getActivity()).comment;
        RadioGroup blockPeriods = (RadioGroup) view.findViewById(R.id.block_period);

        // Forever is the fallback. A non-forever duration other than 30, 7 or 1, such as 14, still
        // checks the forever button while isForeverBlock stays false.
        int radioBtnId = R.id.forever;
        if (!isForeverBlock) {
            if (duration == 30) radioBtnId = R.id.month;
            else if (duration == 7) radioBtnId = R.id.week;
            else if (duration == 1) radioBtnId = R.id.day;
        }

        RadioButton selectedRadioBtn = (RadioButton) view.findViewById(radioBtnId);
        TextView commentTV = (TextView) view.findViewById(R.id.block_comment);

        // Both values are set before the listeners below are attached, so filling the form does
        // not write back to the activity.
        selectedRadioBtn.setChecked(true);
        commentTV.setText(comment);


        blockPeriods.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Forever stores duration 0, a value that none of the day, week or month buttons
                // uses.
                switch (checkedId) {
                    case R.id.forever:
                        ((BlockVisitorActivity) getActivity()).isForeverBlock = true;
                        ((BlockVisitorActivity) getActivity()).duration = 0;
                        break;
                    case R.id.day:
                        ((BlockVisitorActivity) getActivity()).isForeverBlock = false;
                        ((BlockVisitorActivity) getActivity()).duration = 1;
                        break;
                    case R.id.week:
                        ((BlockVisitorActivity) getActivity()).isForeverBlock = false;
                        ((BlockVisitorActivity) getActivity()).duration = 7;
                        break;
                    case R.id.month:
                        ((BlockVisitorActivity) getActivity()).isForeverBlock = false;
                        ((BlockVisitorActivity) getActivity()).duration = 30;
                        break;
                }
            }
        });

        commentTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((BlockVisitorActivity) getActivity()).comment = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

}
