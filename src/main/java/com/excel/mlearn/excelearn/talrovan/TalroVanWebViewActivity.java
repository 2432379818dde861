/*
 * Shows one learning asset from the "assetUrl" extra, choosing a viewer by the file type that
 * AppUtils.getFileType reports. PDFs are fetched by PdfDownloadTask into a PDFView. Images are
 * wrapped in generated HTML. Audio and HTML load directly in a WebView, as do text files, while
 * Word documents and unrecognised types go through the embedded Google Docs viewer. The toolbar
 * title depends on the "fromKRPage" extra, and for audio the WebView is paused, resumed and
 * destroyed along with the activity lifecycle.
 */
package com.excel.mlearn.excelearn.talrovan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.common.util.AppUtils;

import app.common.util.LoadingDialogManager;

import app.talrovan.TalroVanBackListener;
import app.talrovan.TalroVanWebViewClient;
import app.talrovan.PdfDownloadTask;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.github.barteksc.pdfviewer.PDFView;

public class TalroVanWebViewActivity extends SAIBActivity {

    /**
     * contentUrl holds either a URL to load or, for images, a complete HTML document.
     */
    public String contentUrl, fromPage;
    public WebView webView;
    public ImageView preloaderImage, backImage;
    public ConstraintLayout parentLayout;
    public TextView toolbarHeader;
    public PDFView pdfView;
    /**
     * Set once in onCreate. The lifecycle methods check it, so that only audio content gets
     * WebView pausing and destruction.
     */
    public AppUtils.FileType contentType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_booster_web_view_activity);

        fromPage = getIntent().getStringExtra("fromKRPage");
        webView = findViewById(R.id.webView);
        parentLayout = findViewById(R.id.parentViewLayout);
        preloaderImage = findViewById(R.id.preLoaderImageView);
        backImage = findViewById(R.id.back_image);
        toolbarHeader = findViewById(R.id.toolbar_header_text);
        pdfView = findViewById(R.id.pdfView);

        // Display title based on calling activity(from where we start activity)
        toolbarHeader.setText(fromPage.equalsIgnoreCase("TalroVanPage")
                                        ? getResources().getString(R.string.knowledge_booster_toolbar_text)
                                        : fromPage.equalsIgnoreCase("SupplimentoryResourcePage")
                                        ? getResources().getString(R.string.search_supplementary_resource_text)
                                        : fromPage.equalsIgnoreCase("Competency")
                                        ? getResources().getString(R.string.competency_text)
                                        : fromPage.equalsIgnoreCase("Assignments")
                                        ? fromPage
                                        : fromPage.equalsIgnoreCase("MainActivity")
                                        ? getResources().getString(R.string.Saafalya_text)
                                        : getResources().getString(R.string.knowledge_booster_toolbar_text));

        // The back icon is handled by TalroVanBackListener, which holds this activity.
        backImage.setOnClickListener(new TalroVanBackListener(this));

        SharedPreferences sharedPreferences = getSharedPreferences("LANG_NAME",
                Context.MODE_PRIVATE);
        // The layout is mirrored right-to-left only when the saved default language is exactly
        // "ar".
        String languageDefault = sharedPreferences.getString("DefalutLanguage", "");
        if (languageDefault != null) {
            if (languageDefault.equals("ar")) {
                parentLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
        }

        webView.clearHistory();
        webView.loadUrl(null);
        String path = getIntent().getStringExtra("assetUrl");
        Log.e("KRPATH", path + "");

        // PDF and text keep the raw path, and audio and HTML load it directly. Images become
        // inline HTML, and everything else is routed through the Docs viewer.
        contentType = AppUtils.getFileType(path);
        if (contentType == AppUtils.FileType.PDF || contentType == AppUtils.FileType.TEXT) {
            contentUrl = path;
        } else if (contentType == AppUtils.FileType.IMAGE) {
            // loadData percent-decodes non-base64 content, so "100%25" arrives as "100%".
            // escapeAttribute stops a quote in the path from closing the src attribute.
            String data = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%25;} </style></head><body><center><img src=\"" + escapeAttribute(path) + "\"/></center></body></html>";
            contentUrl = data;
        } else if (contentType == AppUtils.FileType.AUDIO || contentType == AppUtils.FileType.HTML) {
            contentUrl = path;
        } else if (contentType == AppUtils.FileType.WORD_DOC) {
            // Uri.encode percent-encodes the whole path, including ':' and '/', so it survives as
            // a single url query parameter.
            contentUrl = "http://docs.google.com/viewer?embedded=true&url=" + Uri.encode(path);
        } else {
            contentUrl = "http://docs.google.com/viewer?embedded=true&url=" + Uri.encode(path);
        }

        // The WebView is hidden and PdfDownloadTask receives both this activity and the path.
        if (contentType == AppUtils.FileType.PDF) {
            webView.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);
            PdfDownloadTask pdfDownloadTask = new PdfDownloadTask(TalroVanWebViewActivity.this, path);
            pdfDownloadTask.execute();
        } else {
            pdfView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            // The settings apply to all non-PDF content. JavaScript and file access allow local
            // and scripted pages to run, and zoom starts close-up.
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            WebView.setWebContentsDebuggingEnabled(false);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new TalroVanWebViewClient(TalroVanWebViewActivity.this));
            // Images load from the generated HTML string; all other types load by URL.
            if (contentType == AppUtils.FileType.IMAGE) {
                LoadingDialogManager.dismissDialog();
                webView.loadData(contentUrl, "text/html", "UTF-8");
            } else {
                webView.loadUrl(contentUrl);
            }
        }
        // The loading dialog is shown with reset after loading has started, for every content
        // type.
        LoadingDialogManager.showDialogWithReset(getApplicationContext(), getResources().getString(R.string.loading),false);
    }

    /**
     * String.valueOf turns null into "null". "&" is replaced first so the entities added
     * afterwards are not escaped a second time. For example, a"b<c becomes a&quot;b&lt;c.
     */
    private static String escapeAttribute(String value) {
        return String.valueOf(value)
                .replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("<", "&lt;")
                .replace(">", "&gt;");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Each configuration change re-applies sensor-driven orientation, so the screen keeps
        // following the device's rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void onDestroy() {
        // Only audio content destroys and clears its WebView here. Afterwards, the null checks in
        // onPause and onResume skip any further calls on it.
        if (contentType == AppUtils.FileType.AUDIO) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // For audio, pauseTimers pauses timers for every WebView in the process, and onPause
        // suspends this one. reload then reloads the page, so playback does not carry on in the
        // background.
        if (contentType == AppUtils.FileType.AUDIO && webView != null) {
            webView.pauseTimers();
            webView.onPause();
            webView.reload();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause and runs after super.onResume, so audio pages get their timers back when
        // the activity returns.
        if (contentType == AppUtils.FileType.AUDIO && webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }
}
