package app.vellevel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.util.CircleImageTarget;
import app.config.AppConstants;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;
import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;
import com.excel.saksham.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * The {@code MyPeerAdapter} is recyclerView adapter class for {@link MyPeerActivity MyPeerActivity}.
 * It sets the details(image, name etc) to the views and also handle the click
 * event on recyclerView list item.
 */
public class MyPeerAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The caller's list is kept by reference, not copied, so later changes to it show up on the
     * next count or bind.
     */
    public ArrayList<PeerInfo> peers;
    /**
     * Callback for click events on list items.
     */
    public OnPeerClickListener listener;
    /**
     * Class constructor of {@code MyPeerAdapter}
     * @param context reference to current context
     * @param peers ArrayList containing list of {@link PeerInfo}
     */
    public MyPeerAdapter(Context context,ArrayList<PeerInfo> peers)
    {
        this.context = context;
        this.peers=peers;
    }

    @Override
    public int getItemCount() {
        return peers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PeerViewHolder peerViewHolder = (PeerViewHolder) holder;
        PeerInfo peer= peers.get(position);
        // A null or empty path falls through to the placeholder below, so a recycled row never
        // keeps the previous peer's picture.
        if(peer.imageUrl!=null&&peer.imageUrl.length()!=0)
        {
            // A path without "http" is taken as relative and gets the base URL prepended. The
            // result is written back into the shared PeerInfo, and the contains check keeps a
            // later bind from prefixing it twice.
            if(!peer.imageUrl.contains("http"))
                peer.imageUrl = AppConstants.profilePicBaseUrl + peer.imageUrl;
            // Only spaces are encoded; for example "my pic.jpg" becomes "my%20pic.jpg" and other
            // characters pass through as they are.
            String url = peer.imageUrl.replaceAll(" ", "%20");
            RequestCreator imageRequest = Picasso.with(context).load(url);
            imageRequest.placeholder(R.drawable.round_shape_user_ic);
            imageRequest.error(R.drawable.round_shape_user_ic);
            CircleImageTarget imgTarget=new CircleImageTarget(context,peerViewHolder.imageView);
            imageRequest.into(imgTarget);
            // The view's tag holds a strong reference to the target for as long as the view keeps
            // it.
            peerViewHolder.imageView.setTag(imgTarget);
        }
        else
        {
            peerViewHolder.imageView.setImageResource(R.drawable.round_shape_user_ic);
        }
        // StringBuilder appends a null name as the text "null".
        peerViewHolder.nameView.setText(new StringBuilder().append(peer.firstName).append(" ").append(peer.lastName).toString());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_peer_recycler_row, parent, false);
        PeerViewHolder peerViewHolder = new PeerViewHolder(view);
        return peerViewHolder;
    }
    /**
     * This interface encapsulates callback method defined in {@link MyPeerActivity MyPeerActivity}
     * to implement the click events on recyclerView List Item.
     */
    public interface OnPeerClickListener {
    }
    /**
     * This class encapsulates the view elements for the {@link MyPeerActivity MyPeerActivity}
     */
    public class PeerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /** This TextView is used to display the name of  MyPeer*/
        public TextView nameView;
        /** This View refers the circularImageView  which represents the thumbnail image of MyPeer*/
        public CircleImageView imageView;
        /**
         * Overloaded Constructor initialize the views
         *
         */
        public PeerViewHolder(View itemView) {
            super(itemView);
            // The click handler is attached once per holder, and the clicked peer is looked up by
            // position only when the click happens.
            itemView.setOnClickListener(this);
            nameView = (TextView) itemView.findViewById(R.id.friendNameTextView);
            imageView = (CircleImageView) itemView.findViewById(R.id.myPeerImageView);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // The listener only gates the click and is never called; with no listener set, clicks
            // do nothing.
            if (listener != null) {
                // Opens the detail screen of the clicked peer, at most once per second
                MyPeerActivity activity = (MyPeerActivity) context;
                // This needs the adapter's context to be a MyPeerActivity, because of the cast
                // above. When offline, only the dialog is shown.
                if (AppUtils.isNetworkConnected(activity.context)) {
                    long countCurrentTime = SystemClock.elapsedRealtime();
                    // A click within 1000 ms of the last accepted one is ignored. For example,
                    // with the last click at 5000, a click at 5600 is dropped and one at 6000
                    // opens the detail screen.
                    if (countCurrentTime - activity.count >= 1000L) {
                        activity.count = (int) SystemClock.elapsedRealtime();
                        // A non-empty filtered list takes precedence over the full list, so the
                        // position must index whichever list is on screen.
                        PeerInfo myPeerInfo = activity.filteredPeers != null && activity.filteredPeers.size() != 0 ? activity.filteredPeers.get(pos) : activity.peerList.get(pos);
                        Intent intent = new Intent(activity.context, MyPeerDetailActivity.class);
                        intent.putExtra("myPeerList", myPeerInfo);
                        activity.startActivity(intent);
                    }
                } else {
                    AppUtils.showNoNetworkDialog(activity.context);
                }
            }
        }
    }
}
