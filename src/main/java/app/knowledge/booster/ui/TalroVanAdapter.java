/*
 * Drives the knowledge-booster resource grid and handles each row's actions. Each bound row takes
 * its title, type icon, like state, like count and star rating from filteredItems. Row, thumbnail,
 * like and share taps are passed to the item click listener with action codes 0, 0, 2 and 1. A
 * user rating change is written into the item right away. The user then confirms it in a dialog:
 * confirming posts it to the server, and declining or being offline puts the previous value back.
 * Rating changes are throttled to one per second through lastRatingTime, which the rating bar's
 * click listener and change listener share.
 */
package app.knowledge.booster.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.config.AppConstants;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;


/**
 * Grid adapter for knowledge booster resources. Rows come from filteredItems, which SearchFilter
 * fills from items, so items must be set before filtering or the grid stays empty. host must be a
 * TodayTalroVanActivity and itemClickListener a
 * TodayTalroVanActivity.ResourceActionHandler, because both are cast when used.
 */
public class TalroVanAdapter extends RecyclerView.Adapter<TalroVanAdapter.TalroVanViewHolder> implements Filterable
{
    public TalroVanHost host;
    public Context context;
    public ItemClickListener itemClickListener;
    /**
     * The full, unfiltered list. SearchFilter reads it but never writes it.
     */
    public List<TalroVanItem> items;
    /**
     * Lets a like tap through only while false. A like tap sets it, and every row bind clears it,
     * so a second like is accepted only after some row has been bound again.
     */
    public boolean clickPending = false;
    /**
     * Starts empty. It can become null when SearchFilter publishes a result with no values.
     */
    public List<TalroVanItem> filteredItems = new ArrayList<>();
    /**
     * Time in milliseconds from SystemClock.elapsedRealtime, cut to an int. It is written by both
     * rating listeners, so a tap and a rating change count toward the same one-second window.
     */
    public int lastRatingTime = 0;

    public TalroVanAdapter(Context context, TalroVanHost host)
    {
        this.context = context;
        this.host = host;
    }

    @Override public TalroVanViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.today_knowledge_booster_grid_row, parent, false);

        return new TalroVanViewHolder(view);
    }

    /**
     * Draws nothing when filteredItems is null or empty. The holder then keeps whatever it showed
     * before.
     */
    @Override public void onBindViewHolder(app.knowledge.booster.ui.TalroVanAdapter.TalroVanViewHolder holder, int position)
    {
        if (filteredItems != null && filteredItems.size() > 0)
        {
            TalroVanItem talroVanItem = filteredItems.get(position);

            String rating;
            // The icon is chosen from contentType; mediaType is only logged.
            String typevalue = talroVanItem.contentType;

            Log.i("type", talroVanItem.mediaType);

            holder.titleText.setText(talroVanItem.name);
            // Each branch calls getFileType again on the same string. The first type that matches
            // picks the icon, and anything unmatched falls through to the default icon.
            if (AppUtils.getFileType(typevalue) == AppUtils.FileType.VIDEO)
            {
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_video));
            }
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.AUDIO)
            {
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_audio));
            }
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.WORD_DOC)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_word_doc));
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.WORD_PPT)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc));
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.WORD_EXCEL)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_excel_doc));
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.PDF)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_pdf));
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.HTML)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_html));
            else if (AppUtils.getFileType(typevalue) == AppUtils.FileType.IMAGE)
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_image));
            else
            {
                AppUtils.getFileType(typevalue);
                holder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_default));
            }


            int likes = talroVanItem.likeCount;
            holder.likeCountText.setText(String.valueOf(likes));

            clickPending = false;

            // 1 shows the liked icon, tinted yellow only in night mode. 0 clears any tint and
            // shows the unliked icon. Any other value leaves the image as the recycled holder had
            // it.
            int like = talroVanItem.isLike;
            if (like == 1)
            {
                if (SAIBActivity.nightModeEnabled)
                {
                    holder.likeImage.setImageResource(R.drawable.ic_v2_like);
                    holder.likeImage.setColorFilter(context.getResources().getColor(R.color.yellowColor));
                }
                else
                    holder.likeImage.setImageResource(R.drawable.ic_v2_like);
            }
            else if (like == 0)
            {
                holder.likeImage.setColorFilter(null);
                holder.likeImage.setImageResource(R.drawable.ic_v2_unlike);
            }


            // An empty rating is shown as 0 stars. A non-empty rating must parse as a number,
            // since parseDouble throws NumberFormatException otherwise.
            if (talroVanItem.rating.isEmpty())
            {
                rating = "" + 0;
            }
            else
            {
                rating = talroVanItem.rating;
            }

            double ratingValue = Double.parseDouble(rating);
            int floaterValue = (int) Math.floor(Double.parseDouble(rating));
            Log.d("floarValue", "" + floaterValue);

            // Fractional ratings are shown as a half star
            if (ratingValue != floaterValue)
            {
                // For example, "3.7" gives floor 3, which differs from 3.7, so the bar shows 3.5.
                // "4" stays 4.
                ratingValue = floaterValue + 0.5;
            }

            // The bar stays editable so the user can rate from the grid, which is what triggers
            // the change listener below.
            holder.ratingBar.setIsIndicator(false);

            holder.ratingBar.setRating((float) ratingValue);
        }
    }

    @Override public int getItemCount()
    {
        return (filteredItems != null) ? filteredItems.size() : 0;
    }

    @Override public int getItemViewType(int position)
    {
        // Each position reports its own view type. RecyclerView only reuses holders of the same
        // type, so a holder created for one position is never rebound to another.
        return position;
    }

    @Override public Filter getFilter()
    {
        // Each call returns a new SearchFilter bound to this adapter, so filters share no state
        // apart from the adapter's own fields.
        return new SearchFilter(this);
    }

    public class TalroVanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public TextView titleText;
        public TextView likeCountText;
        public ImageView likeImage;
        public ImageView thumbnailImage;
        public ImageView resourceTypeImage;
        public ImageView shareImage;
        public RatingBar ratingBar;

        public TalroVanViewHolder(View view)
        {
            super(view);
            // Taps on the row itself go to onClick below, as action 0.
            view.setOnClickListener(this);
            titleText = view.findViewById(R.id.knowledge_booster_video_name);
            likeCountText = view.findViewById(R.id.knowled_booster_like_count_text);
            likeImage = view.findViewById(R.id.likeImg);
            likeImage.setOnClickListener(this.likeClickListener);
            thumbnailImage = view.findViewById(R.id.image);
            thumbnailImage.setOnClickListener(this.thumbnailClickListener);
            resourceTypeImage = view.findViewById(R.id.resource_type_image);
            thumbnailImage.setVisibility(View.VISIBLE);
            shareImage = view.findViewById(R.id.shareImageView);
            shareImage.setBackground(app.util.AppUtils.createPressedDrawable(context.getResources().getColor(R.color.colorLightGray)));
            shareImage.setOnClickListener(this.shareClickListener);
            // The share button is given a pressed background and a listener but is hidden. It
            // therefore receives no taps unless something makes it visible again.
            shareImage.setVisibility(View.GONE);

            ratingBar = view.findViewById(R.id.krSubmitRatingBar);
            // Only moves the throttle window forward. A tap within 1000 ms of the last accepted
            // one returns early; otherwise it records the current time.
            ratingBar.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // This is to handle the quick-multiple click issue
                    long NOW = SystemClock.elapsedRealtime();
                    // For example, a last accepted time of 5000 and a tap at 5600 give an elapsed
                    // time of 600, which is ignored. A tap at 6200 gives 1200 and is accepted. A
                    // negative difference is not treated as inside the window.
                    int elapsed = (int) NOW - lastRatingTime;
                    if (elapsed >= 0 && elapsed < 1000)
                    {
                        return;
                    }
                    lastRatingTime = (int) SystemClock.elapsedRealtime();
                }
            });
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
            {

                // Rebinds call setRating with fromUser false, so notifyItemChanged below does not
                // re-enter this flow; only touches by the user are handled.
                @Override public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser)
                {
                    final float currentRating = rating;
                    int intRating = (int) currentRating;
                    long NOW = SystemClock.elapsedRealtime();
                    // Only user changes are checked against the window and restart it.
                    if (fromUser)
                    {
                        int elapsed = (int) NOW - lastRatingTime;
                        if (elapsed >= 0 && elapsed < 1000)
                        {
                            return;
                        }
                        lastRatingTime = (int) SystemClock.elapsedRealtime();

                        // The position is captured once. Every later callback, including the
                        // dialog buttons, uses it for both the rollback and the submitted item.
                        final int position = getAdapterPosition();

                        final String prevRating;
                        if (filteredItems.get(position).rating.isEmpty())
                        {
                            prevRating = "0";
                        }
                        else
                        {
                            // Kept as stored, so the rollback restores the exact value.
                            prevRating = filteredItems.get(position).rating;
                        }


                        // The new rating is stored cut to a whole number, so a bar value of 3.5 is
                        // saved as "3". The rebind that follows redraws the row with that value.
                        filteredItems.get(position).rating = String.valueOf(intRating);
                        notifyItemChanged(position);
                        // Offline, the no-network dialog is shown first and the rating is then put
                        // back. Online, nothing is sent until the user confirms in the dialog.
                        if (AppUtils.isNetworkConnected(context))
                        {
                            final int userRatedValue = intRating;
                            AppUtils.showTwoButtonDialog(context,
                                                         context.getResources().getString(R.string.submit_rating_pop_up_message),
                                                         context.getResources().getString(R.string.info),
                                                         context.getResources().getString(R.string.yes),
                                                         new View.OnClickListener()
                                                         {
                                                             @Override public void onClick(View v)
                                                             {
                                                                 if (AppUtils.isNetworkConnected(context))
                                                                 {
                                                                     // Submit the rating for the item shown at this position
                                                                     TodayTalroVanActivity activity = (TodayTalroVanActivity) host;
                                                                     // The submitted item comes from the activity's list,
                                                                     // not from this adapter's. It uses activity.items
                                                                     // when the search box is empty and
                                                                     // activity.filteredItems otherwise, looked up at the
                                                                     // captured position.
                                                                     TalroVanItem ratedItem = (activity.searchEditText.getText().toString().equals("")
                                                                             ? activity.items
                                                                             : activity.filteredItems).get(position);
                                                                     int krId = ratedItem.id;
                                                                     try
                                                                     {
                                                                         if (AppUtils.isNetworkConnected(activity.context))
                                                                         {
                                                                             // The request body holds the item id, the session
                                                                             // user id and the whole-number rating.
                                                                             JSONObject ratingRequest = new JSONObject();
                                                                             ratingRequest.put("KRID", krId);
                                                                             ratingRequest.put("userID", UserSessionManager.getInstance(activity.context).getUserId());
                                                                             ratingRequest.put("rating", userRatedValue);
                                                                             // The extras go with the request under the
                                                                             // "submitKRRating" tag. They let the response
                                                                             // handler tied to the activity's broadcastAction
                                                                             // know which position and value were submitted.
                                                                             JSONObject requestExtras = new JSONObject();
                                                                             requestExtras.put("userRatedValue", userRatedValue);
                                                                             requestExtras.put("selectedPosition", position);
                                                                             requestExtras.put("KRID", krId);
                                                                             SessionAwareRequest request = new SessionAwareRequest(activity.context, activity.broadcastAction,
                                                                                     "submitKRRating", requestExtras);
                                                                             // Sent as a JSON object request to
                                                                             // SUBMIT_RATING_URL. The inner network check above
                                                                             // falls back to showNoNetwork on the activity
                                                                             // instead of rolling back.
                                                                             request.send(RequestType.JSON_OBJECT, 1, AppConstants.SUBMIT_RATING_URL, ratingRequest);
                                                                             Log.v("SubmitKrratingReq", "" + ratingRequest);
                                                                         }
                                                                         else
                                                                         {
                                                                             activity.showNoNetwork();
                                                                         }
                                                                     }
                                                                     catch (Exception e)
                                                                     {
                                                                         e.printStackTrace();
                                                                     }
                                                                 }
                                                                 else
                                                                 {
                                                                     // If the network dropped while the dialog was open,
                                                                     // the stored previous value is restored before the
                                                                     // no-network dialog appears.
                                                                     filteredItems.get(position).rating = String.valueOf(prevRating);
                                                                     notifyItemChanged(position);
                                                                     app.common.util.AppUtils.showNoNetworkDialog(context);
                                                                 }
                                                             }
                                                         },
                                                         context.getResources().getString(R.string.no),
                                                         new View.OnClickListener()
                                                         {
                                                             // Declining restores the exact string held before
                                                             // the change, including "0" for a rating that was
                                                             // empty.
                                                             @Override public void onClick(View v)
                                                             {
                                                                 // Reset Rating
                                                                 filteredItems.get(position).rating = String.valueOf(
                                                                                     prevRating);
                                                                 notifyItemChanged(position);
                                                             }
                                                         }
                                                        );
                        }
                        else
                        {
                            app.common.util.AppUtils.showNoNetworkDialog(context);
                            filteredItems.get(position).rating = String.valueOf(prevRating);
                            notifyItemChanged(position);
                        }
                    }
                }
            });
        }

        /**
         * Thumbnail taps report action 0, the same as a tap on the row.
         */
        public View.OnClickListener thumbnailClickListener = new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                int position = getAdapterPosition();
                ((TodayTalroVanActivity.ResourceActionHandler) itemClickListener).onItemAction(position, v, 0);
            }
        };

        public View.OnClickListener likeClickListener = new View.OnClickListener()
        {
            @Override public void onClick(final View v)
            {
                // clickPending lives on the adapter, not the holder, so one pending like blocks
                // like taps on every row until the next bind clears it.
                app.knowledge.booster.ui.TalroVanAdapter adapter = getAdapter();
                if (!adapter.clickPending)
                {
                    adapter.clickPending = true;
                    final int position = getAdapterPosition();
                    ((TodayTalroVanActivity.ResourceActionHandler) itemClickListener).onItemAction(position, v, 2);
                }
            }
        };

        /**
         * Share taps report action 1.
         */
        public View.OnClickListener shareClickListener = new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                int position = getAdapterPosition();
                ((TodayTalroVanActivity.ResourceActionHandler) itemClickListener).onItemAction(position, v, 1);
            }
        };

        @Override public void onClick(View v)
        {
            int position = getAdapterPosition();
            ((TodayTalroVanActivity.ResourceActionHandler) itemClickListener).onItemAction(position, v, 0);
        }

        /**
         * Gives the holder's anonymous listeners a direct reference to the outer adapter.
         */
        final app.knowledge.booster.ui.TalroVanAdapter getAdapter()
        {
            return TalroVanAdapter.this;
        }
    }

    /**
     * Has no methods. Every click handler casts it to TodayTalroVanActivity.ResourceActionHandler,
     * so it must be an instance of that type.
     */
    public interface ItemClickListener
    {
    }

    /**
     * Has no methods. The rating flow casts it to TodayTalroVanActivity, and SearchFilter does the
     * same.
     */
    public interface TalroVanHost
    {
    }
}
