package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * Common part of the chat-history filter pages that are a list of check boxes: each box is one
 * label, the stored labels start checked, and every change reports the checked labels (in list
 * order) to the page's callback.
 */
public abstract class CheckListFrag extends Fragment {

    private ArrayList<String> checked = new ArrayList<>();

    /** The labels shown, each also the value reported when checked. */
    protected abstract ArrayList<String> getLabels();

    /** Hands the checked labels to the activity. */
    protected abstract void report(ArrayList<String> checked);

    protected void setChecked(ArrayList<String> stored) {
        checked = stored == null ? new ArrayList<String>() : new ArrayList<>(stored);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ArrayList<String> labels = getLabels();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (final String label : labels) {
            CheckBox box = new CheckBox(getContext());
            box.setText(label);
            box.setChecked(checked.contains(label));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!checked.contains(label)) checked.add(label);
                    } else {
                        checked.remove(label);
                    }
                    ArrayList<String> inOrder = new ArrayList<>();
                    for (String l : labels) if (checked.contains(l)) inOrder.add(l);
                    report(inOrder);
                }
            });
            list.addView(box);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }
}
