/*
 * Shows the about page in a WebView, with a progress bar visible while each page loads. The
 * address is the RetrofitClient base URL plus "about_mobile/", so it follows whichever server the
 * API client points at.
 */
package com.valrodex.safari.Ui.Fragment.ui.WebView.AboutUs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.RetrofitClient;

public class AboutUs extends Fragment {


    private WebView webView = null;
    private String url_link;
    
    private ProgressBar progressbar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        progressbar = getActivity().findViewById(R.id.progress_bar);
        webView = getActivity().findViewById(R.id.web_about);

        // The path is simply appended to the base URL, so the result depends on how that URL ends.
        url_link = RetrofitClient.baseUrl(getContext()) + "about_mobile/";

        //Enable Java Script
        webView.getSettings().setJavaScriptEnabled(true);
        
        // Lets page scripts use localStorage and sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());


        // This client replaces the plain one set just above. It shows the bar on every page start
        // and hides it on finish or on any reported request error, which can include errors for
        // subresources.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                progressbar.setVisibility(View.GONE);
            }
        });

        // Loading starts only after the client is attached, so the first page start already shows
        // the bar.
        webView.loadUrl(url_link);


    }




}
