/*
 * Shows a web dashboard. It inflates a layout holding a WebView and a progress bar, turns on
 * JavaScript, hands the progress bar to a WebviewClient and loads the URL taken from a string
 * resource.
 */
package com.minomex.www.carchat.Fragment_Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.minomex.www.carchat.R;
import com.minomex.www.carchat.Utils.WebviewClient;

public class HomeFragment extends Fragment {
    private WebView mHomeWebview;
    private ProgressBar mProgressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);


        mHomeWebview = (WebView) view.findViewById(R.id.home_webview);
        mProgressbar = (ProgressBar) view.findViewById(R.id.progressbar_webview);

        // JavaScript is off by default in a WebView, so pages that rely on scripts need this
        // setting.
        mHomeWebview.getSettings().setJavaScriptEnabled(true);

        // The client is set before loadUrl so that it also handles the first page load.
        mHomeWebview.setWebViewClient(new WebviewClient(mProgressbar));


        mHomeWebview.loadUrl(getString(R.string.home_dashboard_url));
        return view;
    }
}
