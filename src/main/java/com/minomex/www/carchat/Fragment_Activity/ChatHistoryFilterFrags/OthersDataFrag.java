/*
 * Builds a three-field form in code and seeds each field from the values given to setOtherData.
 * Each change to a field's text goes to the listener method for that field. The values are read
 * when the fields are created, so setOtherData only shows in the form if it is called before
 * onCreateView.
 */
package com.minomex.www.carchat.Fragment_Activity.ChatHistoryFilterFrags;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Chat-history filter page: visitor name, visitor location and text of the transcript, each
 * reported on every edit.
 */
public class OthersDataFrag extends Fragment {

    public interface OnOtherDataChange {
        void onVisitorNameChange(String name);

        void onVisitorLocationChange(String location);

        void onChatTranscriptChange(String transcript);
    }

    private OnOtherDataChange callback;
    /**
     * These start empty, so if setOtherData is never called the fields show only their hints.
     */
    private String name = "", location = "", transcript = "";

    public void setOnOtherDataChangeCallback(OnOtherDataChange callback) {
        this.callback = callback;
    }

    public void setOtherData(String name, String location, String transcript) {
        this.name = name;
        this.location = location;
        this.transcript = transcript;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(field("Visitor name", name, 0));
        form.addView(field("Visitor location", location, 1));
        form.addView(field("Chat text", transcript, 2));
        return form;
    }

    /**
     * which picks the listener method: 0 is name, 1 is location and any other value is transcript,
     * matching the order used in onCreateView.
     */
    private EditText field(String hint, String value, final int which) {
        EditText edit = new EditText(getContext());
        edit.setHint(hint);
        // The listener is added after setText, so seeding the stored value is not reported back as
        // a change.
        edit.setText(value);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener is looked up on each edit, so one registered after the view exists
                // still gets later changes.
                if (callback == null) return;
                if (which == 0) callback.onVisitorNameChange(s.toString());
                else if (which == 1) callback.onVisitorLocationChange(s.toString());
                else callback.onChatTranscriptChange(s.toString());
            }
        });
        return edit;
    }
}
