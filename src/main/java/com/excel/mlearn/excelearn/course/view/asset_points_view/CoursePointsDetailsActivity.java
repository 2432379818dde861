/*
 * Shows a user's points for one product. The PointsDetailItem passed in the launching intent goes
 * to a CoursePointsViewModel built by CoursePointsViewModelFactory, and that view model is added
 * as a lifecycle observer so its create, resume and destroy hooks follow this screen. The screen
 * reacts to data only through pointsObserver, which switches between the loader, the content and
 * the no-data views according to each PointsState's RequestStatus. On SUCCESS it fills a summary
 * card and a horizontal list of program items, then appends one inflated row per points group
 * under contentLayout.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils.RequestStatus;
import app.common.util.LoaderUtils;
import app.course.points.model.PointsDetailItem;
import app.course.points.model.PointsGroupItem;
import app.course.points.view.CoursePointsViewModelFactory;
import app.course.points.view.HorizontalKnowledgeTestAdapter;
import app.course.points.view.PointsState;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

public class CoursePointsDetailsActivity extends SAIBActivity{
   public Context context;
    public ScrollView scrollView;
    public CoursePointsViewModel viewModel;
    public TextView noDataTextView;
    public ImageView preLoaderImageView;
    /**
     * Starts as the intent extra and is replaced on SUCCESS by the object the view model filled.
     */
    public PointsDetailItem pointsDetails;
    /**
     * Container that receives one inflated points_horizontal_view row per group, appended after
     * its existing children.
     */
    public ViewGroup contentLayout;
    public ImageView backImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_points_details);
        context = this;
        // If there is no intent or no extra, pointsDetails stays null and null is what the factory
        // receives.
        if (getIntent() != null) {
            pointsDetails = (PointsDetailItem) getIntent().getParcelableExtra("pointsDetails");
        }
        CoursePointsViewModelFactory coursePointsViewModelFactory = new CoursePointsViewModelFactory(getApplication(), pointsDetails);
        viewModel = ViewModelProviders.of(this, coursePointsViewModelFactory).get(CoursePointsViewModel.class);

        getLifecycle().addObserver(viewModel);

        // LiveData delivers to an observer only once its owner is at least started, so the view
        // lookups that follow finish before the first onChanged call.
        viewModel.pointsData.observe(this, pointsObserver);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(backClickListener);
        noDataTextView = (TextView) findViewById(R.id.no_data_text_view);
        preLoaderImageView = (ImageView) findViewById(R.id.preLoaderImageView);
        contentLayout = (ViewGroup) findViewById(R.id.contentView);
        scrollView = findViewById(R.id.scrollView);
    }
    /**
     * The states come from the view model: DEFALUT from its constructor, PROCESSING when its
     * request starts, then SUCCESS or FAILURE from its reply handling.
     */
    public Observer<PointsState> pointsObserver = new Observer<PointsState>() {
        @Override
        public void onChanged(PointsState pointsState) {
            RequestStatus status = pointsState.callback;
            // DEFALUT is the value set before any request is made, so it leaves the views as the
            // layout inflated them.
            if(status!=RequestStatus.DEFALUT) {
                // While the request runs, only the animated loader is visible.
                if (status == RequestStatus.PROCESSING) {
                    preLoaderImageView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.GONE);
                    LoaderUtils.showLoader(preLoaderImageView);
                } else if (status == RequestStatus.SUCCESS) {
                    noDataTextView.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                    LoaderUtils.hideLoader(preLoaderImageView);
                    // repository is the view model's pointsDetails after parsePoints, so its lists
                    // and totals hold the parsed reply.
                    pointsDetails = pointsState.repository;
                    FrameLayout cardView = (CardView) findViewById(R.id.cardViewLayout);
                    TextView programTypeTextView = findViewById(R.id.programNameTextView);
                    TextView pointTextView = findViewById(R.id.programPointsTextView);
                    TextView pointsText = findViewById(R.id.programPointsText);
                    RecyclerView programPointsRecyclerView = findViewById(R.id.programPointsRecyclerView);
                    // parsePoints strips a trailing ".0" from the total, so a sum of 0.0 arrives
                    // as "0" and hides the card, while "0.5" keeps it visible.
                    if(pointsDetails.totalPoints.equals("0")){
                        cardView.setVisibility(View.GONE);
                    }else {
                        cardView.setVisibility(View.VISIBLE);
                    }
                    programTypeTextView.setText(pointsDetails.productName);
                    // The text is parsed and rounded for display, so "12.6" shows as 13 and "20"
                    // shows as 20.
                    pointTextView.setText((int) Math.round(Double.valueOf(pointsDetails.totalPoints)) + "");
                    pointsText.setText(R.string.points_text);
                    HorizontalKnowledgeTestAdapter programPointsAdapter = new HorizontalKnowledgeTestAdapter(CoursePointsDetailsActivity.this, pointsDetails.programPoints);
                    programPointsRecyclerView.setLayoutManager(new LinearLayoutManager(CoursePointsDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    programPointsRecyclerView.setAdapter(programPointsAdapter);
                    // Rows follow the order of the groups list, which parsePoints builds as online
                    // course, test, training event, then KR, with empty sections left out.
                    for (PointsGroupItem pointsGroup : pointsDetails.groups) {
                        View view = getLayoutInflater().inflate(R.layout.points_horizontal_view, null, false);
                        HorizontalKnowledgeTestAdapter adapter = new HorizontalKnowledgeTestAdapter(CoursePointsDetailsActivity.this, pointsGroup.items);
                        RecyclerView groupRecyclerView = view.findViewById(R.id.entityPointsRecyclerView);
                        TextView entityType = view.findViewById(R.id.entityNameTv);
                        TextView groupPointsTextView = view.findViewById(R.id.entityPointsTextView);
                        entityType.setText(pointsGroup.name);
                        // Removes ".0" so that a whole total such as 12.0 is shown as 12.
                        groupPointsTextView.setText(String.valueOf(pointsGroup.total).replace(".0",""));
                        groupRecyclerView.setLayoutManager(new LinearLayoutManager(CoursePointsDetailsActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        groupRecyclerView.setAdapter(adapter);
                        pointsGroup.items.size();
                        contentLayout.addView(view, contentLayout.getChildCount());
                    }
                }else {
                    noDataTextView.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                    LoaderUtils.hideLoader(preLoaderImageView);
                }
            }
        }
    };

    /**
     * The back arrow behaves like the system back button.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }
}
