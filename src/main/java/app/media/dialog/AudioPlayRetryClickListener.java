/*
 * Handles a click with the same steps as AudioPlayClickListener: it checks the network through the
 * owner's context and shows a "No network" toast when offline. Online, it runs preClickListener
 * and then MediaDialogs.showAudioDialog with the stored url and closeListener, which does nothing
 * if audio is already playing.
 */
package app.media.dialog;

import android.view.View;
import android.widget.Toast;

import app.common.util.AppUtils;

public class AudioPlayRetryClickListener implements View.OnClickListener {

    public final MediaViewFactory owner;
    public final View.OnClickListener preClickListener;
    public final String url;
    public final View.OnClickListener closeListener;

    public AudioPlayRetryClickListener(MediaViewFactory owner, View.OnClickListener preClickListener
            , String url, View.OnClickListener closeListener) {
        this.owner = owner;
        this.preClickListener = preClickListener;
        this.url = url;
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
            MediaDialogs.showAudioDialog(owner.context, url, closeListener);
        }
    }
}
