package app.dashboard.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

/**
 * Footer button that opens TalroVanActivity through the adapter's context when online;
 * unlike the dashboard listeners it keeps no click timestamp.
 */
public final class TalroVanLaunchListener implements View.OnClickListener {
    public final TalroVanAdapter.FooterViewHolder holder;

    @Override
    public final void onClick(View view) {
        if (AppUtils.isNetworkConnected(holder.adapter.context)) {
            Intent intent = new Intent(holder.adapter.context, TalroVanActivity.class);
            holder.adapter.context.startActivity(intent);
        } else {
            AppUtils.showNoNetworkDialog(holder.adapter.context);
        }

    }

    public TalroVanLaunchListener(TalroVanAdapter.FooterViewHolder holder) {
        super();
        this.holder = holder;
    }
}
