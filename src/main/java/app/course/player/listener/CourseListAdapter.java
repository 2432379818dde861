/*
 * Shows a list of CategoryData entries in a RecyclerView as three kinds of row: test rows,
 * registration rows for scheduled training, and normal course cards. Each bind reads the entry's
 * flags and the FeatureManager switches to pick texts, colors, visible icons and icon click
 * targets. The icon targets start other activities with extras built from the entry and the shared
 * CourseContext. A tap on a whole row goes to the view holder, which casts the static click
 * listener to ScoPlayer's click handler and drives that player: it debounces, marks the row
 * selected through selectCourse, then starts a test, opens a course, enrolls, or opens a virtual
 * classroom. The static fields clickListener and nightMode are shared by every instance, so the
 * latest constructor call or setter decides them for all adapters.
 */
package app.course.player.listener;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.certificate.model.CertificateRequest;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.course.data.CategoryData;
import app.features.FeatureManager;
import app.test.model.TestRequest;
import app.test.model.TestType;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.mlearn.excelearn.certificate.CertificateActivity;
import com.excel.mlearn.excelearn.native_course_player.discussion_forum.DiscussionForumActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer.ScoPlayerClickHandler;
import com.excel.mlearn.excelearn.suplementary_resource.SupplementaryResourcesActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.saksham.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter over a caller-owned list of CategoryData; the list is stored, not copied, so changes the
 * caller makes show up on the next bind or notify.
 */
public class CourseListAdapter extends RecyclerView.Adapter {
    public boolean sequential = false;
    public CourseContext params;
    public Context context;
    public List<CategoryData> courses;
    /**
     * Static, so one listener serves every adapter instance; row taps cast it to
     * ScoPlayerClickHandler, so whatever is stored here must be that type for the cast in onClick
     * to succeed.
     */
    public static CourseClickListener clickListener;
    /**
     * Static and overwritten by each constructor call, so every adapter, even one built earlier,
     * binds with the night mode value of the most recent constructor.
     */
    public static boolean nightMode=false;
    public CourseListAdapter(Context context, List<CategoryData> mcourses, CourseContext params, boolean sequential,boolean isNightMode) {
        this.context = context;
        this.courses = mcourses;
        this.params = params;
        this.sequential = sequential;
        nightMode=isNightMode;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of a NullPointerException.
        return courses!=null? courses.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        // isHidden is checked before isSelected, so an entry with both flags set gets view type 2
        // and is shown as a test row.
        CategoryData course = courses.get(position);
        if (course.isHidden) {
            return 2; // Test layout
        } else if (course.isSelected) {
            return 3; // Registration layout
        } else {
            return 1; // Normal CourseLayout
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View cardView;
        // Any view type other than 1 or 2 falls through to the registration row layout. All three
        // layouts share CourseViewHolder, so holder fields whose ids a layout lacks are left null
        // by findViewById.
        if (viewType == 1) {
            inflater = LayoutInflater.from(parent.getContext());
            cardView = inflater.inflate(R.layout.scoplayer_course_list, parent, false);
        } else if (viewType == 2) {
            inflater = LayoutInflater.from(parent.getContext());
            cardView = inflater.inflate(R.layout.scoplayer_test_row, parent, false);
        } else {
            inflater = LayoutInflater.from(parent.getContext());
            cardView = inflater.inflate(R.layout.scoplayer_clt_row, parent, false);
        }
        return new CourseViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CourseViewHolder.
        bindCourse((CourseViewHolder) holder, position);
    }

    public void bindCourse(CourseViewHolder holder, int position) {
        // Every exception in a bind is caught and printed, so a failing entry leaves its row with
        // whatever was set before the failure instead of crashing the list.
        try {
            CategoryData course = courses.get(position);
            // inProgress is used as the title text in every row kind.
            holder.titleText.setText(course.inProgress);
            // Hide: Render strategy for course which is under test
            if (course.isHidden) {
                // Night mode recolors the test row; in day mode the colors from the layout are
                // left as they are.
                if(nightMode)
                {
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                    holder.courseContentLayout.setBackgroundColor(context.getResources().getColor(R.color.sco_clt_main_layout));
                }
                // A test that is neither pinned nor archived offers the take-test label; either
                // flag switches the label to the report text.
                if (!course.isPinned && !course.isArchived){
                    holder.nowPlayingText.setText(context.getResources().getString(R.string.take_test));
                }
                else {
                    holder.nowPlayingText.setText(context.getResources().getString(R.string.Report));
                }

            } else if(course.isSelected){
                    if(nightMode)
                    {
                        holder.startDateText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                        holder.endDateText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                        holder.cltContentLayout.setBackgroundColor(context.getResources().getColor(R.color.sco_clt_main_layout));
                        holder.titleText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                        holder.nextImage.setImageTintList(context.getColorStateList(R.color.toolbar_white_color));
                    }
                // pageCount holds the registration state: 1 shows the waiting-for-approval text
                // and 2 the register headline, matching what onClick does for the same values. The
                // registration layout is hidden in every branch.
                if(course.pageCount==1){
                    holder.registrationLayout.setVisibility(View.GONE);
                    holder.registrationButton.setText(context.getResources().getString(R.string.waiting_for_approval_text));
                }else if(course.pageCount==2){
                    holder.registrationLayout.setVisibility(View.GONE);
                    holder.registrationButton.setText((context.getResources().getString(R.string.register_headline)));
                }else{
                    holder.registrationLayout.setVisibility(View.GONE);
                }

                // totalPrograms and order carry the start and end date strings for
                // AppUtils.formatDate. If either is empty, both lines are replaced by one
                // not-available message and the divider is hidden. A null here throws and is
                // caught by the outer catch.
                if(course.totalPrograms.isEmpty() || course.order.isEmpty()){
                    holder.dividerView.setVisibility(View.GONE);
                    holder.startDateText.setText(" Event date is not available");
                    holder.endDateText.setText("");
                }
                else{
                    String startDateString = AppUtils.formatDate(course.totalPrograms);
                    String endDateString = AppUtils.formatDate(course.order);
                    holder.startDateText.setText("Start date: " + startDateString);
                    holder.endDateText.setText("End date: " + endDateString);
                    holder.dividerView.setVisibility(View.VISIBLE);
                }

            } else {
                // The second row of icons is hidden only when supplementary resources, discussion
                // forum and ask-an-expert are all disabled.
                FeatureManager fm=FeatureManager.getInstance(context);
                if (!fm.isSupplementary() && !fm.isDiscussionForum() && !fm.isAskAnExpert()){
                    holder.secondLayout.setVisibility(View.GONE);
                }else {
                    holder.secondLayout.setVisibility(View.VISIBLE);

                    if (fm.isSupplementary()){
                        holder.supplementaryImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.supplementaryImage.setVisibility(View.GONE);
                    }

                    if (fm.isAskAnExpert()){
                        holder.synoToImage.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.synoToImage.setVisibility(View.GONE);
                    }

                    // The dividers depend on which icons share the row. With the forum off, the
                    // forum icon is hidden and the top divider shows only when supplementary and
                    // ask-an-expert are both on. With the forum on: ask-an-expert alone adds the
                    // bottom divider, supplementary alone adds the top divider, and the forum by
                    // itself shows no divider.
                    if (!fm.isDiscussionForum()){
                        if (!fm.isSupplementary() || !fm.isAskAnExpert()){
                            holder.discussionImage.setVisibility(View.GONE);
                            holder.bottomDivider.setVisibility(View.GONE);
                            holder.topDivider.setVisibility(View.GONE);
                        } else {
                            holder.discussionImage.setVisibility(View.GONE);
                            holder.bottomDivider.setVisibility(View.GONE);
                            holder.topDivider.setVisibility(View.VISIBLE);
                        }
                    } else if (!fm.isSupplementary() && fm.isAskAnExpert()) {
                        holder.discussionImage.setVisibility(View.VISIBLE);
                        holder.topDivider.setVisibility(View.GONE);
                        holder.bottomDivider.setVisibility(View.VISIBLE);
                    } else if (!fm.isSupplementary() || fm.isAskAnExpert()){
                        if (!(fm.isSupplementary() && fm.isAskAnExpert())){
                            holder.discussionImage.setVisibility(View.VISIBLE);
                            holder.topDivider.setVisibility(View.GONE);
                            holder.bottomDivider.setVisibility(View.GONE);
                        }
                    } else {
                        holder.discussionImage.setVisibility(View.VISIBLE);
                        holder.bottomDivider.setVisibility(View.GONE);
                        holder.topDivider.setVisibility(View.VISIBLE);
                    }
                }
                // Night mode tints the course image and swaps the card backgrounds and text
                // colors; day mode leaves the layout defaults.
                if (nightMode) {
                    holder.courseImage.setImageTintList(context.getColorStateList(R.color.sco_clt_main_layout));
                    holder.courseLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_edittext_isnightmode_scoplayer));
                    holder.secondLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_edittext_isnightmode_scoplayer));
                    holder.titleText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                    holder.descriptionText.setTextColor(context.getResources().getColor(R.color.toolbar_white_color));
                }
                // Set course description
                try {
                    // notStarted holds the HTML description, which AppUtils2.stripEmptyParagraph
                    // cleans before parsing. API 24 and above use the flags overload of
                    // Html.fromHtml. A null or empty value clears the text so a recycled row does
                    // not keep an older description.
                    if(course.notStarted!=null && !course.notStarted.isEmpty()) {
                        Spanned htmlContent=null;
                        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                            htmlContent = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.notStarted), Html.FROM_HTML_MODE_LEGACY);
                        }
                        else{
                            htmlContent  = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.notStarted));
                        }
                        holder.descriptionText.setText(htmlContent);
                    }
                    else {
                        holder.descriptionText.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set course image
                try {
                    // A missing or blank logo shows the bundled default image without any network
                    // request.
                    if (course.logo == null || course.logo.trim().isEmpty()) {
                        holder.courseImage.setImageDrawable(context.getResources().getDrawable(R.drawable.program_default_image));
                    } else {
                        if (course.logo.trim().length() > 0) {
                            // A relative logo path is prefixed with the environment base URL and
                            // spaces become %20. For example, "img/a b.png" becomes base URL +
                            // "img/a%20b.png". The result is written back into course.logo, so
                            // later binds see an absolute URL and skip the prefix.
                            if (!course.logo.contains("http://") && !course.logo.contains("https://")) {
                                course.logo = (AppConstants.environment.getBaseUrl()) + course.logo;
                            }
                            course.logo = course.logo.replaceAll(" ", "%20");
                        }
                        // Offline, no Picasso request is made and the image view keeps its current
                        // drawable. Online, Picasso shows the default image while loading and when
                        // loading fails.
                        if (AppUtils.isNetworkConnected(context)) {
                            if (course.logo != null && course.logo.trim().length() > 0) {
                                RequestCreator imageRequest = Picasso.with(context).load(course.logo);
                                imageRequest.placeholder(R.drawable.program_default_image);
                                imageRequest.error(R.drawable.program_default_image);
                                imageRequest.into(holder.courseImage);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set course completion percentage
                try {
                    // description holds the completion percentage as a string, and a null or empty
                    // value is stored back as "0". A non-numeric value throws here and is caught
                    // by the catch that returns. The icon click listeners are then cleared for
                    // this row, and the sequence block is skipped.
                    if (course.description == null || course.description.isEmpty())
                        course.description = "0";
                    // A completion of 100 or more turns the bar green. The certificate icon then
                    // needs height 1 and the certificate feature, and the feedback button needs
                    // width 1 and the feedback feature. For example, "100" with height 1 and the
                    // feature on shows the certificate icon, while "99" makes the bar gray and
                    // hides both.
                    if (Integer.parseInt(course.description) >= 100) {
                        holder.completedView.setBackgroundColor(context.getResources().getColor(R.color.greenColor));
                        if(course.height==1&&fm.isCourseCertificate()){
                            holder.certificateImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.certificateImage.setVisibility(View.GONE);
                        }
                        if(course.width==1&&fm.isCourseFeedback()){
                            holder.feedbackButton.setVisibility(View.VISIBLE);
                        }else{
                            holder.feedbackButton.setVisibility(View.GONE);
                        }
                    } else {
                        holder.completedView.setBackgroundColor(context.getResources().getColor(R.color.description_gray_color));
                        holder.certificateImage.setVisibility(View.GONE);
                        holder.feedbackButton.setVisibility(View.GONE);
                    }
                    // The click listeners are replaced on every normal bind. Those for
                    // supplementary, discussion and ask-an-expert look up the entry with the
                    // bind-time position or the captured course. Feedback and certificate instead
                    // read holder.getAdapterPosition() when tapped.
                    holder.supplementaryImage.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if(AppUtils.isNetworkConnected(context)){
                                Intent intent=new Intent(context, SupplementaryResourcesActivity.class);
                                // The entry's sequence number is passed to the supplementary
                                // screen as the productId string.
                                String courseId=String.valueOf(courses.get(position).sequence);
                                intent.putExtra("productId",courseId);
                                context.startActivity(intent);
                            }else {
                             AppUtils.showNoNetworkDialog(context);
                            }
                        }
                    });
                    holder.discussionImage.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if(AppUtils.isNetworkConnected(context)){
                                Intent intent=new Intent(context, DiscussionForumActivity.class);
                                // The whole CategoryData entry is put into the intent, which
                                // requires the type to be Serializable or Parcelable.
                                intent.putExtra("CourseElement",courses.get(position));
                                context.startActivity(intent);
                            }else {
                                AppUtils.showNoNetworkDialog(context);
                            }
                        }
                    });
                    holder.synoToImage.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if (AppUtils.isNetworkConnected(context)) {
                                Intent intent = new Intent(context, AskAnExpertActivity.class);
                                // instructor is sent as an integer referenceId, with null or empty
                                // mapped to "0" first, so an entry without one sends 0. endDate is
                                // sent as appCode, and the training extras are empty strings.
                                int courseId = course.id;
                                String referenceId = course.instructor;
                                if (referenceId == null || referenceId.isEmpty()) {
                                    referenceId = "0";
                                }
                                String appCode = course.endDate;
                                intent.putExtra("courseId", courseId);
                                intent.putExtra("referenceId", Integer.parseInt(referenceId));
                                intent.putExtra("appCode", appCode);
                                intent.putExtra("TrainingProgramid", "");
                                intent.putExtra("TrainingEventId", "");
                                intent.putExtra("trainingProgramActivityId", "");
                                context.startActivity(intent);
                            } else {
                                AppUtils.showNoNetworkDialog(context);
                            }
                        }
                    });

                    holder.feedbackButton.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            if(AppUtils.isNetworkConnected(context)) {
                                // The feedback request is built from the shared params with "0",
                                // an empty string and the FEEDBACK type. Session preferences are
                                // cleared before TestPlayer starts, and the course id comes from
                                // the row's position when tapped.
                                TestRequest courseFeedback = app.util.AppUtils.buildTestRequest(params, "0", "", TestType.FEEDBACK, true);
                                AppUtils.clearSessionPreferences(context);
                                Intent intent = new Intent(context, TestPlayer.class);
                                intent.putExtra("testrequest",courseFeedback);
                                intent.putExtra("IsFeedbackGiven",0);
                                intent.putExtra("feedBackObject","");
                                intent.putExtra("courseID",courses.get(holder.getAdapterPosition()).id);
                                context.startActivity(intent);
                            }
                            else {
                                AppUtils.showNoNetworkDialog(context);
                            }
                        }
                    });
                    holder.certificateImage.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View view) {
                            if(AppUtils.isNetworkConnected(context)) {
                            Intent intent=new Intent(context, CertificateActivity.class);
                            // The certificate screen gets a one-element list. Every field comes
                            // from the shared params except courseId, which comes from the tapped
                            // row. The ArrayList cast selects the Serializable overload of
                            // putExtra.
                            List<CertificateRequest> nodeData = new ArrayList<>();
                            CertificateRequest certificateRequest = new CertificateRequest();
                            certificateRequest.type = "0";
                            certificateRequest.courseName = params.courseName;
                            certificateRequest.learnerName = params.learnerName;
                            certificateRequest.completionDate = params.completionDate;
                            certificateRequest.courseId = String.valueOf(courses.get(holder.getAdapterPosition()).id);
                            certificateRequest.certificateNumber = params.certificateNumber;
                            certificateRequest.grade = params.grade;
                            certificateRequest.score = params.score;
                            certificateRequest.instructorName = params.instructorName;
                            certificateRequest.trainingName = params.trainingName;
                            certificateRequest.programName = params.programName;
                            nodeData.add(certificateRequest);
                            intent.putExtra("nodeIntenObject",(ArrayList<CertificateRequest>)nodeData);
                            intent.putExtra("isCourseCertificate",true);
                            // The certificate title is the row's title text, inProgress.
                            intent.putExtra("CertificateName",course.inProgress);
                            context.startActivity(intent);
                            }
                            else {
                                AppUtils.showNoNetworkDialog(context);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.supplementaryImage.setOnClickListener(null);
                    holder.discussionImage.setOnClickListener(null);
                    holder.synoToImage.setOnClickListener(null);
                    holder.feedbackButton.setOnClickListener(null);
                    holder.certificateImage.setOnClickListener(null);
                    return;
                }
            }
            // Validation for sequence model
            try {
            if (sequential) {
                if (position > 0) {
                    CategoryData prevCourse = courses.get(position-1);
                    if (prevCourse.isHidden) {
                        if(prevCourse.isPinned){
                        }
                    } else {
                        int prevCourseProgress = Integer.parseInt(prevCourse.description);
                        if (prevCourseProgress >= 100) {
                        }
                    }
                }
            }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * One holder type serves all three row layouts. The whole item view is its own click target,
     * so a tap anywhere outside the icons reaches onClick.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView descriptionText;
        public TextView titleText;
        public ImageView courseImage;
        public View completedView;
        public TextView nowPlayingText;
        public ConstraintLayout courseLayout;
        public ImageView discussionImage;
        public ImageView synoToImage;
        public ImageView supplementaryImage;
        public TextView startDateText;
        public TextView endDateText;
        public View dividerView;
        public TextView registrationButton;
        public ConstraintLayout registrationLayout;
        public ImageView certificateImage;
        public ConstraintLayout cltContentLayout;

        public ConstraintLayout courseContentLayout;
        public ImageView nextImage;
        public ImageView feedbackButton;
        public ConstraintLayout secondLayout;
        public View bottomDivider;
        public View topDivider;

        public CourseViewHolder(View view) {
            super(view);
            // The click listener is set before the field lookups and applies to all row kinds.
            view.setOnClickListener(this);
            titleText = view.findViewById(R.id.course_name_textView);
            descriptionText = view.findViewById(R.id.course_description_textView);
            courseImage = view.findViewById(R.id.course_imageView);
            completedView = view.findViewById(R.id.courseCompletedView);
            nowPlayingText = view.findViewById(R.id.now_playing_textView);
            CardView courseDetailsCard = view.findViewById(R.id.course_details_layout_card_view);
            courseLayout = view.findViewById(R.id.course_list_layout);
            discussionImage = view.findViewById(R.id.dicussionForumImage);
            synoToImage = view.findViewById(R.id.askAnExpertImage);
            startDateText = view.findViewById(R.id.startDateTextView);
            endDateText = view.findViewById(R.id.endDateTextView);
            dividerView = view.findViewById(R.id.view);
            registrationButton = view.findViewById(R.id.cltRegistrationButton);
            registrationLayout = view.findViewById(R.id.cltRegistrationLayout);
            certificateImage = view.findViewById(R.id.certificateImageView);
            cltContentLayout = view.findViewById(R.id.clt_content_layout);
            courseContentLayout = view.findViewById(R.id.course_content_layout);
            nextImage = view.findViewById(R.id.nextImageView);
            CardView testCard = view.findViewById(R.id.sco_test_layout);
            feedbackButton = view.findViewById(R.id.fabFeedBack);
            supplementaryImage = view.findViewById(R.id.supplementaryResourcesImage);
            CardView cltCard = view.findViewById(R.id.clt_layout_card_view);
            ConstraintLayout cltParentLayout = view.findViewById(R.id.cltParentLayout);
            ConstraintLayout firstLayout = view.findViewById(R.id.firstLayout);
            secondLayout= view.findViewById(R.id.secondLayout);
            topDivider = view.findViewById(R.id.view1);
            bottomDivider = view.findViewById(R.id.view2);
        }
        @Override
        public void onClick(View v) {
            // The position is read at tap time. If the row is no longer bound, it is
            // RecyclerView.NO_POSITION, the list lookup below throws, and the catch drops the tap.
            int pos = getAdapterPosition();
            if (clickListener != null) {
                // The static listener must be a ScoPlayerClickHandler, whose player field supplies
                // all the state read and changed below.
                ScoPlayerClickHandler handler = (ScoPlayerClickHandler) clickListener;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                ScoPlayer player = handler.player;
                // Ignore clicks that follow the previous one within two seconds
                if (((elapsedRealtime - player.lastClickTime) & 0xFFFFFFFFL) >= 2000L) {
                    // Only accepted clicks update the stored time. For example, with a previous
                    // click at 10000 ms, a tap at 11500 gives 1500 and is dropped, while a tap at
                    // 12000 passes and stores 12000.
                    player.lastClickTime = (int) SystemClock.elapsedRealtime();
                    // While earlier content is still loading, a new tap only shows a toast and
                    // changes no selection.
                    if (player.isLaunchPending) {
                        Toast.makeText(ScoPlayer.activityContext, "Previously selected content is still loading", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            CategoryData course = player.courseList.get(pos);
                            Context toastContext;
                            String message;
                            if (course != null) {
                                ((CourseListAdapter) player.courseRecyclerView.getAdapter()).selectCourse(pos);
                                // Test rows start the test and skip all course player handling.
                                if (course.isHidden) {
                                    ScoPlayer.startTest(player, course);
                                    return;
                                }
                                if (!course.isSelected) {
                                    // Without network only fully downloaded offline content can be opened
                                    if (!AppUtils.isNetworkConnected(player) && (!course.isOfflineEnabled || course.downloadStatus != 3)) {
                                        AppUtils.showNoNetworkDialog(player);
                                        return;
                                    }
                                    // Tapping the already selected course does nothing further, so
                                    // its player is not torn down and restarted.
                                    if (pos == player.selectedPosition) {
                                        return;
                                    }
                                    // courseIndex and selectedPosition are set together, so both
                                    // point at the new course before it starts loading.
                                    player.courseIndex = player.selectedPosition = pos;
                                    // The language button shows only for content whose category
                                    // contains "Language" and only when multi-language content is
                                    // enabled.
                                    if (course.contentCategory.contains("Language") && player.featureManager.isMultiLanguageContent()) {
                                        player.languageButton.setVisibility(View.VISIBLE);
                                    } else {
                                        player.languageButton.setVisibility(View.GONE);
                                    }
                                    // A course with cached annotations restarts from chapter 0 at
                                    // once. Otherwise currentCourseId is set and metadata is
                                    // fetched first.
                                    if (player.courseAnnotationsMap.containsKey(course.id)) {
                                        player.chapterIndex = 0;
                                        player.startCourse();
                                    } else {
                                        ScoPlayer.currentCourseId = course.id;
                                        player.fetchCourseMetadata(course);
                                    }
                                    // Progress updates stop and the active media player is
                                    // released. Type 1 is the ExoPlayer and type 2 is the cast
                                    // player, and the type is then reset to 0 so neither counts as
                                    // active.
                                    player.progressHandler.removeCallbacks(player.progressRunnable);
                                    if (player.playerType == 1 && player.exoPlayer != null) {
                                        player.pauseExoPlayer();
                                        player.releaseExoPlayer();
                                    }
                                    if (player.playerType == 2 && player.castPlayer != null) {
                                        player.pauseMediaController();
                                        player.castPlayer.release();
                                    }
                                    player.playerType = 0;
                                    return;
                                }
                                // Registration rows use the same pageCount values as the bind. A
                                // value of 2 enrolls, 1 falls through to the waiting-for-approval
                                // toast, and any other value opens the virtual classroom.
                                if (course.pageCount != 1) {
                                    if (course.pageCount == 2) {
                                        ScoPlayer.enrollInTraining(player, course);
                                        return;
                                    }
                                    player.openVirtualClassroom(course);
                                    return;
                                }
                                toastContext = player;
                                message = player.getResources().getString(R.string.waiting_for_approval_text);
                            } else {
                                // A null entry shows the no-network, tap-to-reload message through
                                // the activity context stored on ScoPlayer.
                                toastContext = ScoPlayer.activityContext;
                                message = player.getResources().getString(R.string.no_network_tap_to_reload);
                            }
                            Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * The listener is written to the static field, so it replaces the listener for every adapter
     * instance, not just this one.
     */
    public void setClickListener(CourseClickListener clickListener) {
        this.clickListener = clickListener;
    }
    /**
     * isDownloaded serves as the selection marker. It is cleared on every entry and set on the
     * chosen one, then the whole list rebinds. For example, selecting 2 in a list of four leaves
     * only entry 2 marked. Hidden entries return before anything changes. An out-of-range index
     * throws inside the try, so nothing is marked and nothing is refreshed.
     */
    public void selectCourse(int index) {
        try {
            if(courses.get(index)!=null){
                if(courses.get(index).isHidden){
                    return;
                }
            }

            Iterator<CategoryData> iterator = courses.iterator();
            while (iterator.hasNext()) {
                CategoryData course = iterator.next();
                course.isDownloaded = false;
            }

            if(courses.get(index)!=null){
                courses.get(index).isDownloaded = true;
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Declares no methods; row taps act through the ScoPlayerClickHandler cast in onClick.
     */
    public interface CourseClickListener {}
}
