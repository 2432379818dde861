/*
 * Handles the take-survey button. It compares the item's start and end days with today. If today
 * falls within them and the device is online, it opens TestPlayer with a survey TestRequest and
 * passes the item's position field as SurveyScheduleUserID. Outside the date range, or when a date
 * fails to parse, an info dialog with the survey date message appears instead.
 */
package app.survey.list;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.test.model.TestRequest;
import app.test.model.TestType;

import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SurveyTakeClick extends DebouncedClickListener {
    public final SurveyAdapter adapter;
    public final SurveyItem item;
    public final int position;

    public SurveyTakeClick(SurveyAdapter adapter, SurveyItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Start Date Validation
        String start = AppUtils.formatDateDmy(item.startDate.trim());
        Date startCheckTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + startCheckTime);
        // Today is formatted to dd-MM-yyyy and parsed back, which drops the time of day, so both
        // sides compare as the start of their calendar day.
        SimpleDateFormat startFormat = new SimpleDateFormat("dd-MM-yyyy");
        String startCheckDate = startFormat.format(startCheckTime);
        boolean surveyStarted = false;
        try {
            // surveyStarted becomes true when the start day is today or earlier; a survey starting
            // tomorrow stays false.
            if (startFormat.parse(start).before(startFormat.parse(startCheckDate))) {
                surveyStarted = true;
            } else if (startFormat.parse(start).equals(startFormat.parse(startCheckDate))) {
                surveyStarted = true;
            } else if (startFormat.parse(startCheckDate).before(startFormat.parse(start))) {
                surveyStarted = false;
            }
        } catch (Exception e) {
            // A start date that fails to parse leaves surveyStarted false, so the survey cannot be
            // opened.
            e.printStackTrace();
        }
        // End Date Validation
        String end = AppUtils.formatDateDmy(item.endDate.trim());
        Date endCheckTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + endCheckTime);
        SimpleDateFormat endFormat = new SimpleDateFormat("dd-MM-yyyy");
        String endCheckDate = endFormat.format(endCheckTime);
        // surveyNotEnded stays true only when the end day is today or later. An end day of
        // yesterday, or a parse failure, turns it false.
        boolean surveyNotEnded = true;
        try {
            if (endFormat.parse(end).before(endFormat.parse(endCheckDate))) {
                surveyNotEnded = false;
            } else if (!endFormat.parse(end).equals(endFormat.parse(endCheckDate))
                    && !endFormat.parse(endCheckDate).before(endFormat.parse(end))) {
                surveyNotEnded = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            surveyNotEnded = false;
        }

        if (surveyStarted && surveyNotEnded) {
            if (AppUtils.isNetworkConnected(adapter.context)) {
                TestRequest request = new TestRequest();
                AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
                String[] endpoints = AppConstants.endpointList;
                request.appCode = "CORPORATE-PRODUCT";
                request.launchFlag = Boolean.FALSE;
                request.testType = TestType.SURVEY;

                Intent intent = new Intent(adapter.context, TestPlayer.class);
                intent.putExtra("testrequest", request);
                // The value is read from adapter.items at the position saved at bind time, so it
                // follows whatever the list holds at that index when the button is tapped.
                intent.putExtra("SurveyScheduleUserID", adapter.items.get(position).position);
                adapter.context.startActivity(intent);
            } else {
                AppUtils.showNoNetworkDialog(adapter.context);
            }
        } else {
            // The date-failure dialog uses the survey_date_validation, info and ok strings.
            AppUtils.showTwoButtonDialog(adapter.context,
                    adapter.context.getResources().getString(R.string.survey_date_validation),
                    adapter.context.getResources().getString(R.string.info),
                    adapter.context.getResources().getString(R.string.ok),
                    null, null, null);
        }
    }
}
