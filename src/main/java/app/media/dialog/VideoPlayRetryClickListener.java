/*
 * Handles a click with the same steps as VideoPlayClickListener: offline it shows a "No network"
 * toast and does nothing more. Online it calls preClickListener, then MediaDialogs.showVideoDialog
 * with the stored url, pixel height and width, and closeListener. Each click opens a new dialog,
 * because showVideoDialog has no check for a video already playing.
 */
package app.media.dialog;

import android.view.View;
import android.widget.Toast;

import app.common.util.AppUtils;

public class VideoPlayRetryClickListener implements View.OnClickListener {

    public final MediaViewFactory owner;
    public final View.OnClickListener preClickListener;
    public final String url;
    public final int height;
    public final int width;
    public final View.OnClickListener closeListener;

    public VideoPlayRetryClickListener(MediaViewFactory owner
                                        , View.OnClickListener preClickListener, String url, int height, int width
            , View.OnClickListener closeListener) {
        this.owner = owner;
        this.preClickListener = preClickListener;
        this.url = url;
        this.height = height;
        this.width = width;
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        if(!AppUtils.isNetworkConnected(this.owner.context))
        {
            Toast.makeText(this.owner.context, "No network", Toast.LENGTH_SHORT).show();
        }
        else {
            this.preClickListener.onClick(v);
            MediaDialogs.showVideoDialog(owner.context, url, height, width, closeListener);
        }
    }
}
