/*
 * Applies the same hide-until-loaded pattern to ChatWebViewActivity. It acts on the activity's
 * chatWebView field rather than on the view passed to the callbacks, and it dismisses the shared
 * LoadingDialogManager dialog when the page finishes.
 */
package app.vellevel.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.my_peers.ChatWebViewActivity;

public class ChatWebViewClient extends WebViewClient {

    public final ChatWebViewActivity activity;

    public ChatWebViewClient(ChatWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.chatWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.chatWebView.setVisibility(View.VISIBLE);
        LoadingDialogManager.dismissDialog();
    }
}
