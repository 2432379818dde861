package com.excel.mlearn.excelearn.native_course_player.view;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import app.api.IntentListener;
import app.course.player.listener.CourseContext;
import app.course.player.listener.CourseListAdapter;
import app.course.player.listener.ResourceListAdapter;
import app.course.player.listener.ScoLayoutRefreshTask;
import app.dashboard.ui.LanguageDialogHelper;
import app.course.data.CategoryData;
import app.offline.resource.ContentItem;
import app.data.task.IntentCallback;
import app.data.task.MediaPayload;
import app.data.task.ProgramDataTask;
import app.data.model.RecordData;
import app.util.AppUtils;
import app.common.util.LoadingDialogManager;
import c.d.a.b.i_2;
import c.d.a.b.y;
import com.excel.saksham.R;
import common.mode.DeliveryModeParser;

import cordova.CordovaActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoPlayer extends CordovaActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, PopupMenu.OnMenuItemClickListener, IntentListener, IntentCallback , SeekBar.OnSeekBarChangeListener , y.b_2, LanguageDialogHelper.LanguageSelectedCallback {

    public static Context appContext2 = null;
    public static Context appContext = null;

    public ConstraintLayout controlsLayout2, annotationLayout, bottomControls, controlsLayout3;
    public VideoView video;
    public i_2 exoPlayer;
    public int rate;
    public TextView actionText;
    public ImageView coverImage2, errorIcon;
    public ImageButton expandButton, menuButton, backButton;
    public TextView durationText;
    public PopupWindow popupWindow;
    public ProgressBar loadingBar;
    public RecyclerView recyclerView, popupRecycler;
    public CountDownTimer hideControlsTimer;
    public ConstraintLayout contentLayout2;
    public boolean initialized = false;
    /**
     * Static, so every instance of this activity shares one selected course id. It is compared
     * with the courseId in each callback to decide whether the UI list must change.
     */
    public static int selectedCourseId;
    public int courseIndex;
    public int chapterIndex;
    public String authToken = "";
    public boolean isFileDownloaded;
    public double downloadSizeMb;
    public ConstraintLayout containerLayout = null;
    public ConstraintLayout contentLayout = null;
    public c.d.a.e.a.c_2 castPlayer;
    public Handler hideHandler;
    public final Runnable cueCheckRunnable;
    public boolean isAutoHideTicking;
    public View.OnClickListener expandClickListener;

    public View.OnClickListener downloadClickListener;
    public View.OnClickListener closeClickListener;
    public int playerType;
    public ConnectionMode connectionMode;


    //very important, used to maintain list of all course activities
    //key is course id, value is the list of activities in that course.
    public Map<Integer, List<ContentItem>> courseAnnotationsMap = new TreeMap<>();
    public CourseContext courseInfo;
    public ContentMode courseMode;
    public RecordData analyticsTracker;
    public double[] progressValues;
    public boolean feedbackRequested;

    public List<ContentItem> activityList;// list of all activities in course.
    public List<CategoryData> courseList;// list of all courses.


    /**
     * Translates the operationType extra into a numeric code and dispatches on it. A null
     * operationType returns at once, and an unknown one leaves the code at -1, so no case runs.
     * Any exception, including one from missing extras, is printed and swallowed here.
     */
    @Override
    public void deliver(Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            String operationType = bundle.getString("operationType");
            if (null == operationType) return;
            int code = -1;
            switch (operationType) {
                case "fetch_programs_by_parent_id_current_id":
                    code = 1;
                    break;
                case "update_download_status_summary":
                    code = 0;
                    break;
                case "get_resources":
                    code = 2;
                    break;
                case "insert_resource_data":
                    code = 3;
                    break;
                case "update_completed_resources":
                    code = 4;
                    break;
                default:
                    break;
            }
            switch (code) {
                case 0:
                    LoadingDialogManager.dismissDialog();
                    finishSession();
                    break;
                case 1: {
                    // Cleared first so that an empty or failing result leaves no earlier record
                    // behind.
                    analyticsTracker = null;
                    try {
                        ArrayList l = intent.getParcelableArrayListExtra("result");
                        if (l.size() > 0) {
                            analyticsTracker = (RecordData) l.get(0);
                            courseMode = DeliveryModeParser.parseDeliveryMode(analyticsTracker.code);
                            if (null != courseMode && courseMode == ContentMode.ONLINE) {
                                updateDownloadUi(5);
                            }
                            if (null != courseMode && courseMode == ContentMode.OFFLINE) {
                                updateDownloadUi(2);
                            }
                            try {
                                JSONObject obj = new JSONObject(analyticsTracker.alias);
                                obj.getInt("isFeedbackNeeded");
                                // getInt throws JSONException when "isFeedbackNeeded" is missing
                                // or not an int, which skips the feedback check. Feedback details
                                // load only when path is exactly "100".
                                if (analyticsTracker.path.equals("100")) {
                                    loadFeedbackDetails();
                                    break;
                                } else {
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                break;
                            }
                        } else {
                            finishSession();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                }
                case 2:
                    try {
                        JSONObject callbackObj = null;
                        ArrayList<ContentItem> l = null;
                        try {
                            l = intent.getParcelableArrayListExtra("result");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A list is cached only when the callback carries a courseId and the
                        // result is non-empty. Every other outcome falls through to finishSession.
                        if (null != callbackObj && callbackObj.has("courseId")) {
                            if (null != l && l.size() > 0) {
                                //in case we got list in response , lets put this activities list in hashmap.
                                courseAnnotationsMap.put(callbackObj.getInt("courseId"), l);
                                // The activity index is reset before the refresh so the newly
                                // rendered list starts at its first item.
                                if (selectedCourseId == callbackObj.getInt("courseId")) {
                                    //same course id selected in UI, lets render the list as well.
                                    chapterIndex = 0;
                                    refreshCourseList();
                                }
                                return;
                            }
                        }
                        finishSession();
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    break;
                case 3: {
                    ArrayList l = null;

                    try {
                        l = (ArrayList<ContentItem>) intent.getParcelableArrayListExtra("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject callbackObj = null;
                    try {
                        callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != callbackObj && callbackObj.has("courseId")) {
                        int courseId = callbackObj.getInt("courseId");

                        try {
                            // getBoolean throws if "isChildrenDownloaded" is absent, and parseInt
                            // throws if courseInfo.id is not an integer. Both are caught, so the
                            // status request is skipped and processing of the list continues.
                            if (!callbackObj.getBoolean("isChildrenDownloaded")) {
                                //this is run in case update children download status for course not run yet for this course.
                                MediaPayload m = new MediaPayload();
                                m.height = Integer.parseInt(courseInfo.id);
                                m.url = String.valueOf(courseId);
                                new ProgramDataTask(appContext, m, authToken, "update_children_downloaded_status_for_course", new JSONObject().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (null != l && l.size() > 0) {

                            //means we got some items in activity list.
                            if (courseAnnotationsMap.size() == 0) {
                                courseAnnotationsMap.put(courseId, l);
                                chapterIndex = 0;
                                refreshCourseList();
                            } else {
                                courseAnnotationsMap.put(callbackObj.getInt("courseId"), l);
                            }
                            LoadingDialogManager.dismissDialog();

                            if (selectedCourseId == callbackObj.getInt("courseId")) {
                                //now also update local list or activity list, in case of selected course id in UI.

                                try {
                                    // While the popup is showing, its adapter gets the selected
                                    // course's list and is refreshed now. Otherwise the items are
                                    // swapped without a refresh, so the next show uses the new
                                    // list.
                                    if (null != popupWindow && popupWindow.isShowing()) {
                                        if (null != popupRecycler) {
                                            ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                                            popupRecycler.getAdapter().notifyDataSetChanged();
                                        }
                                    } else {
                                        if (null != popupWindow) {
                                            ((ResourceListAdapter) popupRecycler.getAdapter()).items = courseAnnotationsMap.get(courseList.get(courseIndex).id);
                                        }
                                    }
                                    int pos = activityList.get(chapterIndex).position;
                                    releaseResources();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Each loaded course starts the fetch for the first visible course not
                            // yet in the map, then returns. Courses therefore load one at a time
                            // until every visible course is cached or the network is gone.
                            if (AppUtils.isNetworkConnected(appContext2)) {
                                if (null != courseList && courseList.size() > 0) {
                                    for (CategoryData data : courseList) {
                                        if (!(courseAnnotationsMap.containsKey(data.id))) {
                                            if (!data.isHidden) {
                                                //fetch resources of the first visible course not loaded yet.
                                                fetchCourseMetadata(data);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Returning here keeps a successful load from reaching finishSession
                            // below.
                            return;
                        }
                    }


                    // Reached when the callback has no courseId or the result list is null or
                    // empty.
                    finishSession();
                    return;


                }
                case 4: {

                    ArrayList l = null;
                    try {
                        l = (ArrayList<ContentItem>) intent.getParcelableArrayListExtra("result");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject callbackObj = null;
                    try {
                        callbackObj = new JSONObject(intent.getExtras().getString("call_back_obj"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (null != callbackObj && callbackObj.has("courseId")) {
                        int courseId = callbackObj.getInt("courseId");

                        // Only an empty, non-null result is handled. Every course with this id
                        // gets description "100" and is saved through "update_courses". A null
                        // result does nothing.
                        if (null != l && l.size() == 0) {


                            // Collects every course whose id matches. If none match, no update
                            // task is started.
                            List<CategoryData> datas = new ArrayList<>();
                            for (CategoryData data : this.courseList) {
                                if (data.id == courseId) {
                                    data.description = "100";
                                    datas.add(data);
                                }
                            }

                            if (datas.size() > 0) {
                                MediaPayload mediaPayload = new MediaPayload();
                                mediaPayload.items = datas;
                                mediaPayload.count = Integer.parseInt(this.courseInfo.id);
                                new ProgramDataTask(appContext, mediaPayload, authToken, "update_courses", new JSONObject().toString()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        }
                }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expanding schedules a ScoLayoutRefreshTask run on a new Timer 5000 ms later, off the UI
     * thread. Every expand creates another Timer.
     */
    public final void setControlsExpanded(boolean expanded) {
        if (expanded) {
            expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_collapse));
            new Timer().schedule(new ScoLayoutRefreshTask(this), 5000L);
        } else {
            // Order matters here: bottomControls is brought forward last, so it ends up above
            // contentLayout2. requestLayout applies the new z-order.
            containerLayout.bringChildToFront(contentLayout2);
            containerLayout.bringChildToFront(bottomControls);
            containerLayout.requestLayout();
            expandButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 678) {
                cancelPendingHide();
            } else if (requestCode == 901) {
                //user returned to the player, resume the player in use.
                if (playerType == 2) {
                    resumeMediaController();
                } else if (playerType == 1) {
                    this.exoPlayer.d(true);
                    resumeFromBookmark();
                    // A delay of 0 queues cueCheckRunnable on hideHandler's looper instead of
                    // running it inline.
                    hideHandler.postDelayed(cueCheckRunnable, 0);
                }
            } else if (requestCode == 999 && resultCode == RESULT_OK) {
                //only run if network connected.
                if (AppUtils.isNetworkConnected(this)) {
                    LoadingDialogManager.showOrRestartDialog(this);
                    if (playerType == 1 && (null != exoPlayer)) {
                        //this means video player is in use.
                        pauseExoPlayer();
                    }
                    if (playerType == 2 && (null != castPlayer)) {
                        //sdk player is in use.
                        pauseMediaController();
                    }
                    loadPrograms();
                }
            }
            // This is a separate if, not part of the chain above, so the bookmark check runs
            // whatever the earlier branches did.
            if (requestCode == 100 && data != null && data.hasExtra("BookmarkSelectedCourseId")) {
                int selectedId = data.getIntExtra("BookmarkSelectedCourseId", -1);
                // The resource id is compared as a string, and a missing extra becomes "-1".
                String selectedResourcId = "" + data.getIntExtra("BookmarkSelectedResourceId", -1);
                int courseIndex = -1;
                // There is no break, so the last matching course wins. The index stays -1 when
                // nothing matches.
                for (int r = 0; r < courseList.size(); r++) {
                    if (courseList.get(r).id == selectedId) {
                        courseIndex = r;
                    }
                }
                int resourceIndex = -1;
                for (int p = 0; p < activityList.size(); p++) {
                    if (activityList.get(p).resourceId.equals(selectedResourcId)) {
                        resourceIndex = p;
                        break;
                    }
                }
                // Only courses already present in the map are rendered. A bookmark for an uncached
                // course changes nothing.
                if (courseAnnotationsMap.containsKey(selectedId)) {
                    //if course id exists in map, lets render it.
                    this.courseIndex = courseIndex;
                    startLoading();

                    ((CourseListAdapter) this.recyclerView.getAdapter()).selectCourse(courseIndex);
                }
            }
            if (requestCode == 200) {
                // Programs reload only when READ_EXTERNAL_STORAGE is granted. Otherwise the
                // storage access error is shown.
                boolean b = ContextCompat.checkSelfPermission(appContext2, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;

                if (b) {
                    loadPrograms();
                } else {
                    showErrorDialog(getString(R.string.access_storage_text));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each delivery mode carries a string code. The null checks before comparing courseMode allow
     * for a parse that yields no mode.
     */
    public static enum ContentMode {

        ONLINE("0"), OFFLINE("1"), MIXED("2");

        public String code;

        private ContentMode(String code) {
            this.code = code;
        }
    }
}
