/*
 * Shows a chat room with one peer inside a WebView. onCreate builds the screen with the web view
 * and peer image hidden, and shows a loading dialog. It also registers a connectivity receiver
 * that offers an offline dialog whose button closes the chat, and posts a check to run one second
 * later. When that check runs online, it reads the user id and peer from the launching intent and
 * fills in the peer's name and avatar. It then configures the WebView and loads the chat URL with
 * both ids attached. onDestroy unregisters the receiver and drops the check if it has not run yet.
 */
package com.excel.mlearn.excelearn.my_peers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.api.IntentListener;
import app.config.AppConstants;
import app.vellevel.ui.ChatBackClickListener;
import app.vellevel.ui.ChatFinishClickListener;
import app.vellevel.ui.ChatWebViewClient;
import app.vellevel.ui.PeerInfo;
import app.features.FeatureManager;
import app.common.util.AppUtils;
import app.common.util.CircleImageTarget;
import app.common.util.LoadingDialogManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatWebViewActivity extends SAIBActivity implements IntentListener {
    public WebView chatWebView;
    public String userId;
    public PeerInfo peer;
    public TextView peerNameView;
    public CircleImageView peerImageView;
    public Context context;
    public ImageView backImage;
    /**
     * Kept in a field so that both the task itself and onDestroy can remove it from the handler.
     */
    public Runnable connectionCheckTask;
    public Handler handler;
    public FeatureManager chatManager;

    public View.OnClickListener backClickListener = new ChatBackClickListener(this);

    /**
     * An anonymous subclass of ChatWebViewBackHandler, so the dialog's click listener, which
     * receives this receiver, can reach the activity through the inherited field.
     */
    public BroadcastReceiver connectivityReceiver = new ChatWebViewBackHandler() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Tests the activity's current connectivity and ignores the broadcast's contents, so
            // each connectivity broadcast that arrives while offline shows the dialog again.
            if (!AppUtils.isNetworkConnected(ChatWebViewActivity.this)) {
                // Only one button is supplied; the second label and its listener are passed as
                // null.
                AppUtils.showTwoButtonDialog(context, context.getString(R.string.no_network),
                        context.getString(R.string.network_error),
                        context.getString(R.string.ok), new ChatFinishClickListener(this),
                        null, null);
            }
        }
    };

    /**
     * The connectivity receiver. The offline dialog's button gets it and closes the chat through
     * its activity.
     */
    public abstract class ChatWebViewBackHandler extends BroadcastReceiver {
        /**
         * Captures the enclosing activity at the moment the receiver is created.
         */
        public final ChatWebViewActivity activity = ChatWebViewActivity.this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_web_view_activity);
        LoadingDialogManager.showDialog(this,"Loading..");
        chatWebView = (WebView) findViewById(R.id.myPeerChatRoomWebView);
        peerNameView = (TextView) findViewById(R.id.peerNameTextView);
        peerImageView = (CircleImageView) findViewById(R.id.myPeerImageView);
        peerImageView.setVisibility(View.GONE);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(backClickListener);
        context = this;
        chatWebView.setVisibility(View.GONE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Not exported, so only the system and this app can deliver to it.
        registerReceiver(connectivityReceiver, intentFilter,
                Context.RECEIVER_NOT_EXPORTED);
        // The task below reads the chat URL through the static FeatureManager.instance, not
        // through this field.
        chatManager = FeatureManager.getInstance(this);
        handler = new Handler();
        connectionCheckTask = new Runnable() {
            @Override
            public void run() {
                Log.d("Handler", "inside");
                // Clears any other pending copy of this task from the handler.
                handler.removeCallbacks(connectionCheckTask);
                if (AppUtils.isNetworkConnected(context)) {
                    // Precondition: the intent must carry extras holding "myUserId" and a PeerInfo
                    // parcelable under "myPeerList". Without them, getExtras() or peer is null and
                    // the lines below throw.
                    if (getIntent() != null) {
                        userId = getIntent().getExtras().getString("myUserId");
                        peer = (PeerInfo) getIntent().getExtras().getParcelable("myPeerList");
                    }
                    peerNameView.setText(peer.firstName + " " + peer.lastName);

                    // An empty imageUrl falls back to the placeholder; a null imageUrl would throw
                    // here.
                    if (peer.imageUrl.length() != 0) {
                        // Relative image paths are resolved against the image base URL
                        if (!peer.imageUrl.contains("http"))
                            peer.imageUrl = AppConstants.IMAGE_BASE_URL + peer.imageUrl;
                        // Only spaces are percent-encoded, so "a b.png" becomes "a%20b.png".
                        String imgURL = peer.imageUrl.replaceAll(" ", "%20");
                        RequestCreator request = Picasso.with(context).load(imgURL);
                        // The same round icon serves as the placeholder while loading and as the
                        // fallback on error.
                        request.placeholder(R.drawable.round_shape_user_ic);
                        request.error(R.drawable.round_shape_user_ic);
                        CircleImageTarget circleImageTarget = new CircleImageTarget(context, peerImageView);
                        request.into(circleImageTarget);
                        // Keeps a strong reference to the target while the image loads
                        peerImageView.setTag(circleImageTarget);
                    } else
                        peerImageView.setImageResource(R.drawable.round_shape_user_ic);

                    chatWebView.getSettings().setBuiltInZoomControls(true);
                    chatWebView.getSettings().setAllowFileAccess(true);
                    chatWebView.getSettings().setJavaScriptEnabled(true);
                    chatWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    chatWebView.getSettings().setSupportZoom(false);
                    chatWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                    chatWebView.setWebViewClient(new ChatWebViewClient(ChatWebViewActivity.this));
                    String chatUrl = FeatureManager.instance.features.myPeerChatUrl;
                    // The ids are appended directly to the configured URL, which must already end
                    // in "?" or "&". For example, a base ending "room?" with userId 7 and
                    // peerUserId 42 gives "room?MyId=7&PeerId=42".
                    chatWebView.loadUrl(chatUrl + "MyId=" + userId + "&PeerId=" + peer.peerUserId);
                    Log.v("ChatRoom>", "ChatRoom" + chatUrl + "MyId=" + userId + "&PeerId=" + peer.peerUserId);

                } else {
                    // If the device is offline when the check runs, only the dialog is shown; the
                    // task is not posted again and no chat is loaded.
                    AppUtils.showNoNetworkDialog(context);
                }
            }
        };
        // The task is scheduled only here, once, one second after creation.
        handler.postDelayed(connectionCheckTask, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // What onCreate registered and posted ends with the screen.
        unregisterReceiver(connectivityReceiver);
        // Stops the delayed task from touching views after the screen is gone, in case it has not
        // run yet.
        handler.removeCallbacks(connectionCheckTask);
    }
}
