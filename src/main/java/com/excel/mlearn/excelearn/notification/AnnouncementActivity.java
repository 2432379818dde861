/*
 * Shows one announcement as HTML in a WebView, taken from the NotificationItem passed under the
 * "NotificationData" extra. Links tapped inside the page are handed to another app through an
 * ACTION_VIEW intent, so the WebView never navigates away itself. The back image and the hardware
 * back key work the same way: they finish the activity only while the network is connected, and
 * otherwise show the no-network dialog.
 */
package com.excel.mlearn.excelearn.notification;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import app.common.util.AppUtils;
import app.notification.model.NotificationItem;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

public class AnnouncementActivity extends SAIBActivity {
    public ImageView backImage;
    public WebView webView;
    public NotificationItem notificationData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        // Null when the extra is missing; the page then stays blank because the load below is
        // skipped.
        notificationData = getIntent().getParcelableExtra("NotificationData");
        webView = findViewById(R.id.announcement_webView);
        backImage = findViewById(R.id.back_image);
        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back);
        backIcon.setColorFilter(getResources().getColor(R.color.colorPrimaryButtonColor), PorterDuff.Mode.SRC_IN);
        backImage.setImageDrawable(backIcon);
        backImage.setOnClickListener(backClickListener);
        /** WebView initialization **/

        webView.setWebViewClient(new AnnouncementActivity.WebClient());
        /** WebView loading the announcement HTML **/
        if(notificationData!=null) {
            // The item's date field is passed as the page's HTML content, decoded as UTF-8.
            webView.loadData(notificationData.date, "text/html", "utf-8");
        }

    }


    public class WebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing "http" matches, so the https test adds nothing; other schemes
            // fall through and are only blocked.
            if(url.contains("http") || url.contains("https"))
            {
                Uri openContentUri=Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW,openContentUri);
                // With no app able to open the URL, the tap is dropped silently.
                if ( intent.resolveActivity(getPackageManager()) != null)
                {
                    startActivity(intent);
                }
            }
            // True for every URL, so the WebView itself never leaves the announcement.
            return true;
        }
    }
    public View.OnClickListener backClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Offline, the screen stays open and only the dialog appears.
            if (AppUtils.isNetworkConnected(AnnouncementActivity.this)){
                finish();
            }else{
                AppUtils.showNoNetworkDialog(AnnouncementActivity.this);
            }
        }
    };
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            if (AppUtils.isNetworkConnected(this)){
                finish();
            }else{
                AppUtils.showNoNetworkDialog(this);
            }
        }
        // The super call runs for every key, including back after finish or the dialog.
        return super.onKeyDown(keyCode, event);
    }
}
