/*
 * Opens the organisation picker when tapped. It first requires a network connection, then
 * throttles repeat taps through the shared AppUtils.lastClickTime and hides the keyboard. It then
 * builds a dialog whose RecyclerView uses an OrganisationAdapter over activity.organizations. The
 * dialog is stored in activity.genderDialog, so the adapter can dismiss it and the close icon's
 * RegistrationDialogCancelListener can cancel it. Tapping a row calls
 * activity.organisationSelectListener. With no organisations, an info dialog with the noData
 * message is shown instead.
 */
package app.onboarding.ui;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;

import com.excel.mlearn.excelearn.profile.RegistrationActivity;
import com.excel.saksham.R;

/**
 * Opens the organisation picker dialog on click, with a click debounce and a network check.
 */
public class RegistrationOrganisationClickListener extends DebouncedClickListener {

    public final RegistrationActivity activity;

    public RegistrationOrganisationClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        // The network check comes before the throttle, so an offline tap always shows the
        // no-network dialog and does not update lastClickTime.
        if (!AppUtils.isNetworkConnected(activity)) {
            AppUtils.showNoNetworkDialog(activity);
            return;
        }
        // The int difference is masked to an unsigned value, so a tap within 1000 ms of the last
        // recorded one is ignored; e.g. last 5000 and now 5600 gives 600 and returns, while now
        // 6200 gives 1200 and continues. A negative difference masks to a large value and passes.
        if ((((int) SystemClock.elapsedRealtime() - AppUtils.lastClickTime) & 0xFFFFFFFFL) < 1000) return;
        // Recorded before the dialog is built, so a second tap during setup is already throttled.
        AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();
        activity.hideKeyboard();
        if (activity.organizations != null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater li = activity.getLayoutInflater();
            // A null parent with false leaves the view unattached until setView places it in the
            // dialog.
            View promptsView = li.inflate(R.layout.organisation_dialog, null, false);
            RecyclerView organisationListRecyclerView =
                    promptsView.findViewById(R.id.organisationlistRecyclerView);
            organisationListRecyclerView.setHasFixedSize(true);
            organisationListRecyclerView.setLayoutManager(new LinearLayoutManager(
                    activity.getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            ImageView closeImageView = promptsView.findViewById(R.id.closeImageView);
            TextView noDataTextView = promptsView.findViewById(R.id.nodata_text_view);
            alertDialogBuilder.setView(promptsView);
            alertDialogBuilder.setCancelable(true);
            // Stored on the activity so that RegistrationDialogCancelListener and the adapter
            // reach the same dialog instance.
            activity.genderDialog = alertDialogBuilder.create();
            WindowManager.LayoutParams lWindowParams = activity.genderDialog.getWindow().getAttributes();
            // The window animation is set on the attributes before show, so the dialog opens with
            // it.
            lWindowParams.windowAnimations = R.style.CustomAnimations_grow;
            activity.genderDialog.show();
            if (activity.organizations != null) {
                organisationListRecyclerView.setVisibility(View.VISIBLE);
                OrganisationAdapter organisationAdapter = new OrganisationAdapter(
                        activity, activity.organizations, activity.genderDialog);
                organisationListRecyclerView.setAdapter(organisationAdapter);
                // Set after setAdapter; the adapter reads the field only when a row is tapped, so
                // this order is enough.
                organisationAdapter.organisationSelectListener = activity.organisationSelectListener;
                noDataTextView.setVisibility(View.GONE);
            } else {
                organisationListRecyclerView.setVisibility(View.GONE);
                noDataTextView.setVisibility(View.VISIBLE);
            }
            closeImageView.setOnClickListener(new RegistrationDialogCancelListener(activity));
        } else {
            // Reached when activity.organizations is null; no list dialog is built in this case.
            AppUtils.showTwoButtonDialog(activity,
                    activity.getResources().getString(R.string.noData),
                    activity.getString(R.string.info),
                    activity.getString(R.string.ok),
                    null,
                    null,
                    null);
        }
    }
}
