/*
 * Renders live meeting items one per row, each with its name, time range, host, date and a start
 * button. The items list comes from the constructor and is read both when binding and when the
 * start button is tapped. Binding enables and tints the button from AppUtils.isWithinTimeWindow. A
 * tap runs that check again on the item at the holder's current position, then either passes the
 * item to the listener's joinMeeting or shows an info dialog.
 */
package app.evnerel.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.StringTokenizer;

public  class LiveListAdapter extends  RecyclerView.Adapter{
	
	/**
	 * Assigned directly in the constructor, not copied; DateWiseAdapter passes in a list it builds
	 * fresh on each of its binds.
	 */
	public ArrayList<LiveItem> liveItems;
	
	public Context context;

	public LiveItemListener listener;
	
	public LiveListAdapter(Context context, ArrayList<LiveItem> items, LiveItemListener liveItemListener) {
		this.context = context;
		this.liveItems = items;
		this.listener = liveItemListener;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every position gets its own view type, so holders are reused only for the same position.
		return position;
	}
	
	@Override
	public int getItemCount() {
		return liveItems.size();
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		LiveViewHolder liveHolder = (LiveViewHolder) holder;
		LiveItem item = liveItems.get(position);
		liveHolder.titleText.setText(item.name);

		// The raw startTime and endTime strings stored on the item go straight to AppUtils for
		// formatting.
		liveHolder.timeText.setText(AppUtils.formatTimeRange(item.startTime, item.endTime));

		liveHolder.hostNameText.setText(item.meetingHost);

		// item.startTime must be non-null and hold at least two whitespace-separated tokens, or the
		// tokenizer throws. Only the first token is displayed.
		StringTokenizer tokens = new StringTokenizer(item.startTime);
		
		String dateStr = tokens.nextToken();
		tokens.nextToken();
		
		liveHolder.dateText.setText(dateStr);
		// Each branch sets both the enabled state and the tint, so a rebound holder keeps nothing
		// from its previous item.
		if(AppUtils.isWithinTimeWindow(item.startTime, item.endTime)){
			liveHolder.startButton.setEnabled(true);
			liveHolder.startButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.colorPrimaryButtonColor));
		}
		else
		{
			liveHolder.startButton.setEnabled(false);
			liveHolder.startButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.description_gray_color));
		}
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.evnerel_live_list_row, parent, false);
		RecyclerView.ViewHolder holder = new LiveViewHolder(view);
		
		return holder;
	}
	

	public class LiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		public TextView titleText;
		public TextView timeText;
		/**
		 * A TextView acts as the join button; its tint mirrors the enabled state set at bind.
		 */
		public TextView startButton;
		public TextView dateText;
		public TextView hostNameText;

	

		public LiveViewHolder(View view){
			
			super(view);
			
			titleText = view.findViewById(R.id.evnerelTextView);
			timeText = view.findViewById(R.id.timeTextView);
			startButton = view.findViewById(R.id.startButton);
			dateText = view.findViewById(R.id.evnerelDateTextView);
			hostNameText = view.findViewById(R.id.evnerelHostedByNameTextView);
			view.setOnClickListener(this);
			
			
			// The window is checked again on tap because it may have closed since the row was
			// bound. The listener must be a WebMeetingsFragment, or the cast throws ClassCastException.
			startButton.setOnClickListener(new DebouncedClickListener() {
				@Override
				public void onDebouncedClick(View view) {
					// Join only while the current time is within the meeting's time window
					if(AppUtils.isWithinTimeWindow(liveItems.get(getAdapterPosition()).startTime,  liveItems.get(getAdapterPosition()).endTime)){
						((WebMeetingsFragment) listener).joinMeeting(liveItems.get(getAdapterPosition()));
					}
					else
					{
						AppUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.webMeetingEndTimeReached), context.getResources().getString(R.string.info), context.getResources().getString(R.string.ok), null, null, null);
					}
				}
			});
			
		}


		@Override
		public void onClick(View view) {
			getAdapterPosition();
		}
	}
	
	/**
	 * Declares no methods; joining goes through the WebMeetingsFragment cast in the start button handler.
	 */
	public  interface  LiveItemListener{
	}
}
