/*
 * Keeps every link inside the WebView and shows a progress bar from construction until a page
 * finishes loading.
 */
package com.minomex.www.carchat.Utils;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class WebviewClient extends WebViewClient {


    private ProgressBar progressBar;

    public WebviewClient(ProgressBar progressBar) {
        this.progressBar=progressBar;

        // The bar is shown only here, not when each page starts, so once the first page finishes
        // it stays hidden while later pages load.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(
            WebView view, String url) {
        Uri uri = Uri.parse(url);
        return handleUri(uri);
    }

    /**
     * Android calls this overload from API 24 on and the String overload below that. Both route to
     * handleUri, so links behave the same on every version.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return handleUri(uri);
    }

    private boolean handleUri(final Uri uri) {
        final String host = uri.getHost();
        final String scheme = uri.getScheme();
        // Every url is loaded in the WebView itself
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

}
