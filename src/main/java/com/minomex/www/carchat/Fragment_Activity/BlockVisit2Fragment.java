/*
 * Shows a read-only summary of a visitor block. It reads the visitor name, IP, location, duration
 * and comment as strings from its argument Bundle and displays each one in its own text view.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minomex.www.carchat.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlockVisit2Fragment extends Fragment {

    /**
     * Fragments are recreated through this no-argument constructor, so data must arrive through
     * setArguments rather than through constructor parameters.
     */
    public BlockVisit2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_block_visit2, container, false);
        // getArguments returns null when no Bundle was set, which would throw here. A key missing
        // from the Bundle yields null instead.
        String visitorName = getArguments().getString("visitorName");
        String ip = getArguments().getString("IP");
        String visitorLocation = getArguments().getString("location");
        String blockingType = getArguments().getString("blockingType");
        String blockDuration = getArguments().getString("duration");
        String blockComment = getArguments().getString("comment");

        TextView visitorNameTV = (TextView) view.findViewById(R.id.block_visitor_name);
        TextView ipTV = (TextView) view.findViewById(R.id.block_visitor_ip);
        TextView locationTV = (TextView) view.findViewById(R.id.visitor_location);
        TextView durationTV = (TextView) view.findViewById(R.id.block_duration);
        TextView commentTV = (TextView) view.findViewById(R.id.block_comment);

        visitorNameTV.setText(visitorName);
        ipTV.setText(ip);
        locationTV.setText(visitorLocation);
        durationTV.setText(blockDuration);
        commentTV.setText(blockComment);
        return view;
    }
}
