/*
 * Keeps the ask-question dialog's WebView hidden while a page loads. Once loading finishes, it
 * shows the WebView and removes the preloader animation.
 */
package app.vellevel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.common.util.AppUtils2;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public class ChatPageLoadClient extends WebViewClient {

    public final WebView webView;
    public final ImageView preloader;

    public ChatPageLoadClient(MyPeerDetailActivity activity, WebView webView, ImageView preloader) {
        this.webView = webView;
        this.preloader = preloader;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        // Hides the preloader and stops its animation, the counterpart of the VISIBLE and
        // showLoader calls made when the dialog opens.
        preloader.setVisibility(View.GONE);
        AppUtils2.hideLoader(preloader);
    }
}
