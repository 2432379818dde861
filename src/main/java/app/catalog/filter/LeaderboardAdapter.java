/*
 * RecyclerView adapter for leaderboard rows showing name, points, rank and a round avatar. The
 * caller assigns entries directly, and a null list gives zero rows. Each bind fills the three
 * texts, then either sets the default round avatar or loads the image through Picasso into a
 * CircleImageTarget. When the stored image path has no "http", a full URL is first built from the
 * base URL.
 */
package app.catalog.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.model.LeaderboardEntry;
import app.common.util.CircleImageTarget;
import app.config.AppConstants;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.saksham.R;

import app.common.view.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class LeaderboardAdapter extends RecyclerView.Adapter {

	/**
	 * Holds the four views of one row, looked up once when the row is inflated and reused on every
	 * later bind.
	 */
	public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
		public TextView nameView;
		public TextView positionView;
		public CircleImageView avatarView;
		public TextView pointsView;

		public LeaderboardViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.leaderBoardUserNameTextView);
			pointsView = (TextView) itemView.findViewById(R.id.leaderBoardUserPointsTextView);
			positionView = (TextView) itemView.findViewById(R.id.leaderBoardUserPositionTextView);
			avatarView = (CircleImageView) itemView.findViewById(R.id.leaderBoardUserImageView);
		}
	}

	public Context context;

	/* Entries shown in the list. */
	public ArrayList<LeaderboardEntry> entries;

	public LeaderboardAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return entries != null ? entries.size() : 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View leaderboardView = ViewUtils.inflate(parent, R.layout.leaderboard_list_item, parent, false);
		LeaderboardViewHolder leaderboardViewHolder = new LeaderboardViewHolder(leaderboardView);
		return leaderboardViewHolder;
	}

	/**
	 * Method is called by the layout manager. In here we get the data set and
	 * bind the views in the viewHolder, in this case the data in the ArrayList.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		LeaderboardViewHolder viewHolder = (LeaderboardViewHolder) holder;

		// A null entry is skipped, so a recycled holder keeps the texts and avatar from whichever
		// row it showed before.
		if (entries.get(position) != null) {
			LeaderboardEntry entry = entries.get(position);
			viewHolder.nameView.setText(entry.name);
			double pt = Double.parseDouble(entry.points);
			viewHolder.pointsView.setText(entry.points);
			viewHolder.positionView.setText(String.valueOf(entry.rank));
			String imageUrl = entry.imageUrl;
			if(imageUrl == null || imageUrl.length() == 0) {
				viewHolder.avatarView.setImageResource(R.drawable.round_shape_user_ic);
			} else {
				// The request is resized to the DP_60 dimension in pixels, so the bitmap is
				// decoded at about 60dp square whatever the screen density.
				int px = (int) context.getResources().getDimension(R.dimen.DP_60);
				// A relative path, e.g. "img/a.png", is joined with AppConstants.imageBaseUrl
				// through ViewUtils.buildUrl before loading.
				if (!imageUrl.contains("http")) {
					imageUrl = ViewUtils.buildUrl(new StringBuilder(), AppConstants.imageBaseUrl, imageUrl);
				}
				// Spaces are percent-encoded, so "my pic.png" becomes "my%20pic.png".
				String url = imageUrl.replaceAll(" ", "%20");
				RequestCreator imageRequest = Picasso.with(context).load(url);
				imageRequest.resize(px, px);
				imageRequest.placeholder(R.drawable.round_shape_user_ic);
				imageRequest.error(R.drawable.round_shape_user_ic);
				CircleImageTarget target = new CircleImageTarget(context, viewHolder.avatarView);
				imageRequest.into(target);
				// Picasso holds targets only weakly, so keeping the target as the view's tag keeps
				// it alive until the image arrives.
				viewHolder.avatarView.setTag(target);
			}
		}
	}
}
