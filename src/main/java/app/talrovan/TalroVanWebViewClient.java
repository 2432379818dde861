/*
 * Reveals the activity's WebView and dismisses the shared loading dialog each time a page finishes
 * loading, and reloads pages whose title is empty.
 */
package app.talrovan;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.util.LoadingDialogManager;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;

public class TalroVanWebViewClient extends WebViewClient {
    public final TalroVanWebViewActivity activity;

    public TalroVanWebViewClient(TalroVanWebViewActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onPageFinished(WebView view, String url) {

        activity.webView.setVisibility(View.VISIBLE);
        // A reload ends in another onPageFinished call, so this method can run several times for
        // one URL.
        LoadingDialogManager.dismissDialog();

        // a page without a title is loaded again
        if ("".equals(view.getTitle()))
            view.reload();
    }
}
