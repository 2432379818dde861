/*
 * Builds a NetworkImageView for one question media item, sized from the caller's height and width
 * and set up according to the media type string. For images, the file name is turned into a URL
 * under AppConstants.baseUrl and loaded through the shared Volley ImageLoader. For video and
 * audio, a fixed placeholder drawable is shown instead, and the type and path are stored in view
 * tags for whoever handles the view later.
 */
package app.media.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.config.AppConstants;
import app.common.util.ImageLoaderProvider;
import app.common.view.ViewUtils;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import com.excel.saksham.R;

public class MediaViewFactory {

    public Context context;
    /**
     * Volley ImageLoader taken from the shared provider when the factory is built; only the image
     * branch uses it.
     */
    public ImageLoader requestManager;

    public MediaViewFactory(Context context) {
        this.context = context;
        requestManager = ImageLoaderProvider.getInstance(context).imageLoader;
    }

    /**
     * @param mediaFileName media source which has to display
     * @param mediaType     media type is Image = "testImage", Video="testVideo", Audio="testAudio"
     * @param listener      not used
     * @param height        assign the height as it will be showed in UI
     * @param width         assign the width as it will be showed in UI
     **/
    public NetworkImageView createMediaView(String mediaFileName, String mediaType, View.OnClickListener listener, float height, float width) {
        NetworkImageView imageView;
        // Rounding turns, for example, 99.6 into 100; any height below 0.5 rounds to 0 and falls
        // into the wrap-content case.
        int h = Math.round(height);
        int w = Math.round(width);

        RelativeLayout.LayoutParams relLayoutParms = null;

        // A zero height means no fixed size, so both dimensions wrap content; otherwise the
        // rounded width and height are used as pixel sizes.
        if (h == 0) {
            relLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        } else {

            relLayoutParms = new RelativeLayout.LayoutParams(w, h);
        }

        imageView = new NetworkImageView(context);
        imageView.setPadding(3, 0, 3, 0);
        imageView.setLayoutParams(relLayoutParms);
        // The file name is appended to the base URL, spaces become %20 and backslashes become
        // slashes, so "img\a b.png" gives baseUrl + "img/a%20b.png".
        String mediaUrl = ((AppConstants.baseUrl + mediaFileName).replace(" ", "%20")).replace("\\", "/");

        // An empty type returns a padded, sized view with no image.
        if (mediaType.length() != 0) {
            if (mediaType.equals("testVideo")) {
                // Video ignores the URL built above and points at a local storage folder; the
                // caller's size is replaced by full width and 150 px height.
                mediaUrl = ViewUtils.joinPath("/storage/emulated/0/BestScreenRecorder/", mediaFileName);
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 150));
                imageView.setTag(R.id.mediaType, "testVideo");
                imageView.setTag(R.id.mediaFilePath, mediaUrl);
                imageView.setOnClickListener(null);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.video));
                imageView.measure(0, 0);

            } else if (mediaType.equals("testAudio")) {
                imageView.setImageResource(R.drawable.ic_media_play_gray);
                // Audio rebuilds the URL from the base URL and file name without the space and
                // slash rewriting.
                mediaUrl = AppConstants.baseUrl + mediaFileName;
                imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 50));

                imageView.setTag(R.id.mediaType, "testAudio");
                imageView.setTag(R.id.mediaFilePath, mediaUrl);
                imageView.setOnClickListener(null);
                imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.audio));
                imageView.measure(0, 0);
            } else if (mediaType.equals("testImage")) {
                if (mediaUrl.length() != 0) {
                    // The listener shows the downloading drawable until the load ends and the
                    // error drawable on failure; max sizes of 0 set no resize limit before the
                    // view is bound to the same URL.
                    requestManager.get(mediaUrl, ImageLoader.getImageListener(imageView, R.drawable.ic_image_downloading, R.drawable.ic_notification_error), 0, 0, ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setImageUrl(mediaUrl, requestManager);
                }
            }

        }

        return imageView;
    }
}
