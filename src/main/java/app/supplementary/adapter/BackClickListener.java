/*
 * Sends a click to onBackPressed of the SupplementaryResourcesActivity given at construction, so
 * the view runs that activity's back handling.
 */
package app.supplementary.adapter;

import android.view.View;

import com.excel.mlearn.excelearn.suplementary_resource.SupplementaryResourcesActivity;

public class BackClickListener implements View.OnClickListener {

    public final SupplementaryResourcesActivity activity;

    public BackClickListener(SupplementaryResourcesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
