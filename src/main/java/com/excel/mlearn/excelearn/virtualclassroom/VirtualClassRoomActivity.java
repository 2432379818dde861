/*
 * Drives the screen for one training event. It loads the event's details and its scheduled
 * activities from the server, picks the activity nearest to the server time, then loads that
 * activity's items into a list whose rows can open course content, tests and feedback, download or
 * upload assessment files, and join online meetings. Requests are sent tagged with this class
 * name, and the replies come back as broadcasts to the receiver registered in onCreate, which
 * passes them to handleIntent to dispatch on the parcelType extra. A full load chains three
 * requests: fetchEventDetails, then selectNearestActivity and fetchActivityDetails from the
 * event-details reply, then fetchEventActivityDetails from the activity reply. Shared fields such
 * as activities, selectedIndex, serverTime, eventDetail and activityDetails carry state between
 * these steps, and responseCount with expectedResponses decides when the loading dialog is closed.
 */
package com.excel.mlearn.excelearn.virtualclassroom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.certificate.model.CertificateRequest;
import app.trainers.BackClickListener;
import app.trainers.EventListAdapter;
import app.trainers.ListUpdateRunnable;
import app.trainers.LoadCounterRunnable;
import app.trainers.NoOpClickListener;
import app.trainers.RefreshListener;
import app.trainers.ResourceListAdapter;
import app.trainers.model.EventActivityItem;
import app.trainers.model.EventItem;
import app.trainers.model.EventResource;
import app.trainers.model.EventSection;
import app.config.AppConstants;
import app.course.player.listener.CourseContext;
import app.api.BroadcastServiceRequest;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.network.request.Endpoints;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.competency.ui.DebouncedClickListener;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.certificate.CertificateActivity;
import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so the WeakIntentReceiver built in onCreate has this activity as its
 * listener. Most fields are public, so helpers that are given this activity, such as the list
 * adapter and the posted runnables, can reach them.
 */
public class VirtualClassRoomActivity extends SAIBActivity implements IntentListener {


    public static final int ZERO = 0;
    /**
     * Set in onCreate to this class's fully qualified name. It is both the action the reply
     * receiver listens for and the action passed to each request sent from this class, so the two
     * stay equal.
     */
    public String actionName = "";
    public TextView dateTextView;
    public TextView classroomTitleTextView;
    public ProgressBar progressBar;
    public TextView progressTextView;
    public TextView statusValueTextView;
    public TextView venueValueTextView;
    public TextView noActivitiesTextView;
    /**
     * Index into activities of the activity the screen works on. It is set by
     * selectNearestActivity and read by the detail loads, the feedback and test requests, uploads
     * and meeting joins, so it must be within the bounds of activities whenever those run.
     */
    public int selectedIndex = 0;
    /**
     * Index into activityDetails of the item whose asset is downloaded once storage access is
     * granted in onRequestPermissionsResult.
     */
    public int pendingIndex = 0;
    /**
     * Counts replies to the activity-details and server-time requests; the loading dialog is
     * closed when the count equals expectedResponses.
     */
    public int responseCount = 0;
    /**
     * Full reloads reset the pair to 0 and 2; the onResume refresh resets them to 0 and 1, so
     * there the first counted reply closes the dialog.
     */
    public int expectedResponses = 2;
    public ArrayList<EventItem> activities = new ArrayList<>();
    /**
     * Server clock text, taken from localServerTime in the event-details reply or from a
     * server-time reply. selectNearestActivity parses it with the pattern MM/dd/yyyy h:mm:ss a, so
     * a value in any other form makes the selection fail.
     */
    public String serverTime = "";
    /**
     * When true, a server-time reply that completes the expected count joins the selected
     * activity's meeting instead of only refreshing the row status.
     */
    public boolean launchAfterTimeCheck = false;
    /**
     * Reset to false on each event-details reply. While it is false, an activity-details reply
     * builds a new list adapter; while it is true, that reply only updates the existing adapter,
     * and fetchActivityDetails shows its own loading dialog.
     */
    public boolean hasActivityLoaded = false;
    /** Set by the row toggle: the pending load is a resource load, not a list load. */
    public boolean loadingList = false;
    public boolean loadingResources = false;
    /**
     * Index into activityDetails of the item whose assetId is sent with an assessment upload in
     * uploadAssessmentFile.
     */
    public int activityIndex;
    public RecyclerView eventsRecyclerView;
    /**
     * Replaced with a new adapter on each activity-details reply that arrives while
     * hasActivityLoaded is false. It is null until the first such reply, which is why onResume
     * checks it before refreshing the children.
     */
    public EventListAdapter activitiesAdapter;

    /**
     * @see com.excel.mlearn.excelearn.talrovan.FilePicker
     */
    private static final int REQUEST_CODE_PICK_FILE = 300;
    /**
     * Path of the file last downloaded or picked for upload. The download task overwrites it with
     * its target path; onActivityResult sets it before calling uploadAssessmentFile, which empties
     * it after sending.
     */
    public String downloadedFilePath;

    /**
     * Registered in onCreate for broadcasts whose action is actionName and unregistered in
     * onDestroy. It is built with this activity as its IntentListener.
     */
    public BroadcastReceiver refreshReceiver;
    /**
     * Access checker for the page's features
     */
    public FeatureManager accessChecker;
    /**
     * When false, onResume skips reloading the selected activity's items; it starts as true.
     */
    public boolean refreshOnResume = true;

    /**
     * Items of the selected activity from the latest successful
     * SERVICE_GET_TRAINING_EVENT_ACTIVITY_DETAILS reply. It is cleared before each reload of those
     * items.
     */
    public ArrayList<EventActivityItem> activityDetails = new ArrayList<>();
    /**
     * The last dialog built by showStoragePermissionDialog. Its own settings button shows it again
     * when storage is still legacy.
     */
    public AlertDialog permissionDialog = null;

    /**
     * Chooses what onRequestPermissionsResult does once storage access is granted: 1 opens the
     * file picker, and any other value downloads the pending item's asset.
     */
    public int pickerModeCode = 0;
    /**
     * Name of the file being downloaded. It is set from the last segment of the asset URL path and
     * is used both as the target name in buildDownloadPath and in the success toast.
     */
    public String fileName = "";
    /**
     * Written by buildFeedbackRequest and read when the GetFeedbackDetails reply arrives, where it
     * becomes the test request's eventNodeId.
     */
    public String nodeId;
    public TextView noDataTextView;
    /**
     * Event-level details, replaced by parseTrainingEventDetail on each event-details reply. It is
     * null when that reply holds no detail entry, and the classroom card is then hidden.
     */
    public EventSection eventDetail = new EventSection();
    /**
     * Read from the launching intent's extras in onCreate, each defaulting to 0. The event and
     * program ids go into the event and activity requests; all four are handed to the list
     * adapter.
     */
    public int trainingEventId, trainingProgramId, courseId, enrollmentId;
    public String appCode, productId;
    public CardView classroomDetailsLayout;
    public TextView eventActivitiesHeaderTextView;

    public ImageView notificationImageView, backImageView,feedbackImageView,certificateImageView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set by fetchFeedbackDetails. When true, buildTestRequest sends a program activity id of 0
     * instead of the selected activity's id.
     */
    public boolean isGeneralFeedback=false;

    /**
     * Parcelable read from the input extra in onCreate. It supplies the user, product, app and
     * course ids to the feedback, test and certificate requests, and it is passed on to the course
     * player.
     */
    public CourseContext launchInput;


    /**
     * Swipe-to-refresh handler given this activity. The spinner is stopped when the event-details
     * reply is handled or when fetchEventDetails fails.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new RefreshListener(this);

    /**
     * Empty subclass of EventActionCallback. It is set on each new adapter, so rows can get back
     * to this activity through getActivity.
     */
    public EventListAdapter.EventActionListener activityClickListener = new EventActionCallback() {
    };

    /**
     * Gives the event list's row and child listeners the screen they act on.
     */
    public interface EventActionHandler {
        VirtualClassRoomActivity getActivity();
    }

    /**
     * The event list's listener. The rows cast it to this class (or to EventActionHandler) to
     * reach the activity.
     */
    public class EventActionCallback implements EventListAdapter.EventActionListener, EventActionHandler {
        /**
         * Bound to the enclosing activity instance when the callback is created, so a callback
         * refers to the screen that built it.
         */
        public final VirtualClassRoomActivity activity = VirtualClassRoomActivity.this;

        @Override
        public VirtualClassRoomActivity getActivity() {
            return activity;
        }
    }


    /**
     * Registered in onCreate on the local broadcast manager for the package name followed by
     * _childEventPosition, and unregistered in onDestroy.
     */
    public BroadcastReceiver childPositionReceiver2 = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };


    /**
     * Acts only on RESULT_OK. Request 999 is the feedback test player started from the
     * GetFeedbackDetails reply, and it only closes the loading dialog restarted before that
     * launch. Any other request code is treated as a picked file: its path is resolved, checked,
     * and then uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 999) {
                    LoadingDialogManager.dismissDialog();
                    return;
                }

                // A missing data intent throws here and ends in the catch's not-supported dialog;
                // a null Uri shows the server error dialog instead.
                Uri uri = data.getData();
                if (uri == null) {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.server_error_message), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                    return;
                }
                String filePath;
                // Uris that AppUtils.isGoogleDriveUri accepts, and Uris from the downloads
                // provider, are copied to the cache to get a file path; other Uris are resolved to
                // a path directly.
                if (AppUtils.isGoogleDriveUri(uri) || "com.android.providers.downloads.documents".equals(uri
                        .getAuthority())) {
                    filePath = AppUtils.copyUriToCache(this, uri);
                } else {
                    filePath = AppUtils.getFilePathFromUri(this, uri);
                }
                File file = new File(filePath);
                Log.d("file_Path:", filePath);
                // Files of 5,000,000 bytes or more are refused first. A path that does not exist
                // has a length of 0, so it falls through to the existence check.
                if (file.length() >= 5000000) {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_size_cannot_exceed_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);

                } else if (!file.exists()) {
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);

                } else if (file.exists()) {
                    // The extension comes back without its dot, so a dot is added before the
                    // case-insensitive comparison with officeFileExtensions. For example,
                    // report.DOCX gives DOCX, which is compared as .DOCX.
                    String extension = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());
                    boolean matchFound = false;

                    for (int index = 0; index < AppUtils.officeFileExtensions.length; index++) {
                        if (AppUtils.officeFileExtensions[index].equalsIgnoreCase("." + extension)) {
                            matchFound = true;
                            break;
                        }
                    }

                    if (!matchFound) {
                        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);
                        return;
                    }


                    // uploadAssessmentFile reads the path from this field, so the field has to be
                    // set before that call.
                    downloadedFilePath=filePath;
                    uploadAssessmentFile();
                }
            } catch (Exception e) {
                AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.file_type_not_supported_text), getResources().getString(R.string.info), getString(R.string.ok), null, null, null);

                e.printStackTrace();
            }


        }
    }


    /**
     * Loads feedback details for the given screen. It records the flag on the page, shows the
     * loading dialog and sends the request, whose reply is handled in the GetFeedbackDetails case
     * of handleIntent. Building the request reads the selected activity, so with no activities it
     * throws, and the catch closes the dialog that was just shown.
     */
    public static void fetchFeedbackDetails(VirtualClassRoomActivity currentPage, boolean isGeneralFeedback) {
        try {
            currentPage.isGeneralFeedback=isGeneralFeedback;
                if (AppUtils.isNetworkConnected(currentPage)) {

                    LoadingDialogManager.showDialog(currentPage, currentPage.getResources().getString(R.string.loading));
                    // The type GetFeedbackDetails is how handleIntent recognises the reply that
                    // this request produces.
                    SessionAwareRequest serviceRequest = new SessionAwareRequest(currentPage, currentPage.actionName, "GetFeedbackDetails", new JSONObject());

                    serviceRequest.send(RequestType.JSON_OBJECT, 1, Endpoints.feedBackUrl, currentPage.buildFeedbackRequest(currentPage.launchInput,isGeneralFeedback));
                } else {
                    AppUtils.showNoNetworkDialog(currentPage);
                }

        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }
    /**
     * Builds the feedback details request and, as a side effect, sets nodeId. When the flag is
     * true, the node is the event's entity id and the program activity id is 0; otherwise both
     * come from the selected activity. Both branches still send the selected activity's
     * trainingEventActivityId, so activities must not be empty. A JSONException is printed and the
     * partly filled object is returned.
     */
    public JSONObject buildFeedbackRequest(CourseContext input,boolean isCourseFeedback) {
        JSONObject request = new JSONObject();

        try {
            request.put("userID", input.userId);
            request.put("LMSUserID", input.userId);
            request.put("productID", input.productId);
            if (isCourseFeedback) {
                nodeId = eventDetail.entityId+"";
                request.put("nodeID", nodeId);
                request.put("module", "tms");
                request.put("TrainingEventid", eventDetail.trainingEventId);
                request.put("TrainingProgramid", trainingProgramId);
                request.put("TrainingProgramActivityid", "0");


            }else{
                nodeId = activities.get(selectedIndex).programId+"";
                request.put("nodeID",nodeId);
                request.put("module", "tms");
                request.put("TrainingEventid", eventDetail.trainingEventId);
                request.put("TrainingProgramid", trainingProgramId);
                request.put("TrainingProgramActivityid",activities.get(selectedIndex).programActivityId);
            }
            request.put("trainingEventActivityId", activities.get(selectedIndex).eventActivityId);
            request.put("appCode", input.appCode);



            request.put("languageID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return request;
    }

    /**
     * Fills a TestRequest from the launch input and the selected activity. contentNodeId takes
     * parentNodeId unless it is null, empty or 0, and otherwise takes nodeId: parentNodeId 0 with
     * nodeId 42 gives 42, while parentNodeId 17 gives 17. attemptId is set only for PROGRAM_TEST.
     * Any exception is printed and the partly filled request is returned.
     */
    public TestRequest buildTestRequest(CourseContext input, String nodeId, String attemptId, TestType testType, boolean flag,String eventActivityId) {
        TestRequest request = new TestRequest();
        try {
            request.userId = input.userId;
            request.nodeId = nodeId;
            request.contentNodeId =((input.parentNodeId == null || input.parentNodeId.isEmpty() || input.parentNodeId.equals("0")) ? "" + input.nodeId : "" + input.parentNodeId);
            request.languageId = "1";
            request.testType = testType;
            request.launchFlag = flag;
            request.productId = input.productId;
            request.eventNodeId = eventActivityId;
            request.appCode = input.appCode;
            request.entityType= "0";
            request.moduleCode = input.moduleCode;
            request.trainingEventActivityId = String.valueOf(activities.get(selectedIndex).eventActivityId);
            request.trainingProgramId = trainingProgramId+"";
            request.trainingEventId = eventDetail.trainingEventId;
            if (testType.equals(TestType.PROGRAM_TEST)) {
                request.attemptId =attemptId;
            }
            // isGeneralFeedback holds the value from the last fetchFeedbackDetails call, so this
            // branch depends on which feedback load came before.
            if (this.isGeneralFeedback) {
               request.trainingProgramActivityId = "0";
               }else{
                request.trainingProgramActivityId = activities.get(selectedIndex).programActivityId;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }


    /**
     * Downloads one URL to external storage in the background. onPreExecute takes a partial wake
     * lock and locks clicks in the resource list; onPostExecute releases both and shows the
     * outcome. doInBackground returns null on success and an error text otherwise, and that value
     * picks which toast is shown.
     */
    @SuppressLint("StaticFieldLeak")
    public class FileDownloadTask extends AsyncTask<String, Integer, String> {

        public Context context;
        public PowerManager.WakeLock wakeLock;

        public FileDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    FileDownloadTask.class.getName());
            wakeLock.acquire();

            ResourceListAdapter.lockClicks();
        }

        @Override
        public String doInBackground(String... stringUrl) {

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            HttpURLConnection httpURLConnection = null;
            URL url;
            try {
                // Only the first argument is used as the URL.
                url = new URL(stringUrl[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode()
                            + " " + httpURLConnection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = httpURLConnection.getContentLength();

                // download the file
                inputStream = httpURLConnection.getInputStream();
                // The target path is built from fileName, which onRequestPermissionsResult sets
                // before execute. If external storage is not mounted, the path is null, the File
                // constructor throws, and the task returns that exception's text.
                downloadedFilePath = buildDownloadPath(VirtualClassRoomActivity.this);

                File downloadedFile = new File(downloadedFilePath);
                outputStream = new FileOutputStream(downloadedFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    // allow canceling
                    if (isCancelled()) {
                        // On cancel, null is returned; the finally block still closes both streams
                        // and disconnects.
                        inputStream.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                    {
                        // Example: 2048 bytes read out of 8192 gives 2048 * 100 / 8192 = 25. total
                        // is a long, so the multiplication does not overflow for large files.
                        publishProgress((int) (total * 100 / fileLength));
                    }

                    outputStream.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure, including a bad URL or a failed write, becomes the message appended
                // to the error toast.
                return e.toString();
            } finally {
                // Runs on each exit from the try, so the streams are closed and the connection
                // dropped whether the copy finished, failed or was cancelled.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }

                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }


        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            progress.toString();
        }

        /**
         * Runs on the main thread after the task completes. It releases the wake lock and the
         * click lock taken in onPreExecute before showing the result.
         */
        @Override
        public void onPostExecute(String result) {

            wakeLock.release();
            ResourceListAdapter.unlockClicks();

            if (result != null) {

                Toast.makeText(context, VirtualClassRoomActivity.this.getResources().getString(R.string.error_downloading) + result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(context, fileName + " downloaded successfully ", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Builds the path as the external storage directory, then a folder named after the app,
         * then fileName, creating the folder when it is missing. It returns null when external
         * storage is not mounted.
         */
        public String buildDownloadPath(Context context) {
            File localFolder = null, localFile = null;

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                localFolder = new File(Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.app_name));

                String localFileFullName = fileName;

                if (localFolder.exists()) {
                    localFile = new File(localFolder, localFileFullName);
                } else {
                    localFolder.mkdir();
                    localFile = new File(localFolder, localFileFullName);
                }
            }

            return (localFile == null) ? null : localFile.getAbsolutePath();
        }
    }



    /**
     * Registers the reply receiver, reads the ids and launch input from the intent, binds the
     * views and listeners, then starts the full load with fetchEventDetails.
     * getIntent().getExtras() must be non-null, because the input extra is read from it directly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_classroom);

        actionName = this.getClass().getName();
        refreshReceiver = new WeakIntentReceiver(this);
        IntentFilter actionNameIntentFilter = new IntentFilter(actionName);
        // Registration comes before fetchEventDetails, so a receiver is already listening when the
        // event-details reply is broadcast.
        registerReceiver(refreshReceiver, actionNameIntentFilter);
        courseId=getIntent().getIntExtra("courseId",0);
        enrollmentId=getIntent().getIntExtra("enrollmentId",0);
        appCode=getIntent().getStringExtra("appCode");
        trainingEventId=getIntent().getIntExtra("TrainingEventId",0);
        trainingProgramId=getIntent().getIntExtra("TrainingProgramId",0);
        productId=getIntent().getStringExtra("ProductID");
        launchInput=getIntent().getExtras().getParcelable("input");

        //init access checker
        accessChecker = FeatureManager.getInstance(this);
        eventsRecyclerView = (RecyclerView) findViewById(R.id.eventsRecyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager
                .VERTICAL, false);
        eventsRecyclerView.setLayoutManager(mLayoutManager);
        eventsRecyclerView.setHasFixedSize(true);

        dateTextView =  (TextView) findViewById(R.id.dateTextView);
        classroomTitleTextView =(TextView) findViewById(R.id.classroomTitleTextView);
        progressBar=  (ProgressBar) findViewById(R.id.progressBar);
        progressTextView=  (TextView) findViewById(R.id.progressTextView);
        statusValueTextView=  (TextView) findViewById(R.id.statusValueTextView);
        ImageView statusImageView= (ImageView) findViewById(R.id.statusImageView);
        venueValueTextView=  (TextView) findViewById(R.id.venueValueTextView);
        noActivitiesTextView=  (TextView) findViewById(R.id.noActivitiesTextView);
        noDataTextView=(TextView) findViewById(R.id.noDataTextView);
        notificationImageView=(ImageView)findViewById(R.id.notificationImageView);
        // The notification icon starts hidden on this screen.
        notificationImageView.setVisibility(View.GONE);
        backImageView=(ImageView)findViewById(R.id.back_image);
        backImageView.setOnClickListener(new BackClickListener(this));
        noDataTextView=(TextView)findViewById(R.id.noDataTextView);
        eventActivitiesHeaderTextView=(TextView)findViewById(R.id.eventActivitiesHeaderTextView);
        classroomDetailsLayout = (CardView) findViewById(R.id.classroomDetailsLayout);
        feedbackImageView=(ImageView)findViewById(R.id.feedbackImageView);

        feedbackImageView.setOnClickListener(feedbackClickListener);

            certificateImageView=(ImageView)findViewById(R.id.certificateImageForCLT);
            certificateImageView.setOnClickListener(certificateClickListener);



        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Paired with the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(childPositionReceiver2, new IntentFilter(getPackageName() + "_childEventPosition"));

        fetchEventDetails();

    }




    /**
     * Opens the certificate screen with a one-item list describing this event's certificate. The
     * list is built from launchInput, eventDetail and the enrollment id from the launching intent.
     * Offline, it only shows the no-network dialog. bindClassroomDetails shows this icon only when
     * progression is 100 and status is 3.
     */
    public View.OnClickListener certificateClickListener=new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (AppUtils.isNetworkConnected(VirtualClassRoomActivity.this)) {

                Intent intent = new Intent(VirtualClassRoomActivity.this, CertificateActivity.class);

                ArrayList<CertificateRequest> certificateBOs = new ArrayList<>();

                CertificateRequest certificateBO = new CertificateRequest();

                certificateBO.certificateType = "0";
                certificateBO.appCode = launchInput.appCode;
                certificateBO.courseId = launchInput.courseId;
                certificateBO.organizationId = launchInput.organizationId;
                certificateBO.certificateId = eventDetail.certificateId+"";
                certificateBO.userName = launchInput.userName;
                certificateBO.enrollmentId = launchInput.enrollmentId;
                certificateBO.nodeId = launchInput.nodeId;
                certificateBO.courseName = launchInput.courseName;
                certificateBO.trainingEventId= eventDetail.trainingEventId;
                certificateBO.trainingProgramId= trainingProgramId;
                certificateBO.eventEnrollmentId= enrollmentId;
                certificateBO.productId=launchInput.productId;
                certificateBOs.add(certificateBO);

                intent.putExtra("nodeIntenObject", certificateBOs);
                intent.putExtra("isCourseCertificate", true);
                intent.putExtra("isFromCLT",true);
                intent.putExtra("CertificateName",eventDetail.trainingEventName);

                startActivity(intent);

            } else {
                AppUtils.showNoNetworkDialog(VirtualClassRoomActivity.this);
            }
        }
    };

    /**
     * Adds its own 2-second guard on top of the debounced listener, using lastClickTime, then
     * loads event-level feedback with the flag set to true. The elapsed time is cut to an int and
     * the difference is masked to an unsigned 32-bit value. With last 9,000 and now 10,000 the
     * difference is 1,000, so the click is ignored. If the int wrapped so that the difference is
     * negative, the mask turns it into a large value and the click goes through.
     */
    public View.OnClickListener feedbackClickListener=new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            long clicked_time= SystemClock.elapsedRealtime();
            if ((((int) clicked_time - VirtualClassRoomActivity.this.lastClickTime) & 0xFFFFFFFFL) < 2000){
                return;
            }
            VirtualClassRoomActivity.this.lastClickTime = (int) SystemClock.elapsedRealtime();
            fetchFeedbackDetails(VirtualClassRoomActivity.this, true);
        }
    };


    /**
     * Maps each TrainingEventActivityDetails entry to an EventActivityItem, copying most values
     * into several alias fields of the item. Scores read with optInt become 0 when missing or not
     * numeric and are stored as the text 0. A missing array throws and an empty one skips the
     * loop; both give an empty list with no update posted. Otherwise, a ListUpdateRunnable holding
     * the list is posted to the main thread 500 ms later.
     */
    public final ArrayList<EventActivityItem> parseActivityDetails(JSONObject response) {
        final ArrayList<EventActivityItem> activitylist = new ArrayList<>();

        try {

            JSONArray activityDetailsArray = response.getJSONArray("TrainingEventActivityDetails");
            if (activityDetailsArray != null && activityDetailsArray.length() > 0) {

                for (int i = 0, count = activityDetailsArray.length(); i < count; i++) {
                    JSONObject jsonObject = activityDetailsArray.optJSONObject(i);
                    final EventActivityItem activityItem = new EventActivityItem();

                    activityItem.activityId = activityItem.id=jsonObject.optString("ID");
                    activityItem.assetId=jsonObject.optString("AssetId");
                    activityItem.fileUrl = activityItem.url = activityItem.filePath = activityItem.assetPath=jsonObject.optString("AssetPath");
                    activityItem.title = activityItem.name=jsonObject.optString("Name");
                    activityItem.enrollmentId=jsonObject.optString("EnrollmentId");
                    activityItem.progress = activityItem.progression=jsonObject.optString("Progression");
                    activityItem.activityType = activityItem.type = activityItem.entityTypeId=jsonObject.optString("EntityTypeID");
                    activityItem.kindOfNodeId=jsonObject.optString("KindOfNodeId");
                    activityItem.status=jsonObject.optString("Status");
                    activityItem.privilegeType=jsonObject.optString("PrivilageType");
                    activityItem.testId = activityItem.assessmentId=jsonObject.optString("AssessmentId");
                    activityItem.scheduleDetailId=jsonObject.optString("ScheduleDetailId");
                    activityItem.scheduleId=jsonObject.optString("ScheduleId");
                    activityItem.containerId=jsonObject.optString("ContainerID");
                    activityItem.enrollmentRefId=jsonObject.optString("EnrollmentRefId");
                    activityItem.isOnflySchedule=jsonObject.optString("IsOnflySchedule");
                    activityItem.weblink=jsonObject.optString("Weblink");
                    activityItem.fileTypeId=jsonObject.optString("FileTypeId");
                    activityItem.trainingEventActivityId=jsonObject.optString("TrainingEventActivityID");
                    activityItem.scheduleUserDetailId=jsonObject.optString("ScheduleUserDetailID");
                    activityItem.totalSubmissions=jsonObject.optString("TotalSubmissions");
                    activityItem.totalAttempts=jsonObject.optString("TotalAttempts");
                    activityItem.noOfAttempts=jsonObject.optString("NoOfAttempts");
                    activityItem.duration=jsonObject.optString("Duration");
                    activityItem.durationType=jsonObject.optString("DurationType");
                    activityItem.assignmentMaxScore = activityItem.assessmentMaxScore= String.valueOf(jsonObject.optInt("AssessmentMaxScore"));
                    activityItem.maxScore=jsonObject.optString("MaxScore");
                    activityItem.minScore=jsonObject.optString("MinScore");
                    activityItem.assignmentThreshold = activityItem.threshold = activityItem.thresholdScore=jsonObject.optString("ThresholdScore");
                    activityItem.myScore = activityItem.assessmentScore=String.valueOf(jsonObject.optInt("AssessmentScore"));
                    activityItem.groupName=jsonObject.optString("GroupName");
                    activityItem.noOfSubmissions=jsonObject.optString("NoOfSubmissions");
                    activityItem.groupId=jsonObject.optString("GroupID");
                    activityItem.feedback = activityItem.assignmentScore=jsonObject.optString("AssignmentScore");
                    activitylist.add(activityItem);
                }

                new Handler(Looper.getMainLooper()).postDelayed(new ListUpdateRunnable(this,activitylist), 500);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activitylist;
    }


    /**
     * Returns null when trainingEventDetail is missing or empty; the caller uses that null to hide
     * the classroom card. With several entries, each field is overwritten on every pass, so the
     * last entry wins.
     */
    public final EventSection parseTrainingEventDetail(JSONObject response) {
        EventSection eventSection = null;

        try {

            JSONArray eventDetailsArray = response.getJSONArray("trainingEventDetail");
            if (eventDetailsArray != null && eventDetailsArray.length() > 0) {
                eventSection = new EventSection();

                for (int i = 0, count = eventDetailsArray.length(); i < count; i++) {
                    JSONObject jsonObject = eventDetailsArray.optJSONObject(i);

                    eventSection.address=jsonObject.optString("Address");
                    eventSection.contactPerson=jsonObject.optString("ContactPerson1");
                    eventSection.endDate=jsonObject.optString("EndDate");
                    // EnrollmentRefID, entityAssetID, EntityID, EntityType, EventStatusid and
                    // ExpiryDate are read as ints that default to 0; the other fields are read as
                    // text that defaults to empty.
                    eventSection.enrollmentRefId=jsonObject.optInt("EnrollmentRefID");
                    eventSection.entityAssetId=jsonObject.optInt("entityAssetID");
                    eventSection.entityCode=jsonObject.optString("EntityCode");
                    eventSection.entityDescription=jsonObject.optString("EntityDescription");
                    eventSection.entityId=jsonObject.optInt("EntityID");
                    eventSection.entityImagePath=jsonObject.optString("EntityImagePath");
                    eventSection.entityName=jsonObject.optString("EntityName");
                    eventSection.entityObjective=jsonObject.optString("EntityObjective");
                    eventSection.entityOutcome=jsonObject.optString("EntityOutCome");
                    eventSection.entityStatus=jsonObject.optString("EntityStatus");
                    eventSection.entityType=jsonObject.optInt("EntityType");
                    eventSection.eventStatusId=jsonObject.optInt("EventStatusid");
                    eventSection.expiryDate=jsonObject.optInt("ExpiryDate");
                    eventSection.isExpiryDateSet=jsonObject.optBoolean("IsexpirydateSet");
                    eventSection.maxScore=jsonObject.optString("MaxScore");
                    eventSection.phoneNumber=jsonObject.optString("PhoneNumber1");
                    eventSection.pinCode=jsonObject.optString("PinCode");
                    eventSection.progression=jsonObject.optString("Progression");
                    eventSection.registrationId=jsonObject.optString("RegistrationId");
                    eventSection.registrationStatus=jsonObject.optString("RegistrationStatus");
                    eventSection.result=jsonObject.optString("Result");
                    eventSection.scored=jsonObject.optString("Scored");
                    eventSection.sequence=jsonObject.optString("Sequence");
                    eventSection.startDate=jsonObject.optString("StartDate");
                    eventSection.trainingCenter=jsonObject.optString("TrainingCenter");
                    eventSection.trainingEventId=jsonObject.optString("TrainingEventId");
                    eventSection.trainingEventName=jsonObject.optString("TrainingEventName");
                    eventSection.templateId=jsonObject.optString("TemplateID");
                    eventSection.certificateId=jsonObject.optString("CertificateId");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return eventSection;
    }


    /**
     * Builds one EventItem per activitiesList entry, with its trainers as EventResource objects
     * shared by the resources and trainers fields. trainersList is read with getJSONArray, so an
     * entry without it throws and ends parsing, and the list keeps only the entries before it. A
     * missing activitiesList gives an empty list.
     */
    public final ArrayList<EventItem> parseActivitiesList(JSONObject response) {
        final ArrayList<EventItem> activitylist = new ArrayList<>();

        try {

            JSONArray activitiesArray = response.getJSONArray("activitiesList");
            if (activitiesArray != null && activitiesArray.length() > 0) {

                for (int i = 0, count = activitiesArray.length(); i < count; i++) {
                    JSONObject jsonObject = activitiesArray.optJSONObject(i);
                    final EventItem activitiesParent = new EventItem();

                    activitiesParent.mode = activitiesParent.activityModeName=jsonObject.optString("ActivityTrainingModeName");
                    activitiesParent.programActivityId=jsonObject.optString("TrainingProgramActivityid");
                    // The key TrainingEventActivitiyId is spelled the same way in the request
                    // built by fetchActivityDetails.
                    activitiesParent.eventActivityId =jsonObject.optInt("TrainingEventActivitiyId");
                    activitiesParent.endDate = activitiesParent.endTime=jsonObject.optString("EndTime");
                    activitiesParent.startDate = activitiesParent.startTime=jsonObject.optString("StartTime");

                    activitiesParent.hallId=jsonObject.optString("HallID");
                    activitiesParent.hallDetails = activitiesParent.hallName=jsonObject.optString("HallName");
                    activitiesParent.inviteUrl=jsonObject.optString("InviteUrl");
                    activitiesParent.meetingServerType=jsonObject.optString("MeetingServerType");
                    activitiesParent.eventName = activitiesParent.programName=jsonObject.optString("ProgramName");
                    activitiesParent.description = activitiesParent.programDescription=jsonObject.optString("TrainingProgramDescription");
                    activitiesParent.programTopic=jsonObject.optString("TrainingProgramTopic");
                    activitiesParent.programId=jsonObject.optInt("TrainingProgramid");
                    activitiesParent.trainingStatus=jsonObject.optString("TrainingStatus");

                    activitiesParent.webMeetingId=jsonObject.optString("WebMeetingId");
                    activitiesParent.meetingId=jsonObject.optString("meetingId");
                    // The password text passes through AppUtils.decrypt here, so joinZoomMeeting
                    // and joinWebexMeeting use the value it returns.
                    activitiesParent.meetingPassword=AppUtils.decrypt(jsonObject.optString("meetingPassword"));
                    activitiesParent.meetingStartUrl=jsonObject.optString("meetingStartURL");
                    activitiesParent.meetingJoinUrl=jsonObject.optString("meetingJoinURL");

                    activitiesParent.location = activitiesParent.trainingLatLon=jsonObject.optString("TrainingLatLon");
                    activitiesParent.venue=jsonObject.optString("Venue");
                    // joinEnabled and feedback both hold the TrainingFeedBack text; the adapter's
                    // status update receives feedback.
                    activitiesParent.joinEnabled = activitiesParent.feedback=jsonObject.optString("TrainingFeedBack");


                    JSONArray trainerListArray = jsonObject.getJSONArray("trainersList");

                    if (trainerListArray != null && trainerListArray.length() > 0) {
                        ArrayList<EventResource> resourceList = new ArrayList<>();

                        for (int position = 0, listCount = trainerListArray.length(); position < listCount; position++) {
                            final EventResource eventResource = new EventResource();
                            JSONObject trainerObject = trainerListArray.optJSONObject(position);
                            eventResource.designation=trainerObject.optString("Designation");
                            eventResource.firstName=trainerObject.optString("FirstName");
                            eventResource.lastName=trainerObject.optString("LastName");
                            eventResource.photoUrl = eventResource.profileImagePath=trainerObject.optString("ProfileImagePath");
                            eventResource.name = eventResource.trainerName=trainerObject.optString("TrainerName");
                            eventResource.trainerId=trainerObject.optInt("Trainerid");
                            eventResource.trainingProgramActivityId = eventResource.programActivityId=trainerObject.optInt("TrainingProgramActivityid");
                            eventResource.userId=trainerObject.optInt("UserID");
                            resourceList.add(eventResource);
                        }
                        activitiesParent.resources = activitiesParent.trainers = resourceList;
                    }

                    activitylist.add(activitiesParent);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return activitylist;
    }


    /**
     * Dispatches each reply broadcast. The parcelType extra names the request type, and the reply
     * text is stored under that same key. The serviceError and networkError markers end handling
     * with the server error dialog, and unknown types only close the loading dialog.
     */
    @Override
    public void handleIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        String type = intent.getExtras().getString("parcelType", "");
        String value = "";
        try{
            value=intent.getExtras().getString(type, "");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // Both error markers show the same server error and stop before the switch. The loading
        // dialog is dismissed on this path.
        if ((value.equals("serviceError"))) {
            showServerError();
            return;
        }else if(value.equals("networkError"))
        {
            showServerError();
            return;
        }

        switch (type) {

            // Reply to fetchActivityDetails. It counts toward expectedResponses, stores Status on
            // S001, then starts loading the activity's items. On a first load it computes the
            // selected activity's time check and builds a fresh adapter over activities; on later
            // loads it only updates the existing adapter's status.
            case "SERVICE_GET_TRAINING_ACTIVITY_DETAILS": {

                try {
                    responseCount++;
                    if (responseCount == expectedResponses) {
                        LoadingDialogManager.dismissDialog();
                    }
                    JSONObject response = new JSONObject(value);

                    if (response.getString("statusCode").equals("S001")) {

                        int statusResult = response.optInt("Status");
                        activities.get(selectedIndex).status = statusResult;

                    }

                    // Called before the hasActivityLoaded check, so the items reload on both first
                    // and later loads; this call shows the loading dialog again.
                    fetchEventActivityDetails(activities.get(selectedIndex));


                    if(hasActivityLoaded)
                    {
                        activitiesAdapter.updateEventStatus(serverTime,activities.get(selectedIndex).status,activities.get(selectedIndex).feedback);
                        return;
                    }

                    int timeCheckResult = AppUtils.compareWithCurrentTime(activities.get(selectedIndex).startTime, activities.get(selectedIndex).endTime, serverTime);
                    // The same compareWithCurrentTime result goes into both modeCode and
                    // timeCheckResult before the adapter is built from these activities.
                    activities.get(selectedIndex).modeCode = activities.get(selectedIndex).timeCheckResult=timeCheckResult;
                    eventActivitiesHeaderTextView.setVisibility(View.VISIBLE);
                    eventsRecyclerView.setVisibility(View.VISIBLE);
                    noActivitiesTextView.setVisibility(View.GONE);

                    activitiesAdapter = new EventListAdapter(this, activities, courseId, enrollmentId,appCode,eventDetail,trainingEventId,trainingProgramId);
                    activitiesAdapter.listener = activityClickListener;
                    eventsRecyclerView.setAdapter(activitiesAdapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            // Reply to fetchEventDetails. On S001 it stores the server time, replaces activities
            // and eventDetail, and stops the swipe spinner. It then either selects an activity,
            // which sends fetchActivityDetails, or shows the empty message. The detail card is
            // shown and filled only when eventDetail is not null, and the no-data text appears
            // when both parts are empty.
            case "GET_TRAINING_EVENT_DETAILS":
                try {

                    JSONObject response = new JSONObject(value);

                    if (response.getString("statusCode").equals("S001")) {

                        serverTime=response.getString("localServerTime");
                        // activities is replaced before selectNearestActivity runs, because that
                        // method and the later activity replies index into this list.
                        activities = parseActivitiesList(response);
                        eventDetail=parseTrainingEventDetail(response);

                        swipeRefreshLayout.setRefreshing(false);

                        if (activities.size() > 0) {
                            hasActivityLoaded=false;
                            // The loading dialog is left open on this branch, unlike the empty
                            // branch below.
                            selectNearestActivity();


                        } else {
                            LoadingDialogManager.dismissDialog();
                            eventActivitiesHeaderTextView.setVisibility(View.GONE);
                            eventsRecyclerView.setVisibility(View.GONE);
                            noActivitiesTextView.setVisibility(View.VISIBLE);
                        }
                        if(eventDetail!=null)
                        {
                            classroomDetailsLayout.setVisibility(View.VISIBLE);
                            bindClassroomDetails();
                        }
                        else
                        {
                            classroomDetailsLayout.setVisibility(View.GONE);
                        }

                        if(activities.size()<=0&&eventDetail==null){
                            LoadingDialogManager.dismissDialog();
                            noDataTextView.setVisibility(View.VISIBLE);
                            noActivitiesTextView.setVisibility(View.GONE);
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        LoadingDialogManager.dismissDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeRefreshLayout.setRefreshing(false);
                    LoadingDialogManager.dismissDialog();
                }
                break;

            // A server-time reply counts toward expectedResponses and replaces serverTime, but
            // acts only once the count is reached. With launchAfterTimeCheck set, results of -1
            // and 1 for the selected activity show the two not-reached messages, and any
            // meetingServerType other than 2 or 4 shows not supported. Without it, only the
            // adapter's status is refreshed.
            case "GET_SERVER_TIME":
                try {
                    responseCount++;
                    serverTime = new JSONObject(value).getString("GetServerTimeResult");
                    if (responseCount == expectedResponses) {
                        LoadingDialogManager.dismissDialog();
                        if (launchAfterTimeCheck) {
                            int timeCheckResult = AppUtils.compareWithCurrentTime(activities.get(selectedIndex).startTime, activities.get(selectedIndex).endTime, serverTime);
                            if (timeCheckResult == -1) {
                                AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.clt_start_date_not_reached), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                                return;
                            }
                            if (timeCheckResult == 1) {
                                AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.clt_end_date_not_reached), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                                return;
                            }
                            // meeting server type "2" opens Zoom, "4" opens Webex
                            if (activities.get(selectedIndex).meetingServerType.equals("2")) {
                                joinZoomMeeting();
                                return;
                            }
                            if (activities.get(selectedIndex).meetingServerType.equals("4")) {
                                joinWebexMeeting();
                                return;
                            }
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.not_supported), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                            return;
                        }
                        activitiesAdapter.updateEventStatus(serverTime,activities.get(selectedIndex).status,activities.get(selectedIndex).feedback);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            // Reply to fetchEventActivityDetails. Success replaces activityDetails, and that parse
            // also posts the list update; any other status shows the server error. The finally
            // block posts a LoadCounterRunnable 500 ms later whether the reply succeeded, failed
            // or did not parse.
            case "SERVICE_GET_TRAINING_EVENT_ACTIVITY_DETAILS": {
                try {

                    JSONObject response = new JSONObject(value);

                    if (response.getString("statusCode").equals("S001")) {
                        activityDetails = parseActivityDetails(response);

                    } else {
                        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.server_error_message), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);

                    }

                } catch (Exception e) {
                    LoadingDialogManager.dismissDialog();
                    e.printStackTrace();

                } finally {
                    new Handler(Looper.getMainLooper()).postDelayed(new LoadCounterRunnable(this), 500);
                }
            }

            break;

            // Reply to uploadAssessmentFile. It closes the dialog and unlocks the clicks locked
            // before the upload. Status code F001 counts as success and triggers a full reload
            // with the counters reset to 0 and 2; any other code only shows a failure toast.
            case "CLTAssessmentFileUpload": {
                try {
                    LoadingDialogManager.dismissDialog();
                    ResourceListAdapter.unlockClicks();
                    JSONObject response = new JSONObject(value);
                    if (response.getString("statusCode").equals("F001")) {
                        Toast.makeText(this, "Assignment uploaded successfully", Toast.LENGTH_LONG).show();
                        responseCount=0;
                        expectedResponses=2;
                        fetchEventDetails();

                    }else{
                        Toast.makeText(this, "Assignment failed to uploaded", Toast.LENGTH_LONG).show();

                    }



                } catch (Exception e) {
                    LoadingDialogManager.dismissDialog();
                    e.printStackTrace();
                }
            }
            break;
            // Reply to fetchFeedbackDetails. An isFeedBackGiven value of 1 stops with the
            // already-submitted message. Otherwise, a FEEDBACK TestRequest built with the nodeId
            // from buildFeedbackRequest is handed to the test player along with the reply JSON,
            // under request code 999, so onActivityResult can close the dialog restarted here. A
            // reply that is not JSON, or not S001, gets the server error dialog.
            case "GetFeedbackDetails": {
                JSONObject response = null;
                try {
                    response = new JSONObject(value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (response != null && response.optString("statusCode", "").equalsIgnoreCase("S001")) {
                    try {
                        LoadingDialogManager.dismissDialog();
                        if (response.optString("isFeedBackGiven", "").equalsIgnoreCase("1")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.tp_you_have_already_submitted_feedback_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                            return;
                        }

                            TestRequest request = buildTestRequest(launchInput, "0", "", TestType.FEEDBACK, true,nodeId);

                            LoadingDialogManager.showOrRestartDialog(this);
                            Intent feedbackIntent = new Intent(this, TestPlayer.class);
                            feedbackIntent.putExtra("testrequest", request);
                            feedbackIntent.putExtra("IsFeedbackGiven", 0);
                            feedbackIntent.putExtra("IsFromCLT",true);
                            feedbackIntent.putExtra("feedBackObject", response.toString());
                            startActivityForResult(feedbackIntent,999);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialogManager.dismissDialog();
                    }

                } else {
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.server_error_message), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                }

                break;
            }

            default:
                LoadingDialogManager.dismissDialog();
                break;
        }
    }

    /**
     * Used for both error markers in handleIntent. It closes any loading dialog, then shows the
     * no-data message under the server error title.
     */
    public final void showServerError()
    {
        LoadingDialogManager.dismissDialog();
        AppUtils.showTwoButtonDialog(this,getResources().getString(R.string.noData),getResources().getString(R.string.server_error_header),getResources().getString(R.string.ok),null,null,null);
    }

    /**
     * Fills the classroom card from eventDetail. progression is parsed as a double and cut to an
     * int for the bar, so 62.5 fills 62 while the label reads 62.5%. A blank templateId counts as
     * 0. Any exception, such as a non-numeric progression, ends binding early and leaves later
     * views, such as the status, unset.
     */
    public final void bindClassroomDetails()
    {
        try{
         classroomTitleTextView.setText(eventDetail.trainingEventName);
        if(!eventDetail.startDate.isEmpty()&&!eventDetail.endDate.isEmpty()) {
            String startDate=  AppUtils.formatDate(eventDetail.startDate);
            String endDate= AppUtils.formatDate(eventDetail.endDate);
            dateTextView.setText(startDate + " - " + endDate);
        }
            progressBar.setProgress((int)Double.parseDouble(eventDetail.progression));
            progressTextView.setText(eventDetail.progression +"%");
            venueValueTextView.setText(": "+eventDetail.address);

            String progression=eventDetail.progression;
            String status=eventDetail.entityStatus;
            int feedBackTemplate=eventDetail.templateId.trim().length()>0?Integer.parseInt(eventDetail.templateId):0;
            // With the feature on, the icon is made visible only when progression is exactly the
            // text 100 and entityStatus is 3; otherwise its visibility is left as it was. With the
            // feature off, it is hidden.
            if(accessChecker.isCourseCertificate()) {
                if(progression.equals("100")&& status.equals("3")){
                    certificateImageView.setVisibility(View.VISIBLE);
                }
            } else {
                certificateImageView.setVisibility(View.GONE);
            }

            // Same pattern for feedback: shown only with progression 100 and a template id above
            // 0, and hidden when the feature is off.
            if (accessChecker.isCourseFeedback()) {
                if(progression.equals("100")&&feedBackTemplate>0){
                    feedbackImageView.setVisibility(View.VISIBLE);
                }
            }
            else {
                feedbackImageView.setVisibility(View.GONE);
            }
            // Status ids without a case, such as 5, leave the previous status text unchanged; ids
            // 1 and 4 share the waiting-for-approval text.
            switch(eventDetail.eventStatusId)
            {

                case 0:
                    statusValueTextView.setText(getResources().getString(R.string.not_registerd_text));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
                case 1:
                    statusValueTextView.setText(getResources().getString(R.string.waiting_for_approval));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
                case 2:
                    statusValueTextView.setText(getResources().getString(R.string.confirmed_text));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.darkGreenColor));
                    break;
                case 3:
                    statusValueTextView.setText(getResources().getString(R.string.rejected_text));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
                case 4:
                    statusValueTextView.setText(getResources().getString(R.string.waiting_for_approval));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
                case 7:
                    statusValueTextView.setText(getResources().getString(R.string.waiting_for_cancel_text));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
                case 16:
                    statusValueTextView.setText(getResources().getString(R.string.waiting_list_text));
                    statusValueTextView.setTextColor(getResources().getColor(R.color.colorGray));
                    break;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Back is blocked while offline; only the no-network dialog is shown.
     */
    @Override
    public void onBackPressed() {
        if(!AppUtils.isNetworkConnected(this))
        {
            AppUtils.showNoNetworkDialog(this);
        }
        else
        {
            super.onBackPressed();
        }
    }

    /**
     * Unregisters both receivers registered in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(childPositionReceiver2);
    }


    /**
     * Also runs right after onCreate, when activities is still empty, so the partial refresh is
     * skipped on the first start. After launchScoPlayer, it reloads everything with the counters
     * at 0 and 2. Otherwise, it reloads only the selected activity's items with expectedResponses
     * set to 1, first clearing the old items and pushing the empty list to the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(returningFromPlayer)
        {
            returningFromPlayer = false;
            responseCount = 0;
            expectedResponses = 2;
            fetchEventDetails();
            return;
        }

        // reload the details of the selected activity
        if (activities != null && activities.size() != 0
                && refreshOnResume
        )  {
            responseCount = 0;
            expectedResponses = 1;
            if (activityDetails != null)
                activityDetails.clear();

                if (activitiesAdapter != null)
                    activitiesAdapter.refreshChildren(activityDetails, selectedIndex);

                fetchEventActivityDetails(activities.get(selectedIndex));


        }
    }


    /**
     * Set by launchScoPlayer and consumed by the next onResume, which clears it and runs a full
     * reload.
     */
    public boolean returningFromPlayer=false;


    /**
     * Starts the course player for one activity item with the program, activity and event ids, the
     * item's course and enrollment ids, and the launch input; trackScoPlayer is false only for
     * index -1. The loading dialog is restarted before launch, and returningFromPlayer is set so
     * that coming back triggers a full reload.
     */
    public final void launchScoPlayer(EventActivityItem eventActivityItem, int index) {

        LoadingDialogManager.showOrRestartDialog(this);
        Intent intent = new Intent(VirtualClassRoomActivity.this, ScoPlayer.class);

        intent.putExtra("isFromCltPage",true);
        intent.putExtra("TrainingProgramID", ""+trainingProgramId);
        intent.putExtra("TrainingProgramActivityID", activities.get(selectedIndex).programActivityId);
        intent.putExtra("TrainingEventID", ""+trainingEventId);
        intent.putExtra("CLTCourseID", eventActivityItem.id);
        intent.putExtra("CLTCourseEnrollmentID", eventActivityItem.enrollmentId);
        intent.putExtra("input", launchInput);
         intent.putExtra("trackScoPlayer", (index != -1));
        returningFromPlayer =true;
        startActivity(intent);

    }

    /**
     * Handles only request code 101, and decides only at the last entry of the result arrays,
     * where a denial shows the storage dialog. A grant there re-checks read storage access: if it
     * is missing, the code shows the rationale dialog or asks again with code 101. With access, it
     * opens the picker for mode 1 and otherwise downloads the asset of the activityDetails item at
     * pendingIndex.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 101: {
                int arrayLength = permissions.length;
                for (int position = 0; position < arrayLength; position++) {

                    if (grantResults[position] == PackageManager.PERMISSION_DENIED) {
                        if (position == arrayLength - 1) {
                            showStoragePermissionDialog(getString(R.string.access_storage_text));
                        }

                    } else {

                        if (position == arrayLength - 1) {
                            boolean readPermssionGranted = true;
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                    showStoragePermissionDialog(getString(R.string.access_storage_text));

                                    readPermssionGranted = false;
                                } else {
                                    String[] array = new String[1];
                                    array[0] = Manifest.permission.READ_EXTERNAL_STORAGE;
                                    ActivityCompat.requestPermissions(this, array, 101);

                                    readPermssionGranted = false;
                                }

                            }

                            if (readPermssionGranted) {

                                if (pickerModeCode == 1) {
                                    openFilePicker();
                                } else {
                                    AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
                                    // The download URL is the asset base URL followed by the
                                    // item's assetPath. fileName becomes the last segment of that
                                    // URL's path, so a path ending in /docs/guide.pdf gives
                                    // guide.pdf. A malformed URL leaves fileName unchanged, and
                                    // the task then fails on the same URL and reports the error.
                                    String url = AppConstants.assetBaseUrl + activityDetails.get(pendingIndex).assetPath;
                                    FileDownloadTask downloadTask = new FileDownloadTask(VirtualClassRoomActivity.this);

                                    try {
                                        URL requestUrl = new URL(url);
                                        fileName = org.apache.commons.io.FilenameUtils.getName(requestUrl.getPath());
                                    } catch (MalformedURLException e) {
                                        e.printStackTrace();
                                    }

                                    downloadTask.execute(url);
                                }
                            }
                        }

                    }
                }
            }
        }
    }

    /**
     * Starts a full load: it shows or restarts the loading dialog and requests event details for
     * the event, program, user and product, answered by the GET_TRAINING_EVENT_DETAILS case. A
     * failure building or sending the request stops the swipe spinner and closes the dialog;
     * offline, only the no-network dialog shows.
     */
    public final void fetchEventDetails() {
        //check whether the device is connected to internet or not
        if (AppUtils.isNetworkConnected(this)) {
            try {

                LoadingDialogManager.showOrRestartDialog(this);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TrainingEventid",trainingEventId);
                jsonObject.put("TrainingProgramid",trainingProgramId);
                jsonObject.put("UserID", UserSessionManager.getInstance(this).getUserId());
                jsonObject.put("ProductID", ""+productId);

                JSONObject jsonRequest = new JSONObject();

                try {
                    jsonRequest.put("request", jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SessionAwareRequest serviceRequest = new SessionAwareRequest(getApplicationContext(), actionName, "GET_TRAINING_EVENT_DETAILS", jsonRequest);
                //send the request
                serviceRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.apiEndpoint.trainingEventDetailsUrl, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
            }
        } else {

            AppUtils.showNoNetworkDialog(this);
        }
    }

    /**
     * Requests the status of one activity of this event, answered by the
     * SERVICE_GET_TRAINING_ACTIVITY_DETAILS case. It shows the dialog only when hasActivityLoaded
     * is true; on a first load, the dialog opened by fetchEventDetails is not closed along that
     * path.
     */
    public final void fetchActivityDetails(EventItem eventItem) {
        //check whether the device is connected to internet or not
        if (AppUtils.isNetworkConnected(this)) {
            try {

                if(hasActivityLoaded)
                {
                    LoadingDialogManager.showOrRestartDialog(this);
                }

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TrainingEventid",trainingEventId+"");
                jsonObject.put("TrainingEventActivitiyId",eventItem.eventActivityId);
                jsonObject.put("UserID", UserSessionManager.getInstance(this).getUserId());
                JSONObject jsonRequest = new JSONObject();
                String requestBody = "" + jsonObject;

                SessionAwareRequest serviceRequest = new SessionAwareRequest(getApplicationContext(), actionName, "SERVICE_GET_TRAINING_ACTIVITY_DETAILS", jsonRequest);
                //send the request
                serviceRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.apiEndpoint.trainingActivityDetailsUrl, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();

                LoadingDialogManager.dismissDialog();
            }
        } else {

            AppUtils.showNoNetworkDialog(this);
        }
    }

    /**
     * Loads an activity's items by program activity id, answered by the
     * SERVICE_GET_TRAINING_EVENT_ACTIVITY_DETAILS case. activityDetails is cleared first, so
     * indexes into it are not valid again until that reply is parsed. The loading dialog is shown
     * before sending.
     */
    public final void fetchEventActivityDetails(EventItem eventItem) {
        //check whether the device is connected to internet or not
        if (AppUtils.isNetworkConnected(this)) {
            try {
               if(activityDetails!=null)
                    activityDetails.clear();
                LoadingDialogManager.showDialog(this, getResources().getString(R.string.loading));
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TrainingProgramid",trainingProgramId+"");
                jsonObject.put("TrainingProgramActivityid",eventItem.programActivityId);
                jsonObject.put("TrainingEventID",eventDetail.trainingEventId);
                jsonObject.put("ProductID",productId);
                jsonObject.put("EntityType", "0");
                jsonObject.put("UserID", UserSessionManager.getInstance(this).getUserId());
                SessionAwareRequest serviceRequest = new SessionAwareRequest(getApplicationContext(), actionName, "SERVICE_GET_TRAINING_EVENT_ACTIVITY_DETAILS", null);
                //send the request
                serviceRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.apiEndpoint.trainingEventActivityDetailsUrl, jsonObject);
            } catch (Exception e) {
                e.printStackTrace();

                LoadingDialogManager.dismissDialog();
            }
        } else {

            AppUtils.showNoNetworkDialog(this);
        }
    }


    /**
     * Selects the running activity, otherwise the not yet finished one whose start time is closest to the server time.
     */
    public final void selectNearestActivity() {
        // A compareWithCurrentTime result of 0 selects that activity at once, and 1 is skipped;
        // any other result competes on the absolute gap between its start time and the server
        // time. Example: if the first activity gives 1, the second gives -1 and starts one hour
        // from the server time, and the third gives -1 and starts four hours away, the second is
        // chosen. currentDiff 0 means no candidate yet, and if every activity gives 1, index 0 is
        // kept. A parse failure stops without selecting or requesting anything.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.ENGLISH);

            Date serverDate = simpleDateFormat.parse(serverTime);
            long currentDiff = 0;
            int resultIndex = 0;
            for (int index = 0; index < activities.size(); index++) {
                String currentTime=activities.get(index).startTime;
                int timeCheckResult = AppUtils.compareWithCurrentTime(activities.get(index).startTime, activities.get(index).endTime, serverTime);

                if(timeCheckResult==1)
                {
                    continue;
                }
                else if(timeCheckResult==0)
                {
                    resultIndex=index;
                    break;
                }

                Date currentDate = simpleDateFormat.parse(activities.get(index).startTime);
                long diff = Math.abs(serverDate.getTime() - currentDate.getTime());
                if (currentDiff == 0 || (currentDiff>diff)) {
                    currentDiff = diff;
                    resultIndex = index;
                }
            }

            activities.get(resultIndex).selected = activities.get(resultIndex).isNearest = true;
            selectedIndex = resultIndex;
            fetchActivityDetails(activities.get(resultIndex));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks the system for a document of the listed text, word-processing and spreadsheet types
     * with request code 7. When no activity resolves the intent or the launch throws, it falls
     * back to the FilePicker screen with REQUEST_CODE_PICK_FILE. onActivityResult handles both
     * codes the same way.
     */
    public final void openFilePicker() {
        try {

            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("application/*");

            String[] mimeTypes =
                    {"text/plain", "application/x-excel", "text/html", "application/msword", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 7);

            }else {

                Intent filepickerintent = new Intent(this, FilePicker.class);
                startActivityForResult(filepickerintent, REQUEST_CODE_PICK_FILE);
            }
        } catch (ActivityNotFoundException e) {
            Intent filepickerintent = new Intent(this, FilePicker.class);
            startActivityForResult(filepickerintent, REQUEST_CODE_PICK_FILE);
        } catch (Exception e) {
            Intent filepickerintent = new Intent(this, FilePicker.class);
            startActivityForResult(filepickerintent, REQUEST_CODE_PICK_FILE);
        }

    }




    /**
     * Requires both meetingId and meetingPassword of the selected activity. It checks whether the
     * meeting app is installed by looking up its package, then opens the wbx scheme with the id
     * and password as the MK and MPW extras. Otherwise, it offers to install the app, trying the
     * market scheme first and the store's web page when nothing handles that.
     */
    public final void joinWebexMeeting() {

        if (activities.get(selectedIndex).meetingId == null || activities.get(selectedIndex).meetingId.isEmpty() || activities.get(selectedIndex).meetingPassword == null || activities.get(selectedIndex).meetingPassword.isEmpty()) {
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.webex_id_empty), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
        } else {

            final String packageName = "com.cisco.webex.meetings";

            PackageManager packageManager = getPackageManager();
            boolean isInstalled = false;

            try {
                packageManager.getPackageInfo(packageName, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (isInstalled) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("wbx://meeting"));
                intent.putExtra("MK", activities.get(selectedIndex).meetingId);
                intent.putExtra("MPW", activities.get(selectedIndex).meetingPassword);
                startActivity(intent);
            } else AppUtils.showAlertDialog(this, getResources().getString(R.string.Information), getResources().getString(R.string.webex_app_download), getResources().getString(R.string.install), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.cisco.webex.meetings")));
                    } catch (ActivityNotFoundException anfe) {
                        anfe.printStackTrace();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cisco.webex.meetings")));
                    }
                }
            }, getResources().getString(R.string.cancel), null);
        }
    }

    /**
     * Shows a cancel-or-settings dialog. On API 30 and above with legacy storage, the settings
     * button only shows the dialog again; without legacy storage, it opens the all-files-access
     * screen for this package, or the general one if that fails, both with code 4865. On API 29,
     * it opens the app details screen instead.
     */
    public final void showStoragePermissionDialog(String message) {
        permissionDialog = new AlertDialog.Builder(this).create();

        permissionDialog.setTitle(getResources().getString(R.string.alert_header));
        permissionDialog.setMessage(message);
        permissionDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel_button_text), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE,

                getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int SDK_INT = Build.VERSION.SDK_INT;
                        if (SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageLegacy()) {
                                permissionDialog.show();
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    Uri uri = Uri.parse(String.format("package:%s", getApplicationContext().getPackageName()));
                                    intent.setData(uri);
                                    startActivityForResult(intent, 4865);
                                } catch (Exception e) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivityForResult(intent, 4865);
                                } finally {
                                    dialog.dismiss();

                                }
                            }
                        } else if (SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            Log.v("packagePermission", "packagePermission" + uri);
                            intent.setData(uri);
                            startActivityForResult(intent, 4865);
                            dialog.dismiss();
                        }
                    }
                });
        permissionDialog.show();
    }

    /**
     * Elapsed-realtime milliseconds, cut to an int, of the last accepted feedback click; read by
     * the 2-second guard in feedbackClickListener.
     */
    public int lastClickTime = 0;


    /**
     * Sends the file at downloadedFilePath as an assessment upload for the selected activity and
     * the activityDetails item at activityIndex, answered by the CLTAssessmentFileUpload case,
     * which unlocks the clicks locked here. The auth value is the encrypted LMS user id with its
     * line breaks removed. The uppercase tokens in bodyJSON are passed as written, together with
     * the file path, to uploadFileWithExtra.
     */
    public final void uploadAssessmentFile() {
        try {
            //check whether the device is connected to internet or not
            if (AppUtils.isNetworkConnected(this)) {


                //Lock the clicks
                ResourceListAdapter.lockClicks();

                String authToken = UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT");
                String encryptedAuthToken = AppUtils.encrypt(authToken).replace("\n", "").replace("\r", "");
                String bodyJSON = "{" +
                        "  \"FileName\": \"FILE_NAME_PLACEHOLDER\"," +
                        "  \"Caption\": \"\"," +
                        "  \"FileSize\": FILE_SIZE," +
                        "  \"Buffer\": [FILE_CONTENT]," +
                        "  \"ChunkSize\": FILE_LENGTH," +
                        "  \"Offset\": FILE_OFFSET," +
                        "  \"RepositoryPath\": \"\"," +
                        "  \"Code\": \"FILE_CODE\"," +
                        "  \"OrganizationID\": 0," +
                        "  \"FileUploadFolderGUID\": \"USER_ID\"," +
                        "\"appCode\" : \"CORPORATE-PRODUCT\","  +
                        "  \"trainingEventActivityID\": \"" + activities.get(selectedIndex).eventActivityId + "\"," +
                        "  \"trainingProgramid\": \"" + activities.get(selectedIndex).programId + "\"," +
                        "  \"activityAssetId\": \"" + activityDetails.get(activityIndex).assetId + "\"," +
                        "  \"ResourceName\":\"\",  "+
                        " \"TrainingProgramActivityID\" :\"" + activities.get(selectedIndex).programActivityId + "\",  "+
                        " \"trainingEventid\" : \""+eventDetail.trainingEventId+"\" }";
                Log.v("EVENT_NAME", activities.get(selectedIndex).activityModeName);


                // An empty path returns before sending. The path is emptied after sending, so a
                // second call without a new pick stops here.
                if (downloadedFilePath.length()<=0) {
                    return;
                }


                new BroadcastServiceRequest(getApplication(), actionName, "CLTAssessmentFileUpload").uploadFileWithExtra(AppConstants.apiEndpoint.assessmentUploadUrl, downloadedFilePath, null, encryptedAuthToken, bodyJSON);
                downloadedFilePath = "";
            } else {

                AppUtils.showNoNetworkDialog(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog, then opens the zoomus join link built from the selected
     * activity's meeting id, its decrypted password and the user's first and last names. If no
     * installed app resolves the link, an alert offers the store page.
     */
    public final void joinZoomMeeting() {
        try {
            LoadingDialogManager.dismissDialog();

            String meetingUrl = "zoomus://zoom.us/join?confno=" + activities.get(selectedIndex).meetingId + "&pwd=" + activities.get(selectedIndex).meetingPassword + "&uname=" + UserSessionManager.getInstance(this).getFirstName() + " " + UserSessionManager.getInstance(this).getLastName();
            Intent zoomIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(meetingUrl));
            if (zoomIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(zoomIntent);
            } else {


                AppUtils.showAlertDialog(VirtualClassRoomActivity.this, getResources().getString(R.string.Information), getResources().getString(R.string.zoom_app_download), getResources().getString(R.string.install), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=us.zoom.videomeetings&hl=en_AU"));
                        startActivity(intent);
                    }
                }, getResources().getString(R.string.cancel), NoOpClickListener.instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
