/*
 * Binds a list of certificates into rows showing the name, a "Given: " date and an icon picked by
 * certificate name, and opens a detail screen when a row is tapped. The tap handler gets the
 * hosting list activity through the listener, checks network, filters rapid repeat taps through a
 * click time kept in AppUtils, and starts TaggedCertificateActivity with the template XML and name
 * taken from that activity's own certificate list. Each position gets its own view type, so
 * RecyclerView only reuses a holder for the same position.
 */
package app.ui.certificates;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.dashboard.CertificatesTagged.TaggedCertificateActivity;
import com.excel.mlearn.excelearn.dashboard.CertificatesTagged.TaggedCertificateListActivity;
import com.excel.mlearn.excelearn.dashboard.CertificatesTagged.TaggedCertificateListActivity.CertificateListClickListener;
import com.excel.saksham.R;

import java.util.ArrayList;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder> {
    public Context context;
    public ArrayList<CertificateItem> certificates;

    /**
     * Must be a TaggedCertificateListActivity.CertificateListClickListener before any tap, since
     * onClick casts it to reach the activity.
     */
    public CertificateClickListener listener;

    public CertificateAdapter(Context context, ArrayList<CertificateItem> certificates){
        this.context = context;
        this.certificates = certificates;
    }

    @Override
    public CertificateAdapter.CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(context).inflate(R.layout.tagged_certificates_list_row, parent, false);
        return new CertificateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CertificateAdapter.CertificateViewHolder holder, int position) {
        // This holds the full given-date text, shown after a "Given: " prefix.
        String givenDate = certificates.get(position).certificateGivenDate;
        holder.givenDateText.setText("Given: " + givenDate);
        holder.advanceText.setText(certificates.get(position).certificateName);
        // Any name other than the three listed, including Advanced, gets the advanced icon.
        switch (certificates.get(position).certificateName){
            case "Masters":
                holder.certificateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_master_certificate));
                break;
            case "Intermediate":
                holder.certificateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_intermediate_certificate));
                break;
            case "Foundation":
                holder.certificateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_foundation_certificate));
                break;
            case "Advanced":
            default:
                holder.certificateImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_advanced_certificate));
                break;
        }
    }

    @Override
    public int getItemCount(){
        // There is no null check here, so certificates must be set before the list is attached.
        return certificates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, so holders are never
        // recycled between different positions.
        return position;
    }

    public class CertificateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        /**
         * Shows the certificate name, set in onBindViewHolder.
         */
        public TextView advanceText;
        public TextView givenDateText;
        public ImageView certificateImage;

        public CertificateViewHolder(View itemView){
            super(itemView);
            TextView certificateNameText = itemView.findViewById(R.id.certificateNameTextView);
            TextView certificateTaggedName = itemView.findViewById(R.id.taggedCertificateNameTextView);
            givenDateText = itemView.findViewById(R.id.certificateGivenDateTextView);
            advanceText = itemView.findViewById(R.id.certificateAdvanceTextView);
            certificateImage = itemView.findViewById(R.id.certificateImageView);
            // The whole row, not a single child view, receives taps.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int adapterPosition = getAdapterPosition();
            CertificateListClickListener clickListener = (CertificateListClickListener) listener;
            TaggedCertificateListActivity activity = clickListener.activity;
            if (AppUtils.isNetworkConnected(activity)) {
                // Ignore taps that come within a second of the last one
                if ((((int) SystemClock.elapsedRealtime() - AppUtils.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                    // Masking with 0xFFFFFFFFL reads the int difference as unsigned: last 5000 and
                    // now 5600 gives 600, so the tap is ignored; now 6200 gives 1200 and passes. A
                    // negative difference becomes a large positive value and also passes. Only
                    // accepted taps update the stored time.
                    AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();
                    Intent intent = new Intent(activity, TaggedCertificateActivity.class);
                    // The extras come from the activity's certificates at this position,
                    // not from this adapter's list, so both lists must stay in the same order.
                    intent.putExtra("TaggedCertificateTemplateXML", activity.certificates.get(adapterPosition).taggedCertificateTemplateXml);
                    intent.putExtra("CertificateName", activity.certificates.get(adapterPosition).certificateName);
                    activity.startActivity(intent);
                }
            } else {
                // Offline taps show the no-network dialog on the list activity.
                AppUtils.showNoNetworkDialog(activity);
            }
        }
    }

    public interface CertificateClickListener {}
}
