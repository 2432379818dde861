/*
 * A RecyclerView adapter for the side-menu resource list. An item with an empty url binds as a
 * heading that cannot be clicked. Other items bind as clickable rows with a highlight for the
 * selected id, a completed icon and separators. A row click reaches the ScoPlayer through the
 * listener field cast to ScoPlayer.PlayerMenu. The click either refuses a video with an empty
 * path, pausing playback first, or starts a new session id and changes lesson.
 */
package app.course.player.listener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.google.android.youtube.player.YouTubePlayer;
import com.excel.saksham.R;

import java.util.List;
import java.util.Objects;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

/**
 * Adapter for the resource list in the side menu.
 */
public class ResourceListAdapter extends RecyclerView.Adapter {

    /**
     * Used for colors, the tick drawable and tints when binding and creating holders.
     */
    public Context context;
    public List<ContentItem> items;
    /**
     * Compared with each item's id, not its position, to pick the highlighted row.
     */
    public int selectedId;
    /**
     * Has to be set before any row is clicked. The click handler casts it to ScoPlayer.PlayerMenu
     * and passes it to requireNonNull.
     */
    public MenuHost listener;

    public ResourceListAdapter(Context ctx, List<ContentItem> list, int selectedId) {
        this.context = ctx;
        this.items = list;
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceRowHolder viewHolder = (ResourceRowHolder) holder;
        ContentItem item = items.get(position);
        
        // A row is selected only when its id matches and it has a url, so a heading never
        // highlights even if its id matches.
        boolean isSelected = selectedId == item.id && !item.url.isEmpty();
        int bgColor = isSelected ? Color.parseColor("#FF848586") : Color.parseColor("#20292e");
        
        // Both containers get the same color, so the whole row shows one background.
        viewHolder.rowContainer.setBackgroundColor(bgColor);
        viewHolder.resourceRowContainer.setBackgroundColor(bgColor);

        if (isSelected) {
            ViewUtils.setTextColor(context, R.color.whiteColor, viewHolder.nameText);
        } else {
            viewHolder.nameText.setTextColor(Color.rgb(162, 162, 162));
            ViewUtils.setTint(context, R.color.whiteColor, viewHolder.separatorTop);
            ViewUtils.setTint(context, R.color.whiteColor, viewHolder.separatorBottom);
            ViewUtils.setTint(context, R.color.whiteColor, viewHolder.separatorHorizontal);
        }

        // The click handler uses this id as an index into player.activityList, so ids must equal
        // positions in that list.
        viewHolder.resourceRowContainer.setTag(item.id);
        // Separators are reset to visible on every bind, because a recycled holder may still carry
        // INVISIBLE from a heading. The branches below hide them again where needed.
        viewHolder.separatorTop.setVisibility(View.VISIBLE);
        viewHolder.separatorBottom.setVisibility(View.VISIBLE);
        viewHolder.separatorHorizontal.setVisibility(View.VISIBLE);

        // An empty url marks a heading: only the node name shows, the row container is removed,
        // clicks are turned off, and the separators and completed icon are hidden.
        if (item.url.isEmpty()) {
            viewHolder.nodeNameText.setText(item.title);
            viewHolder.nodeNameText.setTextColor(Color.rgb(162, 162, 162));
            viewHolder.nodeNameText.setVisibility(View.VISIBLE);
            viewHolder.rowContainer.setVisibility(View.GONE);
            viewHolder.resourceRowContainer.setClickable(false);
            viewHolder.separatorTop.setVisibility(View.INVISIBLE);
            viewHolder.separatorBottom.setVisibility(View.INVISIBLE);
            viewHolder.separatorHorizontal.setVisibility(View.INVISIBLE);
            viewHolder.completedIcon.setVisibility(View.GONE);
        } else {
            viewHolder.nameText.setText(item.title);
            viewHolder.rowContainer.setVisibility(View.VISIBLE);
            viewHolder.nodeNameText.setVisibility(View.GONE);
            viewHolder.resourceRowContainer.setClickable(true);
            
            // Only the exact string True shows the icon; for example, true in lower case leaves it
            // hidden.
            if (item.completed.equals("True")) {
                viewHolder.completedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.completedIcon.setVisibility(View.GONE);
            }
            
            // The bottom separator shows only between two resource rows. It is hidden on the last
            // item and before a heading. For example, with items [row, heading], row 0 hides it
            // because item 1 has an empty url.
            if (position != items.size() - 1) {
                viewHolder.separatorBottom.setVisibility(View.VISIBLE);
                ContentItem next = items.get(position + 1);
                if (next != null && next.url.isEmpty()) {
                    viewHolder.separatorBottom.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.separatorBottom.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The row is inflated without attaching it to the parent; the RecyclerView adds it itself.
        View v = ViewUtils.inflate(parent, R.layout.scoplayer_right_section_list_row, parent, false);
        return new ResourceRowHolder(v);
    }

    /**
     * This replaces the backing list without calling any notify method, so the caller must notify
     * the adapter before the change shows.
     */
    public void setItems(List<ContentItem> list) {
        items = list;
    }

    /**
     * This interface declares no methods. The click handler reaches the player by casting the host
     * to ScoPlayer.PlayerMenu.
     */
    public interface MenuHost {
    }

    /**
     * ViewHolder for resource list rows.
     */
    public class ResourceRowHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView nodeNameText;
        public ConstraintLayout rowContainer;
        public ConstraintLayout resourceRowContainer;
        public View separatorTop;
        public View separatorBottom;
        public View separatorHorizontal;
        public ImageView completedIcon;

        public ResourceRowHolder(View v) {
            super(v);
            nameText = v.findViewById(R.id.name);
            nodeNameText = v.findViewById(R.id.node_name);
            rowContainer = v.findViewById(R.id.row_container);
            resourceRowContainer = v.findViewById(R.id.resource_row_container);
            separatorTop = v.findViewById(R.id.separatorLineTop);
            separatorBottom = v.findViewById(R.id.separatorLineBottom);
            separatorHorizontal = v.findViewById(R.id.separatorLineHorizontal);
            completedIcon = v.findViewById(R.id.completed_status_icon);

            // The tick is tinted white once per holder. SRC_IN keeps the drawable's shape and
            // replaces its color.
            Drawable icon = context.getResources().getDrawable(R.drawable.ic_verify);
            icon.setColorFilter(context.getResources().getColor(R.color.whiteColor), PorterDuff.Mode.SRC_IN);
            completedIcon.setImageDrawable(icon);

            resourceRowContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickView) {
                    getAdapterPosition();
                    ScoPlayer.PlayerMenu host = (ScoPlayer.PlayerMenu) listener;
                    Objects.requireNonNull(host);
                    try {
                        ScoPlayer player = host.getPlayer();
                        PopupWindow window = player.popupWindow;
                        if (window != null) {
                            window.dismiss();
                        }
                        // The tag set in onBindViewHolder is the item id, and it is used directly
                        // as an index into the player's activityList.
                        int index = (Integer) clickView.getTag();
                        List<ContentItem> list = player.activityList;
                        // Video resources without a playable path cannot be opened
                        if (list != null && list.get(index).videoPath != null && player.activityList.get(index).videoPath.isEmpty()
                                && player.activityList.get(index).resourceType != null
                                && player.activityList.get(index).resourceType.equalsIgnoreCase("video")) {
                            // Before the refusal dialog, playback is paused. For ExoPlayer, the
                            // current content position is saved in savedPosition and sought back
                            // to.
                            if (player.playerType == 1 && player.exoPlayer != null) {
                                player.pauseExoPlayer();
                                player.savedPosition = (int) player.exoPlayer.getContentPosition();
                                player.exoPlayer.seekTo(player.savedPosition);
                            }
                            if (player.playerType == 2) {
                                YouTubePlayer videoPlayer = player.castPlayer;
                                if (videoPlayer != null) {
                                    videoPlayer.pause();
                                }
                            }
                            // The OK button gets a null listener, and the second button gets null
                            // text and a null listener.
                            AppUtils.showTwoButtonDialog(ScoPlayer.appContext2, "Resource not supported",
                                    player.getResources().getString(R.string.info),
                                    player.getResources().getString(R.string.ok), null, null, null);
                        } else {
                            // The session id is a random 8-digit number. Math.random() times 9E07,
                            // floored, gives 0 to 89999999; adding 10000000 gives 10000000 to
                            // 99999999.
                            player.sessionId = (long) Math.floor(Math.random() * 9E07) + 10000000L;
                            // With a null activityList the check above is skipped, so this guard
                            // is what keeps a negative index away from changeLesson.
                            if (index > -1) {
                                ScoPlayer.changeLesson(player, index);
                            }
                        }
                    } catch (Exception ex) {
                        // Any exception in the try, such as an index outside activityList, is only
                        // printed, and the rest of the click is dropped.
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
