/*
 * Shows the courses the user and a peer have in common as tappable rows of image and title. A row
 * tap, throttled through the peer detail activity's lastClickTime, opens a dialog comparing the
 * user's and the peer's progress in that course. Both profile pictures are requested first. The
 * activity's progressions list is then scanned for entries on the tapped course, and each entry is
 * shown on the user's side or the peer's side according to its owner. The activity is reached
 * through a PeerCourseListener passed to setCourseClickListener.
 */
package app.vellevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.common.util.AppUtils2;
import app.common.util.CircleImageTarget;
import app.common.view.ViewUtils;
import app.features.UserSessionManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class MyPeerCoursesAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PeerCourse> courses;
    /**
     * Must be a PeerCourseListener for row taps to work. While it is null, taps are ignored.
     */
    public CourseClickListener courseClickListener;

    public MyPeerCoursesAdapter(Context context, ArrayList<PeerCourse> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        View viewItem = ViewUtils.inflate(vg,R.layout.my_peer_common_courses, vg,false);
        return new CourseViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        PeerCourse course = courses.get(position);
        if (course.imageUrl != null)
            course.imageUrl = course.imageUrl.trim();
        if (course.imageUrl != null && course.imageUrl.length() > 0) {
            if(!course.imageUrl.contains("http://") && !course.imageUrl.contains("https://")){

                course.imageUrl = AppConstants.baseUrl + course.imageUrl;
            }


            course.imageUrl = course.imageUrl.replaceAll(" ", "%20");
            if (course.imageUrl != null && course.imageUrl.trim().length() > 0) {
                RequestCreator imageRequest = Picasso.with(context).load(course.imageUrl);
                ViewUtils.setImageSize(1024, 768, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                imageRequest.into(viewHolder.courseImage, null);
            }
        }
        else {
            ViewUtils.setPlaceholderImage(context,R.drawable.default_catalog_image,viewHolder.courseImage);
        }
        // Keeps this holder out of the recycle pool, so a bound row is not rebound to a different
        // course.
        viewHolder.setIsRecyclable(false);
        viewHolder.courseName.setText(course.title);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * The whole row is the click target, and the holder acts as its own listener.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView courseImage;
        public TextView courseName;

        public CourseViewHolder(View viewItem) {
            super(viewItem);
            viewItem.setOnClickListener(this);
            courseImage = (ImageView)viewItem.findViewById(R.id.myPeerCourseImageView);
            courseName = (TextView)viewItem.findViewById(R.id.myPeerCourseNameTextView);
        }

        public void onClick(View view) {
            // The position at tap time is used as an index into the activity's commonPrograms
            // list, so that list must be in the same order as courses.
            int item = getAdapterPosition();
            if (courseClickListener != null) {
                // The cast requires the concrete listener to be a PeerCourseListener. Any other
                // CourseClickListener fails here.
                MyPeerDetailActivity callbacks = (MyPeerDetailActivity) ((PeerCourseListener) courseClickListener).activity;

                // Ignore clicks within a second of the previous one
                if ((((int) SystemClock.elapsedRealtime() - callbacks.lastClickTime) & 0xFFFFFFFFL) < 1000L)
                    return;

                // There is no network check, unlike AskQuestionAdapter. With a last click at
                // 10000, a tap at 10400 gives 400 and returned above, while a tap at 11200 gives
                // 1200 and reaches this line.
                callbacks.lastClickTime = (int) SystemClock.elapsedRealtime();
                final Dialog progressDialog;

                // On Lollipop and later the dialog uses the Material light alert theme. Its title
                // feature is removed before setupDialog adds content, as Android requires.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    progressDialog = new Dialog(callbacks.context, android.R.style.Theme_Material_Light_Dialog_Alert);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    progressDialog = new Dialog(callbacks.context);
                }
                // The findViewById lookups below search my_peer_progress_dialog, so this setup has
                // to come first.
                ViewUtils.setupDialog(progressDialog, android.R.color.transparent,R.layout.my_peer_progress_dialog, false).windowAnimations = R.style.DialogAnimation;
                TextView userProgressTextView = (TextView) progressDialog.findViewById(R.id.userProgressTextView);
                TextView userProgressCountTextView = (TextView) progressDialog.findViewById(R.id.userProgressCountTextView);
                TextView peerProgressCountTextView = (TextView) progressDialog.findViewById(R.id.peerProgressCountTextView);
                TextView peerProgressTextview = (TextView) progressDialog.findViewById(R.id.peerProgressTextView);
                ImageView profileImage = (ImageView) progressDialog.findViewById(R.id.profileImage);
                ImageView peerProfileImage = (ImageView) progressDialog.findViewById(R.id.peerprofileImage);
                ProgressBar userProgressBar = (ProgressBar) progressDialog.findViewById(R.id.userProgressBar);
                ProgressBar peerProgressBar = (ProgressBar) progressDialog.findViewById(R.id.peerProgressBar);
                // The profile path comes from the session with its spaces encoded. An empty result
                // falls to the round_shape_user_ic image.
                String url =  AppUtils2.encodeUrlSpaces(UserSessionManager.getInstance(callbacks).getProfilePicPath());
                if (url.length() != 0) {
                    // Any path without "http" is treated as relative and is built from
                    // AppConstants.baseUrl and the path.
                    if (!url.contains("http") && !url.contains("https"))
                        url = ViewUtils.buildUrl(new StringBuilder(), AppConstants.baseUrl, url);

                    RequestCreator imageRequest = Picasso.with(callbacks).load(url);
                    ViewUtils.setImageSize(1024, 768, imageRequest, R.drawable.round_shape_user_ic, R.drawable.round_shape_user_ic);
                    imageRequest.into(profileImage, null);
                } else
                    profileImage.setImageResource(R.drawable.round_shape_user_ic);

                // The absolute form is written onto the peer object, so later dialogs reuse it.
                // The %20 encoding goes only into the local updatedUrl.
                if ((callbacks).peer.imageUrl != null && (callbacks).peer.imageUrl.length() != 0) {
                    if (!(callbacks).peer.imageUrl.contains("http"))
                        (callbacks).peer.imageUrl = AppConstants.baseUrl + (callbacks).peer.imageUrl;
                    String updatedUrl = ((callbacks)).peer.imageUrl.replaceAll(" ", "%20");
                    RequestCreator imageRequest = Picasso.with((callbacks).context).load(updatedUrl);
                    imageRequest.placeholder(R.drawable.round_shape_user_ic);
                    imageRequest.error(R.drawable.round_shape_user_ic);
                    CircleImageTarget circleImageTarget = new CircleImageTarget(
                            (callbacks).context, peerProfileImage);
                    imageRequest.into(circleImageTarget);
                    // Picasso keeps its targets only through weak references, so the
                    // CircleImageTarget is stored as the view's tag to keep it reachable until the
                    // load ends.
                    peerProfileImage.setTag(circleImageTarget);
                } else
                    peerProfileImage.setImageResource(R.drawable.round_shape_user_ic);

                // Entries whose key equals the tapped course's courseId go to the user's side when
                // their ownerId is the session user id, and to the peer's side otherwise. The last
                // match for a side wins, and a side with no match keeps the layout's defaults.
                // Example: courseId 12, entries (12, 40, 7) and (12, 65, 9), session user 7: the
                // user shows 40 and the peer shows 65.
                for (int i = 0; i < ((MyPeerDetailActivity) callbacks).progressions.size(); i++) {
                    if ((callbacks).commonPrograms.get(item).courseId == ((MyPeerDetailActivity) callbacks).progressions.get(i).key) {
                        // The session user id is parsed as a decimal int for every matching entry,
                        // so a non-numeric id throws NumberFormatException.
                        if (((MyPeerDetailActivity) callbacks).progressions.get(i).ownerId == Integer.parseInt(UserSessionManager.getInstance(callbacks.context).getUserId())) {
                            userProgressTextView.setText(UserSessionManager.getInstance(callbacks).getFirstName() + callbacks.getResources().getString(R.string.progress_text));
                            ViewUtils.setProgressText(new StringBuilder(),((MyPeerDetailActivity) callbacks).progressions.get(i).progress, "%", userProgressCountTextView);
                            userProgressBar.setProgress(((MyPeerDetailActivity) callbacks).progressions.get(i).progress);
                        } else {
                            peerProgressTextview.setText((callbacks).peer.firstName + callbacks.getResources().getString(R.string.progress_text));
                            ViewUtils.setProgressText(new StringBuilder(),((MyPeerDetailActivity) callbacks).progressions.get(i).progress, "%", peerProgressCountTextView);
                            peerProgressBar.setProgress(((MyPeerDetailActivity) callbacks).progressions.get(i).progress);
                        }

                    }
                }

                ImageView cancelImage = (ImageView) progressDialog.findViewById(R.id.cancelImageView);
                cancelImage.setOnClickListener(new PeerCloseDialogListener(callbacks, progressDialog));
                // Shown after the image requests have started and the progress views are filled.
                // The images may finish loading after the dialog appears.
                progressDialog.show();

            }

        }

    }

    /**
     * Declares no methods. The holder requires the object given here to be a PeerCourseListener.
     */
    public interface CourseClickListener {
    }

    /**
     * Until this is called, row taps do nothing.
     */
    public void setCourseClickListener(CourseClickListener listener) {
        courseClickListener = listener;
    }
}
