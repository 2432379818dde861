/*
 * Binds a list of peers to RecyclerView rows that show a name and a profile image, with at most
 * ten peers plus a footer at position 10. onBindViewHolder builds each image URL and loads it with
 * Picasso into a circular target, or falls back to a default icon. Row taps go to the listener
 * registered with setOnFriendClickListener, which must be a DashboardFragment.PeerClickCallback. A
 * tap checks the network, applies a 1000 ms debounce stored on that fragment, and opens
 * MyPeerDetailActivity for the peer at the tapped position in the fragment's peerList.
 */
package app.dashboard.ui;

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
import app.common.util.CircleImageTarget;
import app.config.AppConstants;
import app.vellevel.ui.PeerInfo;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

/**
 * Displays peers in a RecyclerView and opens a peer's details when a row is clicked.
 */
public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public OnFriendClickListener    listener;

    public ArrayList<PeerInfo>   items;
    public Context                context;
    public int                    selectedPosition = 0;
    public int                    lastClickTime = 0;


    /**
     * Keeps the given list by reference. getItemCount and onBindViewHolder read it directly.
     */
    public FriendsAdapter( Context context, ArrayList<PeerInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 1 comes only from position 10, so only the eleventh row gets the footer layout.
        if (_viewType == 1) {
            View row = LayoutInflater.from(this.context).inflate(R.layout.dashbord_catalog_list_footer, _parent, false);
            viewHolder = new FooterViewHolder(row);
        } else {
            View row = ViewUtils.inflate(_parent, R.layout.dashboard_frens_recycler_row, _parent, false);
            viewHolder = new FriendViewHolder(row);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int _position) {
        try {

            // FooterViewHolder extends FriendViewHolder, so the second check keeps footers out of
            // the item branch.
            if (_holder instanceof FriendViewHolder && !(_holder instanceof FooterViewHolder)) {

                FriendViewHolder holder_obj = (FriendViewHolder) _holder;
                PeerInfo peerObj = items.get(_position);
                //Load user profile image from API url
                if (peerObj.imageUrl != null && peerObj.imageUrl.length() != 0) {
                    // A URL without "http" gets the image base URL prepended, and the result is
                    // written back into peerObj, so later binds skip this step. Example: "img/a
                    // b.png" becomes imageBaseUrl + "img/a b.png", and then the space becomes
                    // "%20".
                    if (!peerObj.imageUrl.contains("http")) {
                        peerObj.imageUrl = AppConstants.imageBaseUrl + peerObj.imageUrl;
                    }
                    String profilePicUrl = peerObj.imageUrl.replaceAll(" ", "%20");

                    //request the image from the profile picture URL
                    com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(this.context).load(profilePicUrl);
                    request.placeholder(R.drawable.round_shape_user_ic);  //placeholder image while fetching the image from the URL
                    request.error(R.drawable.round_shape_user_ic);  //image shown when fetching the image from the URL failed
                    /*Load the image into a circular target bound to the imageview */
                    CircleImageTarget target = new CircleImageTarget( this.context, holder_obj.imageView);
                    request.into(target);

                    // The tag keeps a reference to the target on the view while Picasso loads the
                    // image, since Picasso holds its targets only weakly.
                    holder_obj.imageView.setTag(target);
                } else {
                    // Peers without a URL get the default icon, so a recycled row does not keep
                    // another peer's picture.
                    int drawableResourceId = R.drawable.round_shape_user_ic;
                    holder_obj.imageView.setImageResource(drawableResourceId);
                }
                holder_obj.nameView.setText(peerObj.firstName + " " + peerObj.lastName);
            } else if (_holder instanceof FooterViewHolder) {
                FooterViewHolder holder_obj = (FooterViewHolder) _holder;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {

        // Null gives 0 rows and an empty list gives 1. Ten or more peers give 11 rows: peers 0 to
        // 9 plus the footer at 10. For example, 4 peers give 4 rows with no footer.
        if (items == null) return 0;
        else if (items.size() == 0)     return 1;
        else if (items.size() >= 10)    return 11;
        else                            return items.size();
    }

    @Override
    public int getItemViewType(int _position) {
        if (_position == 10) return 1;
        return 0;
    }


    /**
     * The listener must be a DashboardFragment.PeerClickCallback, because row taps cast it to that
     * type. While it is null, taps do nothing.
     */
    public void setOnFriendClickListener(OnFriendClickListener _listener) {
        listener = _listener;
    }

    public interface OnFriendClickListener {

    }

    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView  nameView;
        public ImageView imageView;

        public FriendViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            nameView  = view.findViewById(R.id.friendNameTextView);
            imageView = view.findViewById(R.id.friendImageView);
        }

        @Override
        public void onClick(View _v) {
            int position = getAdapterPosition();
            // The debounce stamp and the peer list both live on the callback's fragment, not on
            // this adapter.
            OnFriendClickListener friendListener = FriendsAdapter.this.listener;
            if (friendListener != null) {
                DashboardFragment.PeerClickCallback callback = (DashboardFragment.PeerClickCallback) friendListener;
                if (AppUtils.isNetworkConnected(callback.fragment.getActivity())) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    DashboardFragment fragment = callback.fragment;
                    // The difference is masked to its low 32 bits and compared as unsigned,
                    // because lastClickTime is an int. Example: with the last tap at 2000 ms, a
                    // tap at 2500 ms gives 500 and is ignored, while a tap at 3000 ms gives 1000
                    // and opens the peer.
                    if (((elapsedRealtime - fragment.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                        fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
                        // The peer is read from the fragment's peerList, not from items, so both
                        // lists must keep the same order for a tap to open that row's peer.
                        PeerInfo peer = callback.fragment.peerList.get(position);
                        Intent intent = new Intent(callback.fragment.requireContext(), MyPeerDetailActivity.class);
                        intent.putExtra("myPeerList", peer);
                        callback.fragment.startActivity(intent);
                    }
                } else {
                    AppUtils.showNoNetworkDialog(callback.fragment.getActivity());
                }
            }
        }
    }

    /**
     * Footer row. The superclass still looks up its views, and this constructor then replaces the
     * row click listener with a ThrottledClickListener, so FriendViewHolder.onClick does not run
     * for the footer.
     */
    public class FooterViewHolder extends FriendViewHolder {
        public final FriendsAdapter adapter = FriendsAdapter.this;

        public FooterViewHolder(View view) {
            super(view);
            view.setOnClickListener(new ThrottledClickListener(this));
        }


    }
}
