/*
 * Lists organisations by name inside an AlertDialog. When a row is tapped, it passes that row's
 * adapter position to the select listener and then dismisses the dialog. The listener is a public
 * field set after construction; until it is assigned, tapping a row does nothing.
 */
package app.onboarding.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.util.ArrayList;

public class OrganisationAdapter extends RecyclerView.Adapter<OrganisationAdapter.OrganisationViewHolder> {


    /**
     * onBindViewHolder and getItemCount read this list directly; later changes to it appear only
     * after the adapter is notified.
     */
    public ArrayList<Organisation> organisations;
    public OrganisationSelectListener organisationSelectListener;
    /**
     * The dialog that hosts the list; it is dismissed after a selection.
     */
    public AlertDialog dialog;


    public OrganisationAdapter(final Context context, ArrayList<Organisation> organisations, AlertDialog dialog) {

        this.organisations = organisations;
        this.dialog = dialog;

    }

    public class OrganisationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView organisationText;

        public OrganisationViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
            organisationText = (TextView) itemView.findViewById(R.id.organisationListTextView);
            View separatorView = itemView.findViewById(R.id.SeparatorView);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // May be RecyclerView.NO_POSITION (-1) if the row is no longer bound; the value is
            // passed on as is.
            int position = getAdapterPosition();
            if (organisationSelectListener != null) {
                organisationSelectListener.onOrganisationSelect(position);
                dialog.dismiss();
            }
        }
    }

    @Override
    public OrganisationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ViewUtils.inflate(parent, R.layout.organization_row, parent, false);

        return new OrganisationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrganisationViewHolder holder, int position) {
        // Only the name is displayed; the id is not used here.
        Organisation organisationListItem = organisations.get(position);

        holder.organisationText.setText(organisationListItem.name);
    }

    @Override
    public int getItemCount() {
        return organisations.size();
    }


    public interface OrganisationSelectListener {

        /** Called with the adapter position of the tapped organisation. */
        void onOrganisationSelect(int position);
    }
}
