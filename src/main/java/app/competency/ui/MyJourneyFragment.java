/*
 * Shows the user's journey screen: profile details read from the stored session, five doughnut
 * charts of training status, a pager of competencies with document upload and rating, and up to
 * three badges. onViewCreated finds the views, registers three receivers and sends the
 * training-status and badges requests. Each server reply reaches handleIntent, which dispatches on
 * the request id and fills the charts, the competency pager or the badges. Competency actions
 * arrive from the pager adapter's callback or as local broadcasts, and lead to the file picker, a
 * permission request, a remarks fetch or a file download. Shared fields such as competencies,
 * selectedCompetencyPos, selectedFilePath and receivedResponses carry state from the call that
 * starts an action to the reply that finishes it.
 */
package app.competency.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.BroadcastServiceRequest;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.talrovan.FilePicker;
import com.excel.saksham.R;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so handleIntent can take server replies; responseReceiver is built
 * from this instance in onViewCreated. Every view field below stays null until onViewCreated
 * assigns it, so no method that touches views may run before then.
 */
public class MyJourneyFragment extends androidx.fragment.app.Fragment implements IntentListener {

    /**
     * Feature switches held here decide whether the badges and competency sections are shown. The
     * badges check runs in onViewCreated and the competency check runs after each training-status
     * reply.
     */
    public FeatureManager accessControl;
    public TextView userNameText;
    public CircleImageView userImage;
    public TextView designationText;
    public TextView dateOfJoiningValueText;
    public TextView deptValueText;
    public TextView gradeValueText;
    public TextView branchValueText;
    public TextView businessUnitValueText;
    public TextView reportingManagerValueText;
    public ImageView showUserDataImage;
    public ConstraintLayout userOtherDetailsLayout;
    public TextView viewMoreText;
    //My Training Status
    public ConstraintLayout trainingStatusLayout;
    public TextView noTrainingStatusText;
    //Competency
    public ConstraintLayout competencyLayout;
    public CardView noCompetenciesCard;
    //My Badges
    public ConstraintLayout myBadgeLayout;
    //Program Status Filter
    public androidx.constraintlayout.widget.ConstraintLayout enrolledLayout;
    public androidx.constraintlayout.widget.ConstraintLayout completedLayout;
    public androidx.constraintlayout.widget.ConstraintLayout inProgressLayout;
    public androidx.constraintlayout.widget.ConstraintLayout notStartedLayout;
    //Program Status
    public TextView programTitleText;
    public CardView programCard;
    public ImageView openProgramImage;
    public ConstraintLayout programDetailsLayout;
    public PieChart programChart;
    public ProgressBar programNoGraphProgress;
    public TextView enrolledCountText;
    public TextView completedCountText;
    public TextView inProgressCountText;
    public TextView notStartedCountText;
    //Classroom Attendance
    public TextView cltTotalText;
    public TextView cltCompletedText;
    public TextView cltInProgressText;
    public TextView cltNotStartedText;
    public TextView cltNotCompletedText;
    public TextView cltTitleText;
    public ImageView openCltImage;
    public PieChart cltChart;
    public ConstraintLayout cltDetailsLayout;
    public ProgressBar cltNoGraphProgress;
    public CardView cltCard;
    //Online Course
    public PieChart onlineCourseChart;
    public TextView onlineCourseTitleText;
    public ConstraintLayout onlineCourseLayout;
    public ImageView openOnlineCourseImage;
    public CardView onlineCourseCard;
    public ProgressBar onlineCourseNoGraphProgress;
    public TextView onlineEnrolledText;
    public TextView onlineCompletedText;
    public TextView onlineInProgressText;
    public TextView onlineNotStartedText;
    //My Tests
    public PieChart testsChart;
    public TextView testsTitleText;
    public CardView testsCard;
    public ImageView openTestsImage;
    public ConstraintLayout testsLayout;
    public ProgressBar testsNoGraphProgress;
    public TextView testsTakenText;
    public TextView testsNotSubmittedText;
    public TextView testsSubmittedText;
    //My Knowledge Test
    public PieChart knowledgeTestChart;
    public TextView knowledgeTestTitleText;
    public CardView knowledgeTestCard;
    public ImageView openKnowledgeTestImage;
    public ConstraintLayout knowledgeTestLayout;
    public TextView knowledgeTestYetToSubmitText;
    public TextView knowledgeTestScheduledText;
    public TextView knowledgeTestStartText;
    public TextView knowledgeTestSubmittedText;
    public ProgressBar knowledgeTestNoGraphProgress;
    //Tab & Main Layout
    public TabLayout competencyTabLayout;
    public SwipeRefreshLayout refreshLayout;
    public TabLayout badgesTabLayout;
    public ViewPager badgesPager;
    public ViewPager competencyPager;
    public CardView noBadgesCard;
    /**
     * Set in onViewCreated from the class name plus a fixed suffix. The same string is the action
     * that responseReceiver is registered for, and it is passed to every SessionAwareRequest and
     * BroadcastServiceRequest in this class.
     */
    public String baseUrl = "";
    /**
     * Read by showProgramNamesDialog as its title; this class only initializes it to an empty
     * string.
     */
    public String dialogTitle = "";
    /**
     * Set to the host activity at the start of onViewCreated. Receivers, dialogs and requests here
     * all read it, so it is null before the view is created.
     */
    public Context context;
    /**
     * Holds the storage-permission alert built by showPermissionDialog; each call replaces it.
     */
    public AlertDialog ratingDialog = null;
    /**
     * Lower 32 bits of SystemClock.elapsedRealtime at the last accepted competency action. Both
     * action handlers share it, so a single one-second window covers uploads and downloads from
     * either route.
     */
    public int lastClickTime = 0;
    /**
     * The training-status reply sets this to true only when every competency has a nonzero current
     * level; onDestroy sets it back to false. While it is false, an upload action shows the
     * upload_blocked notice instead of opening the picker.
     */
    public boolean canUpload = false;
    /**
     * Counts replies to the two startup requests, training status and badges. When the count
     * reaches responsesExpected, the loading dialog closes and the count restarts at zero. A
     * single follow-up request presets it to responsesExpected - 1, so its one reply closes the
     * dialog.
     */
    public int receivedResponses = 0;
    public int responsesExpected = 2;
    /**
     * Number of badges the server returned. It can exceed badges.size() because showBadges keeps
     * at most three, and it drives the tab visibility and the View more link.
     */
    public int badgeCount;
    /**
     * Swipe-to-refresh empties badges and competencies and repeats both startup requests; their
     * two replies are counted through receivedResponses. When offline, nothing is sent, so the
     * spinner is stopped here because no reply will arrive to stop it.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)) {
                LoadingDialogManager.showOrRestartDialog(context);
                badges.clear();
                badgeCount = 0;
                competencies.clear();
                requestJourneyTrainingStatus();
                requestMyBadges();
            } else {
                refreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };
    /**
     * Created in onViewCreated around this fragment and registered for the baseUrl action;
     * unregistered in onDestroy.
     */
    public BroadcastReceiver responseReceiver;
    /**
     * Handles the broadcast whose action is the package name plus _competencyPos. It records which
     * competency and self rating were picked, then requests that competency's remarks. The
     * GetCompetencyRemarks case in handleIntent opens the rating dialog for selectedCompetencyPos,
     * so the position must be stored before the request goes out.
     */
    public BroadcastReceiver competencyRatingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                // Missing extras default to 0, which selects the first competency with a rating of
                // 0.
                selectedCompetencyPos = intent.getIntExtra("competencyPos", 0);
                selfRating = intent.getIntExtra("ratingVal", 0);

                // Positions outside competencies send nothing. For example, position 3 with three
                // competencies (indices 0 to 2) is ignored.
                if (competencies != null && competencies.size() != 0
                        && selectedCompetencyPos >= 0 && selectedCompetencyPos < competencies.size()) {
                    String procompId = competencies.get(selectedCompetencyPos).proCompId;
                    // From here on, the fragment's stored context is used for the dialog and the
                    // request instead of the receiver's context parameter.
                    Context fragmentContext = MyJourneyFragment.this.context;
                    try {
                        if (!AppUtils.isNetworkConnected(fragmentContext)) {
                            AppUtils.showNoNetworkDialog(fragmentContext);
                        } else {
                            LoadingDialogManager.showOrRestartDialog(fragmentContext);
                            JSONObject jsonObject = new JSONObject();
                            // userID and employeeID both carry the session user id.
                            jsonObject.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
                            jsonObject.put("employeeID", UserSessionManager.getInstance(getActivity()).getUserId());
                            jsonObject.put("proCompID", procompId);

                            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(fragmentContext, baseUrl, "GetCompetencyRemarks", null);
                            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.competencyRemarksApi, jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Local-broadcast route for competency actions, handled exactly like competencyActionListener.
     * An upload action opens the picker when uploads are allowed; any other action opens the file
     * named in downLoadFilePath. It is registered in onViewCreated and unregistered in
     * onDestroyView.
     */
    public BroadcastReceiver uploadDocReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                // Debounce: elapsed milliseconds are cut to int, and masking the int difference to
                // an unsigned 32-bit value keeps the gap right across wraparound. For example,
                // last 5000 and now 5600 give 600, which is under 1000, so the tap is dropped. Now
                // 6200 gives 1200, so the action proceeds.
                if ((((int) SystemClock.elapsedRealtime() - lastClickTime) & 0xFFFFFFFFL) < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                String actionType = intent.getStringExtra("competencyActionType");
                // Read for every action, but only the non-upload branch below uses it.
                downloadFilePath = intent.getStringExtra("downLoadFilePath");

                if (actionType.equals("upload")) {
                    if (canUpload) {
                        // Without read-storage permission, the request goes out with code 101.
                        // onRequestPermissionsResult then opens the picker once the permission is
                        // granted.
                        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openFilePicker();
                        } else {
                            MyJourneyFragment.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        }
                    } else {
                        try {
                            // The BadTokenException catch covers the case where the window the
                            // dialog would attach to is no longer valid.
                            AppUtils.showTwoButtonDialog(context, getActivity().getResources().getString(R.string.upload_blocked), getActivity().getResources().getString(R.string.info),
                                    getContext().getString(R.string.ok), null, null, null);
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The stored path is appended to the download base URL. Spaces become %20 and
                    // each backslash becomes a slash (the regex \\\\ matches one backslash). For
                    // example, docs\My File.pdf becomes docs/My%20File.pdf after the base, and the
                    // resulting URL is opened through AppUtils.
                    String filePath = AppConstants.downloadBaseUrl + downloadFilePath;

                    filePath = filePath.replaceAll(" ", "%20");
                    filePath = filePath.replaceAll("\\\\", "/");
                    AppUtils.openTalroVanAsset(filePath, context);
                }
            }
        }
    };

    /**
     * Static helper that asks for the names of the user's programs with one enrollment status. The
     * GetProgramNames case in handleIntent handles the reply: it fills programNames and opens the
     * list dialog, or shows a no-data notice. This helper makes no network check and does not show
     * the loading dialog, but the reply handler dismisses it.
     */
    public static void requestProgramNames(MyJourneyFragment fragment, String enrollmentStatus) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", UserSessionManager.getInstance(fragment.getActivity()).getUserId());
            jsonObject.put("enrollmentStatus", enrollmentStatus);

            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(fragment.context, fragment.baseUrl, "GetProgramNames", null);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.programNamesApi, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals a collapsed section. The view is measured at its parent's exact width with unbounded
     * height to find its full height, its height is set to 0, and AnimateHeightAnimation gets that
     * target. Meanwhile the arrow turns 180 degrees about its X axis over one second. Duration is
     * 4 ms per dp: a 600 px target at density 3 is 200 dp, so 800 ms. Offline, it only shows the
     * no-network dialog and leaves the view unchanged.
     */
    public static void expandCard(MyJourneyFragment fragment, View view, CardView card, ImageView arrowImage) {
        if (!AppUtils.isNetworkConnected(fragment.context)) {
            AppUtils.showNoNetworkDialog(fragment.context);
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int targetHeight = view.getMeasuredHeight();
            // start collapsed and grow to the measured height
            view.getLayoutParams().height = 0;
            view.setVisibility(View.VISIBLE);
            if (card != null) {
                // The card is tinted only when one is passed; a null card skips this step.
                card.setCardBackgroundColor(fragment.getContext().getColor(R.color.whiteForExpandMyJourney));
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(arrowImage, "rotationX", 0.0f, 180.0f);
            animator.setDuration(1000);
            animator.start();
            Animation animation = new AnimateHeightAnimation(fragment, view, targetHeight);
            animation.setDuration((int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density) * 4);
            view.startAnimation(animation);
        }
    }

    /**
     * Shrinks view from its current measured height using the same 4 ms per dp rule. Unlike
     * expandCard, it has no network check, so collapsing also works offline.
     */
    public static void collapseCard(MyJourneyFragment fragment, View view, CardView card, ImageView arrowImage) {
        // Uses the height from the view's last measure pass. A view that was never measured gives
        // 0, which makes the animation zero-length.
        int initialHeight = view.getMeasuredHeight();
        Animation animation = new CollapseAnimation(fragment, view, card, arrowImage, initialHeight);
        animation.setDuration((int) (initialHeight / view.getContext().getResources().getDisplayMetrics().density) * 4);
        view.startAnimation(animation);
    }

    /**
     * Builds the competency pager with three tabs in the order Self Rating, Manager Rating, Review
     * Manager Rating. showCompetencyRatingDialog relies on that order: it treats tab 0 as self
     * rating and uses the tab index to pick its message. Labels are appended, so the
     * training-status reply clears competencyLabels before calling this. With no competencies,
     * nothing is built.
     */
    public final void showCompetencyPager() {

        try {
            if (competencies != null && competencies.size() != 0) {
                competencyLabels.add("Self Rating");
                competencyLabels.add("Manager Rating");
                competencyLabels.add("Review Manager Rating");
                competencyAdapter = new CompetencyPagerAdapter(context, competencyLabels, competencies, competencyActionListener);
                competencyPager.setAdapter(competencyAdapter);
                competencyPager.setPageMargin(10);
                // The true argument makes the tab layout follow later adapter changes.
                competencyTabLayout.setupWithViewPager(competencyPager, true);

                competencyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Switching pages only checks connectivity and warns when offline; it does
                        // not reload any data.
                        if (!AppUtils.isNetworkConnected(context)) {
                            AppUtils.showNoNetworkDialog(context);
                        }
                    }
                });

                competencyAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the system for a document with ACTION_GET_CONTENT, which returns with request code 7.
     * If no activity can handle that intent, or starting it throws, the bundled FilePicker is
     * launched with code 300 instead. onActivityResult treats both codes the same way.
     */
    public final void openFilePicker() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            String[] mimeTypes = {"application/pdf", "application/x-mspowerpoint", "application/msword", "application/vnd.ms-excel", "application/vnd.ms-powerpoint", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, 7, null);
            } else {
                Intent filePickerIntent = new Intent(getActivity(), FilePicker.class);
                startActivityForResult(filePickerIntent, 300, null);
            }
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(getActivity(), FilePicker.class);
            startActivityForResult(intent, 300, null);
        } catch (Exception e) {
            Intent intent = new Intent(getActivity(), FilePicker.class);
            startActivityForResult(intent, 300, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 7:
            case 300:
                // A cancelled pick returns quietly, with no dialog.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                try {
                    Uri uri = data.getData();
                    String selectedFilePath = "";

                    if (uri == null) {
                        AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.server_error_message), getContext().getString(R.string.info),
                                getString(R.string.ok), null, null, null);
                        return;
                    } else {
                        // Google Drive and Downloads-provider URIs go through copyUriToCache; any
                        // other URI goes through getFilePathFromUri. A null URI has already
                        // returned with the server-error notice.
                        if (AppUtils.isGoogleDriveUri(uri)) {
                            selectedFilePath = AppUtils.copyUriToCache(getActivity(), uri);
                        } else {
                            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                                selectedFilePath = AppUtils.copyUriToCache(getActivity(), uri);
                            } else {
                                selectedFilePath = AppUtils.getFilePathFromUri(getActivity(), uri);
                            }
                        }
                    }

                    File file = new File(selectedFilePath);
                    Log.d("file_Path:", selectedFilePath);

                    // The limit is 1000 * 5000 = 5,000,000 bytes, so a file of exactly 5,000,000
                    // bytes is refused and one of 4,999,999 is accepted. File.length() gives 0 for
                    // a missing file, so a bad path passes this check and is caught by the exists
                    // check below.
                    if (file.length() >= (1000 * 5000)) {
                        AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.file_size_cannot_exceed_text),
                                getContext().getString(R.string.info), getString(R.string.ok), null, null, null);
                        return;
                    }

                    if (file.exists()) {
                        boolean isAllowedExtension = false;
                        // FilenameUtils returns the text after the last dot, without the dot. A
                        // dot is added back before the case-insensitive comparison with
                        // AppUtils.documentFileExtensions, so Report.PDF is compared as .PDF. A
                        // name with no extension is compared as a single dot.
                        String extension = org.apache.commons.io.FilenameUtils.getExtension(file.getAbsolutePath());

                        for (int i = 0; i < AppUtils.documentFileExtensions.length; i++) {
                            if (AppUtils.documentFileExtensions[i].equalsIgnoreCase("." + extension)) {
                                isAllowedExtension = true;
                                break;
                            }
                        }

                        if (isAllowedExtension) {
                            // Stored in the field because uploadAssignment reads the path from
                            // there and clears it after sending.
                            this.selectedFilePath = selectedFilePath;
                            uploadAssignment();
                        } else {
                            AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.file_type_not_supported_text), getContext().getString(R.string.info),
                                    getString(R.string.ok), null, null, null);
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.file_type_not_supported_text), getContext().getString(R.string.info),
                                getString(R.string.ok), null, null, null);
                    }
                } catch (Exception e) {
                    AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.file_type_not_supported_text), getContext().getString(R.string.info),
                            getString(R.string.ok), null, null, null);
                    e.printStackTrace();
                }
                break;
            // Request code used by every settings intent in showPermissionDialog. Coming back from
            // settings does not reopen the picker, so the user has to start the upload again.
            case 4865:
                break;
            default:
                AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.file_type_not_supported_text), getContext().getString(R.string.info), getString(R.string.ok), null, null, null);
                break;
        }
    }

    /**
     * Parsed from the training-status reply in server order. selectedCompetencyPos indexes
     * straight into this list, and uploadAssignment sends one rating per entry.
     */
    public ArrayList<Competency> competencies = new ArrayList<>();
    /**
     * Remarks for the most recently picked competency; each GetCompetencyRemarks reply rebuilds
     * it.
     */
    public ArrayList<Remark> competencyRemarks = new ArrayList<>();
    public ArrayList<String> programNames = new ArrayList<>();
    /**
     * Holds at most three badges and is replaced on each badges reply; badgeCount keeps the full
     * server count.
     */
    public ArrayList<Badge> badges = new ArrayList<>();
    public CompetencyPagerAdapter competencyAdapter;
    public ArrayList<String> competencyLabels = new ArrayList<>();
    public BadgesPagerAdapter badgesAdapter;
    /**
     * selectedFilePath holds the checked local path between onActivityResult and uploadAssignment,
     * which empties it after sending. downloadFilePath holds the path from the last competency
     * action.
     */
    public String selectedFilePath, downloadFilePath;
    /**
     * Callback given to CompetencyPagerAdapter. Its handling matches uploadDocReceiver step for
     * step, and both share lastClickTime. An action from either source within one second of the
     * last accepted action is dropped.
     */
    public CompetencyPagerAdapter.IntentListener competencyActionListener = new CompetencyPagerAdapter.IntentListener() {
        @Override
        public void onIntent(Intent intent) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                if ((((int) SystemClock.elapsedRealtime() - lastClickTime) & 0xFFFFFFFFL) < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                String actionType = intent.getStringExtra("competencyActionType");
                downloadFilePath = intent.getStringExtra("downLoadFilePath");

                if (actionType.equals("upload")) {
                    if (canUpload) {
                        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openFilePicker();
                        } else {
                            MyJourneyFragment.this.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        }
                    } else {
                        try {
                            AppUtils.showTwoButtonDialog(context, getActivity().getResources().getString(R.string.upload_blocked), getActivity().getResources().getString(R.string.info),
                                    getContext().getString(R.string.ok), null, null, null);
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String filePath = AppConstants.downloadBaseUrl + downloadFilePath;

                    filePath = filePath.replaceAll(" ", "%20");
                    filePath = filePath.replaceAll("\\\\", "/");
                    AppUtils.openTalroVanAsset(filePath, context);
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                int requestSize = permissions.length;

                for (int i = 0; i < requestSize; i++) {
                    String permission = permissions[i];

                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        if (i == (requestSize - 1)) {
                            showPermissionDialog(getString(R.string.access_storage_text));
                        }
                    } else {
                        if (i == (requestSize - 1)) {
                            boolean isReadPermissionGranted = (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                            if (!isReadPermissionGranted) {
                                // Should we show an explanation?
                                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    showPermissionDialog(getString(R.string.access_storage_text));
                                } else {
                                    // Storage permission has not been granted yet. Request it directly.
                                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                                            101);
                                }
                            }

                            if (isReadPermissionGranted) {
                                openFilePicker();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sends the file in selectedFilePath, with the current competency ratings, as a
     * CLTAssessmentFileUpload request; handleIntent handles the reply. AppUtils.pendingOtherFlag
     * is set here and cleared when that reply, an upload error reply or a null intent arrives.
     * Ratings travel as text pairs of proCompId:level. For example, ids 11 and 12 at levels 3 and
     * 4 give 11:3,12:4, with a trailing comma.
     */
    public final void uploadAssignment() {

        try {
            if (AppUtils.isNetworkConnected(getActivity())) {
                LoadingDialogManager.showOrRestartDialog(getActivity());
                AppUtils.pendingOtherFlag = true;
                UserSessionManager userSession = UserSessionManager.getInstance(getActivity());
                // Carriage returns and line feeds are stripped from the encrypted value before it
                // is passed to uploadFileWithExtra.
                String header = AppUtils.encrypt(userSession.getValue("CORPORATE-PRODUCT"))
                        .replace("\n", "")
                        .replace("\r", "");
                JSONArray pathValues = new JSONArray();
                JSONObject jsonObject = null;
                String responses = "";
                String appraisalId;

                for (int i = 0; i < competencies.size(); i++) {
                    JSONObject competencyRating = new JSONObject();
                    competencyRating.put("proCompID", competencies.get(i).proCompId);
                    competencyRating.put("rating", competencies.get(i).currentLevel);
                    pathValues.put(competencyRating);

                    responses = responses + competencies.get(i).proCompId + ":" + competencies.get(i).currentLevel + ",";
                }

                jsonObject = new JSONObject();
                jsonObject.put("competencyRatings", pathValues);
                jsonObject.toString();

                // Only the first competency's appraisal id is sent; with no competencies it stays
                // "0".
                appraisalId = "0";

                if (competencies != null && competencies.size() != 0) {
                    appraisalId = competencies.get(0).appraisalId;
                }

                // Only appraisalID and competencyRatings are filled in here. Upper-case tokens
                // such as FILE_NAME_PLACEHOLDER, FILE_SIZE and USER_ID are passed to
                // uploadFileWithExtra as literal text inside the string.
                String request = "{  \"FileName\": \"FILE_NAME_PLACEHOLDER\",  \"Caption\": \"\",  \"FileSize\": FILE_SIZE,  \"Buffer\": [FILE_CONTENT],  \"ChunkSize\": FILE_LENGTH,  \"Offset\": FILE_OFFSET,  \"RepositoryPath\": \"\",  \"Code\": \"FILE_CODE\",  \"OrganizationID\": 0,  \"FileUploadFolderGUID\": \"USER_ID\",\"appCode\" : \"CORPORATE-PRODUCT\",  \"ResourceName\":\"\",   \"appraisalID\": \""
                        + appraisalId + "\",  \"ratingDetailsID\": \"1\",  \"competencyRatings\": \"" + responses + "\"}";

                // An empty path sends nothing. Clearing the path after sending means a repeated
                // call does not upload the same file twice.
                if (selectedFilePath.length() > 0) {
                    BroadcastServiceRequest broadcastServiceRequest = new BroadcastServiceRequest(getActivity(), baseUrl, "CLTAssessmentFileUpload");
                    broadcastServiceRequest.uploadFileWithExtra(AppConstants.fileUploadApi, selectedFilePath, null, header, request);
                    selectedFilePath = "";
                }
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's badges. The GetMyBadges case in handleIntent counts the reply toward
     * receivedResponses and passes it to showBadges when the array is non-empty. Unlike
     * requestJourneyTrainingStatus, this method checks connectivity itself.
     */
    public final void requestMyBadges() {
        try {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());

                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(context, baseUrl, "GetMyBadges", null);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.myBadgesApi, jsonObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the full training-status payload: classroom, knowledge test, online course, program
     * and test counts, plus the competency list, all parsed under GetMyJourneyTrainingStatus in
     * handleIntent. This method makes no connectivity check; the startup path and the refresh
     * listener check before calling it.
     */
    public final void requestJourneyTrainingStatus() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());

            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(context, baseUrl, "GetMyJourneyTrainingStatus", null);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.journeyTrainingStatusApi, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights entry 0 of data set 0, the completed slice, without calling any value-selected
     * listener, because of the false argument. handleIntent calls it right after a chart is bound,
     * since a highlight needs data to point at.
     */
    public final void configureChart(PieChart chart) {

        com.github.mikephil.charting.highlight.Highlight highlight = new com.github.mikephil.charting.highlight.Highlight(0.0f, 0, 0);

        highlight.setDataIndex(0);

        chart.highlightValue(highlight, false);

    }

    /**
     * Fills badges from the myBadges array, keeping at most the first three: five server badges
     * give three pages while badgeCount stays 5. This method only appends, so handleIntent assigns
     * a fresh list just before calling it. The tab indicator is hidden when there is exactly one
     * badge.
     */
    public final void showBadges(JSONObject response) {

        int count = 0;
        JSONArray badgesArray;

        try {
            badgesArray = response.getJSONArray("myBadges");
            badgeCount = badgesArray.length();
            // The pager is shown and the empty card hidden before any parsing. If a JSONException
            // occurs midway, the pager stays visible with whatever was already added.
            badgesPager.setVisibility(View.VISIBLE);
            noBadgesCard.setVisibility(View.GONE);
            if (badgeCount == 1) {
                badgesTabLayout.setVisibility(View.GONE);
            } else {
                badgesTabLayout.setVisibility(View.VISIBLE);
            }

            // count ends up as the smaller of the array length and 3.
            if (badgesArray.length() >= 1) {
                count = 1;
            }
            if (badgesArray.length() >= 2) {
                count = 2;
            }
            if (badgesArray.length() >= 3) {
                count = 3;
            }

            for (int i = 0; i < count; i++) {
                // Missing keys become 0 for the number fields (optInt) and an empty string for the
                // text fields (optString).
                badges.add(new Badge(badgesArray.getJSONObject(i).optInt("BadgeAssetID"),
                        badgesArray.getJSONObject(i).optInt("Credits"),
                        badgesArray.getJSONObject(i).optInt("ProductID"),
                        badgesArray.getJSONObject(i).optInt("SkillID"),
                        badgesArray.getJSONObject(i).optString("BadgeAssetPath"),
                        badgesArray.getJSONObject(i).optString("CompletionDate"),
                        badgesArray.getJSONObject(i).optString("ProductName"),
                        badgesArray.getJSONObject(i).optString("SkillName")));
            }

            // A new adapter is set on every call, replacing the earlier pages.
            badgesAdapter = new BadgesPagerAdapter(context, badges);
            badgesPager.setAdapter(badgesAdapter);
            badgesPager.setPageMargin(10);
            badgesTabLayout.setupWithViewPager(badgesPager, true);

            badgesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // "View more" matters only when the server sent more than three badges. It is
                    // shown when position equals the last shown index and hidden for any other page.
                    if (badges.size() != 0) {
                        if (badgeCount > 3) {
                            if (position == badges.size() - 1) {
                                viewMoreText.setVisibility(View.VISIBLE);
                            } else {
                                viewMoreText.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int position) {
                }

                @Override
                public void onPageSelected(int state) {
                    if (!AppUtils.isNetworkConnected(context)) {
                        AppUtils.showNoNetworkDialog(context);
                    }
                }
            });

            badgesAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the classroom doughnut from the first element of chartData. That element holds
     * enrolled, completed, in-progress, not-started and not-completed counts; all five are shown
     * as text, and the four status counts become slices in that order. Each slice is an integer
     * percentage of enrolled, cut before the float conversion, so 2 completed of 3 gives 66, not
     * 66.67.
     */
    public final void bindClassroomChart(JSONArray chartData) {

        int totalUsers = 0;
        int completedUsers = 0;
        int inProgressUsers = 0;
        int notStartedUsers = 0;
        int notCompletedUsers = 0;

        // Of the two setUsePercentValues calls, the later one (false) is in effect. The chart
        // therefore draws the percentages computed below as plain values.
        cltChart.setUsePercentValues(true);
        cltChart.getDescription().setEnabled(false);
        cltChart.setDragDecelerationFrictionCoef(0.5f);
        cltChart.setHoleColor(Color.TRANSPARENT);
        cltChart.setHoleRadius(65);
        cltChart.setTransparentCircleRadius(31f);
        cltChart.setRotationAngle(-90);
        cltChart.setRotationEnabled(false);
        cltChart.setHighlightPerTapEnabled(false);
        cltChart.setUsePercentValues(false);

        cltChart.getLegend().setEnabled(false);

        try {
            // optInt gives 0 for a missing key. If element 0 is not an object, getJSONObject
            // throws, the catch prints it, and every count stays 0.
            completedUsers = chartData.getJSONObject(0).optInt("CompletedCount");
            totalUsers = chartData.getJSONObject(0).optInt("EnrolledCount");
            inProgressUsers = chartData.getJSONObject(0).optInt("InProgressCount");
            notCompletedUsers = chartData.getJSONObject(0).optInt("NotCompletedCount");
            notStartedUsers = chartData.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cltTotalText.setText(String.valueOf(totalUsers));
        cltCompletedText.setText(String.valueOf(completedUsers));
        cltInProgressText.setText(String.valueOf(inProgressUsers));
        cltNotStartedText.setText(String.valueOf(notStartedUsers));
        cltNotCompletedText.setText(String.valueOf(notCompletedUsers));
        cltChart.setVisibility(View.VISIBLE);
        cltNoGraphProgress.setVisibility(View.GONE);

        float valueCompleted = 0;
        float valueInProgress = 0;
        float valueNotStarted = 0;
        float valueNotCompleted = 0;

        // No chart is drawn when enrolled is 0, which also avoids the division. It is also skipped
        // when every percentage truncates to 0: 1 completed of 250 enrolled gives 100 / 250 = 0.
        // In both cases the progress bar takes the chart's place, although the data set is still
        // built and set below.
        if (totalUsers != 0) {
            valueCompleted = completedUsers * 100 / totalUsers;
            valueInProgress = inProgressUsers * 100 / totalUsers;
            valueNotStarted = notStartedUsers * 100 / totalUsers;
            valueNotCompleted = notCompletedUsers * 100 / totalUsers;
        } else {
            cltChart.setVisibility(View.GONE);
            cltNoGraphProgress.setVisibility(View.VISIBLE);
        }

        if (valueCompleted == 0 && valueInProgress == 0 && valueNotStarted == 0 && valueNotCompleted == 0) {
            cltChart.setVisibility(View.GONE);
            cltNoGraphProgress.setVisibility(View.VISIBLE);
        }

        // Entry order must match the colour order below: completed, in progress, not started, not
        // completed.
        ArrayList<com.github.mikephil.charting.data.PieEntry> yValues = new ArrayList<>();
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueCompleted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueInProgress, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotStarted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotCompleted, "", null));

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);

        com.github.mikephil.charting.utils.MPPointF iconOffset = new com.github.mikephil.charting.utils.MPPointF(0f, 40f);
        dataSet.getIconsOffset().x = iconOffset.x;
        dataSet.getIconsOffset().y = iconOffset.y;

        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(R.color.course_completed_indicator));
        colors.add(getContext().getColor(R.color.course_in_progress_indicator));
        colors.add(getContext().getColor(R.color.course_not_started_indicator));
        colors.add(getContext().getColor(R.color.course_not_completed_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(cltChart));
        // A value text size of 0 keeps slice labels hidden; the counts appear in the text views
        // instead.
        data.setValueTextSize(0f);

        cltChart.setData(data);
        cltChart.invalidate();

    }

    /**
     * Same steps as the classroom chart, but with three slices: completed, in progress and not
     * started. The counts show as scheduled (EnrolledCount), yet to submit (InProgressCount),
     * start (NotStartedCount) and submitted (CompletedCount).
     */
    public final void bindKnowledgeTestChart(JSONArray chartData) {
        int completedUsers = 0;
        int inProgressUsers = 0;
        int notStartedUsers = 0;
        int totalUsers = 0;

        knowledgeTestChart.setUsePercentValues(true);
        knowledgeTestChart.getDescription().setEnabled(false);
        knowledgeTestChart.setDragDecelerationFrictionCoef(0.5f);
        knowledgeTestChart.setHoleColor(Color.TRANSPARENT);
        knowledgeTestChart.setHoleRadius(65);
        knowledgeTestChart.setTransparentCircleRadius(31f);
        knowledgeTestChart.setRotationAngle(-90);
        knowledgeTestChart.setRotationEnabled(false);
        knowledgeTestChart.setHighlightPerTapEnabled(false);
        knowledgeTestChart.setUsePercentValues(false);

        knowledgeTestChart.getLegend().setEnabled(false);

        try {
            completedUsers = chartData.getJSONObject(0).optInt("CompletedCount");
            totalUsers = chartData.getJSONObject(0).optInt("EnrolledCount");
            inProgressUsers = chartData.getJSONObject(0).optInt("InProgressCount");
            chartData.getJSONObject(0).optInt("NotCompletedCount");
            notStartedUsers = chartData.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        knowledgeTestScheduledText.setText(String.valueOf(totalUsers));
        knowledgeTestYetToSubmitText.setText(String.valueOf(inProgressUsers));
        knowledgeTestStartText.setText(String.valueOf(notStartedUsers));
        knowledgeTestSubmittedText.setText(String.valueOf(completedUsers));
        knowledgeTestChart.setVisibility(View.VISIBLE);
        knowledgeTestNoGraphProgress.setVisibility(View.GONE);

        float valueCompleted = 0;
        float valueInProgress = 0;
        float valueNotStarted = 0;

        // Example: 3 submitted, 1 yet to submit and 1 to start, out of 5 scheduled, give slices of
        // 60, 20 and 20.
        if (totalUsers != 0) {
            valueCompleted = completedUsers * 100 / totalUsers;
            valueInProgress = inProgressUsers * 100 / totalUsers;
            valueNotStarted = notStartedUsers * 100 / totalUsers;
        } else {
            knowledgeTestChart.setVisibility(View.GONE);
            knowledgeTestNoGraphProgress.setVisibility(View.VISIBLE);
        }

        if (valueCompleted == 0 && valueInProgress == 0 && valueNotStarted == 0) {
            knowledgeTestChart.setVisibility(View.GONE);
            knowledgeTestNoGraphProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<com.github.mikephil.charting.data.PieEntry> yValues = new ArrayList<>();
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueCompleted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueInProgress, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotStarted, "", null));

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);

        com.github.mikephil.charting.utils.MPPointF iconOffset = new com.github.mikephil.charting.utils.MPPointF(0f, 40f);
        dataSet.getIconsOffset().x = iconOffset.x;
        dataSet.getIconsOffset().y = iconOffset.y;

        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(R.color.course_completed_indicator));
        colors.add(getContext().getColor(R.color.course_in_progress_indicator));
        colors.add(getContext().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(knowledgeTestChart));
        data.setValueTextSize(0f);

        knowledgeTestChart.setData(data);
        knowledgeTestChart.invalidate();
    }

    /**
     * Unregisters the two activity-level receivers added in onViewCreated; the local
     * uploadDocReceiver is released in onDestroyView. unregisterReceiver throws for a receiver
     * that is not registered, and the catch absorbs that.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().unregisterReceiver(responseReceiver);
            canUpload = false;
            if (competencyRatingReceiver != null) {
                getActivity().unregisterReceiver(competencyRatingReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs with the LocalBroadcastManager registration in onViewCreated, so upload and download
     * broadcasts stop once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadDocReceiver);
    }

    /**
     * Same three-slice steps as bindKnowledgeTestChart. Enrolled, completed, in-progress and
     * not-started counts go into the online course text views, and the slices are percentages of
     * enrolled.
     */
    public final void bindOnlineCourseChart(JSONArray chartData) {
        int completedUsers = 0;
        int inProgressUsers = 0;
        int notStartedUsers = 0;
        int totalUsers = 0;

        onlineCourseChart.setUsePercentValues(true);
        onlineCourseChart.getDescription().setEnabled(false);
        onlineCourseChart.setDragDecelerationFrictionCoef(0.5f);
        onlineCourseChart.setHoleColor(Color.TRANSPARENT);
        onlineCourseChart.setHoleRadius(65);
        onlineCourseChart.setTransparentCircleRadius(31f);
        onlineCourseChart.setRotationAngle(-90);
        onlineCourseChart.setRotationEnabled(false);
        onlineCourseChart.setHighlightPerTapEnabled(false);
        onlineCourseChart.setUsePercentValues(false);

        onlineCourseChart.getLegend().setEnabled(false);

        try {
            completedUsers = chartData.getJSONObject(0).optInt("CompletedCount");
            totalUsers = chartData.getJSONObject(0).optInt("EnrolledCount");
            inProgressUsers = chartData.getJSONObject(0).optInt("InProgressCount");
            chartData.getJSONObject(0).optInt("NotCompletedCount");
            notStartedUsers = chartData.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        onlineEnrolledText.setText(String.valueOf(totalUsers));
        onlineCompletedText.setText(String.valueOf(completedUsers));
        onlineInProgressText.setText(String.valueOf(inProgressUsers));
        onlineNotStartedText.setText(String.valueOf(notStartedUsers));
        onlineCourseChart.setVisibility(View.VISIBLE);
        onlineCourseNoGraphProgress.setVisibility(View.GONE);

        float valueCompleted = 0;
        float valueInProgress = 0;
        float valueNotStarted = 0;

        if (totalUsers != 0) {
            valueCompleted = completedUsers * 100 / totalUsers;
            valueInProgress = inProgressUsers * 100 / totalUsers;
            valueNotStarted = notStartedUsers * 100 / totalUsers;
        } else {
            onlineCourseChart.setVisibility(View.GONE);
            onlineCourseNoGraphProgress.setVisibility(View.VISIBLE);
        }

        if (valueCompleted == 0 && valueInProgress == 0 && valueNotStarted == 0) {
            onlineCourseChart.setVisibility(View.GONE);
            onlineCourseNoGraphProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<com.github.mikephil.charting.data.PieEntry> yValues = new ArrayList<>();
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueCompleted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueInProgress, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotStarted, "", null));

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);

        com.github.mikephil.charting.utils.MPPointF iconOffset = new com.github.mikephil.charting.utils.MPPointF(0f, 40f);
        dataSet.getIconsOffset().x = iconOffset.x;
        dataSet.getIconsOffset().y = iconOffset.y;

        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(R.color.course_completed_indicator));
        colors.add(getContext().getColor(R.color.course_in_progress_indicator));
        colors.add(getContext().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(onlineCourseChart));
        data.setValueTextSize(0f);

        onlineCourseChart.setData(data);
        onlineCourseChart.invalidate();
    }

    /**
     * Binds the program doughnut like bindOnlineCourseChart and also prepares the four count rows
     * as filters. When the details section is collapsed, a ClickTabRunnable is posted to
     * programTitleText's message queue, so it runs after this binding finishes rather than during
     * it.
     */
    public final void bindProgramChart(JSONArray chartData) {
        int completedUsers = 0;
        int inProgressUsers = 0;
        int notStartedUsers = 0;
        int totalUsers = 0;

        if (programDetailsLayout.getVisibility() == View.GONE) {
            programTitleText.post(new ClickTabRunnable(this));
        }

        programChart.setUsePercentValues(true);
        programChart.getDescription().setEnabled(false);
        programChart.setDragDecelerationFrictionCoef(0.5f);
        programChart.setHoleColor(Color.TRANSPARENT);
        programChart.setHoleRadius(65);
        programChart.setTransparentCircleRadius(31f);
        programChart.setRotationAngle(-90);
        programChart.setRotationEnabled(false);
        programChart.setHighlightPerTapEnabled(false);
        programChart.setUsePercentValues(false);

        programChart.getLegend().setEnabled(false);

        try {
            completedUsers = chartData.getJSONObject(0).optInt("CompletedCount");
            totalUsers = chartData.getJSONObject(0).optInt("EnrolledCount");
            inProgressUsers = chartData.getJSONObject(0).optInt("InProgressCount");
            chartData.getJSONObject(0).optInt("NotCompletedCount");
            notStartedUsers = chartData.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        enrolledCountText.setText(String.valueOf(totalUsers));
        completedCountText.setText(String.valueOf(completedUsers));
        inProgressCountText.setText(String.valueOf(inProgressUsers));
        notStartedCountText.setText(String.valueOf(notStartedUsers));
        programChart.setVisibility(View.VISIBLE);
        programNoGraphProgress.setVisibility(View.GONE);

        // A nonzero count is underlined by OR-ing in the paint flag, so repeated binds keep it. A
        // zero count makes its row unclickable; setClickable(false) is the only clickability
        // change made here.
        if (totalUsers != 0) {
            enrolledCountText.setPaintFlags(enrolledCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            enrolledLayout.setClickable(false);
        }

        if (completedUsers != 0) {
            completedCountText.setPaintFlags(completedCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            completedLayout.setClickable(false);
        }

        if (inProgressUsers != 0) {
            inProgressCountText.setPaintFlags(inProgressCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            inProgressLayout.setClickable(false);
        }

        if (notStartedUsers != 0) {
            notStartedCountText.setPaintFlags(notStartedCountText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            notStartedLayout.setClickable(false);
        }

        float valueCompleted = 0;
        float valueInProgress = 0;
        float valueNotStarted = 0;

        if (totalUsers != 0) {
            valueCompleted = completedUsers * 100 / totalUsers;
            valueInProgress = inProgressUsers * 100 / totalUsers;
            valueNotStarted = notStartedUsers * 100 / totalUsers;
        } else {
            programChart.setVisibility(View.GONE);
            programNoGraphProgress.setVisibility(View.VISIBLE);
        }

        if (valueCompleted == 0 && valueInProgress == 0 && valueNotStarted == 0) {
            programChart.setVisibility(View.GONE);
            programNoGraphProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<com.github.mikephil.charting.data.PieEntry> yValues = new ArrayList<>();
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueCompleted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueInProgress, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotStarted, "", null));

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);

        com.github.mikephil.charting.utils.MPPointF iconOffset = new com.github.mikephil.charting.utils.MPPointF(0f, 40f);
        dataSet.getIconsOffset().x = iconOffset.x;
        dataSet.getIconsOffset().y = iconOffset.y;

        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(R.color.course_completed_indicator));
        colors.add(getContext().getColor(R.color.course_in_progress_indicator));
        colors.add(getContext().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(programChart));
        data.setValueTextSize(0f);

        programChart.setData(data);
        programChart.invalidate();
    }

    /**
     * Three-slice chart for tests with its own mapping. CompletedCount is submitted,
     * InProgressCount is not submitted, NotStartedCount feeds only the third slice, and the taken
     * text shows EnrolledCount as the total. For example, 10 enrolled, 6 completed, 3 in progress
     * and 1 not started show taken 10, submitted 6, not submitted 3, and slices of 60, 30 and 10.
     */
    public final void bindTestsChart(JSONArray chartData) {

        int testsTaken = 0;
        int testsSubmitted = 0;
        int testsNotSubmitted = 0;
        int totalCount = 0;

        testsChart.setUsePercentValues(true);
        testsChart.getDescription().setEnabled(false);
        testsChart.setDragDecelerationFrictionCoef(0.5f);
        testsChart.setHoleColor(Color.TRANSPARENT);
        testsChart.setHoleRadius(65);
        testsChart.setTransparentCircleRadius(31f);
        testsChart.setRotationAngle(-90);
        testsChart.setRotationEnabled(false);
        testsChart.setHighlightPerTapEnabled(false);
        testsChart.setUsePercentValues(false);

        testsChart.getLegend().setEnabled(false);

        try {
            testsSubmitted = chartData.getJSONObject(0).optInt("CompletedCount");
            totalCount = chartData.getJSONObject(0).optInt("EnrolledCount");
            testsNotSubmitted = chartData.getJSONObject(0).optInt("InProgressCount");
            chartData.getJSONObject(0).optInt("NotCompletedCount");
            testsTaken = chartData.getJSONObject(0).optInt("NotStartedCount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        testsTakenText.setText(String.valueOf(totalCount));
        testsNotSubmittedText.setText(String.valueOf(testsNotSubmitted));
        testsSubmittedText.setText(String.valueOf(testsSubmitted));
        testsChart.setVisibility(View.VISIBLE);
        testsNoGraphProgress.setVisibility(View.GONE);

        float valueCompleted = 0;
        float valueInProgress = 0;
        float valueNotStarted = 0;

        if (totalCount != 0) {
            valueCompleted = testsSubmitted * 100 / totalCount;
            valueInProgress = testsNotSubmitted * 100 / totalCount;
            valueNotStarted = testsTaken * 100 / totalCount;
        } else {
            testsChart.setVisibility(View.GONE);
            testsNoGraphProgress.setVisibility(View.VISIBLE);
        }

        if (valueCompleted == 0 && valueInProgress == 0 && valueNotStarted == 0) {
            testsChart.setVisibility(View.GONE);
            testsNoGraphProgress.setVisibility(View.VISIBLE);
        }

        ArrayList<com.github.mikephil.charting.data.PieEntry> yValues = new ArrayList<>();
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueCompleted, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueInProgress, "", null));
        yValues.add(new com.github.mikephil.charting.data.PieEntry(valueNotStarted, "", null));

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(yValues, "");

        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(2f);

        com.github.mikephil.charting.utils.MPPointF iconOffset = new com.github.mikephil.charting.utils.MPPointF(0f, 40f);
        dataSet.getIconsOffset().x = iconOffset.x;
        dataSet.getIconsOffset().y = iconOffset.y;

        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(getContext().getColor(R.color.course_completed_indicator));
        colors.add(getContext().getColor(R.color.course_in_progress_indicator));
        colors.add(getContext().getColor(R.color.course_not_started_indicator));

        dataSet.setColors(colors);

        com.github.mikephil.charting.data.PieData data = new com.github.mikephil.charting.data.PieData(dataSet);

        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(testsChart));
        data.setValueTextSize(0f);

        testsChart.setData(data);
        testsChart.invalidate();

    }

    /**
     * Shows an alert with the given message. Its Settings button opens the storage-access screen:
     * on API 30 and later, the app's all-files-access page, falling back to the general all-files
     * list if that intent fails; on API 29, the app details page. Below API 29 the button returns
     * without opening anything. Every settings intent uses request code 4865, which
     * onActivityResult ignores.
     */
    public final void showPermissionDialog(String msg) {
        ratingDialog = new AlertDialog.Builder(getActivity()).create();
        ratingDialog.setTitle(getContext().getString(R.string.alert_header));

        ratingDialog.setMessage(msg);

        ratingDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getContext().getString(R.string.cancel_button_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        ratingDialog.setButton(AlertDialog.BUTTON_POSITIVE, getContext().getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    // The annotation only quiets lint about the API 30 calls inside; the version
                    // checks below still guard them at run time.
                    @TargetApi(Build.VERSION_CODES.R)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // While legacy external storage is still in effect, no settings screen
                            // opens and the alert is shown again.
                            if (Environment.isExternalStorageLegacy()) {
                                ratingDialog.show();
                                return;
                            } else {
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                                    // The package: URI points the settings page at this app's own
                                    // entry.
                                    Uri uri = Uri.parse(String.format("package:%s", getActivity().getPackageName()));
                                    intent.setData(uri);
                                    startActivityForResult(intent, 4865, null);
                                } catch (Exception e) {
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                    startActivityForResult(intent, 4865, null);
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                            Log.v("packagePermission", "packagePermission" + uri);
                            intent.setData(uri);
                            startActivityForResult(intent, 4865, null);
                        } else {
                            return;
                        }
                        dialog.dismiss();
                    }
                });

        ratingDialog.show();
    }

    /**
     * Opens a dialog that lists the given program names in a RecyclerView with dividers, titled
     * from dialogTitle. The close icon dismisses it.
     */
    public final void showProgramNamesDialog(ArrayList<String> programNames) {
        Dialog dialog = null;
        ProgramStatusAdapter programStatusAdapter;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Theme_Material_Light_Dialog_Alert exists from API 21, hence the version check; older
            // versions get a plain Dialog.
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(context);
        }

        // Called with the dialog layout before the findViewById lookups below, which search that
        // layout.
        ViewUtils.prepareDialogWindow(dialog, android.R.color.transparent, R.layout.my_journey_program_status_dialog, false).windowAnimations = R.style.DialogAnimation;
        RecyclerView remarksRecyclerView = (RecyclerView) dialog.findViewById(R.id.myJourneyProgramStatusRecyclerView);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.closeImageView);
        TextView titleText = (TextView) dialog.findViewById(R.id.titleTextView);

        titleText.setText(dialogTitle);
        final Dialog finalDialog = dialog;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        remarksRecyclerView.setHasFixedSize(true);
        // Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between rows.
        androidx.recyclerview.widget.DividerItemDecoration mDividerItemDecoration = new androidx.recyclerview.widget.DividerItemDecoration(getActivity(), 1);
        mDividerItemDecoration.setDrawable(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.divider));
        remarksRecyclerView.addItemDecoration(mDividerItemDecoration);
        remarksRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        programStatusAdapter = new ProgramStatusAdapter(context, programNames);
        remarksRecyclerView.setAdapter(programStatusAdapter);

        dialog.show();
    }

    /**
     * Reassigned each time showCompetencyRatingDialog opens, so it points at the list in the
     * latest dialog.
     */
    public RecyclerView competencyRemarksList;
    /**
     * selfRating and selectedCompetencyPos are set by competencyRatingReceiver before the remarks
     * request. The reply uses the position to pick the competency, and the dialog preloads the
     * rating.
     */
    public int selfRating;
    public int selectedCompetencyPos;

    /**
     * Shows a competency's remarks and, on the self-rating tab, a rating bar with a comments box.
     * Remarks come from competencyRemarks, filled by the latest GetCompetencyRemarks reply; a
     * no-feedback text shows when it is empty. The OK button passes the bar, comments, dialog and
     * competency to SubmitFeedbackListener.
     */
    public final void showCompetencyRatingDialog(Competency competency) {
        Dialog dialog = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(context);
        }

        ViewUtils.prepareDialogWindow(dialog, android.R.color.transparent, R.layout.compentency_rating_dialog, false).windowAnimations = R.style.DialogAnimation;
        competencyRemarksList = (RecyclerView) dialog.findViewById(R.id.competencyRemarksRecyclerView);
        TextView msgText = (TextView) dialog.findViewById(R.id.msgTextView);
        TextView ratingValueText = (TextView) dialog.findViewById(R.id.ratingValueTextView);
        ImageView closeImage = (ImageView) dialog.findViewById(R.id.closeImageView);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.ratingBar);
        EditText ratingCommentsEditext = (EditText) dialog.findViewById(R.id.ratingCommentsEditext);
        ConstraintLayout selfRatingConstraintLayout = (ConstraintLayout) dialog.findViewById(R.id.selfRatingConstraintLayout);
        TextView no_fdbk_foundTextView = (TextView) dialog.findViewById(R.id.no_fdbk_foundTextView);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        if (competencyRemarks.size() != 0) {
            competencyRemarksList.setVisibility(View.VISIBLE);
            competencyRemarksList.setHasFixedSize(true);
            competencyRemarksList.setLayoutManager(new LinearLayoutManager(context));

            RemarksAdapter remarksAdapter = new RemarksAdapter(context, competencyRemarks);
            competencyRemarksList.setAdapter(remarksAdapter);
        } else {
            no_fdbk_foundTextView.setVisibility(View.VISIBLE);
        }

        // The self-rating controls appear only on tab 0, and only while ratingManager is "0" or
        // "00". The training-status parser stores "00" for a blank RatingManager, so an unrated
        // competency qualifies. The bar starts at selfRating, and the label shows it out of 5: 3
        // gives "3/5".
        if (competencyTabLayout.getSelectedTabPosition() == 0) {
            if (competency.ratingManager.equals("0") || competency.ratingManager.equals("00")) {
                selfRatingConstraintLayout.setVisibility(View.VISIBLE);
                ratingBar.setRating(selfRating);
                ratingValueText.setText((int) ratingBar.getRating() + "/5");
            }
        }

        final Dialog finalDialog = dialog;
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingListener(this, ratingValueText));
        // The message is the selected tab's label, which relies on competencyLabels being in tab
        // order.
        msgText.setText(competencyLabels.get(competencyTabLayout.getSelectedTabPosition()));
        okButton.setOnClickListener(new SubmitFeedbackListener(this, ratingBar, ratingCommentsEditext, dialog, competency));

        dialog.show();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        context = getActivity();
        accessControl = FeatureManager.getInstance(getActivity());
        // The response action is built from this class name, so responseReceiver receives only
        // broadcasts carrying that exact action.
        baseUrl = getClass().getName() + "example.app.demo";
        responseReceiver = new WeakIntentReceiver(this);
        // Two receivers are registered at activity level through registerAppReceiver, while the
        // upload receiver uses LocalBroadcastManager. They are released in onDestroy and
        // onDestroyView respectively.
        registerAppReceiver(responseReceiver, new IntentFilter(baseUrl));
        registerAppReceiver(competencyRatingReceiver, new IntentFilter(getActivity().getPackageName() + "_competencyPos"));
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).registerReceiver(uploadDocReceiver, new IntentFilter(getActivity().getPackageName() + "_upLoadDoc"));
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(refreshListener);
        trainingStatusLayout = (ConstraintLayout) view.findViewById(R.id.trainingStatusConstraintLayout);
        noTrainingStatusText = (TextView) view.findViewById(R.id.noTrainingStatusTextView);
        competencyLayout = (ConstraintLayout) view.findViewById(R.id.competencyViews);
        myBadgeLayout = (ConstraintLayout) view.findViewById(R.id.myBadgeLayout);

        // Only the badges section's visibility follows the feature switch; the badges request at
        // the end is sent either way.
        if (accessControl.isMyJourneyBadge()) {
            myBadgeLayout.setVisibility(View.VISIBLE);
        } else {
            myBadgeLayout.setVisibility(View.GONE);
        }

        userOtherDetailsLayout = (ConstraintLayout) view.findViewById(R.id.userOtherDetailsConstraintLayout);
        viewMoreText = (TextView) view.findViewById(R.id.viewMoreTextView);
        showUserDataImage = (ImageView) view.findViewById(R.id.showUserDataImageView);
        userNameText = (TextView) view.findViewById(R.id.userNameValueTextView);
        userImage = (CircleImageView) view.findViewById(R.id.userImageView);
        deptValueText = (TextView) view.findViewById(R.id.deptValueTextView);
        gradeValueText = (TextView) view.findViewById(R.id.gradeValueTextView);
        branchValueText = (TextView) view.findViewById(R.id.branchValueTextView);
        dateOfJoiningValueText = (TextView) view.findViewById(R.id.dateOfJoiningValueTextView);
        reportingManagerValueText = (TextView) view.findViewById(R.id.reportingManagerValueTextView);
        businessUnitValueText = (TextView) view.findViewById(R.id.businessUnitValueTextView);
        designationText = (TextView) view.findViewById(R.id.designationValueTextView);
        noCompetenciesCard = (CardView) view.findViewById(R.id.noCompetenciesLayout);
        programChart = (PieChart) view.findViewById(R.id.programStatusGraph);
        enrolledLayout = (ConstraintLayout) view.findViewById(R.id.pgmEnrolledConstraintLayout);
        completedLayout = (ConstraintLayout) view.findViewById(R.id.pgmCompletedConstraintLayout);
        inProgressLayout = (ConstraintLayout) view.findViewById(R.id.pgmInProgressConstraintLayout);
        notStartedLayout = (ConstraintLayout) view.findViewById(R.id.pgmInNotStartedConstraintLayout);
        programDetailsLayout = (ConstraintLayout) view.findViewById(R.id.programDetailsConstraintLayout);
        programNoGraphProgress = (ProgressBar) view.findViewById(R.id.programNoGraphProgressBar);
        openProgramImage = (ImageView) view.findViewById(R.id.openProgramImageView);
        programCard = (CardView) view.findViewById(R.id.programDetailsCardView);
        programTitleText = (TextView) view.findViewById(R.id.programTextView);
        enrolledCountText = (TextView) view.findViewById(R.id.pgmEnrolledCountTextView);
        completedCountText = (TextView) view.findViewById(R.id.pgmCompletedCountTextView);
        inProgressCountText = (TextView) view.findViewById(R.id.pgmInProgressCountTextView);
        notStartedCountText = (TextView) view.findViewById(R.id.pgmInNotStartedCountTextView);
        cltNoGraphProgress = (ProgressBar) view.findViewById(R.id.cltNoGraphProgressBar);
        cltChart = (PieChart) view.findViewById(R.id.cltStatusGraph);
        cltCard = (CardView) view.findViewById(R.id.cltDetailsCardView);
        cltTitleText = (TextView) view.findViewById(R.id.cltTextView);
        openCltImage = (ImageView) view.findViewById(R.id.opencltImageView);
        cltDetailsLayout = (ConstraintLayout) view.findViewById(R.id.cltDetailsConstraintLayout);
        cltTotalText = (TextView) view.findViewById(R.id.cltTotalScheduledCountTextView);
        cltNotStartedText = (TextView) view.findViewById(R.id.cltNotStatredCountTextView);
        cltInProgressText = (TextView) view.findViewById(R.id.cltInProgressCountTextView);
        cltNotCompletedText = (TextView) view.findViewById(R.id.cltNotCompletedCountTextView);
        cltCompletedText = (TextView) view.findViewById(R.id.cltCompletedCountTextView);
        onlineCourseChart = (PieChart) view.findViewById(R.id.onlineCourseStatusGraph);
        onlineCourseTitleText = (TextView) view.findViewById(R.id.onlineCourseTextView);
        onlineCourseLayout = (ConstraintLayout) view.findViewById(R.id.onlineCourseConstraintLayout);
        openOnlineCourseImage = (ImageView) view.findViewById(R.id.openOnlineCourseImageView);
        onlineCourseCard = (CardView) view.findViewById(R.id.onlineCourseCardView);
        onlineCourseNoGraphProgress = (ProgressBar) view.findViewById(R.id.onlineCourseNoGraphProgressBar);
        onlineEnrolledText = (TextView) view.findViewById(R.id.onlineCourseEnrolledCountTextView);
        onlineCompletedText = (TextView) view.findViewById(R.id.onlineCourseCompletedCountTextView);
        onlineInProgressText = (TextView) view.findViewById(R.id.onlineCourseInProgressCountTextView);
        onlineNotStartedText = (TextView) view.findViewById(R.id.onlineCourseInNotStartedCountTextView);
        knowledgeTestChart = (PieChart) view.findViewById(R.id.knowledgeTestStatusGraph);
        knowledgeTestNoGraphProgress = (ProgressBar) view.findViewById(R.id.knowledgeTestNoGraphProgressBar);
        knowledgeTestScheduledText = (TextView) view.findViewById(R.id.knowledgeTestScheduledCountTextView);
        knowledgeTestYetToSubmitText = (TextView) view.findViewById(R.id.knowledgeTestYetToSubmitCountTextView);
        knowledgeTestStartText = (TextView) view.findViewById(R.id.knowledgeTestStartCountTextView);
        knowledgeTestSubmittedText = (TextView) view.findViewById(R.id.knowledgeTestSubmittedCountTextView);
        knowledgeTestCard = (CardView) view.findViewById(R.id.knowledgeTestCardView);
        knowledgeTestTitleText = (TextView) view.findViewById(R.id.knowledgeTestTextView);
        openKnowledgeTestImage = (ImageView) view.findViewById(R.id.openKnowledgeTestImageView);
        knowledgeTestLayout = (ConstraintLayout) view.findViewById(R.id.knowledgeTestConstraintLayout);
        testsChart = (PieChart) view.findViewById(R.id.testsStatusGraph);
        testsTitleText = (TextView) view.findViewById(R.id.testsTextView);
        openTestsImage = (ImageView) view.findViewById(R.id.openTestsImageView);
        testsLayout = (ConstraintLayout) view.findViewById(R.id.testsConstraintLayout);
        testsCard = (CardView) view.findViewById(R.id.testsCardView);
        testsNoGraphProgress = (ProgressBar) view.findViewById(R.id.testsNoGraphProgressBar);
        testsTakenText = (TextView) view.findViewById(R.id.testsTakenCountTextView);
        testsNotSubmittedText = (TextView) view.findViewById(R.id.testsNotSubmittedCountTextView);
        testsSubmittedText = (TextView) view.findViewById(R.id.testsSubmittedCountTextView);
        badgesPager = (ViewPager) view.findViewById(R.id.viewpager);
        competencyPager = (ViewPager) view.findViewById(R.id.competencyViewpager);
        noBadgesCard = (CardView) view.findViewById(R.id.noMyBadgesCardView);
        badgesTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        competencyTabLayout = (TabLayout) view.findViewById(R.id.competencyTablayout);

        // Each listener receives this fragment and can reach its public fields and static helpers.
        viewMoreText.setOnClickListener(new BadgesClickListener(MyJourneyFragment.this));
        enrolledLayout.setOnClickListener(new EnrolledFilterListener(MyJourneyFragment.this));
        completedLayout.setOnClickListener(new CompletedFilterListener(MyJourneyFragment.this));
        inProgressLayout.setOnClickListener(new InProgressFilterListener(MyJourneyFragment.this));
        notStartedLayout.setOnClickListener(new NotStartedFilterListener(MyJourneyFragment.this));
        showUserDataImage.setOnClickListener(new ToggleDetailsListener(MyJourneyFragment.this));
        programTitleText.setOnClickListener(new ToggleRemarksListener(MyJourneyFragment.this));
        cltTitleText.setOnClickListener(new FragmentCltToggleListener(MyJourneyFragment.this));
        onlineCourseTitleText.setOnClickListener(new FragmentOnlineCourseToggleListener(MyJourneyFragment.this));
        testsTitleText.setOnClickListener(new FragmentTestsToggleListener(MyJourneyFragment.this));
        knowledgeTestTitleText.setOnClickListener(new ToggleCardListener(MyJourneyFragment.this));

        UserSessionManager session = UserSessionManager.getInstance(getActivity());
        userNameText.setText(session.getFirstName() + " " + session.getLastName());

        if (!session.getDesignation().replaceAll("\\s", "").equals("")) {
            designationText.setText(session.getDesignation());
        }

        if (!session.getDepartment().replaceAll("\\s", "").equals("")) {
            deptValueText.setText(session.getDepartment().trim());
        }

        // The stored date is parsed as month/day/year and shown as day, short English month and
        // year. If parsing fails, the raw text is shown, except that "0" becomes 00/00/0000.
        if (!session.getDateOfJoining().replaceAll("\\s", "").equals("")) {
            String dateOfJoining = session.getDateOfJoining();

            try {
                Date sourceDate = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(dateOfJoining);
                dateOfJoining = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(sourceDate);
            } catch (ParseException e) {
                e.printStackTrace();
                if (dateOfJoining.equals("0")) {
                    dateOfJoining = "00/00/0000";
                }
            }

            dateOfJoiningValueText.setText(dateOfJoining);
        }

        if (!session.getGrade().replaceAll("\\s", "").equals("")) {
            gradeValueText.setText(session.getGrade());
        }

        if (!session.getBranch().replaceAll("\\s", "").equals("")) {
            branchValueText.setText(session.getBranch());
        }

        if (!session.getBusinessUnit().replaceAll("\\s", "").equals("")) {
            businessUnitValueText.setText(session.getBusinessUnit());
        }

        if (!session.getReportingManager().replaceAll("\\s", "").equals("")) {
            reportingManagerValueText.setText(session.getReportingManager());
        }

        // Spaces are encoded first. A path without "http" is treated as relative and prefixed with
        // the download base URL; an https URL also contains http, so it stays unchanged. An empty
        // path shows the default round user icon directly.
        String filePath = UserSessionManager.getInstance(getActivity()).getProfileImagePath();
        filePath = AppUtils2.encodeUrlSpaces(filePath);
        if (filePath.length() != 0) {
            if ((filePath.contains("http") || filePath.contains("https")) == false) {
                filePath = AppConstants.downloadBaseUrl + filePath;
            }

            com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(getActivity()).load(filePath);
            ViewUtils.applyImageOptions(1024, 768, request, R.drawable.round_shape_user_ic, R.drawable.round_shape_user_ic);
            request.into(userImage, null);
        } else {
            userImage.setImageResource(R.drawable.round_shape_user_ic);
        }

        // The loading dialog shown here is dismissed by handleIntent once both replies have been
        // counted.
        if (AppUtils.isNetworkConnected(context)) {
            LoadingDialogManager.showOrRestartDialog(context);
            requestJourneyTrainingStatus();
            requestMyBadges();
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    }

    /**
     * From API 33, a receiver registered on a context must declare whether other apps may send to
     * it; RECEIVER_NOT_EXPORTED limits it to this app's broadcasts. Older versions use the
     * two-argument call.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_journy, container, false);
    }

    @Override
    public void handleIntent(Intent intent) {
        Exception exception = null;

        // A null intent only clears the pending upload flag and both progress indicators.
        if (intent == null) {
            AppUtils.pendingOtherFlag = false;
            LoadingDialogManager.dismissDialog();
            refreshLayout.setRefreshing(false);
            return;
        }

        // Missing extras fall back to empty strings, so a reply without parcelType reaches the
        // default case.
        String requestId = intent.getExtras().getString("parcelType", "");
        String responseString = intent.getExtras().getString(requestId, "");

        if (responseString.equals("serviceError") || responseString.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            refreshLayout.setRefreshing(false);
            // Only an upload error clears pendingOtherFlag here, since only uploadAssignment sets
            // it.
            if (requestId.equals("CLTAssessmentFileUpload")) {
                AppUtils.pendingOtherFlag = false;
            }
            return;
        }
        // Any non-error reply stops the refresh spinner before its case runs.
        refreshLayout.setRefreshing(false);
        switch (requestId) {
            case "GetMyJourneyTrainingStatus":
                JSONObject response;
                try {
                    // The dialog closes once this reply and the badges reply have both arrived, in
                    // either order. The first of the two makes the count 1; the second makes it 2,
                    // closes the dialog and resets the count to 0.
                    if (++receivedResponses == responsesExpected) {
                        LoadingDialogManager.dismissDialog();
                        refreshLayout.setRefreshing(false);
                        receivedResponses = 0;
                    }

                    responseString = intent.getExtras().getString(requestId, "");
                    response = new JSONObject(responseString);

                    // S001 marks success. Any other code hides the training section with
                    // INVISIBLE, which keeps its space, and shows the no-status text.
                    if (response.getString("statusCode").equals("S001")) {
                        trainingStatusLayout.setVisibility(View.VISIBLE);
                        noTrainingStatusText.setVisibility(View.GONE);
                        JSONArray chartData = response.getJSONArray("classRoomTraining");

                        // All five sections follow the same pattern: a non-empty array is bound
                        // and its first slice highlighted, and an empty array swaps the chart for
                        // the progress bar.
                        if (chartData.length() != 0) {
                            bindClassroomChart(chartData);
                            configureChart(cltChart);
                        } else {
                            cltChart.setVisibility(View.GONE);
                            cltNoGraphProgress.setVisibility(View.VISIBLE);
                        }

                        JSONArray chartData1 = response.getJSONArray("knowledgeTests");

                        if (chartData1.length() != 0) {
                            bindKnowledgeTestChart(chartData1);
                            configureChart(knowledgeTestChart);
                        } else {
                            knowledgeTestChart.setVisibility(View.GONE);
                            knowledgeTestNoGraphProgress.setVisibility(View.VISIBLE);
                        }

                        // Both lists are cleared first: showCompetencyPager appends labels, and
                        // the pager adapter is built from these lists.
                        JSONArray competencyList = null;
                        competencies.clear();
                        competencyLabels.clear();
                        competencyList = response.getJSONArray("myCompetencyList");

                        if (competencyList.length() != 0) {

                            for (int i = 0; i < competencyList.length(); i++) {
                                JSONObject jsonObject = competencyList.getJSONObject(i);
                                Competency competency = new Competency();
                                competency.currentLevel = jsonObject.optInt("CurrentLevel");
                                competency.expectedThreshold = jsonObject.optInt("ExpectedThreshold");
                                competency.name = jsonObject.optString("Competency");
                                competency.appraisalId = jsonObject.optString("AppraisalID");
                                competency.proCompId = jsonObject.optString("Procompid");
                                competency.filePath = jsonObject.optString("FilePath");
                                competency.empFilePath = jsonObject.optString("EmpFilePath");
                                competency.reviewManagerFilePath = jsonObject.optString("ReviewManagerFilePath");

                                String ratingManager = jsonObject.optString("RatingManager");
                                // Blank or whitespace-only manager values are stored as "00",
                                // which the rating dialog treats the same as "0".
                                ratingManager = ratingManager.trim().isEmpty() ? "00" : ratingManager;
                                competency.ratingManager = ratingManager;
                                String reviewManager = jsonObject.optString("ReviewManager");
                                reviewManager = reviewManager.trim().isEmpty() ? "00" : reviewManager;
                                competency.reviewManager = reviewManager;

                                competencies.add(competency);
                            }

                            // The competency section's visibility follows the feature switch in
                            // both branches. Whether the pager or the no-competency card shows
                            // depends on whether the list is empty.
                            if (accessControl.isMyJourneyCompetency()) {
                                competencyLayout.setVisibility(View.VISIBLE);
                            } else {
                                competencyLayout.setVisibility(View.GONE);
                            }

                            // uploads are allowed only once every competency has a level
                            canUpload = true;
                            // The scan stops at the first zero: levels 3, 0, 4 give false after
                            // two entries, while 3, 1, 4 leave it true.
                            for (int i = 0; i < competencies.size(); i++) {
                                if (competencies.get(i).currentLevel == 0) {
                                    canUpload = false;
                                    break;
                                }
                            }

                            competencyPager.setVisibility(View.VISIBLE);
                            competencyTabLayout.setVisibility(View.VISIBLE);
                            noCompetenciesCard.setVisibility(View.GONE);
                            showCompetencyPager();
                        } else {

                            if (accessControl.isMyJourneyCompetency()) {
                                competencyLayout.setVisibility(View.VISIBLE);
                            } else {
                                competencyLayout.setVisibility(View.GONE);
                            }
                            competencyPager.setVisibility(View.GONE);
                            competencyTabLayout.setVisibility(View.GONE);
                            noCompetenciesCard.setVisibility(View.VISIBLE);
                        }

                        JSONArray chartData2 = response.getJSONArray("onlineCourses");

                        if (chartData2.length() != 0) {
                            bindOnlineCourseChart(chartData2);
                            configureChart(onlineCourseChart);
                        } else {
                            onlineCourseChart.setVisibility(View.GONE);
                            onlineCourseNoGraphProgress.setVisibility(View.VISIBLE);
                        }

                        JSONArray chartData3 = response.getJSONArray("programs");

                        if (chartData3.length() != 0) {
                            bindProgramChart(chartData3);
                            configureChart(programChart);
                        } else {
                            programChart.setVisibility(View.GONE);
                            programNoGraphProgress.setVisibility(View.VISIBLE);
                        }

                        JSONArray chartData4 = response.getJSONArray("tests");

                        if (chartData4.length() != 0) {
                            bindTestsChart(chartData4);
                            configureChart(testsChart);
                        } else {
                            testsChart.setVisibility(View.GONE);
                            testsNoGraphProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        trainingStatusLayout.setVisibility(View.INVISIBLE);
                        noTrainingStatusText.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "GetProgramNames":
                JSONObject jsonObject;
                try {
                    // This reply is not counted; the dialog is closed directly. Empty names are
                    // still added, and the list dialog opens whenever the array is non-empty. A
                    // non-S001 code or an empty array shows the no-data notice.
                    LoadingDialogManager.dismissDialog();
                    responseString = intent.getExtras().getString(requestId, "");
                    jsonObject = new JSONObject(responseString);

                    if (jsonObject.getString("statusCode").equals("S001")) {
                        programNames.clear();
                        JSONArray chartData = jsonObject.getJSONArray("programNames");
                        if (chartData.length() != 0) {
                            for (int i = 0; i < chartData.length(); i++) {
                                JSONObject programObject = chartData.getJSONObject(i);
                                programNames.add(programObject.optString("programName"));
                            }

                            if (programNames.size() != 0) {
                                showProgramNamesDialog(programNames);
                            }

                        } else {
                            AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.noData), context.getString(R.string.info),
                                    context.getString(R.string.ok), null, null, null);
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.noData), context.getString(R.string.info),
                                context.getString(R.string.ok), null, null, null);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "GetMyBadges":
                JSONObject badgesResponse;
                try {
                    if (++receivedResponses == responsesExpected) {
                        LoadingDialogManager.dismissDialog();
                        refreshLayout.setRefreshing(false);
                        receivedResponses = 0;
                    }
                    responseString = intent.getExtras().getString(requestId, "");
                    badgesResponse = new JSONObject(responseString);

                    if (badgesResponse.getString("statusCode").equals("S001")) {
                        // A new list replaces badges before showBadges appends up to three
                        // entries, so a refresh never doubles them. An empty array or a failure
                        // code hides the pager with INVISIBLE and shows the no-badges card.
                        if (badgesResponse.getJSONArray("myBadges").length() != 0) {
                            badges = new ArrayList<>();
                            showBadges(badgesResponse);
                        } else {
                            badgesPager.setVisibility(View.INVISIBLE);
                            badgesTabLayout.setVisibility(View.GONE);
                            noBadgesCard.setVisibility(View.VISIBLE);
                        }
                    } else {
                        badgesPager.setVisibility(View.INVISIBLE);
                        badgesTabLayout.setVisibility(View.GONE);
                        noBadgesCard.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "CompetencySelfRatingSubmission":
                JSONObject submissionResponse;
                try {
                    LoadingDialogManager.dismissDialog();
                    responseString = intent.getExtras().getString(requestId, "");
                    submissionResponse = new JSONObject(responseString);

                    if (submissionResponse.getString("statusCode").equals("S001")) {
                        Toast.makeText(context, submissionResponse.optString("message"), Toast.LENGTH_SHORT).show();
                        // On success, the server message is shown and only the training status is
                        // requested again, with receivedResponses preset to responsesExpected - 1.
                        // That single reply then closes the loading dialog and resets the count;
                        // no badges request is made.
                        receivedResponses = responsesExpected - 1;
                        requestJourneyTrainingStatus();
                    } else {
                        AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.noData), getString(R.string.info),
                                getString(R.string.ok), null, null, null);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "GetCompetencyRemarks":

                JSONObject jsonResponse;
                try {
                    LoadingDialogManager.dismissDialog();
                    responseString = intent.getExtras().getString(requestId, "");
                    jsonResponse = new JSONObject(responseString);

                    // competencyRemarks is cleared even when the new array is empty, so the dialog
                    // then shows the no-feedback text instead of an earlier competency's remarks.
                    // The dialog opens for the competency at selectedCompetencyPos, which
                    // competencyRatingReceiver stored before sending the request.
                    if (jsonResponse.getString("statusCode").equals("S001")) {
                        Remark remark;
                        JSONObject remarkObject = null;
                        JSONArray chartData = jsonResponse.getJSONArray("competencyRemarks");
                        competencyRemarks.clear();
                        if (chartData.length() != 0) {

                            for (int i = 0; i < chartData.length(); i++) {
                                remarkObject = chartData.optJSONObject(i);
                                remark = new Remark();
                                remark.text = remarkObject.optString("description");
                                remark.date = remarkObject.optString("feebackSendDate");
                                remark.by = remarkObject.optString("feebbackGivenBy");
                                remarkObject.optString("feebbackGivenTo");
                                competencyRemarks.add(remark);
                            }
                        }

                        showCompetencyRatingDialog(competencies.get(selectedCompetencyPos));
                    } else {
                        AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.noData), getString(R.string.info),
                                getString(R.string.ok), null, null, null);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "CLTAssessmentFileUpload":
                try {
                    JSONObject jsonResp = new JSONObject(responseString);
                    // This reply uses F001 as its success code, not S001. Success reloads the
                    // training status with the same preset count as the self-rating reply. Either
                    // way, the pending upload flag and the loading dialog are cleared.
                    if (jsonResp.getString("statusCode").equals("F001")) {
                        receivedResponses = responsesExpected - 1;
                        requestJourneyTrainingStatus();
                        Toast.makeText(getActivity(), "Assignment uploaded successfully", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), "Assignment failed to uploaded", Toast.LENGTH_LONG).show();
                    }
                    AppUtils.pendingOtherFlag = false;
                    LoadingDialogManager.dismissDialog();
                } catch (Exception e) {
                    exception = e;
                }
                break;
            case "SubmitCompetencyFeedback":
                JSONObject feedbackResponse;
                try {
                    // Unlike the self-rating reply, success here only shows the server message and
                    // does not reload the training status.
                    LoadingDialogManager.dismissDialog();
                    responseString = intent.getExtras().getString(requestId, "");
                    feedbackResponse = new JSONObject(responseString);
                    if (feedbackResponse.getString("statusCode").equals("S001")) {
                        Toast.makeText(context, feedbackResponse.optString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showTwoButtonDialog(context, getContext().getString(R.string.noData), getString(R.string.info),
                                getString(R.string.ok), null, null, null);
                    }

                } catch (Exception e) {
                    exception = e;
                }
                break;

            // Replies with any other request id just close the loading dialog.
            default:
                LoadingDialogManager.dismissDialog();
                break;
        }
        if (exception != null) {
            LoadingDialogManager.dismissDialog();
            exception.printStackTrace();
        }
    }
}
