/*
 * Binds a list of course items to grid rows, showing each item's title, a content-type icon, its
 * like count and state, and a star rating. Row, like and share taps are passed to an
 * OnRowActionListener with an action code. Rating changes are handled in place: the new value is
 * written into the item and redrawn at once, then kept or rolled back depending on a yes/no dialog
 * and network checks. The adapter-wide fields likeInProgress and lastRatingClickTime are shared by
 * every row, so a guard set from one row also applies to the others.
 */
package app.talrovan;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.CourseItem;
import app.common.util.AppUtils;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class TalroVanAdapter extends RecyclerView.Adapter {
    /**
     * Guard against repeated like taps: likeClickListener sets it, and every bind of any row
     * clears it, so another like is accepted once the adapter rebinds a row.
     */
    public boolean likeInProgress = false;
    public Context context;
    /**
     * Truncated elapsed-realtime milliseconds of the last accepted rating event, shared by every
     * row's rating bar click and change listeners.
     */
    public int lastRatingClickTime = 0;

    /**
     * Action codes passed to onItemAction are 0 for a tap on the row or its image, 1 for share and
     * 2 for like. onRatingConfirmed receives the whole-star rating only after the user accepts the
     * dialog while online.
     */
    public interface OnRowActionListener {
        void onItemAction(int position, View v, int action);

        void onRatingConfirmed(int position, int rating);
    }

    /**
     * Assigned from outside; while it is null the list shows no rows and binding does nothing.
     */
    public List<CourseItem> items;

    /**
     * Every click handler calls this without a null check, so it must be set before rows can be
     * tapped.
     */
    public OnRowActionListener listener;

    /**
     * Class Constructor
     */
    public TalroVanAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each position its own view type, so RecyclerView reuses a
        // holder only for the same position; onCreateViewHolder ignores the type and inflates the
        // same layout each time.
        return position;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * RecyclerView's onCreateViewHolder method override.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View rowView = inflater.inflate(R.layout.v2_knowledge_booster_grid_row, parent, false);

        return new TalroVanViewHolder(rowView);
    }

    /**
     * RecyclerView's onBindViewHolder method override.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates TalroVanViewHolder instances, so this cast holds.
        TalroVanViewHolder rowHolder = (TalroVanViewHolder) holder;

        if (items != null) {
            String title = items.get(position).name;
            String fileType = items.get(position).contentType;

            rowHolder.titleText.setText(title);

            // The icon follows the category that AppUtils derives from the content type string;
            // any category not matched below falls back to the default icon.
            if (AppUtils.getFileType(fileType) == AppUtils.FileType.VIDEO) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_video));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.AUDIO) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_audio));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.WORD_DOC) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_word_doc));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.WORD_PPT) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.WORD_EXCEL) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_excel_doc));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.PDF) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_pdf));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.HTML) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_html));
            } else if (AppUtils.getFileType(fileType) == AppUtils.FileType.IMAGE) {
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_image));
            } else {
                AppUtils.getFileType(fileType);
                rowHolder.resourceTypeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_default));
            }


            rowHolder.likeCountText.setText(String.valueOf(items.get(position).likeCount));
            // Each bind clears the adapter-wide like guard, which releases a pending like tap from
            // any row.
            likeInProgress = false;
            // An isLiked of 1 shows the liked icon, tinted yellow in night mode; 0 shows the
            // unliked icon; any other value leaves the icon the view already had.
            if (items.get(position).isLiked == 1) {
                if (SAIBActivity.nightModeEnabled) {
                    rowHolder.likeImage.setImageResource(R.drawable.ic_v2_like);
                    rowHolder.likeImage.setColorFilter(context.getResources().getColor(R.color.yellowColor));
                } else {
                    rowHolder.likeImage.setImageResource(R.drawable.ic_v2_like);
                }
            } else {
                if (items.get(position).isLiked == 0) {
                    rowHolder.likeImage.setImageResource(R.drawable.ic_v2_unlike);
                }
            }

            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
            DecimalFormat df = new DecimalFormat("#.##", otherSymbols);
            String ratingParsed = items.get(position).rating;
            // An empty rating is treated as zero so that parseDouble does not throw; for example
            // "" becomes "0.0", floor 0, and the bar shows zero stars.
            if (ratingParsed.isEmpty()) {
                ratingParsed = "0.0";
            }
            double ratingPars = Double.parseDouble(ratingParsed);
            // Example: "3.6" gives floor 3, which differs from 3.6, so the bar shows 3.5; "4"
            // gives floor 4 and the bar shows 4.
            int floorValue = (int) Math.floor(Double.parseDouble(ratingParsed));
            Log.d("floarValue", new Integer(floorValue).toString());
            // non-whole ratings are shown as a half star above the floor value
            if (ratingPars != floorValue) {
                ratingPars = floorValue + 0.5;
            }
            ratingParsed = ratingParsed.replace(".00", "");
            // The bar stays editable so the user can tap a new rating, which then reaches
            // onRatingChanged below.
            rowHolder.ratingBar.setIsIndicator(false);
            rowHolder.ratingBar.setRating((float) ratingPars);
        }

    }

    /**
     * Inner class that extends RecyclerView's ViewHolder class.
     */
    public class TalroVanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView image, shareImage;
        public TextView titleText, likeCountText;
        public ImageView likeImage;
        public ImageView resourceTypeImage;

        public RatingBar ratingBar;


        public TalroVanViewHolder(View view) {
            super(view);
            // A tap anywhere on the row goes to onClick with action 0.
            view.setOnClickListener(this);

            ImageView startRating5;
            ImageView startRating4;
            ImageView startRating3;
            ImageView startRating2;
            ImageView startRating1;


            titleText = (TextView) view.findViewById(R.id.knowledge_booster_video_name);
            likeCountText = view.findViewById(R.id.knowled_booster_like_count_text);
            likeImage = view.findViewById(R.id.likeImg);
            likeImage.setOnClickListener(likeClickListener);
            likeImage.setVisibility(View.VISIBLE);
            image = view.findViewById(R.id.image);
            resourceTypeImage = view.findViewById(R.id.resource_type_image);
            image.setOnClickListener(imageClickListener);
            image.setVisibility(View.VISIBLE);
            shareImage = view.findViewById(R.id.shareImageView);
            shareImage.setBackground(app.util.AppUtils.createPressedDrawable(context.getResources().getColor(R.color.light_grey_color)));
            shareImage.setOnClickListener(shareClickListener);
            // Share starts hidden, so shareClickListener only runs once the view is made visible.
            shareImage.setVisibility(View.GONE);
            startRating1 = view.findViewById(R.id.startRating1);
            startRating2 = view.findViewById(R.id.startRating2);
            startRating3 = view.findViewById(R.id.startRating3);
            startRating4 = view.findViewById(R.id.startRating4);
            startRating5 = view.findViewById(R.id.startRating5);

            ratingBar = (RatingBar) view.findViewById(R.id.krSubmitRatingBar);
            ratingBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = SystemClock.elapsedRealtime();
                    // The difference of the truncated times is masked to an unsigned 32-bit value,
                    // so it stays right across int wraparound, and a negative difference becomes a
                    // huge value that passes. Example: 5400 - 5000 = 400, which is under 1000, so
                    // the tap is dropped.
                    if ((((int) currentTime - lastRatingClickTime) & 0xFFFFFFFFL) < 1000) {
                        return;
                    }
                    // An accepted tap only records the time, which then also blocks rating changes
                    // for the next second.
                    lastRatingClickTime = (int) currentTime;
                }
            });

            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

                @Override
                public void onRatingChanged(RatingBar ratingBar, final float rating, final boolean fromUser) {
                    // The cast truncates, so a rating of 3.5 becomes 3.
                    final int finalRating = (int) rating;

                    // ignore changes that come within a second of the last one
                    long currentTime = SystemClock.elapsedRealtime();
                    if ((((int) currentTime - lastRatingClickTime) & 0xFFFFFFFFL) < 1000) {
                        return;
                    }
                    // The time is recorded before the fromUser check, so a change applied by
                    // setRating during a rebind also counts toward the one-second window.
                    lastRatingClickTime = (int) currentTime;

                    if (fromUser) {
                        // The position is captured now and reused by the dialog callbacks below.
                        final int position = getAdapterPosition();

                        String previousRating;
                        // The old value is kept so it can be restored if the user declines or the
                        // network drops. For example, "3.6" stays "3.6".
                        if (items.get(position).rating.isEmpty()) {
                            previousRating = "0";
                        } else {
                            previousRating = items.get(position).rating;
                        }

                        // The new value shows at once; the branches below either keep it or write
                        // previousRating back and rebind.
                        items.get(position).rating = String.valueOf(finalRating);
                        notifyItemChanged(position);

                        if (AppUtils.isNetworkConnected(context)) {
                            final String finalPreviousRating = previousRating;
                            // On Yes the network is checked again, since the dialog can stay open
                            // for a while; only then does onRatingConfirmed get the whole-star
                            // value, for example 3 for a tap at 3.5. On No the old rating is
                            // written back.
                            AppUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.submit_rating_pop_up_message),
                                    context.getResources().getString(R.string.info),
                                    context.getResources().getString(R.string.yes), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (AppUtils.isNetworkConnected(context)) {
                                                listener.onRatingConfirmed(position, finalRating);
                                            } else {
                                                items.get(position).rating = String.valueOf(finalPreviousRating);
                                                notifyItemChanged(position);
                                                AppUtils.showNoNetworkDialog(context);
                                            }


                                        }
                                    }, context.getResources().getString(R.string.no), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            items.get(position).rating = String.valueOf(finalPreviousRating);
                                            notifyItemChanged(position);
                                        }
                                    });
                        } else {
                            // When offline there is no dialog: the no-network message is shown and
                            // the temporary value is rolled back straight away.
                            AppUtils.showNoNetworkDialog(context);
                            items.get(position).rating = String.valueOf(previousRating);
                            notifyItemChanged(position);
                        }

                    }
                }
            });
        }

        /**
         * Image taps report action 0, the same as a tap on the row.
         */
        public View.OnClickListener imageClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                listener.onItemAction(position, v, 0);
            }
        };

        public View.OnClickListener likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TalroVanAdapter mAdapter = getOuterAdapter();
                // Only the first like tap passes until a rebind clears the flag, so two quick taps
                // send a single action 2.
                if (!mAdapter.likeInProgress) {
                    mAdapter.likeInProgress = true;
                    int position = getAdapterPosition();
                    listener.onItemAction(position, v, 2);
                }

            }
        };

        /**
         * Share taps report action 1.
         */
        public View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                listener.onItemAction(position, v, 1);

            }
        };

        /**
         * Gives the anonymous like listener the enclosing adapter, whose likeInProgress it reads
         * and sets.
         */
        private TalroVanAdapter getOuterAdapter() {
            return TalroVanAdapter.this;
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            listener.onItemAction(position, view, 0);
        }
    }

}
