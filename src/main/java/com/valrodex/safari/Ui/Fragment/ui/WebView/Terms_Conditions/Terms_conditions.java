/*
 * Shows the terms and conditions page from the app's server in a WebView, with a progress bar
 * while the page loads. onActivityCreated finds both views in the host activity, builds the
 * address from the server base URL and the stored country code, sets up the WebView and then loads
 * the page.
 */
package com.valrodex.safari.Ui.Fragment.ui.WebView.Terms_Conditions;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valrodex.safari.R;
import com.valrodex.safari.RetrofitApi.RetrofitClient;
import com.valrodex.safari.Shared_Preferences.PreferenceManager;

public class Terms_conditions extends Fragment {
    private WebView webView = null;
    private String url_link;
    private Integer country_code;
    private PreferenceManager preferences;
    private ImageView privacy_back;
    private ProgressBar progressbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_terms_conditions, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        preferences = new PreferenceManager(getContext());
        country_code = preferences.getCountry_code();
        // Views are looked up through the activity, which holds this fragment's layout by the time
        // onActivityCreated runs.
        progressbar = getActivity().findViewById(R.id.progress_bar);
        webView = getActivity().findViewById(R.id.web_terms_privacy);

        // The terms page depends on the stored country
        if (country_code == 1) {
            // Country codes 1 and 2 map to the same address; for any other code url_link stays
            // null when loadUrl is called.
            url_link = RetrofitClient.baseUrl(getContext()) + "terms_mobile/";
        } else if (country_code == 2) {
            url_link = RetrofitClient.baseUrl(getContext()) + "terms_mobile/";
        }
        WebSettings storage = webView.getSettings();
        // Scripts and DOM storage are enabled so the terms page can use JavaScript and web
        // storage.
        storage.setJavaScriptEnabled(true);
        storage.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Only the last client set on a WebView is used, so this one replaces the plain client
        // above and owns the progress-bar callbacks.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is shown at each page start, including navigations made after the first
                // load.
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
                // Hiding the bar on errors keeps it from staying up after a failed load; this
                // callback can also fire for sub-resources of the page.
                progressbar.setVisibility(View.GONE);
            }
        });
        // The load is issued after the client is installed, so the first onPageStarted reaches it.
        webView.loadUrl(url_link);
    }
}
