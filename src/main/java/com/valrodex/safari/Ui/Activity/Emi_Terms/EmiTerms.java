/*
 * Shows an EMI terms page in a WebView and picks its address from the country id saved in
 * preferences. Id 1 builds the address from RetrofitClient.baseUrl plus a fixed path, and id 2
 * gives an empty string. A WebViewClient shows and hides the progress bar around the load, which
 * starts at the end of onCreate.
 */
package com.valrodex.safari.Ui.Activity.Emi_Terms;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

public class EmiTerms extends AppCompatActivity {

    public String url_link;
    public PreferenceManager preferences;
    public Integer country_code;

    public WebView emi_webView = null;
    public ProgressBar emi_progressbar;
    public ImageView emi_terms_backbtn;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emi_terms);

        preferences = new PreferenceManager(this);
        // **********Get The Country Code*********//
        country_code = preferences.getCountry_code();

        emi_progressbar = findViewById(R.id.emi_progress_bar);
        emi_webView = findViewById(R.id.emi_web_terms_privacy);
        emi_terms_backbtn = findViewById(R.id.emi_terms_backbtn);


        /*Qatar*/
        if (country_code == 1) {
            // The path is appended as is, with no separator added, so the base URL must end with a
            // slash for the two parts to join correctly.
            url_link = RetrofitClient.baseUrl(this) + "emi-terms-and-conditions-mobile/";
        }
        /*UAE*/
        else if (country_code == 2) {
            url_link = "";
        }


        // JavaScript and DOM storage are enabled so that pages relying on scripts or local storage
        // can render.
        emi_webView.getSettings().setJavaScriptEnabled(true);
        emi_webView.getSettings().setDomStorageEnabled(true);
        emi_webView.setWebViewClient(new WebViewClient());

        // This client replaces the one set on the line above. Its callbacks show the spinner when
        // a page starts and hide it when the page finishes or an error is reported, so the spinner
        // does not stay visible after a failed load.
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

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                emi_progressbar.setVisibility(View.GONE);
            }
        });
        // The load starts only after the client is attached, so the first onPageStarted reaches
        // the progress-bar handler.
        emi_webView.loadUrl(url_link);



    }









}
