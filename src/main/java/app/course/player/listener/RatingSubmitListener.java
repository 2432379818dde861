/*
 * Submits the user's star rating to the server on click. With a connection it shows a loading
 * dialog and posts a JSON object of user, asset, entity and enrollment ids plus the rating to the
 * save-rating endpoint through SessionAwareRequest. Without one it shows a no-network toast and
 * asks the player to update its rating bar.
 */
package app.course.player.listener;

import android.view.View;
import android.widget.Toast;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

import org.json.JSONObject;

import app.api.SessionAwareRequest;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

public class RatingSubmitListener implements View.OnClickListener {
    public final ScoPlayer player;
    public final float rating;

    @Override
    public void onClick(View view) {
        ScoPlayer player = this.player;
        // The float is sent as text, so 4.0f goes out as "4.0".
        String ratingValue = "" + rating;
        try {
            if (AppUtils.isNetworkConnected(player)) {
                LoadingDialogManager.show(player);
                JSONObject object = new JSONObject();
                object.put("userID", UserSessionManager.getInstance(player).getUserId());
                object.put("assetId", player.courseInfo.assetId);
                object.put("entityId", player.courseInfo.productId);
                object.put("enrollmentId", player.courseInfo.enrollmentId);
                object.put("userRating", ratingValue);
                // The comments field is always sent as an empty string.
                object.put("comments", "");
                SessionAwareRequest request = new SessionAwareRequest(player, player.baseUrl, "serviceSaveUserRating", null);
                request.sendRequest(RequestType.JSON_OBJECT, 1, AppConstants.SAVE_USER_RATING_URL, object);
            } else {
                Toast.makeText(player, R.string.no_network, Toast.LENGTH_SHORT).show();
                player.updateRatingBar();
            }
        } catch (Exception e) {
            // Any exception, such as a JSONException from put, is only printed and the click ends
            // without retrying.
            e.printStackTrace();
        }
    }

    public RatingSubmitListener(ScoPlayer activity, float ratingvalue) {
        this.player = activity;
        this.rating = ratingvalue;
    }
}
