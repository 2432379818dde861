/*
 * Shows a single web page full screen, with the title taken from "appTitle" and the address from
 * "assetUrl". The WebView is cleared and configured to fit the page to its width with zoom
 * enabled. Office viewer links are rewritten before loading. The nested client closes the loading
 * dialog when a page finishes or fails, reloads a page whose title is empty (once per URL in a
 * row), and keeps every link inside this WebView.
 */
package com.excel.mlearn.excelearn.native_course_player.playerUtlies;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.annotations.BackClickListener;
import app.common.util.LoadingDialogManager;

import androidx.appcompat.app.AppCompatActivity;

import com.excel.saksham.R;

public class AnnoataionsFullscreenActivity extends AppCompatActivity
{
    public WebView webView;
    public ImageView backImageView;
    public TextView titleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_booster_web_view_activity);

        // Must not be null, because replace is called on it before loading.
        String assetUrl = getIntent().getStringExtra("assetUrl");
        String appTitle = getIntent().getStringExtra("appTitle");

        titleTextView = findViewById(R.id.toolbar_header_text);
        titleTextView.setText(appTitle);

        backImageView = findViewById(R.id.back_image);
        backImageView.setOnClickListener(new BackClickListener(this));

        webView = findViewById(R.id.webView);

        // Cache, history and the current page are cleared before setup, so nothing from an earlier
        // load shows through.
        webView.clearCache(true);
        webView.clearHistory();
        webView.loadUrl("about:blank");

        webView.setWebViewClient(new AnnotationWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        // A scale of 1 with a wide viewport and overview mode opens the page zoomed out to fit the
        // screen width.
        webView.setInitialScale(1);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.clearHistory();
        webView.clearSslPreferences();

        String url = assetUrl;
        // Office viewer links are shown through the Google Docs viewer instead
        url = url.replace("https://view.officeapps.live.com/op/view.aspx?src=", "https://docs.google.com/gview?embedded=true&url=");
        webView.loadUrl(url);

        // Closes any dialog shown by the launching screen right away; onPageFinished checks again
        // later.
        LoadingDialogManager.dismissDialog();

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public class AnnotationWebViewClient extends WebViewClient
    {
        /**
         * The last URL that was reloaded for an empty title. A second empty-title finish for that
         * same URL is not retried.
         */
        private String reloadedUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (LoadingDialogManager.isDialogShowing()) {
                LoadingDialogManager.dismissDialog();
            }

            String title = view.getTitle();
            // For example, if X finishes with no title, reloadedUrl becomes X and X reloads. If it
            // finishes empty again, url equals reloadedUrl and the page is left as it is.
            if ((title == null || title.isEmpty()) && !url.equals(reloadedUrl)) {
                // if title of web page is empty reload it once
                reloadedUrl = url;
                view.loadUrl(url);
            }

            Log.d("AnnotationPopup>_", "onPageFinished / ");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Log.d("AnnotationPopup>_", "onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            LoadingDialogManager.dismissDialog();
            Log.d("AnnotationPopup>_", "onReceivedError");
            super.onReceivedError(view, errorCode, description, failingUrl);

        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every link loads in this WebView. true is returned even on failure, so navigation is
            // never handed to the default handling.
            try {
                view.loadUrl(url);
                return true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return true;
            }
        }

    }
}
