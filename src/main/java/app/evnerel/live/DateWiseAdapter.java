/*
 * Shows date groups as a vertical list, where each row holds a date title above its own nested
 * list of live items. The adapter reads only dateItems, which the constructor leaves empty, so a
 * group appears only after a caller adds it to that public list. Each bind builds a fresh
 * LiveListAdapter from the first LiveItem of every inner row. It passes the shared listener
 * through, so taps in any nested list reach the same listener.
 */
package app.evnerel.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.ArrayList;

public  class DateWiseAdapter extends  RecyclerView.Adapter {
	
	

	public Context context;
	
	
	public ArrayList<DateWiseItem> dates;
	
	public LiveListAdapter.LiveItemListener listener;
	
	/**
	 * Backs getItemCount and onBindViewHolder; with zero groups the list is empty.
	 */
	public ArrayList<DateWiseItem> dateItems = new ArrayList<>();
	
	public DateWiseAdapter(Context context, LiveListAdapter.LiveItemListener liveItemListener) {
		this.context = context;
		this.listener = liveItemListener;

	}
	
	@Override
	public int getItemViewType(int position) {
		// Returning the position makes every row its own view type, so RecyclerView recycles a
		// holder only into the same position; onCreateViewHolder ignores viewType.
		return position;
	}
	
	@Override
	public int getItemCount() {
		return dateItems.size();
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		DateViewHolder dateHolder = (DateViewHolder) holder;
		DateWiseItem item = dateItems.get(position);
		dateHolder.dateText.setText(item.title);
		
		ArrayList<LiveItem> liveItems = new ArrayList<>();
		
		// Only the first entry of each row is shown
		for(int i = 0; i < item.rows.size(); i++)
		{
			// An empty inner row makes get(0) throw IndexOutOfBoundsException; rows [[a, b], [c]]
			// give [a, c].
			liveItems.add(item.rows.get(i).get(0));
		}
			
		
		// Every bind replaces the nested adapter with a new one instead of updating the existing
		// one.
		LiveListAdapter adapter = new LiveListAdapter(context, liveItems, listener);
		dateHolder.liveRecycler.setAdapter(adapter);
	}

	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.evnerel_date_wise_list_row, parent, false);
		RecyclerView.ViewHolder holder = new DateViewHolder(view);
		
		return holder;
	}

	public class DateViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
		
		public  TextView dateText;
		public RecyclerView liveRecycler;
		
		public  DateViewHolder(View view){
			
			
			super(view);
			
			dateText = view.findViewById(R.id.dateTextView);
			liveRecycler = view.findViewById(R.id.evnerelLiveRecyclerView);

			liveRecycler.setHasFixedSize(true);
			// The inner class uses the outer adapter's context; the layout manager is vertical by
			// default.
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			liveRecycler.setLayoutManager(layoutManager);
			
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			getAdapterPosition();
		}
	
		
	}
}
