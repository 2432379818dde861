/*
 * Runs a timed test, a feedback form or a survey inside one activity. onStart sends the load
 * request, and handleIntent receives every server reply broadcast on actionName; a good load
 * builds the toolbar, the filter drawer, the numbered question strip and the question pager.
 * allQuestions holds the full set, while displayedQuestions is the filtered list that the pager,
 * the strip tags and every page index refer to, so those indices shift whenever a filter is
 * applied. Page changes arrive as code 5 messages on messageHandler; each one stops the old
 * question's timer, uploads its answer and starts the next timer. Answers are saved one question
 * at a time by uploadQuestionResponse, on page change and from a ten-second loop, and the final
 * submission is built by buildFinalJson or buildSubmitJson.
 */
package com.excel.mlearn.excelearn.test_player.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.IntentListener;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.media.dialog.MediaDialogs;
import app.media.dialog.QuestionType;
import app.quiz.matchfollowing.QuestionBase;
import app.quiz.matchfollowing.QuestionFlags;
import app.quiz.matchfollowing.QuestionSettings;
import app.quiz.matchfollowing.QuestionTimer;
import app.features.UserSessionManager;
import app.network.request.ApiRequest;
import app.network.request.Endpoints;
import app.network.request.TestPlayerLoader;
import app.test.importer.TestGroup;
import app.test.importer.TestSchedule;
import app.test.model.QuestionState;
import app.test.model.ResultWrapper;
import app.test.model.SectionItem;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.test.ui.AnsweredCheckListener;
import app.test.ui.AttemptedCheckListener;
import app.test.ui.DrawerOpenClickListener;
import app.test.ui.DrawerToggleClickListener;
import app.test.ui.KeyboardVisibilityListener;
import app.test.ui.PageSwitchTask;
import app.test.ui.QuestionPagerAdapter;
import app.test.ui.ScalePageTransformer;
import app.test.ui.SectionData;
import app.test.ui.SectionListAdapter;
import app.test.ui.SurveySubmitClickListener;
import app.test.ui.TimerClickListener;
import app.test.ui.UnansweredCheckListener;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so the WeakIntentReceiver registered in onCreate can hand each
 * broadcast reply to handleIntent. Most state is kept in public fields because helper listeners
 * such as TimerClickListener and DrawerOpenClickListener are given the activity itself rather than
 * callbacks.
 */
public class TestPlayer extends SAIBBaseActivity implements IntentListener {
    /**
     * Shared by every instance because it is static; startTest replaces it with a fresh Handler
     * each time a test starts, and periodicSaveTask reposts itself on whichever handler is
     * current.
     */
    public static Handler timerHandler = new Handler();
    /**
     * indicatorWidth is measured from the indicator image in refreshQuestionList. currentPage is
     * updated only when a scroll settles, so during a drag updateIndicatorPosition can compare it
     * with the scroll position to tell which way the pager is moving.
     */
    public static int indicatorWidth, currentPage;
    /**
     * True while the pager is dragging or settling; navigationClickListener ignores arrow taps
     * until it drops back to false at scroll state 0.
     */
    public static boolean pageScrolling;
    /**
     * Read from the IsFeedbackGiven extra for feedback launches; a value of 1 turns every loaded
     * question read-only and hides submit and filter controls in handleIntent.
     */
    public static int feedbackGiven;
    /**
     * Wall-clock time in milliseconds of the last per-question upload; both uploadQuestionResponse
     * and periodicSaveTask write it, and periodicSaveTask skips a save when it is under 10000 ms
     * old.
     */
    public static long lastSaveTime;
    /**
     * Makes showDialog refuse a second dialog while one is open; it is cleared only inside the
     * button handlers that showDialog installs.
     */
    public boolean dialogShowing;
    public boolean reviewMode = false;
    /**
     * Set by setAttemptedChecked immediately before it changes the attempted box.
     */
    public boolean attemptedSetByCode = false;
    /**
     * One of all, answered or unanswered. FilterTask.onPreExecute derives it from the drawer
     * boxes, resetFilterState puts it back to all, and both doInBackground and refreshQuestionList
     * apply it.
     */
    public Endpoints.QuestionFilter currentFilter;
    /**
     * The complete question list taken from testData; submissions and the filter counts are built
     * from it, so filtered-out questions are still counted and sent.
     */
    public List<QuestionBase> allQuestions;
    /**
     * The subset currently shown; page numbers from the pager, the strip's questionNumberTag
     * values and QuestionState pages all index into this list. It can be the same list object as
     * allQuestions when no filter narrows it.
     */
    public List<QuestionBase> displayedQuestions;
    public float density;
    public HorizontalScrollView toolbarScroll;
    public RelativeLayout mainScrollLayout;
    public ConstraintLayout sectionFilterLayout, viewPagerLayout, navigationBlock;

    public TextView sectionLabel, answeredLabel, unansweredLabel, headerText, bookmarkedLabel, timerText, noDataText;
    public TextView clearFilterText, bookmarkedCount, answeredCount, unansweredCount;
    public ImageButton filterButton, navCloseButton;
    public Button applyFilterButton;
    public LinearLayout toolbarLayout;
    /**
     * Set to null by finishListener and onDestroy, which is why later callbacks such as
     * periodicSaveTask and onConfigurationChanged check it before use.
     */
    public CustomViewPager questionPager;
    public ImageView prevArrow, nextArrow;
    public CheckBox attemptedCheckBox, answeredCheckBox, unansweredCheckBox, bookmarkCheckBox, sectionCheckBox;
    public ImageView indicatorImage, indicatorBackground;
    public ArrayList<SectionItem> sectionItems;
    public PagerAdapter pagerAdapter;
    public boolean feedbackMode = false;
    public DisplayMetrics displayMetrics;
    public Toolbar toolbar;
    public TestPlayerLoader testData;
    public ImageView preLoaderImageView;

    /**
     * Runs on any change of the section box, checked or unchecked, and the result is always that
     * every section is selected again. Message codes 7 and 8 detach this listener while they set
     * the box so the section list they just received is not overwritten.
     */
    public CompoundButton.OnCheckedChangeListener sectionCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            selectAllSections();
        }
    };
    /**
     * Kept current by the KeyboardVisibilityListener attached in onCreate; when true, goToPage
     * closes the keyboard first and delays the page switch by one second.
     */
    public boolean keyboardShown = false;
    public QuestionSettings testConfig = null;
    public SectionListAdapter sectionAdapter;
    public Button prefSubmitButton, prefValidateButton, prefViewSolutionButton, prefHideSolutionButton, reviewViewSolutionButton;
    public Button reviewHideSolutionButton, normalSubmitButton;

    public DrawerLayout drawer;

    /**
     * Rebuilt by filterBySection from the section adapter's checked items each time filtering
     * runs; it starts as an empty list in onCreate.
     */
    public List<String> selectedSectionIds;
    public ListView sectionList;
    public TestRequest testRequest;

    /**
     * Cleared in onCreate on screens under seven inches diagonal, which are locked to portrait;
     * onConfigurationChanged re-lays out the pager only while it stays true.
     */
    public boolean rotationEnabled = true;
    public ConstraintLayout reviewModeLayout, preferenceModeLayout, normalModeLayout;
    /**
     * Set by onDrawerClosed when a section item's checked state differs from its copy in
     * filterState, and cleared once that difference has been used to decide whether to refilter.
     */
    public boolean checkedChanging = false;
    public Context context;
    /**
     * Snapshot of the filter choices as they were last applied, including a per-section copy;
     * onDrawerClosed compares the live boxes and section items against it to decide whether a new
     * FilterTask is needed.
     */
    public SectionData filterState = null;
    public CountDownTimer countDownTimer;
    /**
     * Guards submitClickListener against a second tap while a submission dialog is in progress;
     * reset on cancel, on a failed upload and after the survey dialog is shown.
     */
    public boolean submitting = false;
    public long remainingTime = 0L;
    public boolean submitConfirmed = false;
    /**
     * When set, a cancelled confirmation or an unanswered-question refusal still goes on to
     * submitTest instead of stopping; handleIntent clears it on load and on a failed submission.
     */
    public boolean pendingSubmit = false;
    /**
     * Once true, uploadQuestionResponse and periodicSaveTask stop; it is set after a final
     * submission, by finishListener and in onDestroy, and cleared again on each successful load.
     */
    public boolean finished = false;
    /**
     * Mirrors onResume and onPause; uploads are skipped while it is false.
     */
    public boolean resumed = false;
    /**
     * Page index whose upload could not be sent for lack of network; retryListener uploads that
     * same page once the network is back.
     */
    public int retryPage = -1;
    public View separatorView;
    /**
     * A random UUID created per load request and sent with every single-question upload and with
     * the final submission.
     */
    public String sessionId = "";
    public boolean started = false;
    /**
     * Broadcast action for this screen: the class's simple name followed by a fixed suffix. The
     * receiver is registered for it and every ApiRequest is told to reply on it.
     */
    public String actionName = "";
    public String feedbackObject = "";
    public int courseId = 0;
    /**
     * True for feedback launched without a feedbackObject extra; the submit and feedback request
     * bodies then send productID "0" and courseId as nodeID.
     */
    public boolean courseMode = false;
    public int surveyScheduleUserId = 0;
    public boolean fromCLT = false;
    public BroadcastReceiver resultReceiver;
    public int questionMargin;
    public int pagerWidth;

    /**
     * The parsed load reply; confirmExit reads its attempt counts to decide whether leaving should
     * submit instead.
     */
    public ResultWrapper testDetails = null;


    public View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            confirmExit();
        }
    };

    /**
     * Cancels the countdown, calls refreshView on every displayed question, then closes with
     * RESULT_OK; review mode and normal mode end the same way.
     */
    public View.OnClickListener exitConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (displayedQuestions != null) {
                for (QuestionBase question : displayedQuestions) {
                    question.refreshView();
                }
            }

            if (reviewMode) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                TestPlayer.this.finish();
            } else {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                TestPlayer.this.finish();
            }
        }
    };

    /**
     * Receives messages from the pager adapter, section adapter and loader, all of which are given
     * this handler. Any message whose obj is null is dropped first, so even code 9, which ignores
     * obj, has to carry an object to take effect.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) return;
            // Code 10 forwards the QuestionFlags.started value to the pager as its element-moving
            // flag.
            if (msg.what == 10) {
                if (questionPager != null) {
                    questionPager.setCustomQuesElementMoving(((QuestionFlags) msg.obj).started);
                }
            } else if (msg.what == 1) {
                resetTabColor((String) msg.obj);
            } else if (msg.what == 2) {
                highlightTab(TestPlayer.this, (String) msg.obj);
            } else if (msg.what == 5) {
                if (questionPager != null && displayedQuestions != null && questionPager.getAdapter() != null) {
                    int count = questionPager.getAdapter().getCount();
                    int page = questionPager.getCurrentItem();

                    // Refreshes the questions exactly three pages before and after the current
                    // one, just outside the two-page offscreen window. The bounds keep both
                    // indices inside the list: with 10 pages and current page 6, page 3 is
                    // refreshed and so is page 9, because 6 is less than 10 - 3.
                    if (page > 2) {
                        QuestionBase earlierQuestion = displayedQuestions.get(page - 3);
                        if (earlierQuestion != null)
                            displayedQuestions.get(page - 3).refreshView();
                    }
                    if (page < count - 3) {
                        QuestionBase laterQuestion = displayedQuestions.get(page + 3);
                        if (laterQuestion != null)
                            displayedQuestions.get(page + 3).refreshView();
                    }
                }
                // From here on the block uses questionPager and displayedQuestions without the
                // null checks above, so a code 5 message must only arrive while both are set.
                QuestionState event = (QuestionState) msg.obj;
                resetTabColor(event.previousName);
                QuestionBase previous = displayedQuestions.get(event.previousPage);
                // The pager's attempted flag and its non-MTF flag follow the question being left;
                // the second flag is false only when the question type code equals "AS0051".
                questionPager.setCurrentQuestionAttempted(previous.answered);
                questionPager.setisNotMTF(!previous.questionType.code.equals("AS0051"));
                // In review mode the extra part of the question being left is hidden so it is not
                // still showing when the user comes back.
                if (reviewMode) {
                    previous.addPart(questionPager, View.GONE);
                }
                // Stops the countdown of the question being left so it no longer ticks once off
                // screen.
                QuestionBase leftQuestion = displayedQuestions.get(event.previousPage);
                CountDownTimer timer = leftQuestion.timer;
                if (timer != null) {
                    timer.cancel();
                    leftQuestion.timer = null;
                }
                // The answer of the page being left is uploaded only if the pager really moved; a
                // message for the page already shown sends nothing.
                if (event.previousPage != questionPager.getCurrentItem()) {
                    uploadQuestionResponse(event.previousPage);
                }
                // startQuestionTimer also cancels every other question's timer, so only the new
                // page's timer runs after this point.
                startQuestionTimer(event.page);
                sendPageResponse(TestPlayer.this, event.previousPage);
                highlightTab(TestPlayer.this, event.name);
                // The same pager flags are then set again for the arriving question, so the pager
                // ends up matching the page now shown.
                questionPager.setCurrentQuestionAttempted(displayedQuestions.get(event.page).answered);
                questionPager.setisNotMTF(!displayedQuestions.get(event.page).questionType.code.equals("AS0051"));
                QuestionType type = displayedQuestions.get(event.page).questionType;
                // Element moving is reset to false unless the new question is match-the-following
                // or scrambled words.
                if (type != QuestionType.MATCH_THE_FOLLOWING && type != QuestionType.SCRAMBLED_WORDS) {
                    questionPager.setCustomQuesElementMoving(false);
                }
                scrollToQuestion(event.page);
                // Arrows follow the settled page: page 0 hides the back arrow and the last index
                // hides the forward arrow, so with a single question both are hidden.
                int page = questionPager.getCurrentItem();
                if (page <= 0) {
                    prevArrow.setVisibility(View.INVISIBLE);
                } else {
                    prevArrow.setVisibility(View.VISIBLE);
                }
                if (page >= displayedQuestions.size() - 1) {
                    nextArrow.setVisibility(View.INVISIBLE);
                } else {
                    nextArrow.setVisibility(View.VISIBLE);
                }
                // Puts the review solution buttons back to their default state, and goToPage with
                // -1 moves nothing but either runs the hide-solution handler or closes the
                // keyboard.
                toggleSolutionButtons(TestPlayer.this);
                updateNavigationVisibility();
                goToPage(TestPlayer.this, (Activity) context, -1);

            } else if (msg.what == 6) {
                QuestionBase question =
                        (QuestionBase) msg.obj;
                replaceQuestion(TestPlayer.this, question);

                // Review and read-only questions are skipped because refreshQuestionList creates
                // the tagged bookmark image only for questions that were not read-only when the
                // strip was built.
                if (!reviewMode && !question.readOnly) {

                    if (question.bookmarked) {
                        ImageView bookmarkImage = (ImageView) toolbarLayout.findViewWithTag
                                (question.questionId + "-bookmark");
                        Drawable drawable = getDrawableCompat(R.drawable.ic_tp_bookmark_small);
                        AppUtils.tintPrimary(context, drawable);
                        bookmarkImage.setImageDrawable(drawable);
                        bookmarkImage.bringToFront();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            bookmarkImage.setTranslationZ(5);
                        }
                    } else {
                        removeBookmarkIcon(TestPlayer.this, question.questionId);
                    }
                }

            } else if (msg.what == 7) {
                if (msg.obj instanceof ArrayList<?>) {
                    sectionItems = (ArrayList<SectionItem>) msg.obj;
                }
                sectionCheckBox.setOnCheckedChangeListener(null);
                sectionCheckBox.setChecked(false);
                sectionCheckBox.setOnCheckedChangeListener(sectionCheckedListener);
            } else if (msg.what == 8) {
                if (msg.obj instanceof ArrayList<?>) {
                    sectionItems = (ArrayList<SectionItem>) msg.obj;
                }
                sectionCheckBox.setOnCheckedChangeListener(null);
                sectionCheckBox.setChecked(true);
                sectionCheckBox.setOnCheckedChangeListener(sectionCheckedListener);
            } else if (msg.what == 9) {
                goToPage(TestPlayer.this, (Activity) context, -1);
            } else if (msg.what == 12) {
                if (questionPager != null) {
                    QuestionFlags flags = (QuestionFlags) msg.obj;
                }
            }
        }
    };

    /**
     * Reads testData.settings, so it may only run after handleIntent has created testData.
     */
    public final void buildAnalyticsBundle() {
        UserSessionManager userManager = UserSessionManager.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userManager.getUserName());
        bundle.putString("date", AppUtils.getCurrentDate());
        bundle.putString("test_name", testData.settings.testName);
    }

    /**
     * Returns early on a null or empty list. An index outside the list throws before
     * MediaDialogs.pauseAll runs; the exception is caught and printed, so media keeps playing in
     * that case.
     */
    public static void sendPageResponse(TestPlayer instance, int previous) {
        if (instance.displayedQuestions == null || instance.displayedQuestions.isEmpty()) return;
        try {
            QuestionBase question = instance.displayedQuestions.get(previous);
            MediaDialogs.pauseAll();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Raises attemptedSetByCode before changing the box so listener code can see the change came
     * from this method.
     */
    public static void setAttemptedChecked(TestPlayer instance, boolean checked) {
        instance.attemptedSetByCode = true;
        instance.attemptedCheckBox.setChecked(checked);
    }

    /**
     * Strip number views are tagged with their questionId; if the question is filtered out of the
     * strip no view is found and nothing changes.
     */
    public static void highlightTab(final TestPlayer instance, final String item) {
        TextView view = (TextView) instance.toolbarLayout.findViewWithTag(item);
        if (view != null) {
            view.setTextColor(instance.getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Lookups use the question's equals method, and the found entries are set back to the given
     * object. The pager flags are updated only when the question is among the displayed questions;
     * a question missing from allQuestions is ignored.
     */
    public static void replaceQuestion(TestPlayer instance, QuestionBase question) {
        if (instance.allQuestions.contains(question)) {
            int index = instance.allQuestions.indexOf(question);
            instance.allQuestions.set(index, question);

            int displayIndex = instance.displayedQuestions.indexOf(question);

            if (displayIndex >= 0) {
                instance.displayedQuestions.set(displayIndex, question);
                instance.questionPager.setCurrentQuestionAttempted(question.answered);
                instance.questionPager.setisNotMTF(!question.questionType.code.equals("AS0051"));
            }


        }

    }

    /**
     * The tagged image is not null-checked, so callers must only pass a question whose bookmark
     * image exists in the current strip.
     */
    public static void removeBookmarkIcon(TestPlayer instance, String questionId) {
        String id = questionId + "-bookmark";
        ImageView bookmarkIcon = (ImageView) instance.toolbarLayout.findViewWithTag(id);

        bookmarkIcon.setImageDrawable(null);
    }

    public View.OnClickListener startTestListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startTest(TestPlayer.this);
        }
    };

    /**
     * In feedback mode there is no countdown: remainingTime is set to the full maxDuration and the
     * timer text is hidden. Otherwise the ten-second save loop is started on a fresh handler and a
     * dialog shows the submissions left, whose OK button runs TimerClickListener.
     */
    public static void startTest(TestPlayer instance) {
        if (instance.feedbackMode) {
            instance.remainingTime = Integer.valueOf(instance.testData.settings.maxDuration);
            instance.timerText.setVisibility(View.GONE);
        } else {
            timerHandler = new Handler();
            timerHandler.postDelayed(instance.periodicSaveTask, 10000);
            // Submissions left is allowedSubmits minus submits, for example 3 allowed and 1 used
            // shows 2. If either value fails to parse, the exception is printed and the dialog
            // shows 0.
            int left = 0;
            try {
                final int maxAttempts = Integer.valueOf(instance.testData.settings.allowedSubmits);
                left = Integer.valueOf(instance.testData.settings.submits);
                left = maxAttempts - left;
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance.showDialog(instance, instance.getResources().getString(R.string.tp_num_of_submission_left_message) + " " + left,
                    instance.getResources().getString(R.string.info),
                    instance.getResources().getString(R.string.tp_start_test),
                    new TimerClickListener(instance), null, null);
        }
    }

    /**
     * Must run after setupToolbar, because it writes to headerText, and after testData is built.
     * With more than one section it sets up the section drawer; with one or none the section
     * controls are hidden and sectionAdapter stays null, which makes filterBySection return every
     * question.
     */
    public final void initQuestions() {
        filterState = new SectionData();
        sectionList = findViewById(R.id.list);
        sectionItems = testData.sections;
        if (sectionItems.size() > 1) {
            // The box is checked before its listener is attached, so this first check does not
            // trigger selectAllSections.
            sectionCheckBox.setChecked(true);
            filterState.sectionFiltered = true;
            sectionCheckBox.setOnCheckedChangeListener(sectionCheckedListener);
            for (SectionItem item : sectionItems) {
                // Separate copies are stored because the adapter edits the sectionItems objects
                // directly; the copies keep the last applied state for onDrawerClosed to compare
                // against.
                SectionItem filterItem = new SectionItem(item.id, item.checked, item.name);
                filterState.items.add(filterItem);
            }
            sectionAdapter = new SectionListAdapter(this, R.layout.activity_test_player, sectionItems, messageHandler);
            sectionList.setAdapter(sectionAdapter);
            sectionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                    CheckBox checkBox = view.findViewById(R.id.checkBox);
                    toggleCheckBox(TestPlayer.this, checkBox);
                }
            });
            checkedChanging = false;
        } else {
            sectionFilterLayout.setVisibility(View.GONE);
            sectionList.setVisibility(View.GONE);
            sectionLabel.setVisibility(View.GONE);
        }

        allQuestions = testData.questions;

        // A test named exactly "Feedback" is shown under the localized feedback menu title
        // instead.
        if (testData.settings.testName != null && testData.settings.testName.equals("Feedback")) {
            testData.settings.testName = getResources().getString(R.string.feedback_menu_text);
        }

        headerText.setText(testData.settings.testName);
        // Counts are computed before resetFilterState so the answered and unanswered boxes are
        // already enabled or disabled when their checked state is set.
        updateFilterCounts();
        displayedQuestions = allQuestions;
        resetFilterState();
        checkedChanging = false;
        testConfig = QuestionSettings.getInstance();
        // The first build of the strip and pager runs with filterRequired true, so section, answer
        // and bookmark filters are applied to the fresh list.
        refreshQuestionList(reviewMode, true);
        updateNavigationVisibility();
        pagerWidth = questionPager.getWidth();
    }

    /**
     * Does nothing with fewer than two sections. Both the live items and the filterState copies
     * are checked, so closing the drawer afterwards does not see this as a section change.
     */
    public final void selectAllSections() {
        ArrayList<SectionItem> items = sectionItems;
        if (items.size() < 2) return;
        for (SectionItem item : items) {
            item.checked = true;
        }
        for (SectionItem filterItem : filterState.items) {
            filterItem.checked = true;
        }
        if (sectionList != null) {
            SectionListAdapter adapter = (SectionListAdapter) sectionList.getAdapter();
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
        // If the box was unchecked, this fires sectionCheckedListener, which calls this method
        // once more; that second setChecked(true) finds the box already checked, fires no event,
        // and the recursion stops after one level.
        sectionCheckBox.setChecked(true);
    }

    /**
     * Builds a non-cancellable dialog from the shared layout and returns at once if one is already
     * showing. A blank header falls back to the generic message title, a blank message hides the
     * body, and a blank button label leaves that button empty with no click handler.
     */
    public final void showDialog(Context context, String message, String header, String positiveText,
                   final View.OnClickListener positiveClickListener,
                   String negativeText, final View.OnClickListener negativeClickListener) {
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_mylearn, null);
        builder.setView(dialogView);
        builder.setCancelable(false);

        final AlertDialog dialog = builder.create();
        TextView textDialogHeader = dialogView.findViewById(R.id.dialogHeaderText);
        View topSeparatorLine = dialogView.findViewById(R.id.dialogTopSeparatorLine);
        View bottomSeparatorLine = dialogView.findViewById(R.id.dialogBottomSeparatorLine);
        topSeparatorLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        bottomSeparatorLine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        if (header == null || header.trim().isEmpty()) {
            header = getResources().getString(R.string.message);
        }
        textDialogHeader.setText(header);

        TextView textContent = dialogView.findViewById(R.id.contentText);
        if (message == null || message.trim().isEmpty()) {
            textContent.setVisibility(View.GONE);
        } else {
            textContent.setText(message);
        }

        TextView buttonOK = dialogView.findViewById(R.id.okButton);
        if (positiveText == null || positiveText.trim().isEmpty()) {
            buttonOK.setText("");
        } else {
            buttonOK.setText(positiveText);
            // Each button first closes the dialog and clears dialogShowing, then runs the caller's
            // listener, so that listener may open the next dialog.
            buttonOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.cancel();
                    dialogShowing = false;
                    if (positiveClickListener != null) {
                        positiveClickListener.onClick(v);
                    }
                }
            });
        }

        TextView buttonCancel = dialogView.findViewById(R.id.cancelButton);
        if (negativeText == null || negativeText.trim().isEmpty()) {
            buttonCancel.setText("");
        } else {
            buttonCancel.setText(negativeText);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.cancel();
                    dialogShowing = false;
                    if (negativeClickListener != null) {
                        negativeClickListener.onClick(v);
                    }
                }
            });
        }
        ImageView dialogHeaderImage = dialogView.findViewById(R.id.dialogHeaderImage);
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_dialog);
        AppUtils.tintPrimary(context, drawable);
        dialogHeaderImage.setImageDrawable(drawable);

        dialog.show();
    }

    /**
     * Returns allQuestions itself unless some but not all sections are checked. For example, with
     * 3 sections and 2 checked, a new list of questions from those 2 sections is built; with 0 or
     * 3 checked, every question is returned.
     */
    public final List<QuestionBase> filterBySection(boolean readOnly) {
        List<QuestionBase> result = allQuestions;
        if (sectionAdapter != null) {
            ArrayList<String> ids = new ArrayList<>();
            for (SectionItem item : sectionAdapter.items) {
                if (item.checked) {
                    ids.add(item.id);
                }
            }
            // selectedSectionIds is replaced only when a section adapter exists; otherwise it
            // keeps its earlier value, which the next condition never reads.
            selectedSectionIds = ids;
        }

        if (sectionAdapter != null && selectedSectionIds.size() != 0
                && selectedSectionIds.size() != sectionAdapter.getCount()) {
            result = new ArrayList<>();
            for (QuestionBase qb : allQuestions) {
                if (selectedSectionIds.contains(qb.section)) {
                    result.add(qb);
                }
            }
        }

        // readOnly only ever sets the flag to true; because an unfiltered result is the
        // allQuestions list, review mode marks every question read-only.
        if (readOnly) {
            for (QuestionBase qb : result) {
                qb.readOnly = true;
            }
        }

        return result;
    }

    /**
     * Replaces the action bar title with an inflated custom view carrying the header, close
     * button, filter button and timer text, then wires the drawer. It reads testRequest and
     * context, so it must run after onCreate has set both.
     */
    public final void setupToolbar() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.toolbar_testplayer, null);

        headerText = view.findViewById(R.id.headerText);
        headerText.setText(getResources().getString(R.string.pre_test));

        ImageButton closeButton = view.findViewById(R.id.toolbarCloseButton);
        closeButton.setBackground(AppUtils.createPressedStateDrawable(
                getResources().getColor(R.color.transparent_selected)));

        filterButton = view.findViewById(R.id.toolbarFilterButton);
        filterButton.setBackground(AppUtils.createPressedStateDrawable(
                getResources().getColor(R.color.transparent_selected)));
        timerText = view.findViewById(R.id.timerText);

        // In test mode the timer text starts hidden but keeps its space in the layout; in feedback
        // mode it is removed from the layout entirely.
        timerText.setVisibility((feedbackMode ? View.GONE : View.INVISIBLE));
        Drawable drawable = androidx.core.graphics.drawable.DrawableCompat.wrap(getDrawableCompat(R.drawable.ic_tp_time));
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable.mutate(), androidx.core.content.ContextCompat.getColor(context, R.color.toolbar_white_color));
        timerText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);

        getSupportActionBar().setCustomView(view, params);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        drawer = findViewById(R.id.drawer);
        // After setCustomView the custom view belongs to the toolbar, so the filter button and
        // separator are looked up through the toolbar.
        filterButton = toolbar.findViewById(R.id.toolbarFilterButton);
        separatorView = toolbar.findViewById(R.id.separatorID);

        // Surveys cannot be filtered, so the filter button and separator are hidden and the drawer
        // is locked closed.
        if (testRequest.testType.equals(TestType.SURVEY)) {
            filterButton.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });

        ((ImageButton) toolbar.findViewById(R.id.toolbarCloseButton)).setOnClickListener(exitClickListener);

        // Opening the drawer uploads the current answer and recounts answered, unanswered and
        // bookmarked questions so the counts include it. Closing the drawer compares the boxes
        // with filterState and starts a FilterTask only when something that matters has changed.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle
                (this, drawer, null, R.string.openDrawer, R.string.closeDrawer) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                uploadQuestionResponse(questionPager.getCurrentItem());
                updateFilterCounts();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);

                // A missing snapshot is rebuilt from the displayed questions before comparing.
                if (filterState == null) {
                    filterState = new SectionData();
                    resetFilterState();
                }

                boolean filterChanged = true;


                // Each live section item is matched to its snapshot by id ignoring case; a
                // difference sets checkedChanging and copies the new value into the snapshot
                // straight away.
                if (sectionItems != null) {
                    for (SectionItem item : sectionItems) {
                        for (SectionItem filterItem : filterState.items) {
                            if (item.id.equalsIgnoreCase(filterItem.id)) {
                                if (item.checked != filterItem.checked) {
                                    checkedChanging = true;
                                    filterItem.checked = item.checked;

                                }
                            }
                        }
                    }
                }
                // If all four boxes match the snapshot, no refilter is needed unless a section
                // item changed. Even then it refilters only when the section box is unchecked or
                // the snapshot's sectionFiltered is false.
                if (bookmarkCheckBox.isChecked() == filterState.bookmarked &&
                        sectionCheckBox.isChecked() == filterState.sectionFiltered &&
                        answeredCheckBox.isChecked() == filterState.answered &&
                        unansweredCheckBox.isChecked() == filterState.unanswered) {
                    filterChanged = false;

                    if (checkedChanging) {
                        checkedChanging = false;
                        if (sectionCheckBox.isChecked() && filterState.sectionFiltered) {
                            filterChanged = false;
                        } else {
                            filterChanged = true;
                        }
                    }

                }

                // The loading dialog shown here is dismissed at the end of refreshQuestionList
                // once FilterTask has finished.
                if (filterChanged) {

                    LoadingDialogManager.showDialog(TestPlayer.this,
                            getResources().getString(R.string.tp_applying_filter_message));
                    new FilterTask().execute(reviewMode);
                } else {
                    LoadingDialogManager.dismissDialog();
                }
            }
        };

        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    /**
     * Applies the drawer filters. The boxes are read on the UI thread in onPreExecute. Section and
     * answered filtering run in doInBackground, and the bookmark filter is applied on the UI
     * thread afterwards. The result is returned to onPostExecute, which sets displayedQuestions
     * on the UI thread.
     */
    public class FilterTask extends AsyncTask<Boolean, Integer, List<QuestionBase>> {

        /**
         * Holds the read-only flag passed to execute, so onPostExecute can pass it on to
         * refreshQuestionList.
         */
        public boolean readOnly;

        @Override
        public void onPreExecute() {
            // The filter is all when the attempted box is checked, when both answered and
            // unanswered are checked, or when either of them is disabled. For example, answered
            // checked, unanswered unchecked and attempted unchecked gives answered, and neither
            // checked gives unanswered through the final branch.
            Endpoints.QuestionFilter filter = Endpoints.QuestionFilter.all;
            super.onPreExecute();
            if (attemptedCheckBox.isChecked() ||
                    (answeredCheckBox.isChecked() && unansweredCheckBox.isChecked()) ||
                    !answeredCheckBox.isEnabled() || !unansweredCheckBox.isEnabled()) {
                filter = Endpoints.QuestionFilter.all;
            } else if (answeredCheckBox.isChecked()) {
                filter = Endpoints.QuestionFilter.answered;
            } else {
                filter = Endpoints.QuestionFilter.unanswered;
            }
            currentFilter = filter;
            // Records the applied box states in filterState so the next drawer close compares
            // against them.
            SectionData filterState = TestPlayer.this.filterState;
            attemptedCheckBox.isChecked();
            filterState.answered = answeredCheckBox.isChecked();
            TestPlayer.this.filterState.unanswered = unansweredCheckBox.isChecked();
            TestPlayer.this.filterState.bookmarked = bookmarkCheckBox.isChecked();
            TestPlayer.this.filterState.sectionFiltered = sectionCheckBox.isChecked();
        }

        @Override
        public List<QuestionBase> doInBackground(Boolean... params) {
            // filterBySection runs on the worker thread here, and it also rewrites
            // selectedSectionIds and may set readOnly on the questions it returns.
            readOnly = params[0];
            List<QuestionBase> sectionResult = filterBySection(readOnly);
            List<QuestionBase> result;
            if (Endpoints.QuestionFilter.answered.equals(currentFilter)) {
                result = filterAnswered(sectionResult);
            } else if (Endpoints.QuestionFilter.unanswered.equals(currentFilter)) {
                result = filterUnanswered(sectionResult);
            } else {
                // With the "all" filter, the section result from filterBySection is returned as
                // it is.
                return sectionResult;
            }
            return result;
        }

        @Override
        public void onPostExecute(List<QuestionBase> result) {
            super.onPostExecute(result);
            displayedQuestions = result;
            if (bookmarkCheckBox.isChecked()) {
                displayedQuestions = filterBookmarked(displayedQuestions);
            }
            refreshQuestionList(readOnly, false);
        }
    }

    /**
     * Each of these three helpers returns a new list in the original order, skips null entries and
     * leaves the input unchanged; this one keeps answered questions.
     */
    public final ArrayList<QuestionBase> filterAnswered(List<QuestionBase> questions) {
        ArrayList<QuestionBase> results = new ArrayList<QuestionBase>();
        for (QuestionBase q : questions) {
            if (q != null && q.answered) {
                results.add(q);
            }
        }
        return results;
    }

    /**
     * Keeps the questions whose answered flag is false.
     */
    public final ArrayList<QuestionBase> filterUnanswered(List<QuestionBase> questions) {
        ArrayList<QuestionBase> results = new ArrayList<QuestionBase>();
        for (QuestionBase q : questions) {
            if (q != null && !q.answered) {
                results.add(q);
            }
        }
        return results;
    }

    /**
     * Keeps the bookmarked questions; it is always applied after the section and answer filters.
     */
    public final ArrayList<QuestionBase> filterBookmarked(List<QuestionBase> questions) {
        ArrayList<QuestionBase> results = new ArrayList<QuestionBase>();
        for (QuestionBase q : questions) {
            if (q != null && q.bookmarked) {
                results.add(q);
            }
        }
        return results;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public final Drawable getDrawableCompat(int drawableId) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return getDrawable(drawableId);
        }
        return getResources().getDrawable(drawableId);
    }

    /**
     * Nothing is sent in review, finished, feedback or paused state. With network, lastSaveTime is
     * refreshed so the periodic loop waits its full ten seconds again. Without network, the page
     * is kept in retryPage and a dialog offers OK, which leaves the test through finishListener,
     * or retry.
     */
    public final void uploadQuestionResponse(final int page) {
        if (reviewMode || finished || feedbackMode || !resumed) return;
        if (AppUtils.isNetworkConnected(TestPlayer.this)) {
            lastSaveTime = System.currentTimeMillis();
            new SingleResponseTask().execute(page);
        } else {
            retryPage = page;
            showDialog(TestPlayer.this, getResources().getString(R.string.no_network),
                    getResources().getString(R.string.network_error), getResources().getString(R.string.ok), finishListener,
                    getResources().getString(R.string.tp_retry_text), retryListener);
        }
    }

    /**
     * Builds and posts one question's answer off the UI thread. A null body sends nothing, and any
     * failure is printed and dropped without retry.
     */
    public class SingleResponseTask extends AsyncTask<Integer, Void, Void> {

        @Override
        public Void doInBackground(Integer... params) {
            try {
                JSONObject singleResponse = buildSingleResponse(TestPlayer.this, params[0]);
                if (singleResponse != null) {
                    new ApiRequest(getApplication(), actionName, "UploadSingleUserResponse").send(RequestType.JSON_OBJECT, 1, Endpoints.questionLevelSubmissionUrl, singleResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Both branches read the question at the pager's current item, so displayedQuestions must not
     * be empty when this runs. With autoSave on and outside review, only the normal controls show;
     * a read-only current question disables validate and has its listeners cleared.
     */
    public final void updateNavigationVisibility() {
        if (QuestionSettings.current.autoSave) {
            if (!reviewMode) {
                reviewModeLayout.setVisibility(View.GONE);
                normalModeLayout.setVisibility(View.VISIBLE);
                preferenceModeLayout.setVisibility(View.GONE);
                prefHideSolutionButton.setVisibility(View.GONE);
                boolean lockedForever = displayedQuestions.get(questionPager.getCurrentItem()).readOnly;
                if (lockedForever) {
                    prefValidateButton.setEnabled(false);
                    QuestionBase view = displayedQuestions.get(questionPager.getCurrentItem());
                    if (view.container != null) {
                        view.clearListeners(view.container);
                    }
                } else {
                    prefValidateButton.setVisibility(View.VISIBLE);
                    prefValidateButton.setEnabled(true);
                    prefViewSolutionButton.setVisibility(View.GONE);
                }
            }
        }

        // When editing is not allowed, the bookmark filter row is made unclickable and hidden.
        if (!QuestionSettings.current.allowEdit) {
            bookmarkCheckBox.setClickable(false);
            ((ConstraintLayout) findViewById(R.id.bookmarkedTypeFilter)).setClickable(false);
            ((ConstraintLayout) findViewById(R.id.bookmarkedTypeFilter)).setVisibility(View.GONE);
        } else {
            ((ConstraintLayout) findViewById(R.id.bookmarkedTypeFilter)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pauses media, sets finished so saves and uploads stop, drops the pager reference, and closes
     * with RESULT_OK.
     */
    public View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent myIntent = new Intent();
            sendPageResponse(TestPlayer.this, questionPager.getCurrentItem());
            finished = true;
            questionPager = null;
            setResult(RESULT_OK, myIntent);
            TestPlayer.this.finish();
        }
    };

    /**
     * Returns null, so that nothing is sent, when the settings or schedule id are missing. The
     * value called maxMarks that is passed to getJsonForTime is maxDuration parsed as a long. An
     * exception part way through leaves a partly filled object, which is still returned and sent.
     */
    public static JSONObject buildSingleResponse(final TestPlayer instance, final int page) {
        if (instance.testData == null || instance.testData.settings == null || instance.testData.settings.scheduleUserId == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("scheduleUserID", instance.testData.settings.scheduleUserId);
            json.put("testID", instance.testData.settings.testId);
            json.put("appCode", instance.testRequest.appCode);
            json.put("UserID", UserSessionManager.getInstance(instance.context).getUserId());
            json.put("languageID", "1");
            // Status "1" marks a single-question save; the final submission in buildFinalJson uses
            // "2".
            json.put("status", "1");
            json.put("sessionID", instance.sessionId);
            json.put("SectionTimeRemaining", "");
            json.put("LastQnGUId", instance.displayedQuestions.get(page).subtitle);
            json.put("TestTimeRemaining", instance.remainingTime);

            long maxMarks = Long.valueOf(instance.testData.settings.maxDuration);

            JSONObject userTestResponseData = instance.displayedQuestions.get(page).getJsonForTime(maxMarks);

            if (userTestResponseData == null) {
                userTestResponseData = new JSONObject();
            }
            // isDeleted is 0 for an answered question and 1 otherwise.
            if (instance.displayedQuestions.get(page).answered) {
                userTestResponseData.put("isDeleted", 0);
            } else {
                userTestResponseData.put("isDeleted", 1);
            }
            json.put("userTestResponseData", userTestResponseData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Offline taps only get a network dialog. Otherwise submitting blocks repeat taps, and with
     * showHints every question in allQuestions must be answered, filtered-out ones included; if
     * not, a snackbar is shown and the submission stops unless pendingSubmit forces it.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (!AppUtils.isNetworkConnected(TestPlayer.this)) {
                showDialog(TestPlayer.this, getResources().getString(R.string.no_network),
                        getResources().getString(R.string.network_error),
                        getResources().getString(R.string.ok), null,
                        null, null);
            } else {
                if (submitting) {
                    return;
                }
                submitting = true;
                if (QuestionSettings.current.showHints) {
                    boolean isAllAnswered = true;
                    for (QuestionBase question : allQuestions) {
                        if (!question.answered) {
                            isAllAnswered = false;
                            break;
                        }
                    }
                    if (!isAllAnswered) {
                        AppUtils.showSnackbar((View) v.getParent(), getResources()
                                .getString(R.string.tp_please_answer_all_the_questions_text));
                        submitting = false;
                        if (pendingSubmit) {
                            submitTest();
                        }
                        return;
                    }
                }
                // Surveys send only answered questions; an empty answer array gets a warning
                // instead of a confirmation. submitting is cleared as soon as a dialog is shown,
                // so the survey button can be pressed again while the dialog is open.
                if (testRequest.testType.equals(TestType.SURVEY)) {
                    try {
                        ApiRequest requestHandler = new ApiRequest(getApplication(), actionName, "SubmitSurvey");
                        JSONObject json = buildSubmitJson();
                        String dialogMessage;
                        JSONArray arrayValue = json.getJSONArray("userTestResponseData");
                        if (arrayValue.length() > 0) {
                            dialogMessage = getResources().getString(R.string.tp_do_you_want_submit_survey_message);
                            showDialog(TestPlayer.this, dialogMessage,
                                    getResources().getString(R.string.confirm), getResources().getString(R.string.yes),
                                    new SurveySubmitClickListener(TestPlayer.this, requestHandler, json),
                                    getResources().getString(R.string.no), submitCancelListener);
                        } else {
                            dialogMessage = getResources().getString(R.string.survey_submit_warning);
                            showDialog(TestPlayer.this, dialogMessage,
                                    getResources().getString(R.string.warning_text), getResources().getString(R.string.ok),
                                    null,
                                    null, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    submitting = false;
                } else {
                    // Tests and feedback share one confirmation dialog whose message depends on
                    // feedbackMode; No runs submitCancelListener.
                    String dialogMessage;
                    String dialogHeader;
                    String positiveText;
                    dialogMessage = getResources().getString(R.string.tp_do_you_want_submit_test_message);
                    if (feedbackMode) {
                        dialogMessage = getResources().getString(R.string.tp_do_you_want_submit_feedback_message);
                    }
                    dialogHeader = getResources().getString(R.string.confirm);
                    positiveText = getResources().getString(R.string.yes);

                    showDialog(TestPlayer.this, dialogMessage,
                            dialogHeader,
                            positiveText,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    submitConfirmed = true;
                                    if (countDownTimer != null) {
                                        countDownTimer.cancel();
                                    }
                                    // Feedback is posted with buildSubmitJson to the feedback
                                    // endpoint, and its reply arrives in handleIntent as
                                    // UploadFeedbackDetails.
                                    if (feedbackMode) {
                                        try {
                                            LoadingDialogManager.showDialog(TestPlayer.this,
                                                    getResources().getString(R.string.tp_submitting_feedback_message));
                                            new ApiRequest(getApplication(), actionName, "UploadFeedbackDetails")
                                                    .send(RequestType.JSON_OBJECT, 1, Endpoints.submitFeedBackUrl, buildSubmitJson());
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            finished = true;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        submitTest();
                                    }
                                }
                            },
                            getResources().getString(R.string.no), submitCancelListener);
                }
            }
        }
    };

    /**
     * Shown from the offline upload dialog; without network it only shows another dialog, and with
     * network it uploads retryPage again.
     */
    public View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isNetworkConnected(TestPlayer.this)) {
                showDialog(context, context.getString(R.string.no_network),
                        context.getString(R.string.network_error),
                        context.getString(R.string.ok), null,
                        null, null);
            } else {
                uploadQuestionResponse(retryPage);
            }
        }
    };

    /**
     * Posts every question's answer built by buildFinalJson; the reply comes back to handleIntent
     * as UploadTestDetails. finished is set right after sending, so the periodic save stops even
     * before the reply arrives.
     */
    public final void submitTest() {
        try {
            LoadingDialogManager.showDialog(this, getResources().getString(R.string.tp_submitting_test_message));
            new ApiRequest(getApplication(), actionName, "UploadTestDetails")
                    .send(RequestType.JSON_OBJECT, 1, Endpoints.testSubmissionUrl, buildFinalJson());

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finished = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears submitting so the button works again; when pendingSubmit is set outside feedback
     * mode, declining still submits the test.
     */
    public View.OnClickListener submitCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submitting = false;
            if (pendingSubmit) {
                if (!feedbackMode) {
                    submitTest();
                }
            }
        }
    };

    /**
     * Locks an answered question: it becomes read-only, validate is disabled, the solution part is
     * hidden, the question view's listeners are cleared, and both its in-page bookmarks layout and
     * its strip bookmark image are hidden. An unanswered question only gets a snackbar.
     */
    public View.OnClickListener validateListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int currentPage = questionPager.getCurrentItem();
            boolean answered = displayedQuestions.get(currentPage).answered;
            if (answered) {
                displayedQuestions.get(currentPage).readOnly = true;
                replaceQuestion(TestPlayer.this, displayedQuestions.get(currentPage));
                prefValidateButton.setEnabled(false);
                // Sets the pager to the page it is already on with smooth scroll; the index does
                // not change.
                questionPager.setCurrentItem(questionPager.getCurrentItem(), true);
                setCurrentQuestionVisibility(TestPlayer.this, View.GONE);
                QuestionBase question = displayedQuestions.get(questionPager.getCurrentItem());
                if (question.container != null)
                    question.clearListeners(question.container);
                if (displayedQuestions.get(questionPager.getCurrentItem()).container != null) {
                    RelativeLayout bookmarksLayout = displayedQuestions.get(questionPager.getCurrentItem()).container.findViewWithTag("_bookmarksLayout");
                    if (bookmarksLayout != null) {
                        bookmarksLayout.setVisibility(View.GONE);
                    }
                }
                removeBookmarkIcon(TestPlayer.this, displayedQuestions.get(currentPage).questionId);
            } else {
                AppUtils.showSnackbar((View) view.getParent(), getResources()
                        .getString(R.string.tp_please_answer_the_question_text));
            }

        }
    };

    /**
     * Only changes the drawer boxes; the new filter takes effect through onDrawerClosed when the
     * drawer is closed.
     */
    public View.OnClickListener clearFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkAllAnswerFilters();
            selectAllSections();
            bookmarkCheckBox.setChecked(false);
        }
    };

    /**
     * Disabled boxes are left alone, for example the answered box when updateFilterCounts finds no
     * answered questions.
     */
    public static void toggleCheckBox(TestPlayer instance, CheckBox view) {
        if (view != null && view.isEnabled()) {
            view.setChecked(!view.isChecked());
        }
    }

    /**
     * Checks only enabled boxes, so a box disabled for a zero count stays unchecked.
     */
    public final void checkAllAnswerFilters() {
        if (answeredCheckBox.isEnabled() && !answeredCheckBox.isChecked()) {
            answeredCheckBox.setChecked(true);
        }
        if (unansweredCheckBox.isEnabled() && !unansweredCheckBox.isChecked()) {
            unansweredCheckBox.setChecked(true);
        }
    }

    public View.OnClickListener viewSolutionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public View.OnClickListener hideSolutionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    /**
     * Swaps which review button is visible and shows the current question's solution part; the
     * hide listener below does the reverse.
     */
    public View.OnClickListener showReviewSolutionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            reviewViewSolutionButton.setVisibility(View.GONE);
            reviewHideSolutionButton.setVisibility(View.VISIBLE);
            setCurrentQuestionVisibility(TestPlayer.this, View.VISIBLE);
        }
    };

    public View.OnClickListener hideReviewSolutionListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            reviewViewSolutionButton.setVisibility(View.VISIBLE);
            reviewHideSolutionButton.setVisibility(View.GONE);
            setCurrentQuestionVisibility(TestPlayer.this, View.GONE);
        }
    };

    /**
     * Shows or hides the extra part of whichever question is at the pager's current item.
     */
    public static void setCurrentQuestionVisibility(final TestPlayer instance, final int visibility) {
        final int currentPage = instance.questionPager.getCurrentItem();
        instance.displayedQuestions.get(currentPage).addPart(instance.questionPager, visibility);
    }

    /**
     * Offline, only the no-network dialog is shown. When the test reply says exactly one attempt
     * remains, for example allowed 3 and attempts 2, the Yes button submits the test instead of
     * leaving; otherwise Yes leaves through exitConfirmListener, with survey or feedback wording
     * in feedback mode.
     */
    public final void confirmExit() {
        if (!AppUtils.isNetworkConnected(this)) {
            AppUtils.showNoNetworkDialog(this);
        } else {
            String title;
            String message;
            String buttonContent;
            View.OnClickListener positiveClickListener;
            title = getResources().getString(R.string.tp_exit_test_heading);
            message = getResources().getString(R.string.tp_exit_test_message);
            buttonContent = getResources().getString(R.string.yes);
            positiveClickListener = exitConfirmListener;

            if (testDetails != null && testDetails.value != null
                    && ((Integer.valueOf(testDetails.value.allowedAttempts)) - (Integer.valueOf(testDetails.value.attempts))) == 1) {
                title = getResources().getString(R.string.confirm);
                message = getResources().getString(R.string.tp_exit_test_message_for_last_attempt);
                buttonContent = getResources().getString(R.string.yes);
                positiveClickListener = submitClickListener;
            } else {
                if (feedbackMode) {
                    if (testRequest.testType.equals(TestType.SURVEY)) {
                        title = getResources().getString(R.string.tp_exit_survey_heading);
                        message = getResources().getString(R.string.tp_exit_survey_message);
                    } else {
                        title = getResources().getString(R.string.tp_exit_feedback_heading);
                        message = getResources().getString(R.string.tp_exit_feedback_message);
                    }
                    buttonContent = getResources().getString(R.string.yes);
                    positiveClickListener = exitConfirmListener;
                }
            }
            showDialog(this, message, title,
                    buttonContent,
                    positiveClickListener,
                    getResources().getString(R.string.no), null);
            // The current answer is uploaded while the dialog is on screen, whichever button the
            // user then presses.
            uploadQuestionResponse(questionPager.getCurrentItem());

        }
    }

    /**
     * Handles results for request code 1. The isReviewMood flag switches this screen into review:
     * swiping is enabled, the timer is hidden, all three mode bars are hidden, the filters are
     * reset to show everything, and a FilterTask with true refilters with every question made
     * read-only.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle.getBoolean("isReviewMood")) {
                    questionPager.touchDisabled = false;
                    timerText.setVisibility(View.GONE);
                    filterButton = toolbar.findViewById(R.id.toolbarFilterButton);
                    int endPadding = filterButton.getPaddingEnd();
                    headerText.setPadding(0, 0, endPadding, 0);

                    reviewMode = true;

                    normalModeLayout.setVisibility(View.GONE);
                    preferenceModeLayout.setVisibility(View.GONE);
                    reviewModeLayout.setVisibility(View.GONE);

                    checkAllAnswerFilters();
                    selectAllSections();
                    bookmarkCheckBox.setChecked(false);
                    filterState = new SectionData();
                    filterState.sectionFiltered = true;
                    filterState.bookmarked = false;
                    filterState.answered = true;
                    filterState.unanswered = true;
                    displayedQuestions = allQuestions;
                    resetFilterState();
                    new FilterTask().execute(true);
                }
            }

            // A cancelled child screen still closes this screen with RESULT_OK, and result code 10
            // restarts the test.
            if (resultCode == RESULT_CANCELED) {
                Intent i = new Intent();
                setResult(RESULT_OK, i);
                TestPlayer.this.finish();
            }
            if (resultCode == 10) {
                restart();
            }
        }
    }

    /**
     * Moves the pager and the strip indicator back to the first page before recreate() rebuilds
     * the activity, which then reloads through onStart.
     */
    public final void restart() {
        if (questionPager != null) {
            currentPage = 0;
            questionPager.setCurrentItem(0, true);
            updateIndicatorPosition(0, 0);
        }
        recreate();
    }

    /**
     * Page selection is forwarded to the adapter, scroll offsets move the strip indicator, and
     * scroll state changes drive pageScrolling and the pager's interceptBlocked flag.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            ((QuestionPagerAdapter) questionPager.getAdapter()).selectPage(i);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            updateIndicatorPosition(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int newState) {
            // State 0 is the idle state, so the page is final: currentPage is updated and the drag
            // highlight is hidden. State 1 is an active drag and shows the highlight at 0.6 alpha;
            // state 2, settling, keeps it as it was.
            if (newState == 0) {
                currentPage = questionPager.getCurrentItem();
                indicatorBackground.setAlpha(0.0f);
                questionPager.interceptBlocked = false;
                pageScrolling = false;
            } else {
                pageScrolling = true;
                if (newState == 1) {
                    if (indicatorBackground != null) {
                        indicatorBackground.setAlpha(0.6f);
                    }
                }
                questionPager.interceptBlocked = true;
            }
        }
    };

    /**
     * An empty list returns before the width is divided by the question count. Each question gets
     * an equal slice of the strip: with a 600 px strip and 10 questions a slice is 60 px, and an
     * indicator 20 px wide sits 20 px into its slice, so position 3 at offset 0.5 puts it at 20 +
     * 210 = 230 px.
     */
    public void updateIndicatorPosition(int position, float positionOffset) {
        int questionCount = displayedQuestions.size();
        if (displayedQuestions.size() == 0) {
            return;
        }
        int pageSize = toolbarLayout.getMeasuredWidth() / questionCount;
        boolean movingLeft = currentPage > position;
        // The highlight behind the indicator is stretched to one slice plus the indicator width
        // when moving forward, or moving back past 10 percent of a page. In the example above it
        // becomes 80 px wide starting at 20 + 180 = 200 px.
        if ((currentPage <= position && positionOffset > 0.0) ||
                (positionOffset > 0.1 && movingLeft)) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) indicatorBackground.getLayoutParams();
            layoutParams.width = pageSize + indicatorWidth;
            int margin = (pageSize / 2) - (indicatorWidth / 2);
            layoutParams.setMarginStart(margin + (position * pageSize));
            indicatorBackground.setLayoutParams(layoutParams);
        }

        float indicatorPosition = (positionOffset * pageSize) + (position * pageSize);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                indicatorImage.getLayoutParams();
        int margin = (pageSize / 2) - (indicatorWidth / 2);
        layoutParams.setMarginStart(margin + (int) indicatorPosition);
        indicatorImage.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
    }

    /**
     * Taps during a scroll are ignored. Without showProgress and outside review, the current
     * question must be answered before either arrow moves. Any other view id leaves the
     * destination at -1, which moves nothing.
     */
    public View.OnClickListener navigationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (pageScrolling) return;
            if (!QuestionSettings.current.showProgress &&
                    !reviewMode) {
                int currentPage = questionPager.getCurrentItem();
                boolean answered = displayedQuestions.get(currentPage).answered;
                if (!answered) {
                    AppUtils.showSnackbar((View) view.getParent(), getResources()
                            .getString(R.string.tp_please_answer_the_question_text));
                    return;
                }
            }
            int destination = -1;
            if (view.getId() == R.id.goto_previous) {
                destination = questionPager.getCurrentItem() - 1;
            } else if (view.getId() == R.id.goto_next) {
                destination = questionPager.getCurrentItem() + 1;
            }
            goToPage(TestPlayer.this, (Activity) context, destination);
        }
    };

    /**
     * With the keyboard closed, the pager moves when destination is 0 or more and the
     * hide-solution handler runs. With it open, the keyboard is hidden first and PageSwitchTask
     * runs one second later on a Timer thread, then the timer is cancelled so its thread ends.
     */
    public static void goToPage(TestPlayer instance, Activity activity, int destination) {
        try {
            if (!instance.keyboardShown) {
                if (destination >= 0) {
                    instance.questionPager.setCurrentItem(destination, true);
                }
                instance.hideSolutionListener.onClick(null);
            } else {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = activity.getCurrentFocus();
                // hideSoftInputFromWindow needs a view; when nothing has focus a new detached View
                // is used, whose window token is null.
                if (v == null) {
                    v = new View(activity);
                }
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                instance.keyboardShown = false;
                final Timer timer = new Timer();
                final PageSwitchTask switchTask = new PageSwitchTask(instance, destination);
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            switchTask.run();
                        } finally {
                            timer.cancel();
                        }
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Tapping a filter row toggles its checkbox; any other view is ignored.
     */
    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CheckBox checkBox = null;
            if (view.getId() == R.id.attemptedTypeContainer) {
                checkBox = attemptedCheckBox;
            } else if (view.getId() == R.id.bookmarkedTypeFilter) {
                checkBox = bookmarkCheckBox;
            } else if (view.getId() == R.id.sectionTypeContainer) {
                checkBox = sectionCheckBox;
            } else if (view.getId() == R.id.answeredTypeContainer) {
                checkBox = answeredCheckBox;
            } else if (view.getId() == R.id.unansweredTypeContainer) {
                checkBox = unansweredCheckBox;
            } else {
                return;
            }
            toggleCheckBox(TestPlayer.this, checkBox);
        }
    };

    /**
     * With filterRequired it applies the section, answer and bookmark filters on the UI thread, in
     * the same order as FilterTask. Then it rebuilds the numbered strip, the indicator and the
     * pager for displayedQuestions, or shows the no-data text when nothing is left.
     */
    public final void refreshQuestionList(boolean readOnly, boolean filterRequired) {
        if (filterRequired) {
            displayedQuestions = filterBySection(readOnly);
            if (Endpoints.QuestionFilter.answered.equals(currentFilter)) {
                displayedQuestions = filterAnswered(displayedQuestions);
            } else if (Endpoints.QuestionFilter.unanswered.equals(currentFilter)) {
                displayedQuestions = filterUnanswered(displayedQuestions);
            }
            if (bookmarkCheckBox.isChecked()) {
                displayedQuestions = filterBookmarked(displayedQuestions);
            }
        }
        List<QuestionBase> questions = displayedQuestions;
        if (questions.size() > 0) {
            LinearLayout toolbarLayout = this.toolbarLayout;
            // The strip is rebuilt from scratch each time, so every tag lookup elsewhere sees only
            // the questions displayed now.
            toolbarLayout.removeAllViews();
            questionMargin = (int) getResources().getDimension(R.dimen.DP_5);
            int boxSize = 40;
            int boxHeight = (int) (boxSize * density);
            int size = allQuestions.size();
            // Numbers are zero-padded to the digit count of the full question total: with 120
            // questions log10 gives 2.08, so 3 digits, and question "7" is shown as "007". Each
            // question's description must parse as an integer, or parseInt throws here.
            int maxDigits = (int) (Math.log10(size) + 1);
            String digitZero = String.format("%0" + maxDigits + "d", 1);
            String format;
            int boxWidth = (int) (60 * density);
            for (int i = 0; i < questions.size(); i++) {
                QuestionBase question = questions.get(i);
                RelativeLayout layout = new RelativeLayout(context);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.setTag(question.questionId + "-outerlayout");
                TextView textview = new TextView(context);
                textview.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                textview.setGravity(Gravity.CENTER);
                int questionNumber = Integer.parseInt(question.description);
                format = "%0" + maxDigits + "d";
                String text = String.format(Locale.ENGLISH, format, questionNumber);
                textview.setText(text);
                textview.setTextColor(getResources().getColor(R.color.heading_text_color));
                textview.setTextSize((getResources().getDimension(R.dimen.SP_13) / density));
                // Tags used elsewhere: the questionId (highlightTab and resetTabColor), the index
                // into displayedQuestions (questionNumberListener), the "-outerlayout" wrapper
                // (scrollToQuestion) and the "-bookmark" image (code 6 and removeBookmarkIcon).
                textview.setTag(question.questionId);
                textview.setTag(R.id.questionNumberTag, (Integer) i);
                textview.setTextColor(getResources().getColor(R.color.blackColor));
                textview.setOnClickListener(questionNumberListener);
                textview.setMinimumHeight(boxHeight);
                textview.setMinHeight(boxHeight);
                textview.setMinimumWidth(boxWidth);
                textview.setMinWidth(boxWidth);
                textview.measure(0, 0);
                layout.addView(textview);
                // The bookmark image is created for every editable question, and it is left empty
                // when the question is not bookmarked, so code 6 messages can later fill or clear
                // it.
                if (!question.readOnly) {
                    ImageView bookmark = new ImageView(context);
                    bookmark.setTag(question.questionId + "-bookmark");
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (question.bookmarked) {
                        Drawable bookmarkIcon = getDrawableCompat(R.drawable.ic_tp_bookmark_small);
                        AppUtils.tintPrimary(context, bookmarkIcon);
                        bookmark.setImageDrawable(bookmarkIcon);
                    }
                    params.addRule(RelativeLayout.ALIGN_END, textview.getId());
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.setMargins(boxHeight, 5, 5, 5);
                    bookmark.setLayoutParams(params);
                    layout.addView(bookmark);
                    layout.bringChildToFront(bookmark);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bookmark.setTranslationZ(5);
                    }
                }
                layout.measure(0, 0);
                toolbarLayout.addView(layout);
                toolbarLayout.measure(0, 0);
            }
            // The strip is measured after every box is added, so its width can be split evenly:
            // with a 600 px strip and 10 questions each slice is 60 px.
            int size1 = displayedQuestions.size();
            int width = toolbarLayout.getMeasuredWidth();
            int questionWidth = width / size1;
            indicatorImage = findViewById(R.id.indicatorImage);
            GradientDrawable bg = (GradientDrawable) getDrawableCompat(R.drawable.test_question_selected_indicator);
            int color = getResources().getColor(R.color.yellowColor);
            bg.setColor(color);
            indicatorImage.setBackground(bg);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorImage.getLayoutParams();
            // The margin is set once with the previous indicatorWidth, then again after measuring
            // the image; with a 60 px slice and a 20 px indicator the final start margin is 30 -
            // 10 = 20 px.
            lp.setMarginStart((questionWidth / 2) - indicatorWidth / 2);
            indicatorImage.setLayoutParams(lp);
            indicatorImage.measure(0, 0);
            indicatorWidth = indicatorImage.getMeasuredWidth();
            lp.setMarginStart((questionWidth / 2) - indicatorWidth / 2);
            indicatorBackground = findViewById(R.id.indicatorImageBackground);
            GradientDrawable bgColor = (GradientDrawable) getDrawableCompat(R.drawable.test_option_selected_animation_background);
            bgColor.setColor(getResources().getColor(R.color.yellowColor));
            indicatorBackground.setBackground(bgColor);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) indicatorBackground.getLayoutParams();
            lp1.setMarginStart((questionWidth / 2) - indicatorWidth / 2);
            indicatorBackground.setLayoutParams(lp1);
            indicatorBackground.measure(0, 0);
            indicatorBackground.setAlpha(0.0f);
            navigationBlock.setVisibility(View.VISIBLE);
            viewPagerLayout.setVisibility(View.VISIBLE);
            noDataText.setVisibility(View.GONE);
            mainScrollLayout.setVisibility(View.VISIBLE);
            preLoaderImageView.setVisibility(View.GONE);
            // On first use the pager gets a new adapter, a two-page offscreen limit, the scale
            // transformer and the page listener. On later refreshes the existing adapter is reset
            // to page 0 with the new list, and setAdapter is called again so the pager rebuilds
            // from the start.
            if (questionPager == null || questionPager.getAdapter() == null) {
                questionPager = findViewById(R.id.viewpager);
                questionPager.setOffscreenPageLimit(2);
                pagerAdapter = new QuestionPagerAdapter(displayedQuestions, context, messageHandler, questionPager.getWidth(), questionPager.getHeight());
                questionPager.setPageTransformer(false, new ScalePageTransformer());
                questionPager.addOnPageChangeListener(pageChangeListener);
                questionPager.setAdapter(pagerAdapter);
            } else {
                QuestionPagerAdapter adapter = (QuestionPagerAdapter) questionPager.getAdapter();
                List<QuestionBase> questionList = displayedQuestions;
                adapter.currentPage = 0;
                adapter.previousPage = 0;
                adapter.items = questionList;
                adapter.firstLoad = true;
                questionPager.setAdapter(adapter);
            }
            questionPager.setHandler(messageHandler);
            currentPage = questionPager.getCurrentItem();
            updateIndicatorPosition(0, 0);
            // The first page's timer starts here, and startQuestionTimer cancels any timer still
            // running from before the refresh.
            startQuestionTimer(currentPage);
            scrollToQuestion(0);

        } else {
            // With no questions left, the same adapter is emptied and the pager, navigation and
            // strip are hidden behind the no-data text; this branch needs an adapter already set
            // on the pager.
            QuestionPagerAdapter pagerAdapter1 = (QuestionPagerAdapter) questionPager.getAdapter();
            List<QuestionBase> questionList = displayedQuestions;
            pagerAdapter1.currentPage = 0;
            pagerAdapter1.previousPage = 0;
            pagerAdapter1.items = questionList;
            pagerAdapter1.firstLoad = true;
            pagerAdapter1.notifyDataSetChanged();
            questionPager.setAdapter(pagerAdapter1);
            navigationBlock.setVisibility(View.GONE);
            viewPagerLayout.setVisibility(View.GONE);
            mainScrollLayout.setVisibility(View.GONE);
            noDataText.setVisibility(View.VISIBLE);
            noDataText.setText(getResources().getString
                    (R.string.tp_no_question_available_for_selected_filter_message));
        }

        String o = testData.settings.testName;
        if (o != null && o.equals("Feedback")) {
            testData.settings.testName = getResources().getString(R.string.feedback_menu_text);
        }
        headerText.setText(testData.settings.testName);


        String item2 = timerText.getText().toString();
        timerText.setText(item2);
        // Dismisses the loading dialog that drawer filtering and loading may have left open.
        LoadingDialogManager.dismissDialog();

    }

    /**
     * Every question's timer is cancelled, including questions hidden by the filter, then a new
     * one starts for the page. startTime is lowered to elapsedTime when that is smaller: startTime
     * 30 and elapsedTime 12 give a 12000 ms timer ticking every 1000 ms.
     */
    public final void startQuestionTimer(int page) {
        for (QuestionBase other : allQuestions) {
            if (other != null && other.timer != null) {
                other.timer.cancel();
                other.timer = null;
            }
        }
        QuestionBase question = displayedQuestions.get(page);
        long elapsed = question.elapsedTime;
        if (elapsed < question.startTime) {
            question.startTime = elapsed;
        }
        question.timer = new QuestionTimer(question, 1000 * (question.startTime), 1000);
        question.timer.start();
    }

    /**
     * The tapped box carries its index into displayedQuestions. Without showProgress and outside
     * review, the current question must be answered and only the next or previous box may be
     * opened: from page 4, boxes 3 and 5 work and 6 shows a snackbar. In review mode only a tap on
     * the current page is ignored.
     */
    public View.OnClickListener questionNumberListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int toOpen = (Integer) view.getTag(R.id.questionNumberTag);
            if (!QuestionSettings.current.showProgress) {
                int currentPage = questionPager.getCurrentItem();

                if (toOpen == currentPage) {
                    return;
                }
                if (!displayedQuestions.get(currentPage).answered && !reviewMode) {
                    AppUtils.showSnackbar((View) view.getParent(), getResources()
                            .getString(R.string.tp_please_answer_the_question_text));
                    return;
                } else if (!reviewMode && (toOpen != currentPage + 1 && toOpen != currentPage - 1)) {
                    AppUtils.showSnackbar((View) view.getParent(), getResources()
                            .getString(R.string.tp_you_can_see_next_or_previous_message));
                    return;
                }
            }
            goToPage(TestPlayer.this, (Activity) context, toOpen);
            toggleSolutionButtons(TestPlayer.this);
        }
    };

    /**
     * Only acts when the hide button is showing, swapping it back to the view button; the solution
     * part itself is left as it is.
     */
    public static void toggleSolutionButtons(TestPlayer instance) {
        if (instance.reviewHideSolutionButton.getVisibility() == View.VISIBLE) {
            instance.reviewHideSolutionButton.setVisibility(View.GONE);
            instance.reviewViewSolutionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks at the box of the question after the given page. If that box starts past half the
     * pager width, the strip scrolls so it sits near the middle: a box at 700 px, 60 px wide, with
     * a 1000 px pager and 10 px margins scrolls to 700 - 500 - 30 - 40 = 130. Page 0 then scrolls
     * back to 0. The last page, a missing box or a pager of width 0 leave the strip alone.
     */
    public final void scrollToQuestion(int page) {
        if (page + 1 < displayedQuestions.size()) {
            String id = displayedQuestions.get(page + 1).questionId;
            id = id + "-outerlayout";
            RelativeLayout view = (RelativeLayout) toolbarLayout.findViewWithTag(id);
            if (view != null) {
                int left = view.getLeft();
                pagerWidth = questionPager.getWidth();
                if (pagerWidth != 0) {
                    if (left > pagerWidth / 2) {
                        int x = view.getLeft() - (pagerWidth / 2) - (view.getWidth() / 2) - (questionMargin * 4);
                        ObjectAnimator an = ObjectAnimator.ofInt(toolbarScroll, "scrollX", x);
                        an.setDuration(200);
                        an.start();
                    }
                    if (page == 0) {
                        ObjectAnimator.ofInt(toolbarScroll, "scrollX", 0).setDuration(100).start();
                    }
                }
            }
        }
    }

    /**
     * The answered and unanswered boxes are checked only when displayedQuestions has at least one
     * question of that kind; the bookmark box and state are always cleared and the filter returns
     * to all.
     */
    public final void resetFilterState() {
        boolean containsAttempted = false, containsUnAttempted = false, containsBookmarked = false;
        for (QuestionBase question : displayedQuestions) {
            if (question.answered) {
                containsAttempted = true;
                break;
            }
        }
        for (QuestionBase question : displayedQuestions) {
            if (!question.answered) {
                containsUnAttempted = true;
                break;
            }
        }
        attemptedCheckBox.setChecked(true);
        filterState.answered = containsAttempted;
        answeredCheckBox.setChecked(containsAttempted);
        filterState.unanswered = containsUnAttempted;
        unansweredCheckBox.setChecked(containsUnAttempted);
        filterState.bookmarked = containsBookmarked;
        bookmarkCheckBox.setChecked(containsBookmarked);
        currentFilter = Endpoints.QuestionFilter.all;
    }

    /**
     * Counts the whole allQuestions list, skipping nulls. A zero count disables that box and
     * checks the other one if it is enabled; a count that becomes non-zero re-enables and
     * re-checks the box. For example, with 10 questions all answered, unanswered shows "(0)" and
     * is disabled, while answered shows "(10)" and is checked.
     */
    public final void updateFilterCounts() {
        int bcount = 0;
        int acount = 0;
        int ucount = 0;
        checkedChanging = false;
        for (QuestionBase question : allQuestions) {
            if (question == null) {
                continue;
            }
            if (question.answered) {
                acount++;
            } else {
                ucount++;
            }
            if (question.bookmarked) {
                bcount++;
            }
        }
        unansweredCount.setText("(" + ucount + ")");
        if (ucount > 0) {
            unansweredLabel.setEnabled(true);
            if (!unansweredCheckBox.isEnabled()) {
                unansweredCheckBox.setChecked(true);
                unansweredCheckBox.setEnabled(true);
                filterState.unanswered = true;
            }
            unansweredLabel.setTextColor(getResources().getColor(R.color.blackColor));
        } else {
            unansweredLabel.setEnabled(false);
            unansweredLabel.setTextColor(getResources().getColor(R.color.colorGrayForTestFilter));
            unansweredCheckBox.setEnabled(false);
            unansweredCheckBox.setChecked(false);
            filterState.unanswered = false;
            if (answeredCheckBox.isEnabled()) {
                answeredCheckBox.setChecked(true);
            }
        }
        answeredCount.setText(getResources().getString(R.string.single_text_place_holder, "(" + acount + ")"));
        if (acount > 0) {
            answeredLabel.setEnabled(true);
            if (!answeredCheckBox.isEnabled()) {
                answeredCheckBox.setChecked(true);
                answeredCheckBox.setEnabled(true);
                filterState.answered = true;
            }
            answeredLabel.setTextColor(getResources().getColor(R.color.blackColor));
        } else {
            answeredLabel.setEnabled(false);
            answeredLabel.setTextColor(getResources().getColor(R.color.colorGrayForTestFilter));
            answeredCheckBox.setEnabled(false);
            answeredCheckBox.setChecked(false);
            filterState.answered = false;
            if (unansweredCheckBox.isEnabled()) {
                unansweredCheckBox.setChecked(true);
            }
        }
        bookmarkedCount.setText("(" + bcount + ")");
        if (bcount > 0) {
            bookmarkedLabel.setEnabled(true);
            bookmarkedLabel.setTextColor(getResources().getColor(R.color.blackColor));
            bookmarkCheckBox.setEnabled(true);
        } else {
            bookmarkedLabel.setEnabled(false);
            bookmarkedLabel.setTextColor(getResources().getColor(R.color.colorGrayForTestFilter));
            bookmarkCheckBox.setEnabled(false);
            bookmarkCheckBox.setChecked(false);
        }
    }

    /**
     * Sets the strip number with this tag back to black; a tag not in the strip is ignored.
     */
    public final void resetTabColor(String tag) {
        TextView view = (TextView) toolbarLayout.findViewWithTag(tag);
        if (view != null) {
            view.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }

    /**
     * Every server reply comes through here. A networkError reply offers only leaving the screen,
     * a DataStatus of 3 picks a failure dialog by parcelType, and anything else is handled as
     * success by parcelType. Exceptions are printed and the loading dialog is dismissed.
     */
    @Override
    public void handleIntent(Intent intent) {
        try {
            String response = "";
            if (intent == null) {
                LoadingDialogManager.dismissDialog();
                return;
            }
            int status = intent.getExtras().getInt("DataStatus", 0);
            String errorMessage = intent.getExtras().getString("Error", "");
            if (errorMessage.equals("networkError")) {
                LoadingDialogManager.dismissDialog();
                showDialog(TestPlayer.this, getResources().getString(R.string.no_network),
                        getResources().getString(R.string.network_error), getResources().getString(R.string.ok), finishListener,
                        null, null);
                return;
            }
            String parcelType = intent.getExtras().getString("parcelType", "");
            if (status == 3) {
                LoadingDialogManager.dismissDialog();
                if (parcelType.equals("GetTestDetails")) {
                    // For test loads, error code E001 gets the attempts-or-submissions-completed
                    // message; for feedback and surveys, S002 gets the already-submitted message.
                    // Every other failure shows a not-available error, and each of these dialogs
                    // closes the screen on OK.
                    if (intent.getExtras().getString("errorCode", "").equals("E001")) {
                        showDialog(this, getResources().getString(R.string.tp_attempts_or_submissions_completed),
                                getResources().getString(R.string.info), getResources().getString(R.string.ok), finishListener, null, null);
                    } else {
                        showDialog(this, getResources().getString(R.string.tp_test_not_available_try_after_message),
                                getResources().getString(R.string.error), getResources().getString(R.string.ok), finishListener, null, null);
                    }
                } else if (parcelType.equals("GetFeedbackDetails")) {
                    if (intent.getExtras().getString("errorCode", "").equalsIgnoreCase("S002")) {
                        showDialog(this, getResources().getString(R.string.tp_you_have_already_submitted_feedback_message),
                                getResources().getString(R.string.info), getResources().getString(R.string.ok), finishListener, null, null);
                    } else {
                        showDialog(this, getResources().getString(R.string.tp_feedback_not_available_message),
                                getResources().getString(R.string.error), getResources().getString(R.string.ok), finishListener, null, null);
                    }
                } else if (parcelType.equals("GetSurveyTemplate")) {
                    if (intent.getExtras().getString("errorCode", "").equalsIgnoreCase("S002")) {
                        showDialog(this, getResources().getString(R.string.tp_you_have_already_submitted_survey_message),
                                getResources().getString(R.string.info), getResources().getString(R.string.ok), finishListener, null, null);
                    } else {
                        showDialog(this, getResources().getString(R.string.tp_survey_not_available_message),
                                getResources().getString(R.string.error), getResources().getString(R.string.ok), finishListener, null, null);
                    }
                } else if (parcelType.equals("UploadFeedbackDetails")) {
                    showDialog(this, getResources().getString(R.string.tp_failed_to_submit_feedback_message),
                            getResources().getString(R.string.error), getResources().getString(R.string.ok), finishListener, null, null);
                } else if (parcelType.equals("SubmitSurvey")) {
                    LoadingDialogManager.dismissDialog();
                    showDialog(this, getResources().getString(R.string.tp_failed_to_submit_survey_message),
                            getResources().getString(R.string.error), getResources().getString(R.string.ok), finishListener, null, null);
                } else {
                    // Any other failure, which includes a failed test submission, keeps the screen
                    // open and clears submitting and pendingSubmit so the user can submit again.
                    showDialog(this, getResources().getString(R.string.tp_submission_failed_message),
                            getResources().getString(R.string.tp_submission_failed_heading), getResources().getString(R.string.ok), null, null, null);
                    submitting = false;
                    pendingSubmit = false;
                }
                return;
            }
            String textContent, heading, buttonText;
            View.OnClickListener listener;
            switch (parcelType) {
                // Each load starts from clean submit flags and stops with a dialog if the reply
                // has no value or no groups.
                case "LoadTest":
                case "GetTestDetails":
                case "GetFeedbackDetails":
                case "GetSurveyTemplate": {
                    submitConfirmed = false;
                    finished = false;
                    pendingSubmit = false;
                    submitting = false;
                    try {
                        testDetails = (ResultWrapper) intent.getExtras().getParcelable(parcelType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (testDetails == null || testDetails.value == null) {
                        LoadingDialogManager.dismissDialog();
                        showDialog(this, getResources().getString(R.string.tp_no_data_available_message),
                                getResources().getString(R.string.noData), getResources().getString(R.string.ok), finishListener, null, null);
                        return;
                    }
                    ArrayList<TestGroup> questionData = testDetails.value.groups;
                    if (questionData == null || questionData.isEmpty()) {
                        LoadingDialogManager.dismissDialog();
                        showDialog(this, getResources().getString(R.string.tp_question_not_available_message),
                                getResources().getString(R.string.tp_question_not_available_heading),
                                getResources().getString(R.string.ok), finishListener, null, null);
                        return;
                    }
                    TestSchedule detail = testDetails.value;
                    // A first attempt, with attempts "0", always gets the full maxDuration
                    // regardless of the remaining time the server sent.
                    if (detail.attempts.equals("0")) {
                        detail.remainingDuration = detail.maxDuration;
                    }
                    remainingTime = Integer.valueOf(detail.remainingDuration);
                    int allowedAttempts = Integer.parseInt(detail.allowedAttempts);
                    int attemptsTaken = Integer.parseInt(detail.attempts);
                    // Attempts are compared both as strings and as numbers, so "3" of "3" and 4 of
                    // 3 both end with the attempts-over dialog.
                    if (detail.allowedAttempts.equals(detail.attempts) || attemptsTaken >= allowedAttempts) {
                        LoadingDialogManager.dismissDialog();
                        showDialog(this, getResources().getString(R.string.tp_attempts_or_submission_over_message),
                                getResources().getString(R.string.info), getResources().getString(R.string.ok), finishListener, null, null);
                        return;
                    }
                    testData = new TestPlayerLoader(messageHandler, context, testDetails);
                    QuestionSettings config = QuestionSettings.getInstance();
                    testConfig = config;
                    // autoSave is off for feedback and surveys and on for tests;
                    // updateNavigationVisibility reads it.
                    if (feedbackMode) {
                        QuestionSettings.current.autoSave = false;
                    } else {
                        QuestionSettings.current.autoSave = true;
                    }
                    buildAnalyticsBundle();
                    // A remaining duration of zero or less blocks the launch only when
                    // checkRemainingDuration is set.
                    if (Long.valueOf(detail.remainingDuration) <= 0L && QuestionSettings.current.checkRemainingDuration) {
                        LoadingDialogManager.dismissDialog();
                        showDialog(this, getResources().getString(R.string.tp_remaining_duration_zero_second_message),
                                getResources().getString(R.string.tp_unable_to_launch_the_test),
                                getResources().getString(R.string.ok), finishListener, null, null);
                        return;
                    }
                    // setupToolbar must come first because initQuestions writes to headerText,
                    // which setupToolbar creates.
                    setupToolbar();
                    initQuestions();
                    allQuestions = testData.questions;
                    if (feedbackGiven == 1) {
                        normalSubmitButton.setVisibility(View.GONE);
                        prefViewSolutionButton.setVisibility(View.GONE);
                        reviewHideSolutionButton.setVisibility(View.GONE);
                        List<QuestionBase> qlist = allQuestions;
                        for (QuestionBase q : qlist) {
                            q.readOnly = true;
                            q.showActions = false;
                        }
                        allQuestions = qlist;
                        filterButton.setVisibility(View.GONE);
                        separatorView.setVisibility(View.GONE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                    // Without showProgress, swiping is disabled and an explanatory dialog is shown
                    // whose OK button runs startTestListener; otherwise startTest runs on the UI
                    // thread after one second.
                    if (!QuestionSettings.current.showProgress) {
                        LoadingDialogManager.dismissDialog();
                        questionPager.touchDisabled = true;
                        textContent = getResources().getString(R.string.tp_swipe_disabled_message);
                        heading = getResources().getString(R.string.tp_swipe_disabled_heading);
                        buttonText = getResources().getString(R.string.ok);
                        listener = startTestListener;
                        break;
                    }
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            TestPlayer.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialogManager.dismissDialog();
                                    startTest(TestPlayer.this);
                                }
                            });
                        }
                    }, 1000L);
                    return;
                }
                // The reply string is parsed and ReportTimerTask is started four seconds later; an
                // empty or invalid reply throws, which the outer catch prints and then dismisses
                // the loading dialog.
                case "UploadTestDetails": {
                    try {
                        response = intent.getExtras().getString(parcelType, "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject result = new JSONObject(response);
                    new Timer().schedule(new ReportTimerTask(this, result), 4000L);
                    return;
                }
                // The id lmsUserId_contentId_productId is appended to the JSON array kept in the
                // FEEDBACK_SUBMITTED_IDS preference; an empty stored value starts a new array.
                case "UploadFeedbackDetails":
                    LoadingDialogManager.dismissDialog();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("id", testRequest.lmsUserId + "_" + testRequest.contentId + "_" + testRequest.productId);
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String ids = preferences.getString("FEEDBACK_SUBMITTED_IDS", "");
                        SharedPreferences.Editor editor = preferences.edit();
                        JSONArray array;
                        if (ids.isEmpty()) {
                            array = new JSONArray();
                        } else {
                            array = new JSONArray(ids);
                        }
                        array.put(data);
                        editor.putString("FEEDBACK_SUBMITTED_IDS", array.toString());
                        editor.apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    textContent = getResources().getString(R.string.tp_feedback_submitted_success_message);
                    heading = getResources().getString(R.string.info);
                    buttonText = getResources().getString(R.string.ok);
                    listener = finishListener;
                    break;
                case "SubmitSurvey":
                    LoadingDialogManager.dismissDialog();
                    textContent = getResources().getString(R.string.tp_survey_submitted_success_message);
                    heading = getResources().getString(R.string.info);
                    buttonText = getResources().getString(R.string.ok);
                    listener = finishListener;
                    break;
                default:
                    return;
            }

            showDialog(this, textContent, heading, buttonText, listener, null, null);

        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Sets up views, colours and listeners only; the data request is sent later from onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_player);
        try {
            displayMetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            float dpi = displayMetrics.xdpi;
            float dpi2 = displayMetrics.ydpi;
            // The diagonal uses the physical dpi on each axis: 1080 x 1920 px at about 420 dpi is
            // about 2.57 by 4.57 inches, a diagonal of about 5.24 inches, which is under 7 and
            // locks portrait.
            float dyWidthInches = width / dpi;
            float dyHeightInches = height / dpi2;
            double diagonal = Math.sqrt((dyHeightInches * dyHeightInches) + (dyWidthInches * dyWidthInches));
            double minAllowedInches = 7D;
            // phones stay in portrait
            if (diagonal < minAllowedInches) {
                rotationEnabled = false;
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        selectedSectionIds = new ArrayList<>();
        context = this;
        density = getResources().getDisplayMetrics().density;
        pageScrolling = false;
        feedbackGiven = 0;
        // testRequest is required; a missing extra makes the type checks below throw.
        testRequest = getIntent().getParcelableExtra("testrequest");
        fromCLT = getIntent().getExtras().getBoolean("IsFromCLT", false);
        if (testRequest.testType.equals(TestType.FEEDBACK)) {
            feedbackObject = getIntent().getStringExtra("feedBackObject");
            feedbackGiven = getIntent().getIntExtra("IsFeedbackGiven", 0);
            // A feedback launch without a feedbackObject falls back to course mode with the
            // courseID extra.
            if (feedbackObject == null || feedbackObject.equals("")) {
                courseId = getIntent()
                        .getIntExtra("courseID", 0);
                courseMode = true;
            }
        }

        if (testRequest.testType.equals(TestType.SURVEY)) {
            surveyScheduleUserId = getIntent().getIntExtra("SurveyScheduleUserID", 0);
        }

        Resources resources = getResources();
        questionPager = findViewById(R.id.viewpager);
        questionPager.setOffscreenPageLimit(2);
        questionPager.addOnPageChangeListener(pageChangeListener);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        reviewModeLayout = findViewById(R.id.reviewModeLayout);
        preferenceModeLayout = findViewById(R.id.testWithPrefModeLayout);
        normalModeLayout = findViewById(R.id.testNormalModeLayout);
        toolbarScroll = findViewById(R.id.toolbarScrollLayout);
        prevArrow = findViewById(R.id.goto_previous);
        nextArrow = findViewById(R.id.goto_next);

        sectionCheckBox = findViewById(R.id.chkSectionType);
        bookmarkCheckBox = findViewById(R.id.chkBookmarkType);
        attemptedCheckBox = findViewById(R.id.chkAttemptedType);
        answeredCheckBox = findViewById(R.id.chkAnsweredType);
        unansweredCheckBox = findViewById(R.id.chkUnnsweredType);

        sectionFilterLayout = findViewById(R.id.sectionTypeFilter);
        sectionLabel = findViewById(R.id.sectionType);
        sectionLabel.setText(resources.getString(R.string.tp_section_text));

        TextView attemptedTypeLabel = findViewById(R.id.attemptedType);
        answeredLabel = findViewById(R.id.answered);
        unansweredLabel = findViewById(R.id.unanswered);
        bookmarkedLabel = findViewById(R.id.bookmarkedType);

        TextView filterHeadingText = findViewById(R.id.filterHeadingText);
        navCloseButton = findViewById(R.id.navCloseButton);
        navCloseButton.setBackground(AppUtils.createPressedStateDrawable(
                getResources().getColor(R.color.transparent_selected)));
        clearFilterText = findViewById(R.id.clearFilter);
        clearFilterText.setBackground(AppUtils.createPressedStateDrawable(
                getResources().getColor(R.color.transparent_selected)));
        applyFilterButton = findViewById(R.id.applyFilter);
        normalSubmitButton = findViewById(R.id.normalSubmit);
        prefValidateButton = findViewById(R.id.prefeValidate);
        prefSubmitButton = findViewById(R.id.prefeSubmit);
        prefHideSolutionButton = findViewById(R.id.prefeHideSolution);
        prefViewSolutionButton = findViewById(R.id.prefeViewSolution);
        reviewViewSolutionButton = findViewById(R.id.reviewViewSolution);
        reviewHideSolutionButton = findViewById(R.id.reviewHideSolution);
        noDataText = findViewById(R.id.textViewNoData);
        noDataText.setVisibility(View.GONE);
        viewPagerLayout = findViewById(R.id.viewpagerlayout);
        navigationBlock = findViewById(R.id.navigationBlock);
        mainScrollLayout = findViewById(R.id.relativeLayoutMainScroll);
        preLoaderImageView = findViewById(R.id.preLoaderImageView);
        viewPagerLayout.setVisibility(View.GONE);
        navigationBlock.setVisibility(View.GONE);
        mainScrollLayout.setVisibility(View.GONE);
        bookmarkedCount = findViewById(R.id.bookmarkedCount);
        answeredCount = findViewById(R.id.answeredCount);
        unansweredCount = findViewById(R.id.unansweredCount);

        ConstraintLayout navigationLayout = findViewById(R.id.navHeader);

        findViewById(R.id.attemptedTypeContainer).setBackground
                (AppUtils.createGradientBackground((getResources().getColor(R.color.feedbackColorLightGray))
                        , (getResources().getColor(R.color.colorGray))));

        findViewById(R.id.bookmarkedTypeFilter).setBackground
                (AppUtils.createGradientBackground((getResources().getColor(R.color.feedbackColorLightGray))
                        , (getResources().getColor(R.color.colorGray))));


        findViewById(R.id.sectionTypeContainer).setBackground
                (AppUtils.createGradientBackground((getResources().getColor(R.color.feedbackColorLightGray))
                        , (getResources().getColor(R.color.colorGray))));
        findViewById(R.id.answeredTypeContainer).setBackground
                (AppUtils.createGradientBackground((getResources().getColor(R.color.cardview_bg))
                        , (getResources().getColor(R.color.light_grey_color))));

        findViewById(R.id.unansweredTypeContainer).setBackground
                (AppUtils.createGradientBackground((getResources().getColor(R.color.cardview_bg))
                        , (getResources().getColor(R.color.light_grey_color))));

        findViewById(R.id.attemptedTypeContainer).setOnClickListener(filterClickListener);
        findViewById(R.id.bookmarkedTypeFilter).setOnClickListener(filterClickListener);
        findViewById(R.id.sectionTypeContainer).setOnClickListener(filterClickListener);
        findViewById(R.id.answeredTypeContainer).setOnClickListener(filterClickListener);
        findViewById(R.id.unansweredTypeContainer).setOnClickListener(filterClickListener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int height = this.displayMetrics.densityDpi;
            ConstraintLayout statusBar = findViewById(R.id.statusBar);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusBar.getLayoutParams();
            // Sizes the custom status bar view to the system status bar height, or to 0 if the
            // platform does not provide that dimension.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                params.height = getResources().getDimensionPixelSize(resourceId);
            } else {
                params.height = 0;
            }
            statusBar.setLayoutParams(params);

            statusBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        }

        prevArrow.setOnClickListener(navigationClickListener);
        nextArrow.setOnClickListener(navigationClickListener);

        normalSubmitButton.setOnClickListener(submitClickListener);
        prefSubmitButton.setOnClickListener(submitClickListener);
        prefValidateButton.setOnClickListener(validateListener);

        prefHideSolutionButton.setOnClickListener(hideSolutionListener);
        prefViewSolutionButton.setOnClickListener(viewSolutionListener);

        reviewViewSolutionButton.setOnClickListener(showReviewSolutionListener);
        reviewHideSolutionButton.setOnClickListener(hideReviewSolutionListener);

        clearFilterText.setOnClickListener(clearFilterListener);
        applyFilterButton.setOnClickListener(new DrawerOpenClickListener(this));

        navCloseButton.setOnClickListener(new DrawerToggleClickListener(this));
        attemptedCheckBox.setOnCheckedChangeListener(new AttemptedCheckListener(this));
        answeredCheckBox.setOnCheckedChangeListener(new AnsweredCheckListener(this));
        unansweredCheckBox.setOnCheckedChangeListener(new UnansweredCheckListener(this));

        // Registered for actionName only; onDestroy unregisters it.
        resultReceiver = new WeakIntentReceiver(this);
        actionName = getClass().getSimpleName() + "excel.mlearn.demo";
        context.registerReceiver(resultReceiver, new IntentFilter(actionName));
        // Starts false and is switched on in onStart for feedback and survey types.
        feedbackMode = false;
        KeyboardVisibilityListener.attach(this, new KeyboardVisibilityListener.VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                keyboardShown = visible;
                CustomViewPager pager = questionPager;
                if (pager != null) {
                    pager.keyboardVisible = visible;
                }
            }
        });
        started = false;

        Drawable drawable;
        drawable = getResources().getDrawable(R.drawable.ic_tp_next);
        drawable.setColorFilter(getResources().getColor(R.color.yellowColor), PorterDuff.Mode.SRC_IN);
        nextArrow.setImageDrawable(drawable);

        drawable = getResources().getDrawable(R.drawable.ic_tp_previous);
        drawable.setColorFilter(getResources().getColor(R.color.yellowColor), PorterDuff.Mode.SRC_IN);
        prevArrow.setImageDrawable(drawable);

    }

    /**
     * Runs the load only once per activity instance, because started is set here and only reset in
     * onCreate, so returning from another screen does not reload.
     */
    @Override
    public void onStart() {
        RequestType req = RequestType.JSON_OBJECT;
        super.onStart();
        if (!started) {
            started = true;
            // the first two test types load a test, then come feedback and survey
            int ordinal = testRequest.testType.ordinal();
            if (ordinal == 0 || ordinal == 1) {
                try {
                    LoadingDialogManager
                            .showDialog(this, getResources().getString(R.string.tp_loading_test_message));
                    sessionId = UUID.randomUUID().toString();
                    new ApiRequest(getApplication(), actionName, "GetTestDetails")
                            .send(req, 1, Endpoints.testDetailsUrl, buildTestDetailsRequest());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (ordinal == 2) {
                testRequest.launchFlag.booleanValue();
                feedbackMode = true;

                // A feedback object passed in the intent is sent directly as the feedback details
                // request, without a loading dialog or a new sessionId.
                if (feedbackObject != null && !feedbackObject.equals("")) {
                    try {
                        LoadingDialogManager.dismissDialog();

                        JSONObject json = new JSONObject(feedbackObject);
                        ApiRequest.sendFeedbackDetails(json, getApplication(), actionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialogManager.dismissDialog();
                    }
                } else {

                    try {
                        LoadingDialogManager.showDialog(this, getResources().getString(R.string.tp_loading_feedback_message));
                        sessionId = UUID.randomUUID().toString();
                        new ApiRequest(getApplication(), actionName, "GetFeedbackDetails")
                                .send(req, 1, Endpoints.feedBackUrl, buildFeedbackRequest());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (ordinal == 3) {
                // Surveys request their template with the user id and SurveyScheduleUserID, and
                // the reply arrives as GetSurveyTemplate.
                testRequest.launchFlag.booleanValue();
                feedbackMode = true;
                try {
                    LoadingDialogManager.showDialog(this, getResources().getString(R.string.tp_loading_survey_message));
                    JSONObject json = new JSONObject();
                    json.put("appCode", testRequest.appCode);
                    json.put("UserID", UserSessionManager.getInstance(context).getUserId());
                    json.put("SurveyScheduleUserID", surveyScheduleUserId);
                    ApiRequest requestHandler = new ApiRequest(getApplication(), actionName, "GetSurveyTemplate");
                    requestHandler.send(req, 1, AppConstants.surveyTemplateUrl, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clearing resumed pauses all uploads until onResume, and any playing media is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        resumed = false;

        MediaDialogs.pauseAll();
    }

    @Override
    public void onBackPressed() {

        confirmExit();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
    }


    /**
     * Waits for the next layout pass so the pager has its new width, then reattaches the same
     * adapter, returns to the page that was showing and tells that question about the new
     * configuration. The layout listener removes itself, so it runs once per change.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (questionPager != null && rotationEnabled) {
            final CustomViewPager pager = findViewById(R.id.viewpager);
            pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    pager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    pagerWidth = questionPager.getWidth();
                    int currentPage = questionPager.getCurrentItem();
                    QuestionPagerAdapter adapter = (QuestionPagerAdapter) questionPager.getAdapter();
                    questionPager.setAdapter(adapter);
                    questionPager.addOnPageChangeListener(pageChangeListener);
                    questionPager.setOffscreenPageLimit(2);
                    adapter.notifyDataSetChanged();
                    questionPager.setCurrentItem(currentPage, true);
                    displayedQuestions.get(currentPage).onConfigChanged(newConfig);
                }
            });
        }
    }

    /**
     * Unregisters the receiver before teardown; finished stops the save loop and later uploads.
     */
    @Override
    public void onDestroy() {
        if (resultReceiver != null) {
            this.unregisterReceiver(resultReceiver);
        }
        finished = true;
        questionPager = null;
        super.onDestroy();
    }

    /**
     * Collects every question in allQuestions, filtered or not, whose getJsonForTime result is
     * non-null. timeSpent is maxDuration minus remainingTime, for example 1800 - 600 = 1200; like
     * remainingTime it is sent as a string.
     */
    public final JSONObject buildFinalJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("scheduleUserID", testData.settings.scheduleUserId);
            json.put("testID", testData.settings.testId);
            json.put("appCode", testRequest.appCode);
            json.put("UserID", UserSessionManager.getInstance(this).getUserId());
            json.put("languageID", "1");
            json.put("status", "2");
            json.put("sessionID", sessionId);
            json.put("totalTime", testData.settings.maxDuration);
            json.put("remainingTime", "" + remainingTime);
            json.put("timeSpent", "" + (Long.valueOf(testData.settings.maxDuration) - remainingTime));
            long maxMarks = Long.valueOf(testData.settings.maxDuration);
            JSONArray answers = new JSONArray();
            for (QuestionBase question : allQuestions) {
                JSONObject questionJson = question.getJsonForTime(maxMarks);
                if (questionJson != null) {
                    answers.put(questionJson);
                }
            }
            json.put("userTestResponseData", answers);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Only answered questions with a non-null getExtraJson are included. Surveys also send
     * surveyScheduleUserID and use the signed-in user's id as LMSUserID; course mode sends
     * productID "0" with courseId as nodeID, and launches with fromCLT add the training fields.
     */
    public final JSONObject buildSubmitJson() {
        JSONObject data = new JSONObject();
        try {
            data.put("UserID", UserSessionManager.getInstance(this).getUserId());
            data.put("referenceId", testRequest.referenceId);

            String lmsUserId;
            if (testRequest.testType.equals(TestType.SURVEY)) {
                data.put("surveyScheduleUserID", surveyScheduleUserId);
                lmsUserId = UserSessionManager.getInstance(context).getUserId();
            } else {
                lmsUserId = testRequest.lmsUserId;
            }
            data.put("LMSUserID", lmsUserId);

            if (courseMode) {
                data.put("productID", "0");
                data.put("nodeID", this.courseId);

            } else {
                data.put("productID", testRequest.productId);
                data.put("nodeID", testRequest.nodeId);
            }

            if (fromCLT) {
                data.put("module", "tms");
                data.put("TrainingProgramid", testRequest.trainingProgramId);
                data.put("TrainingEventid", testRequest.trainingEventId);
                data.put("TrainingProgramActivityid", testRequest.trainingProgramActivityId);
                data.put("trainingEventActivityId", testRequest.trainingEventActivityId);
            }
            data.put("appCode", testRequest.appCode);
            data.put("scheduleUserID", testData.settings.scheduleUserId);
            data.put("testID", testData.settings.testId);
            data.put("languageID", "1");

            JSONObject answer;
            JSONArray ansArray = new JSONArray();
            for (QuestionBase question : allQuestions) {
                if (question.answered) {
                    answer = question.getExtraJson();
                    if (answer != null) {
                        ansArray.put(answer);
                    }

                }
            }
            data.put("userTestResponseData", ansArray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Body of the GetTestDetails request; the training event activity id is added only for
     * launches with fromCLT.
     */
    public final JSONObject buildTestDetailsRequest() {
        JSONObject testDetailsJson = new JSONObject();
        try {
            testDetailsJson.put("UserID", UserSessionManager.getInstance(context).getUserId());
            testDetailsJson.put("LMSUserID", testRequest.lmsUserId);
            testDetailsJson.put("assessmentID", testRequest.assessmentId);
            testDetailsJson.put("nodeID", testRequest.nodeId);
            testDetailsJson.put("appCode", testRequest.appCode);
            testDetailsJson.put("productID", testRequest.productId);
            testDetailsJson.put("languageID", "1");
            testDetailsJson.put("ReferenceID", testRequest.referenceId);
            testDetailsJson.put("scheduleDetailID", testRequest.scheduleDetailId);

            if (fromCLT) {
                testDetailsJson.put("trainingEventActivityId", testRequest.trainingEventActivityId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return testDetailsJson;
    }

    /**
     * Feedback always sends productID "0" and courseId as nodeID; the training program fields are
     * added only when trainingProgramId is not blank.
     */
    public final JSONObject buildFeedbackRequest() {
        JSONObject feedbackJson = new JSONObject();
        try {
            feedbackJson.put("UserID", UserSessionManager.getInstance(context).getUserId());
            feedbackJson.put("LMSUserID", testRequest.lmsUserId);
            feedbackJson.put("productID", "0");
            feedbackJson.put("nodeID", this.courseId);
            if (testRequest.trainingProgramId.trim().length() != 0) {
                feedbackJson.put("module", "tms");
                feedbackJson.put("TrainingProgramid", testRequest.trainingProgramId);
                feedbackJson.put("TrainingEventid", testRequest.trainingEventId);
                feedbackJson.put("TrainingProgramActivityid", testRequest.trainingProgramActivityId);
            }
            feedbackJson.put("appCode", testRequest.appCode);
            feedbackJson.put("languageID", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feedbackJson;
    }

    public Runnable periodicSaveTask = new Runnable() {
        @Override
        public void run() {
            // Finished returns without posting again, so the loop ends. While paused, the save is
            // skipped and the loop waits for the screen to return.
            if (finished) return;
            if (!resumed) {
                if (!reviewMode) {
                    timerHandler.postDelayed(this, 10000);
                }
                return;
            }
            // A save in the last ten seconds, for example from a page change four seconds before
            // this tick, skips this round, and the next tick saves.
            if (System.currentTimeMillis() - lastSaveTime > 10000) {
                lastSaveTime = System.currentTimeMillis();
                if (questionPager != null) {
                    uploadQuestionResponse(questionPager.getCurrentItem());
                }
            }
            // In review mode nothing is reposted, so the loop ends after this run.
            if (!reviewMode) {
                timerHandler.postDelayed(this, 10000);
            }
        }
    };
}
