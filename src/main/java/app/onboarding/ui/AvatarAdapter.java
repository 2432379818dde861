/*
 * Shows avatar images inside a Dialog and reports which one the user taps. Each row loads its
 * image with Picasso from AppConstants.AVATAR_URL followed by the item's url. Tapping a row calls
 * clickListener with the adapter position and then dismisses the dialog. The constructor does not
 * set clickListener, so it must be assigned before any tap.
 */
package app.onboarding.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.config.AppConstants;

public final class AvatarAdapter extends RecyclerView.Adapter<AvatarAdapter.AvatarViewHolder> {

    public static interface OnAvatarClickListener {
        void onAvatarSelected(int position);
    }

    public ArrayList<AvatarItem> urlList;
    public Context context;
    public OnAvatarClickListener clickListener;
    public Dialog alert;

    public AvatarAdapter(ArrayList<AvatarItem> urlList, Context context, Dialog alert) {
        this.urlList = urlList;
        this.context = context;
        this.alert = alert;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a row's view is never
        // reused for another position.
        return position;
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.avathar_images_layout, viewGroup, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public int getItemCount() {
        ArrayList<AvatarItem> avatars = this.urlList;
        if (avatars != null) {
            return avatars.size();
        }
        // A null list throws NullPointerException instead of reporting zero rows.
        throw new NullPointerException();
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder viewHolder, int position) {

        ImageView imageView = viewHolder.avathatImages;
        // The placeholder drawable stays in the ImageView until Picasso delivers the downloaded
        // image.
        Picasso.with(context).load(AppConstants.AVATAR_URL + "" + urlList.get(position).url).placeholder(R.drawable.round_shape_user_ic).into(imageView, null);
    }

    public final class AvatarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView avathatImages;
        @Override
        public void onClick(View v) {
            // Uses the row's position in the adapter at the moment of the tap.
            int position = getAdapterPosition();
            clickListener.onAvatarSelected(position);
            alert.dismiss();
        }

        public AvatarViewHolder(View view) {
            super(view);
            // The whole row view receives clicks, not only the image inside it.
            view.setOnClickListener(this);
            View imageView = view.findViewById(R.id.avathar_images);
            this.avathatImages = (ImageView) imageView;
        }

    }
}
