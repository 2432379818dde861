/*
 * RecyclerView adapter that shows one row per EventResource, with its name and a circular photo.
 * Rows are inflated from trainers_recycler_row. Binding loads the photo through Picasso into a
 * CircleImageTarget, or shows a round placeholder drawable when no URL is set. The caller's list
 * is read directly, so changes need a notify call before they show.
 */
package app.trainers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.common.util.CircleImageTarget;
import app.trainers.model.EventResource;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public class TrainerAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<EventResource> trainers;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TrainerViewHolder userHolder = (TrainerViewHolder) holder;
        EventResource resource = trainers.get(position);

        if(resource.photoUrl != null && resource.photoUrl.length() != 0) {
            // Relative paths get AppConstants.baseUrl prepended, and the result is written back
            // into the resource, so later binds skip this step. A URL with "http" anywhere in it
            // is left as is.
            if (!resource.photoUrl.contains("http")) {
                resource.photoUrl = AppConstants.baseUrl + resource.photoUrl;
            }
            String photoUrl = resource.photoUrl;
            // Spaces are escaped only for the request, e.g. "a b.png" becomes "a%20b.png".
            photoUrl = photoUrl.replaceAll(" ", "%20");
            RequestCreator request = Picasso.with(context).load(photoUrl);
            request.placeholder(R.drawable.round_shape_user_ic);
            request.error(R.drawable.round_shape_user_ic);

            CircleImageTarget target = new CircleImageTarget(context, userHolder.photoView);

            request.into(target);
            // Picasso holds targets weakly, so the target is stored as the view's tag to keep it
            // reachable until the image arrives.
            userHolder.photoView.setTag(target);
        }
        else{
            // Setting the placeholder here also replaces a photo left in a recycled row.
            userHolder.photoView.setImageResource(R.drawable.round_shape_user_ic);
        }
        userHolder.nameView.setText(resource.name);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trainers_recycler_row, parent, false);
        return new TrainerViewHolder(v);
    }

    public TrainerAdapter(Context context, ArrayList<EventResource> users) {
        this.context = context;
        this.trainers = users;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return this.trainers != null ? this.trainers.size() : 0;
    }

    /**
     * Keeps the row's two views so binding does not search the layout again.
     */
    public class TrainerViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView nameView;

        public TrainerViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.vcUserNameTextView);
            photoView = view.findViewById(R.id.vcUserImageView);
        }
    }
}
