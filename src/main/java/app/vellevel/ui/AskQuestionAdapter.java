/*
 * Lists peer courses in a RecyclerView, each row showing the course image and title with an ask
 * button and a join button. Row taps reach the peer detail screen through the listener given to
 * setCourseClickListener. The holders cast that listener to PeerDetailCallbacks and use its
 * activity. Join records the chosen program on that activity and loads its catalog nodes. Ask
 * opens a dialog whose WebView loads the chat between the user and the peer. Both buttons share
 * the activity's lastClickTime, so a tap on one also throttles the other for a second.
 */
package app.vellevel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.view.ViewUtils;
import app.features.UserSessionManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity.PeerDetailCallbacks;
import com.excel.saksham.R;

import java.util.ArrayList;

public class AskQuestionAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PeerCourse> courses;
    /**
     * Must be a PeerDetailCallbacks and must be set before any button is tapped. The click
     * handlers cast it and read its activity with no null check.
     */
    public AskCourseClickListener courseClickListener;
    /**
     * Placed between the ask_text and a_question_text strings to build the label of every row's
     * ask button.
     */
    public String askerName;

    public AskQuestionAdapter(Context context, ArrayList<PeerCourse> courses, String name) {
        this.context = context;
        this.courses = courses;
        this.askerName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int vt) {
        View viewItem = ViewUtils.inflate(vg,R.layout.my_peer_courses_row, vg,false);
        return new AskCourseViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AskCourseViewHolder viewHolder = (AskCourseViewHolder) holder;
        PeerCourse course = courses.get(position);
        // Binding changes the course itself. The trimmed, prefixed and space-encoded URL is
        // written back, so a later bind starts from the rewritten value.
        if (course.imageUrl != null)
            course.imageUrl = course.imageUrl.trim();
        if (course.imageUrl != null && course.imageUrl.length() > 0) {
            // A path with neither scheme is treated as relative and gets AppConstants.baseUrl in
            // front. For example, "img/a b.png" becomes baseUrl + "img/a b.png" here, and the next
            // step turns its space into %20.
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
        else
            ViewUtils.setPlaceholderImage(context,R.drawable.default_catalog_image,viewHolder.courseImage);

        viewHolder.courseName.setText(course.title);
        // The three parts are joined with no added spaces, so any spacing has to come from the
        // string resources.
        viewHolder.askButton.setText(context.getResources().getString(R.string.ask_text) + askerName + context.getResources().getString(R.string.a_question_text));
        // Keeps this holder out of the recycle pool. Together with the per-position view types
        // below, this stops a bound holder from being rebound to another course.
        viewHolder.setIsRecyclable(false);
    }

    @Override
    public int getItemViewType(int pos) {
        // Every position is its own view type, so a pooled holder can only be handed back to a row
        // at the same position.
        return pos;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    /**
     * Wires the join and ask buttons once, when the holder is created. Each handler reads
     * getAdapterPosition at tap time, so it acts on the row's current position rather than the
     * position at bind time.
     */
    public class AskCourseViewHolder extends RecyclerView.ViewHolder {

        public ImageView courseImage;
        public TextView courseName;
        public TextView askButton;
        public TextView joinButton;

        public AskCourseViewHolder(View viewItem) {
            super(viewItem);
            courseImage = (ImageView)viewItem.findViewById(R.id.myPeerCourseImageView);
            courseName = (TextView)viewItem.findViewById(R.id.myPeerCourseNameTextView);
            askButton = (TextView)viewItem.findViewById(R.id.myPeerAskQuestionButton);
            joinButton = (TextView)viewItem.findViewById(R.id.myPeerJoinCourseButton);
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is used as an index into the activity's differentPrograms list,
                    // not into courses, so the two lists must be in the same order.
                    int item = getAdapterPosition();
                    // The throttle subtracts int-truncated elapsedRealtime values and masks the
                    // difference to an unsigned 32-bit number. With lastClickTime 4500, a tap at
                    // 5200 gives 700 and is dropped, while a tap at 5600 gives 1100 and passes.
                    // Any negative difference masks to at least 2^31, so it passes.
                    PeerDetailCallbacks callbacks =(PeerDetailCallbacks)courseClickListener;
                    // The network check comes before the one-second check, so offline taps do not
                    // update lastClickTime. selectedIndex and nodeId are set before
                    // loadCatalogNodes runs.
                    if(AppUtils.isNetworkConnected(callbacks.activity.context)) {
                        // Ignore clicks within a second of the previous one
                        if ((((int) SystemClock.elapsedRealtime() - callbacks.activity.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                            (callbacks).activity.lastClickTime = (int)SystemClock.elapsedRealtime();
                            ((callbacks).activity).selectedIndex = item;
                            (callbacks).activity.nodeId =  (callbacks).activity.differentPrograms.get(item).courseId;
                            int courseId =  (callbacks).activity.differentPrograms.get(item).courseId;
                            (callbacks).activity.loadCatalogNodes();
                        }
                    }
                    else
                        AppUtils.showNoNetworkDialog(callbacks.activity.context);
                }
            });
            askButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int item = getAdapterPosition();
                    // Uses the same cast as join, so it fails in the same way if the listener is
                    // unset or is another kind of AskCourseClickListener.
                    PeerDetailCallbacks callbacks =(PeerDetailCallbacks)courseClickListener;
                    // As with join, offline taps show the no-network dialog and do not touch
                    // lastClickTime.
                    if(AppUtils.isNetworkConnected(callbacks.activity.context))
                    {
                        // Ignore clicks within a second of the previous one
                        if((((int) SystemClock.elapsedRealtime() - callbacks.activity.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                            (callbacks).activity.lastClickTime = (int)SystemClock.elapsedRealtime();
                            final Dialog askQuestionDialog;

                            // On Lollipop and later the dialog uses the Material light alert theme
                            // with no title. Earlier versions get a plain Dialog.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                askQuestionDialog = new Dialog(callbacks.activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
                                // Android requires window features to be requested before content
                                // is added, so this call comes ahead of setupDialog, which is
                                // given the layout.
                                askQuestionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            } else {
                                askQuestionDialog = new Dialog(callbacks.activity.context);
                            }
                            // The findViewById calls below look inside
                            // my_peer_ask_question_dialog, so this setup must run before them.
                            ViewUtils.setupDialog(askQuestionDialog, android.R.color.transparent, R.layout.my_peer_ask_question_dialog, false).windowAnimations = R.style.DialogAnimation;

                            ImageView cancelImage = (ImageView) askQuestionDialog.findViewById(R.id.closeImageView);
                            cancelImage.setOnClickListener(new AskQuestionCloseListener(callbacks.activity, askQuestionDialog));
                            ImageView preloader = (ImageView) askQuestionDialog.findViewById(R.id.preLoaderImageView);
                            WebView chatWebView = (WebView) askQuestionDialog.findViewById(R.id.myPeerChatRoomWebView);
                            chatWebView.getSettings().setBuiltInZoomControls(true);
                            chatWebView.getSettings().setAllowFileAccess(true);
                            chatWebView.getSettings().setJavaScriptEnabled(true);
                            chatWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                            chatWebView.getSettings().setSupportZoom(false);
                            chatWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                            // The preloader is shown here and hidden by
                            // ChatPageLoadClient.onPageFinished. Until then the client also keeps
                            // the WebView invisible.
                            preloader.setVisibility(View.VISIBLE);
                            AppUtils2.showLoader(preloader);
                            // The client is attached before loadUrl so the first page's start and
                            // finish callbacks reach it.
                            chatWebView.setWebViewClient(new ChatPageLoadClient((callbacks).activity, chatWebView, preloader));
                            (callbacks).activity.peerCode = UserSessionManager.getInstance((callbacks).activity.context).getUserId();
                            (callbacks).activity.peerRole = Integer.toString((callbacks).activity.peer.peerUserId);
                            // peerCode holds the session user id and peerRole holds the peer's
                            // user id as a string. Both are stored on the activity and sent as the
                            // MyId and PeerId query values.
                            String url = "https://peers.example/VelleVelChat/Home/HubChat?MyId=" + (callbacks).activity.peerCode + "&PeerId=" + (callbacks).activity.peerRole;
                            chatWebView.loadUrl(url);
                            // The close image, the OK button and this cancel image each get a
                            // listener whose click only dismisses this dialog.
                            ImageView cancelImage1 = (ImageView) askQuestionDialog.findViewById(R.id.cancelImageView);
                            Button okButton = (Button) askQuestionDialog.findViewById(R.id.okButton);
                            okButton.setOnClickListener(new AskQuestionOkListener(callbacks.activity, askQuestionDialog));
                            cancelImage1.setOnClickListener(new ProgressDialogDismissListener(callbacks.activity, askQuestionDialog));
                            // Shown last, after every control has a listener and the page load has
                            // started.
                            askQuestionDialog.show();
                        }
                    }
                    else
                        AppUtils.showNoNetworkDialog(callbacks.activity.context);
                }

            });



        }

    }

    /**
     * Declares no methods. The holders expect the object given here to be a PeerDetailCallbacks.
     */
    public interface AskCourseClickListener {
    }

    /**
     * Has to be called before the first button tap, because both click handlers dereference this
     * listener.
     */
    public void setCourseClickListener(AskCourseClickListener listener) {
        courseClickListener = listener;
    }
}
