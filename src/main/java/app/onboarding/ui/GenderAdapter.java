/*
 * Lists gender strings in a dialog and, on tap, hands the chosen value to the registration screen.
 * Rows show entries of genderList. The click path casts clickListener to
 * RegistrationActivity.GenderSelectListener and reads the label from that activity's
 * genderOptions. Both lists must therefore hold the same values in the same order.
 */
package app.onboarding.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.profile.RegistrationActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class GenderAdapter extends RecyclerView.Adapter<GenderAdapter.GenderViewHolder> {

    public ArrayList<String> genderList;
    /**
     * Assigned from outside the adapter; while it is null, taps do nothing and the dialog stays
     * open.
     */
    public OnGenderSelectListener clickListener;
    public AlertDialog dialog;

    public GenderAdapter(Context activity, ArrayList<String> genderList, AlertDialog dialog) {
        this.genderList = genderList;
        this.dialog = dialog;
    }

    @Override
    public GenderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gender_recycler_row, parent, false);
        return new GenderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GenderViewHolder holder, int position) {
            String gender = genderList.get(position);
            holder.genderText.setText(gender);
    }

    @Override
    public int getItemCount() {
        // A null genderList makes this throw NullPointerException.
        return genderList.size();
    }

    public class GenderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public View itemView;
        public TextView genderText ;

        public GenderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            genderText = (TextView) itemView.findViewById(R.id.genderTextView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if(clickListener != null) {
                // Store the chosen gender on the registration screen and show it there
                RegistrationActivity.GenderSelectListener listener = (RegistrationActivity.GenderSelectListener) clickListener;
                listener.onGenderSelect(listener.outerActivity.genderOptions.get(position));
                listener.outerActivity.genderEditText.setText(listener.outerActivity.genderOptions.get(position));
                // The dialog closes only after the chosen value is shown in the text field.
                dialog.dismiss();
            }
        }
    }

    /**
     * Empty marker interface; the callback the click path uses lives on the cast type above.
     */
    public interface OnGenderSelectListener {}

}
