/*
 * Binds program records to list rows and handles three row actions. A tap on the row's body goes
 * to ServerTimeClickListener. A tap on the report icon goes to ProgramsClickListener. A change on
 * the rating bar is confirmed in a dialog and then sent as a SaveUserRating request.
 * ProgramsClickListener registers timeReceiver and fills request on this adapter, and the
 * getPrograms response then arrives in handleIntent. handleIntent reads request.courseKey, may
 * open the usage report screen, and always unregisters that receiver. The adapter's lastClickTime
 * is shared by the row listeners and ignores a second rating action within 1000 ms.
 */
package program.list.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.catalog.ProgramListParser;
import app.course.data.CategoryData;
import app.course.player.listener.CourseContext;
import app.data.model.RecordData;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.course_usage_report.CourseUsageReportActivity;
import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;
import com.excel.saksham.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements IntentListener {
    public Context context;
    /**
     * Holds SystemClock.elapsedRealtime() in milliseconds, cast to int, taken at the last rating
     * action that was let through.
     */
    public int lastClickTime = 0;
    /**
     * Picks the row mode. When true, the bar shows the read-only rating and progress views are
     * visible. When false, the bar shows score and the user can set it.
     */
    public boolean editable;
    public List<RecordData> programs;
    public ProgramListCallback listener;

    public List<CategoryData> courses;
    public ArrayList<String> nodeIds;
    public ArrayList<String> nodeNames;
    /**
     * Filled by ProgramsClickListener before it sends getPrograms. handleIntent reads it later, so
     * it must be set before a response arrives.
     */
    public CourseContext request;
    /**
     * Registered by ProgramsClickListener under receiverAction and unregistered in the finally
     * block of handleIntent.
     */
    public BroadcastReceiver timeReceiver;
    public String receiverAction = "";

    public ProgramListAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {

        // A list that was never set counts as empty, so nothing is bound before programs is
        // assigned.
        return (programs != null ? programs.size() : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Every row uses the same layout, so viewType is ignored.
        android.view.View v = ViewUtils.inflate(parent, R.layout.program_list_row, parent, false);
        viewHolder = new ProgramRowHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



        RecordData program = programs.get(position);

        ProgramRowHolder rowHolder = (ProgramRowHolder) holder;

        if (program != null) {
            // Rows bound from a null record skip all of this block and keep whatever the recycled
            // holder last showed.
            rowHolder.nameText.setText(program.caption);

            Spanned mySpanned;
            // From API 24 the flag form of fromHtml is used. Older devices fall back to the
            // single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mySpanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(program.summary), Html.FROM_HTML_MODE_LEGACY);
            } else {
                mySpanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(program.summary));
            }
            rowHolder.descriptionText.setText(mySpanned);


            // When unchecked, the bar becomes INVISIBLE, so it still takes up space, while the two
            // rating texts are GONE.
            if (program.checked) {
                rowHolder.ratingValueText.setVisibility(View.VISIBLE);
                rowHolder.ratingBar.setVisibility(View.VISIBLE);
                rowHolder.totalRatingText.setVisibility(View.VISIBLE);


            } else {
                rowHolder.ratingValueText.setVisibility(View.GONE);
                rowHolder.ratingBar.setVisibility(View.INVISIBLE);
                rowHolder.totalRatingText.setVisibility(View.GONE);

            }


            // Only slotIndex 1 shows the recommended badge.
            if ((program.slotIndex == 1)) {
                rowHolder.recommendedLayout.setVisibility(View.VISIBLE);
            } else {
                rowHolder.recommendedLayout.setVisibility(View.GONE);
            }

            if ((program.subtitle == null) || (program.subtitle.trim().length() == 0)) {
                ViewUtils.loadDefaultImage(context, R.drawable.default_catalog_image, rowHolder.programImage);
            } else {
                int imageWidth = 1024;
                int imageHeight = 768;

                // A relative path gets the image base URL as a prefix. The result is written back
                // into the record, so a later rebind sees an absolute URL and does not add the
                // prefix again. For example, "img/a b.png" becomes the base URL plus
                // "img/a%20b.png".
                if (((!program.subtitle.contains("http://")) && (!program.subtitle.contains("https://")))) {
                    String imageBaseUrl = AppConstants.imageBaseUrl;
                    program.subtitle = imageBaseUrl + program.subtitle;
                }
                program.subtitle = program.subtitle.replaceAll(" ", "%20");

                // Offline, this branch makes no image request and does not set the default image.
                if (AppUtils.isNetworkConnected(context)) {
                    if ((program.subtitle != null) && (program.subtitle.trim().length() > 0)) {
                        RequestCreator imageRequest = Picasso.with(context)
                                .load(program.subtitle);
                        ViewUtils.configureImage(imageWidth, imageHeight, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                        imageRequest.into(rowHolder.programImage, null);
                    }
                }
            }

            double floatValue;
            if (editable) {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                String pettern = "#.##";
                DecimalFormat decimalFormat = new DecimalFormat(pettern, symbols);
                String returnVal = decimalFormat.format(program.rating);
                double value = program.rating;
                int intValue = (int) Math.floor(value);

                Log.d("floarValue", intValue + "");

                // The bar value is rounded to halves. Any fraction shows as a half star: 3.2 and
                // 3.9 both give 3.5, while 4.0 stays 4. The text beside the bar shows only the
                // floored integer, so 3.9 reads "3".
                floatValue = (value != intValue) ? ((double) intValue) + 0.5 : intValue;
                returnVal = returnVal.replace(".00", "");

                rowHolder.ratingValueText.setText(String.valueOf(intValue));
                // In this mode the bar only displays the rating and cannot be changed.
                rowHolder.ratingBar.setIsIndicator(true);
            } else {
                DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
                String pettern = "#.##";
                DecimalFormat decimalFormat = new DecimalFormat(pettern, symbols);
                String returnVal = decimalFormat.format(program.score);
                double value = program.score;
                int intValue = (int) Math.floor(value);

                Log.d("floarValue", intValue + "");

                floatValue = (value != intValue) ? ((double) intValue) + 0.5 : intValue;
                returnVal = returnVal.replace(".00", "");

                rowHolder.ratingValueText.setText(String.valueOf(intValue));
                // In this mode the user can set the bar, which triggers the rating listener in
                // ProgramRowHolder.
                rowHolder.ratingBar.setIsIndicator(false);
            }
            // This is a programmatic change, so the rating listener receives fromUser false and
            // ignores it.
            rowHolder.ratingBar.setRating((float) floatValue);

            if ((program.footer == null) || (program.footer.isEmpty())) {
                // An empty or missing footer is written back to the record as "0".
                program.footer = "0";
            }

            // Progress is floored to a whole percent, so a ratio of 67.8 shows "67%" and fills the
            // progress bar to 67.
            int intState = (int) Math.floor(program.ratio);


            if (editable) {
                rowHolder.progressBar.setVisibility(View.VISIBLE);
                rowHolder.progressPercentText.setVisibility(View.VISIBLE);
                rowHolder.startNowText.setVisibility(View.VISIBLE);

                rowHolder.progressBar.setProgress(Math.round(intState));

                rowHolder.progressPercentText.setText(intState + "%");

            } else {
                rowHolder.startNowText.setVisibility(View.GONE);
                rowHolder.progressBar.setVisibility(View.GONE);
                rowHolder.progressPercentText.setVisibility(View.GONE);
            }

            // Sets the record's width to 1 when the floored ratio reaches 100, and to 0 otherwise.
            // This runs on every bind.
            if (intState >= 100) {

                program.width = 1;
            } else {

                program.width = 0;
            }
        }

        // This line is outside the null check, so a row bound from a null record still gets a
        // listener, holding null as its program.
        rowHolder.reportImage.setOnClickListener(new ProgramsClickListener(this, program));
    }

    /**
     * Inner class, so its listeners read and write the adapter's programs, lastClickTime and
     * context directly. The adapter field lets ServerTimeClickListener reach the adapter's
     * listener.
     */
    public class ProgramRowHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView descriptionText;
        public TextView ratingValueText;
        public TextView totalRatingText;
        public RatingBar ratingBar;
        public ProgressBar progressBar;
        public TextView progressPercentText;
        public TextView startNowText;
        public LinearLayout recommendedLayout;
        public ImageView programImage;
        public ConstraintLayout layout;
        public ImageView reportImage;
        ProgramListAdapter adapter;

        public ProgramRowHolder(android.view.View v) {
            super(v);

            adapter = ProgramListAdapter.this;
            startNowText = v.findViewById(R.id.startNowTextView);
            progressPercentText = v.findViewById(R.id.progressPercentValueTextView);
            progressBar = v.findViewById(R.id.progressbarPredict);
            nameText = v.findViewById(R.id.program_name_text_view);
            ratingBar = v.findViewById(R.id.onGoingCompleteCourseRatingBar);
            descriptionText = v.findViewById(R.id.program_description_text_view);

            reportImage = v.findViewById(R.id.reportUsageImageView);
            ImageView recommendedImageView = v.findViewById(R.id.recommendedImageView);
            recommendedLayout = v.findViewById(R.id.recommendedLayout);
            // The report icon is shown only when the usageReport feature flag is on. This is
            // decided once per holder, not on each bind.
            reportImage.setVisibility(FeatureManager.getInstance(ProgramListAdapter.this.context).features.usageReport ? View.VISIBLE : View.GONE);

            ratingBar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    long now = SystemClock.elapsedRealtime();
                    // A click within 1000 ms of the last stamped action is dropped.
                    if ((now - ProgramListAdapter.this.lastClickTime) < 1000)
                        return;
                    ProgramListAdapter.this.lastClickTime = (int) android.os.SystemClock.elapsedRealtime();

                }
            });
            ratingBar.setOnRatingBarChangeListener(new android.widget.RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                    // Changes made by setRating during binding arrive with fromUser false and are
                    // dropped here, so rebinding never opens the dialog.
                    if (!fromUser) {
                        return;
                    }
                    int now = (int) SystemClock.elapsedRealtime();
                    // The non-negative check lets the change through if the int clock value ends
                    // up below the stored stamp.
                    if (now - lastClickTime >= 0 && now - lastClickTime < 1000) {
                        return;
                    }

                    // Only a user's rating change stamps the time and restarts the window.
                    lastClickTime = now;

                    if (fromUser) {
                        // The position is captured now and used by both dialog buttons, even if
                        // the list changes while the dialog is open.
                        final int position = getAdapterPosition();
                        final double oldScore = programs.get(position).score;
                        // The new score is shown at once. The no button and both offline paths
                        // restore oldScore.
                        programs.get(position).score = (double) rating;
                        notifyItemChanged(position);

                        if (AppUtils.isNetworkConnected(context)) {
                            // Shows a yes/no confirmation dialog. The yes handler submits the
                            // rating, and the no handler puts the old score back.
                            AppUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.submit_rating_pop_up_message), context.getResources().getString(R.string.info),
                                    context.getResources().getString(R.string.yes), new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Connectivity is checked again when yes is pressed,
                                            // because the dialog can stay open after the network
                                            // drops.
                                            if (AppUtils.isNetworkConnected(context)) {

                                                ProgramListCallback listener = ProgramListAdapter.this.listener;
                                                final int index = position;
                                                final double userRating = (double) rating;



                                                // The adapter's listener must be a
                                                // ProgramListActivity.ProgramCallback, because its
                                                // activity supplies the record ids, the context and
                                                // the action name.
                                                ProgramListActivity.ProgramCallback callback = (ProgramListActivity.ProgramCallback) listener;
                                                callback.activity.loading = false;
                                                // This is a second 1000 ms guard, checked against
                                                // the activity's own lastClickTime, which is
                                                // separate from the adapter's.
                                                if ((SystemClock.elapsedRealtime() - callback.activity.lastClickTime) < 1000)
                                                    return;

                                                callback.activity.lastClickTime = (int) android.os.SystemClock.elapsedRealtime();
                                                // Reads from the activity's programs list, so index
                                                // must address the same record there as in the
                                                // adapter's list. The ids come from the record's
                                                // total, height and count fields.
                                                int assetId = callback.activity.programs.get(index).total;
                                                int enrollmentId = callback.activity.programs.get(index).height;
                                                int entityId = callback.activity.programs.get(index).count;

                                                try {
                                                    if (AppUtils.isNetworkConnected(callback.activity.context)) {
                                                        LoadingDialogManager.showOrRestartDialog(callback.activity.context);

                                                        JSONObject requestObject = new JSONObject();
                                                        requestObject.put("userID", UserSessionManager.getInstance(callback.activity).getUserId());
                                                        requestObject.put("assetId", assetId + "");
                                                        requestObject.put("entityId", entityId + "");
                                                        requestObject.put("enrollmentId", enrollmentId + "");
                                                        requestObject.put("userRating", userRating);
                                                        requestObject.put("comments", "");


                                                        // The rated value and row index are passed as extras
                                                        // together with the SaveUserRating request.
                                                        JSONObject extras = new JSONObject();

                                                        try {
                                                            extras.put("userRatedValue", userRating);
                                                            extras.put("selectedPosition", index);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }

                                                        // The request is created with the activity's
                                                        // actionName and the tag SaveUserRating, then posted
                                                        // as a JSON object to saveRatingUrl.
                                                        SessionAwareRequest request = new SessionAwareRequest(callback.activity.context, callback.activity.actionName, "SaveUserRating", extras);
                                                        request.send(RequestType.JSON_OBJECT, 1, AppConstants.saveRatingUrl, requestObject);


                                                    } else {
                                                        AppUtils.showNoNetworkDialog(callback.activity.context);
                                                    }
                                                } catch (Exception exception) {
                                                    exception.printStackTrace();
                                                }

                                            } else {
                                                programs.get(position).score = oldScore;
                                                notifyItemChanged(position);

                                                AppUtils.showNoNetworkDialog(context);
                                            }
                                        }
                                    }, context.getResources().getString(R.string.no),
                                    new android.view.View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Pressing no restores the previous score and rebinds
                                            // the row. The rebind sets the bar programmatically,
                                            // so it does not reopen the dialog.
                                            programs.get(position).score = oldScore;
                                            notifyItemChanged(position);
                                        }
                                    });
                        } else {
                            AppUtils.showNoNetworkDialog(context);
                            // Offline when the rating changed, the user sees the no-network dialog
                            // and the score is put back at once.
                            programs.get(position).score = oldScore;
                            notifyItemChanged(position);
                        }
                    }
                }
            });
            programImage = v.findViewById(R.id.program_image_new);
            ratingValueText = v.findViewById(R.id.onGoingCompleteCourseRatingValueTextView);
            totalRatingText = v.findViewById(R.id.onGoingCourseTotalRatingTextView);
            layout = v.findViewById(R.id.program_layout);
            // A tap on the row's body starts the server-time request for this holder's position.
            layout.setOnClickListener(new ServerTimeClickListener(this));



        }
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent != null) {

                try {
                    // Missing extras throw here. The catch below swallows the error, and the
                    // finally still unregisters the receiver.
                    String parcelType = intent.getExtras().getString("parcelType", "");
                    LoadingDialogManager.dismissDialog();
                    String httpMessage = "";
                    try {
                        httpMessage = intent.getExtras().getString(parcelType, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The body can be one of the markers "serviceError" or "networkError" instead
                    // of JSON. Each marker gets its own dialog.
                    if (httpMessage.equals("serviceError")) {
                        AppUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.no_network_tap_to_reload),
                                context.getResources().getString(R.string.server_error_header),
                                context.getResources().getString(R.string.ok), null, null, null);
                        LoadingDialogManager.dismissDialog();

                    } else if (httpMessage.equals("networkError")) {
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showNoNetworkDialog(context);
                    } else {
                        // Only getPrograms is acted on. Any other parcel type just dismisses the
                        // loading dialog.
                        switch (parcelType) {
                            case "getPrograms":

                                httpMessage = intent.getExtras().getString("getPrograms");
                                JSONObject secondaryCoursesResponse = new JSONObject(httpMessage);
                                String statusCode = secondaryCoursesResponse.optString("statusCode", "Error");

                                // Only statusCode "S001" is processed. A missing statusCode reads
                                // as "Error", and that response is ignored.
                                if (statusCode.equals("S001")) {
                                    JSONObject profileObject = secondaryCoursesResponse.getJSONObject("currentNode");
                                    profileObject = profileObject.getJSONObject("node");
                                    // The ProductUserID and UserRating of the selected node are
                                    // stored on request.
                                    request.productUserId = profileObject.optInt("ProductUserID");
                                    request.userRating = profileObject.optDouble("UserRating");
                                    JSONArray coursesArray = secondaryCoursesResponse.getJSONArray("nodes");
                                    JSONArray eventsArray = secondaryCoursesResponse.getJSONArray("events");

                                    courses = new ArrayList<CategoryData>();
                                    // courseKey must hold an integer. Otherwise parseInt throws,
                                    // and the outer catch ends the handling.
                                    courses = ProgramListParser.buildProgramList(coursesArray, Integer.parseInt(request.courseKey), context, eventsArray);

                                    if (courses.size() > 0) {

                                        // These two scans have no effect on the result
                                        for (int a = 0; a < courses.size() && courses.get(a).isHidden; a++) {
                                        }

                                        for (int a = 0; a < courses.size() && courses.get(a).isSelected; a++) {
                                        }

                                        // One toast per untagged course, up to the first tagged one
                                        for (int a = 0; a < courses.size() && !courses.get(a).isSynced; a++) {

                                            // For example, with courses untagged, untagged,
                                            // tagged, untagged, two toasts are shown.
                                            Toast.makeText(context, "Course not tagged to this program", Toast.LENGTH_LONG).show();

                                        }

                                        nodeIds = new ArrayList<>();
                                        nodeNames = new ArrayList<>();

                                        // Unlike the toast loop, this loop covers the whole list.
                                        // A synced course anywhere contributes its instructor as
                                        // an id and its inProgress as a name, keeping the two
                                        // lists index-aligned.
                                        for (int a = 0; a < courses.size(); a++) {
                                            if (courses.get(a).isSynced) {
                                                nodeIds.add(courses.get(a).instructor);
                                                nodeNames.add(courses.get(a).inProgress);
                                            }
                                        }


                                        // The usage report screen opens only if at least one
                                        // course was synced.
                                        if (nodeIds.size() > 0) {
                                            Intent iii = new Intent(context, CourseUsageReportActivity.class);
                                            iii.putStringArrayListExtra("nodeIntentIds", nodeIds);
                                            iii.putStringArrayListExtra("nodeIntentName", nodeNames);
                                            context.startActivity(iii);
                                        }

                                    }
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs on every path, even when intent is null or parsing failed, so each registration
            // made in ProgramsClickListener is matched by one unregister.
            context.unregisterReceiver(timeReceiver);
        }
    }

    /**
     * Has no members. Callers cast the listener to ProgramListActivity.ProgramCallback to reach
     * the activity.
     */
    public interface ProgramListCallback {
    }
}
