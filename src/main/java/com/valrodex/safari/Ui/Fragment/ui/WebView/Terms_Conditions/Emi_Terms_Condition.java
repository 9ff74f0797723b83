/*
 * Shows the EMI terms page in a WebView. onViewCreated reads the saved country, builds the page
 * address from it, turns on JavaScript and DOM storage, and loads the page while a progress bar
 * tracks it. The client shows the bar when a page starts and hides it when a page finishes or a
 * request fails. The fields are public, so a subclass such as EmiGatewayfragment reuses them
 * unchanged.
 */
package com.valrodex.safari.Ui.Fragment.ui.WebView.Terms_Conditions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

/**
 * The EMI terms page for the saved country in a WebView, as the EmiTerms activity shows it, for
 * screens that add it over the nav host. The back icon pops it.
 */
public class Emi_Terms_Condition extends Fragment {

    public String url_link;
    public PreferenceManager preferences;
    public Integer country_code;

    public WebView emi_webView = null;
    public ProgressBar emi_progressbar;
    public ImageView emi_terms_backbtn;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emi_terms_condition, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferences = new PreferenceManager(getContext());
        country_code = preferences.getCountry_code();

        emi_progressbar = view.findViewById(R.id.emi_progress_bar);
        emi_webView = view.findViewById(R.id.emi_web_terms_privacy);
        emi_terms_backbtn = view.findViewById(R.id.emi_terms_backbtn);
        emi_terms_backbtn.setOnClickListener(v -> getActivity().onBackPressed());

        /*Qatar*/
        if (country_code == 1) {
            // For Qatar the address is the country server address plus the page path; baseUrl
            // already ends in qatar/, so the result is server_url followed by
            // qatar/emi-terms-and-conditions-mobile/.
            url_link = RetrofitClient.baseUrl(getContext()) + "emi-terms-and-conditions-mobile/";
        }
        /*UAE*/
        else if (country_code == 2) {
            url_link = "";
        }

        // JavaScript and DOM storage are enabled before loadUrl so the page's scripts and storage
        // work on its first load.
        emi_webView.getSettings().setJavaScriptEnabled(true);
        emi_webView.getSettings().setDomStorageEnabled(true);
        emi_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                emi_progressbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                emi_progressbar.setVisibility(View.GONE);
            }

            // This overload of onReceivedError fires for any failed request, subresources
            // included, so the bar can hide before the main page finishes.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                emi_progressbar.setVisibility(View.GONE);
            }
        });
        emi_webView.loadUrl(url_link);
    }
}
