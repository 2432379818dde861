/*
 * Click listener for the footer row of TodayKnowledgeAdapter, attached by FooterViewHolder when
 * the holder is made. It reaches the adapter's context through the holder's owner field. That
 * context serves both the network check and starting TalroVanActivity, so the clicked view's own
 * context is never used.
 */
package app.knowledge.booster.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

/**
 * Footer click. It opens TalroVanActivity through the owning adapter's context, or shows
 * the no-network dialog when offline.
 */
public final class TalroVanClick implements View.OnClickListener {
    public final TodayKnowledgeAdapter.FooterViewHolder footerHolder;

    public TalroVanClick(TodayKnowledgeAdapter.FooterViewHolder footerHolder) {
        this.footerHolder = footerHolder;
    }

    @Override
    public final void onClick(View v) {
        if (AppUtils.isNetworkConnected(footerHolder.owner.context)) {
            Intent intent = new Intent(footerHolder.owner.context, TalroVanActivity.class);
            footerHolder.owner.context.startActivity(intent);
        } else {
            AppUtils.showNoNetworkDialog(footerHolder.owner.context);
        }
    }
}
