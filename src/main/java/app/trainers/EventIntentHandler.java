/*
 * Handles a tap on one child activity, which the resource list forwards as an Intent. After a
 * network check it copies the tapped positions into the VirtualClassRoomActivity. If the selected
 * event has not started it shows a dialog; otherwise it branches on the activity type. Type "3"
 * launches the SCO player, "2" starts the test player for a result, and "4"/"5" either begin a
 * file pick or open the stored file by URL. Most of its effect is through flags and indexes it
 * writes on the activity.
 */
package app.trainers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.WindowManager;

import app.common.util.AppUtils;
import app.config.AppConstants;
import app.test.model.TestRequest;
import app.test.model.TestType;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EventIntentHandler implements ResourceActionHandler {
    public final EventListAdapter adapter;

    public EventIntentHandler(EventListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleEventIntent(Intent intent) {
        // The adapter's listener must be an EventActionCallback; anything else throws
        // ClassCastException here, before the try block.
        VirtualClassRoomActivity.EventActionCallback listener = (VirtualClassRoomActivity.EventActionCallback) adapter.listener;
        VirtualClassRoomActivity sheet = listener.activity;
        try{
            if(! AppUtils.isNetworkConnected(sheet)){
                AppUtils.showNoNetworkDialog(sheet);
                return;
            }
            // Defaults to 0 when the extra is absent; only the upload branch uses it.
            int parentViewPosition = intent.getIntExtra("parentPosition", 0);
            sheet.activityIndex = intent.getIntExtra("childEventPosition", 0);
            sheet.activityDetails.size();
            Calendar c = Calendar.getInstance();
            Date startDate = c.getTime();
            // The current time is formatted in this pattern for the AppUtils date comparison
            // below.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
            String currentTime = dateFormat.format(startDate);
            // The event is chosen by the activity's selectedIndex, not by parentPosition; a result
            // of -1 is handled as "start date not reached".
            int compare = AppUtils.compareDateAfterNow(sheet.activities.get(sheet.selectedIndex).startDate, currentTime);


            if (compare == -1) {
                try {
                    // BadTokenException is thrown when the dialog's window is no longer valid,
                    // such as an activity already finishing; it is only logged.
                    AppUtils.showTwoButtonDialog(sheet, sheet.getResources().getString(R.string.clt_activity_start_date_not_reached), sheet.getResources().getString(R.string.info),
                            sheet.getResources().getString(R.string.ok), null, null, null);
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                }
            } else {
                if (sheet.activityDetails.get(sheet.activityIndex).activityType.equals("3"))
                {
                    // Asks the activity to reload when the user comes back from the player.
                    sheet.refreshOnResume = true;
                    // The end-date comparison is passed on so the player gets the test's expiry
                    // state.
                    int isTestExpired = AppUtils.compareDateBeforeNow(sheet.activities.get(sheet.selectedIndex).endDate, currentTime);
                    sheet.launchScoPlayer(sheet.activityDetails.get(sheet.activityIndex), isTestExpired);
                }
                else if (sheet.activityDetails.get(sheet.activityIndex).activityType.equals("2"))
                {
                    sheet.refreshOnResume = true;
                    sheet.returningFromPlayer = true;
                    // Builds the request as a program test using the activity's launchInput and
                    // the activity and test ids of the tapped item.
                    TestRequest testRequestContext = sheet.buildTestRequest(
                            sheet.launchInput,
                            sheet.activityDetails.get(sheet.activityIndex).activityId,
                            sheet.activityDetails.get(sheet.activityIndex).testId,
                            TestType.PROGRAM_TEST,
                            false, "0");

                    Intent testPlayerIntent = new Intent(sheet.getApplicationContext(), TestPlayer.class);
                    testPlayerIntent.putExtra("testrequest", testRequestContext);
                    testPlayerIntent.putExtra("IsFromCLT", true);
                    // Request code 999 lets the activity recognise this player's result.
                    sheet.startActivityForResult(testPlayerIntent, 999);
                }
                else if (sheet.activityDetails.get(sheet.activityIndex).activityType.equals("4") || sheet.activityDetails.get(sheet.activityIndex).activityType.equals("5"))
                {
                    sheet.refreshOnResume = false;
                    sheet.returningFromPlayer = false;
                    if (intent.hasExtra("fileCLTUplaod")) {
                        sheet.selectedIndex = parentViewPosition;
                        // The pending index and picker mode are saved before the picker or the
                        // permission prompt, so the later callback knows which activity the file
                        // belongs to.
                        sheet.pendingIndex = sheet.activityIndex;
                        sheet.pickerModeCode = 1;
                        boolean hasReadPermission = androidx.core.content.ContextCompat.checkSelfPermission(sheet, Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED;
                        if (hasReadPermission) {
                            sheet.openFilePicker();
                        } else {
                            // Request code 101 identifies this permission request in the
                            // activity's permission result.
                            androidx.core.app.ActivityCompat.requestPermissions(sheet, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                        }
                    } else {
                        sheet.pickerModeCode = 2;
                        // Turns a stored path into a URL: spaces become %20 and each backslash
                        // (the regex "\\\\" matches one) becomes "/". For example, base + "docs\My
                        // File.pdf" gives base + "docs/My%20File.pdf".
                        String fileUrl = AppConstants.baseUrl + sheet.activityDetails.get(sheet.activityIndex).filePath;
                        fileUrl = fileUrl.replaceAll(" ", "%20");
                        fileUrl = fileUrl.replaceAll("\\\\", "/");
                        AppUtils.openFile(fileUrl, sheet.getApplicationContext(), "Assignments");
                    }
                }
            }
        }catch (Exception e){
            // Any failure, including an index out of range in the activity lists, is only logged
            // and the tap does nothing.
            e.printStackTrace();
        }
    }
}
