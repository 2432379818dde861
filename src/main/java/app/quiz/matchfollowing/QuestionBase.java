/*
 * Abstract base for quiz questions that builds their Android views and reports user actions to
 * observers. populate may add an action bar with marks, bookmark, hint and refresh buttons, driven
 * by the static QuestionSettings.flags. Below it, it adds a panel from buildPanel, which splits
 * the question text into words and turns placeholder words into blank fields, tables, images,
 * audio or video players, and plain words into text views. Subclasses supply content, options and
 * JSON through the abstract methods, and toJson serialises getOptions together with the type and
 * bookmark state. The listener fields change shared state such as bookmarked, pageDots and
 * pageIndicators, and call markChanged before notifyObservers, because Observable notifies only
 * after setChanged.
 */
package app.quiz.matchfollowing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.excel.saksham.R;

import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.media.dialog.AudioPlayClickListener;
import app.media.dialog.AudioPlayRetryClickListener;
import app.media.dialog.HintPagerAdapter;
import app.media.dialog.MediaViewFactory;
import app.media.dialog.QuestionException;
import app.media.dialog.QuestionType;
import app.media.dialog.TableViewBuilder;
import app.media.dialog.VideoPlayClickListener;
import app.media.dialog.VideoPlayRetryClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Observable so the click listeners can push a QuestionFlags object, or a bare
 * notification, to whatever observes this question.
 */
public abstract class QuestionBase extends Observable {
    /**
     * Flipped by bookmarkClickListener, read by updateActionButtons to pick the bookmark icon, and
     * written by toJson as isBookmarked.
     */
    public boolean bookmarked = false;
    public String subtitle;
    public String tag;
    public boolean showSection = true;
    public boolean showActions = true;
    /**
     * Divides dimension-based text sizes and multiplies paddings and video sizes; for example, the
     * panel padding 5 * scale is 10 px when scale is 2.
     */
    public float scale = 1.0f;
    /**
     * Passed to HintPagerAdapter each time the hint dialog opens.
     */
    public String[] hintTexts = null;
    /**
     * Builds image views in buildPanel, and its context inflates the audio and video players.
     */
    public MediaViewFactory mediaBuilder = null;
    public CountDownTimer timer = null;
    public long startTime = 0L;
    public long elapsedTime = 0L;
    /**
     * Shown in the marks badge only when lockOnSubmit is set.
     */
    public String marks;
    /**
     * Filled by setOptions with one new AnswerOption built from each entry of options, in the same
     * order.
     */
    public List<AnswerOption> optionCopies;
    public String hint;
    /**
     * Assigned by populate from QuestionSettings.getInstance(); the flags themselves are read
     * statically through QuestionSettings.flags.
     */
    public QuestionSettings settings = null;
    public List<AnswerOption> options;

    public String questionId;
    public String description;

    public QuestionType questionType;
    public List<AnswerOption> answers;
    public String explanation;
    public String solution;
    /**
     * The refresh button reacts to clicks and shows the primary text color only while this is
     * true.
     */
    public boolean answered;

    /**
     * A non-null section makes populate build the action bar even when all flags are off, and is
     * formatted into the section label.
     */
    public String section;

    /**
     * Media data for placeholder words, read by index in buildPanel; text is the path appended to
     * the media base URL, and type and value are parsed as numbers.
     */
    public ArrayList<OptionTag> mediaItems;
    public boolean readOnly;
    /**
     * pageDots, pageCount and pageIndicators are set each time the hint dialog opens and are read
     * by updateHintDots.
     */
    public LinearLayout pageDots;
    public int pageCount;
    public ImageView[] pageIndicators;
    public Context context;
    public String subject;
    /**
     * refreshView clears this group only when it is non-null.
     */
    public ViewGroup container = null;
    /**
     * Inflated by populate; updateActionButtons reads it before any null check, so it must be set
     * before that method runs.
     */
    public View actionsView;
    /**
     * Consumed in order, one per QueTable placeholder; label holds the row JSON objects without
     * brackets, and description becomes maxCharInTable.
     */
    public ArrayList<MatchOption> tables;
    public String questionText;
    public List<AnswerOption> optionSet ;

    /**
     * Observable skips notifyObservers unless setChanged was called first, and clears the flag
     * after notifying, so every notification in this class is preceded by this call.
     */
    public static void markChanged(final QuestionBase q) {
        q.setChanged();
    }

    public abstract void addPart(final ViewGroup group, final int part);

    /**
     * toJson iterates the returned list, so it must not be null.
     */
    public abstract List<AnswerOption> getOptions();

    public abstract JSONObject getJsonForTime(final long elapsedTime);

    public abstract void addContent(final ViewGroup container);

    @Override
    public int hashCode() {
        int i = 0;
        for (int cp = 0; cp < this.questionId.length(); i = this.questionId.charAt(cp) + ((i << 5) - i), ++cp) {
        }
        return i;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        final QuestionBase mQuestion = (QuestionBase) obj;
        return this.questionId.equalsIgnoreCase(mQuestion.questionId);
    }

    /**
     * Does nothing until container has been set; otherwise it empties the container and the hint
     * dots, and hands actionsView to releaseViews.
     */
    public void refreshView() {
        if (this.container != null) {
            this.container.removeAllViews();
            this.clearGroups(this.pageDots, this.container);
            this.releaseViews(this.actionsView);
        }
    }

    public void onConfigChanged(final Configuration newConfig) {
    }

    public void onRefresh() {
    }

    /**
     * Builds the whole question into panel: an optional action bar, then the question text panel.
     * save is handed on to buildPanel, which uses it to create text watchers for blanks, and
     * userOptions supplies the current blank answers.
     */
    public void populate(final ViewGroup panel, final FillBlanksQuestion save, final List<AnswerOption> userOptions) {
        boolean showActions = false;
        this.settings = QuestionSettings.getInstance();
        // Any one of the three flags, or a section name, is enough to build the action bar.
        if (QuestionSettings.flags.lockOnSubmit || QuestionSettings.flags.allowEdit || QuestionSettings.flags.allowReview || this.section != null) {
            showActions = true;
        }
        RelativeLayout testWrapLayout = null;
        if (showActions) {
            // The fixed id lets the options panel below be positioned with RelativeLayout.BELOW.
            testWrapLayout = new RelativeLayout(this.context);
            testWrapLayout.setId(R.id.action_relative_layout_id);
            final RelativeLayout.LayoutParams wrapLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            wrapLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            testWrapLayout.setLayoutParams(wrapLayoutParam);
            testWrapLayout.addView(this.actionsView = LayoutInflater.from(this.context).inflate(R.layout.test_actions_info_view, null));
            // Must run after actionsView is inflated on the line above, because it reads the
            // buttons from that view.
            this.updateActionButtons();
            final TextView sectionText = this.actionsView.findViewById(R.id.sectionText);
            final RelativeLayout sectionLayout = this.actionsView.findViewById(R.id.testSectionLayout);
            final GradientDrawable linearDrawable = AppUtils.createGradientBackground(this.context.getResources().getColor(R.color.light_grey_color), 3, 1, GradientDrawable.Orientation.RIGHT_LEFT);
            sectionLayout.setBackground(linearDrawable);
            if (sectionText != null) {
                sectionText.setText(this.context.getResources().getString(R.string.sections_text, this.section));
                ViewUtils.setTextColorRes(this.context, R.color.colorPrimary, sectionText);
                // getDimension returns pixels, and the quotient by scale is what setTextSize
                // receives, which it treats as sp.
                sectionText.setTextSize(this.context.getResources().getDimension(R.dimen.SP_15) / this.scale);
                sectionText.setTypeface((Typeface) null, Typeface.BOLD);
            }
            if (!this.showSection) {
                sectionLayout.setVisibility(View.GONE);
            }
            // measure(0, 0) measures with unspecified size so the bar reports its natural height
            // before the panel is measured.
            testWrapLayout.measure(0, 0);
            panel.addView(testWrapLayout);
            panel.measure(0, 0);
        }
        // Uses type "Question" for the text color and size, with no answerOption, so image
        // placeholders fall back to mediaItems only.
        final ViewGroup optionsPanel = this.buildPanel(this.questionText, save, userOptions, (int) (this.scale * 5.0f), null, "Question");
        // Existing layout params are reused when present; otherwise new MATCH_PARENT by
        // WRAP_CONTENT params are created, so the rule that puts the panel below the bar is set
        // either way.
        if (testWrapLayout != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) optionsPanel.getLayoutParams();
            if (params != null) {
                params.addRule(RelativeLayout.BELOW, testWrapLayout.getId());
            } else {
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, testWrapLayout.getId());
                optionsPanel.setLayoutParams(params);
            }
        }
        optionsPanel.setPadding(0, (int) (this.scale * 5.0f), 0, 0);
        panel.addView(optionsPanel);
    }

    /**
     * Prefixes the solution with a heading line and styles it as "solution". The tag questionId +
     * "_solutionLayout" makes the view findable later. The top padding is four margins, for
     * example 20 px when scale is 1.
     */
    public void addSolution(final ViewGroup panel) {
        final ViewGroup solution = this.buildPanel("Solution : \n" + this.solution, null, null, (int) (this.scale * 5.0f), null, "solution");
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        solution.setTag(this.questionId+"_solutionLayout");
        final int margin = (int) (this.scale * 5.0f);
        params.setMargins(margin, margin, margin, margin);
        solution.setLayoutParams(params);
        solution.setPadding(0, margin * 4, 0, 0);
        solution.setBackgroundColor(this.context.getResources().getColor(R.color.whiteColor));
        panel.addView(solution);
    }

    /**
     * Restyles the marks badge, bookmark, hint and refresh buttons from the current flags,
     * readOnly, bookmarked and answered.
     */
    public void updateActionButtons() {
        final TextView marksText = this.actionsView.findViewById(R.id.maxMarksText);
        int hintColorId = R.color.colorPrimary;
        if (marksText != null) {
            // Without lockOnSubmit the badge is made INVISIBLE rather than GONE, so it still takes
            // its space in the bar.
            if (QuestionSettings.flags.lockOnSubmit) {
                ViewUtils.setTextColorRes(this.context, R.color.whiteColor, marksText);
                marksText.setText(this.context.getResources().getString(R.string.marks_text, this.marks));
                final Resources.Theme theme = this.context.getTheme();
                final TypedValue typedValue = new TypedValue();
                theme.resolveAttribute(R.color.colorPrimary, typedValue, true);
                final int color = this.context.getResources().getColor(R.color.colorPrimary);
                // Three equal colors give a solid fill; the eight radii are x and y pairs for the
                // four corners, each 25 px.
                final int[] colors = {color, color, color};
                final GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                final float radius = 25.0f;
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                marksText.setBackground(drawable);
                marksText.setTextSize((int) (this.context.getResources().getDimension(R.dimen.SP_14) / this.scale));
            } else {
                marksText.setVisibility(View.INVISIBLE);
            }
        }
        if (this.actionsView != null) {
            final ImageButton bookmark = this.actionsView.findViewById(R.id.bookmarkImage);
            // In read-only mode the bookmark is hidden and no listener is attached.
            if (this.readOnly) {
                bookmark.setVisibility(View.INVISIBLE);
            } else if (bookmark != null) {
                final LayerDrawable bigCircleLayer = (LayerDrawable) this.context.getResources().getDrawable(R.drawable.round_drawable_bookmark);
                final GradientDrawable outer_circle = (GradientDrawable) bigCircleLayer.findDrawableByLayerId(R.id.outerCircleBookmark);
                final GradientDrawable inner_circle = (GradientDrawable) bigCircleLayer.findDrawableByLayerId(R.id.innerCircleBookmark);

                // Only allowEdit makes the bookmark clickable. A bookmarked question shows the
                // filled icon on the two-circle layer; an unbookmarked one shows the tinted
                // outline icon with no background. Without allowEdit the filled icon is shown on
                // gray circles and no listener is set here.
                if (QuestionSettings.flags.allowEdit && !this.readOnly) {
                    bookmark.setOnClickListener(this.bookmarkClickListener);
                    outer_circle.setColor(this.context.getResources().getColor(R.color.colorPrimaryDark));
                    if (this.bookmarked) {
                        bookmark.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_tp_bookmark));
                        inner_circle.setColor(this.context.getResources().getColor(R.color.colorPrimaryDark));
                        bookmark.setBackgroundDrawable(bigCircleLayer);
                    } else {
                        bookmark.setBackgroundDrawable(null);
                        final Drawable bookmarkImg = this.context.getResources().getDrawable(R.drawable.ic_tp_for_bookmark);
                        AppUtils.tintPrimary(this.context, bookmarkImg);
                        bookmark.setImageDrawable(bookmarkImg);
                    }
                    // bookmarkClickListener locates the image through findViewWithTag("BookMark")
                    // on the clicked view, so this tag must stay in step with that listener.
                    bookmark.setTag("BookMark");
                } else {
                    outer_circle.setColor(this.context.getResources().getColor(R.color.testplayer_gray));
                    bookmark.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_tp_bookmark));
                    inner_circle.setColor(this.context.getResources().getColor(R.color.testplayer_gray));
                    bookmark.setBackgroundDrawable(bigCircleLayer);
                }
            }
        }
        if (this.actionsView != null) {
            final ImageButton hint = this.actionsView.findViewById(R.id.hintsImage);
            if (this.readOnly) {
                hint.setVisibility(View.INVISIBLE);
            } else if (hint != null) {
                GradientDrawable hintDrawable;
                Resources res;
                // The hint dialog opens on click only when allowReview is set.
                if (QuestionSettings.flags.allowReview && !this.readOnly) {
                    hint.setOnClickListener(this.hintClickListener);
                    hintDrawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.round_drawable);
                    res = this.context.getResources();
                } else {
                    hintDrawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.round_drawable);
                    res = this.context.getResources();
                    // The hint button turns gray when review is off, but it is still shown.
                    // hintColorId otherwise keeps the primary color set at the top.
                    hintColorId = R.color.testplayer_gray;
                }
                hintDrawable.setColor(res.getColor(hintColorId));
                hint.setBackgroundDrawable(hintDrawable);
            }
        }
        // The refresh button is restyled last, through the same method that refreshClickListener
        // uses.
        this.updateRefreshButton();
        // With all three flags off the whole action row is hidden; this is reached when populate
        // built the bar only because a section was set.
        if (!QuestionSettings.flags.lockOnSubmit && !QuestionSettings.flags.allowEdit && !QuestionSettings.flags.allowReview) {
            this.actionsView.findViewById(R.id.testActionLayout).setVisibility(View.GONE);
        }
    }

    /**
     * Hidden in read-only mode. Otherwise clicks go to refreshClickListener, and the background is
     * the primary text color when answered or light gray when not.
     */
    public void updateRefreshButton() {
        if (this.actionsView != null) {
            final ImageButton refresh = this.actionsView.findViewById(R.id.refreshImage);
            if (refresh != null) {
                if (!this.readOnly) {
                    refresh.setOnClickListener(this.refreshClickListener);
                    final GradientDrawable drawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.round_drawable);
                    Resources res;
                    int colorId;
                    if (this.answered) {
                        res = this.context.getResources();
                        colorId = R.color.colorPrimaryTextColor_constant;
                    } else {
                        res = this.context.getResources();
                        colorId = R.color.colorLightGray;
                    }
                    drawable.setColor(res.getColor(colorId));
                    refresh.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_tp_refresh));
                    refresh.setBackgroundDrawable(drawable);
                } else {
                    refresh.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Walks the view tree depth first and removes click and touch listeners. A group with id
     * testAudioVideoPlayLayout is skipped together with all of its children, and a view with id
     * mediaButton keeps its listeners. Exceptions are printed, and because each recursive call has
     * its own try, a failure in one child does not stop its siblings.
     */
    public void clearListeners(final View parent) {
        try {
            if (parent instanceof ViewGroup) {
                final ViewGroup parentLay = (ViewGroup) parent;
                if (parentLay.getId() != R.id.testAudioVideoPlayLayout) {
                    parentLay.setOnClickListener(null);
                    parentLay.setOnTouchListener(null);
                    for (int i = 0; i < parentLay.getChildCount(); ++i) {
                        this.clearListeners(parentLay.getChildAt(i));
                    }
                }
            } else if (parent instanceof View) {
                if (parent.getId() != R.id.mediaButton) {
                    parent.setOnClickListener(null);
                    parent.setOnTouchListener(null);
                }
                if (parent instanceof EditText) {
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void releaseViews(final View... views) {
        for (View view : views) {
        }
    }

    /**
     * Null entries are skipped, so refreshView can pass pageDots before the hint dialog has ever
     * set it.
     */
    public void clearGroups(final ViewGroup... groups) {
        for (ViewGroup group : groups) {
            if (group != null) {
                group.removeAllViews();
            }
        }
    }

    /**
     * Only the first list is kept. An empty argument list throws QuestionException after the stack
     * trace is printed, and optionCopies is then left unchanged.
     */
    public void setOptions(final List<AnswerOption>... optionsList) throws QuestionException {
        try {
            if (optionsList.length < 0) {
                throw new QuestionException("Invalid argument size!!!");
            }
            if (optionsList.length < 1) {
                throw new QuestionException("Invalid input");
            }
            this.options = optionsList[0];
        } catch (QuestionException e) {
            e.printStackTrace();
            throw e;
        }
        this.optionCopies = new ArrayList();
        for (AnswerOption option : this.options) {
            this.optionCopies.add(new AnswerOption(option));
        }
    }

    /**
     * Refreshes answers from getOptions and writes the type, bookmark flag and each option's JSON.
     * A JSONException is printed, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        answers = this.getOptions();
        JSONObject json = new JSONObject();
        final JSONArray answerJsonArray = new JSONArray();
        try {
            json.put("questionType", questionType);
            json.put("isBookmarked", bookmarked);
            for (int i = 0; i < answers.size(); i++) {
                answerJsonArray.put(answers.get(i).toJson());
            }
            json.putOpt("optionData", answerJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives the page at currentPage the selected dot tinted with the primary color and every other
     * page the unselected dot; a currentPage outside 0 to pageCount - 1 leaves every dot
     * unselected.
     */
    public final void updateHintDots(final int currentPage) {
        for (int i = 0; i < this.pageCount; ++i) {
            if (i != currentPage) {
                final ImageView imageView = this.pageIndicators[i];
                ViewUtils.setImageResource(this.context, R.drawable.hint_unselected_page_indicator, imageView);
            } else {
                final GradientDrawable hintDrawable = (GradientDrawable) this.context.getResources().getDrawable(R.drawable.hint_selected_page_indicator);
                hintDrawable.setColor(this.context.getResources().getColor(R.color.colorPrimary));
                this.pageIndicators[i].setImageDrawable(hintDrawable);
            }
        }
    }

    /**
     * Type names are case-sensitive: "Question", "option" and "solution". Any other type returns
     * 0, which as an ARGB color is fully transparent.
     */
    public final int getStyleColor(final String type) {
        int color = 0;
        String s;
        switch (s = type) {
            case "Question": {
                color = this.context.getResources().getColor(R.color.heading_text_color);
                break;
            }
            case "option": {
                color = this.context.getResources().getColor(R.color.subHeadingTextColor_new);
                break;
            }
            case "solution": {
                color = this.context.getResources().getColor(R.color.light_grey_color);
                break;
            }
        }
        return color;
    }

    /**
     * Each size is truncated to an int before it is stored as a float. For example, 36.75 px with
     * scale 2.625 gives 14.0, while with scale 3 it gives 12.25, truncated to 12.0. An unknown
     * type returns 0.
     */
    public final float getStyleTextSize(final String type) {
        float size = 0.0f;
        String s;
        switch (s = type) {
            case "Question": {
                size = (int) (this.context.getResources().getDimension(R.dimen.SP_14) / this.scale);
                break;
            }
            case "option": {
                size = (int) (this.context.getResources().getDimension(R.dimen.SP_13) / this.scale);
                break;
            }
            case "solution": {
                size = (int) (this.context.getResources().getDimension(R.dimen.SP_14) / this.scale);
                break;
            }
        }
        return size;
    }

    /**
     * Returns a panel for text s. q supplies text watchers for blanks, options supplies their
     * current answers, padding goes to each text view, answerOption supplies option images when
     * mediaItems is empty, and type picks the color and size. There are three paths: placeholders,
     * newline markers, or a single text view.
     */
    public OptionTextView buildPanel(final String s, final FillBlanksQuestion q, final List<AnswerOption> options, final int padding, final AnswerOption answerOption, final String type) {
        final OptionTextView mainView = new OptionTextView(this.context, null);
        final RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainView.setLayoutParams(panelLayoutParams);
        mainView.setId(R.id.universal_wrap_panel_id);
        // An empty string yields an empty, measured panel.
        if (s.length() > 0) {
            // Placeholder words such as testImage or QueTable mark where embedded content goes
            boolean hasMedia = s.contains("QueTable");
            hasMedia = ( hasMedia || s.contains("testImage") || s.contains("testAudio") || s.contains("testVideo") || s.contains("testBlankEdit") );
            if (hasMedia) {
                // Splitting on whitespace means a placeholder must stand as its own word; a word
                // like "testImage," stays ordinary text.
                final String[] words = s.split("\\s+");
                int tableCount = 0;
                int imageCount = 0;
                int videoCount = 0;
                int audioCount = 0;
                // mediaItems holds the images, then the audios, then the videos (HtmlConverter
                // stores them in that order), so audio and video start after the earlier kinds.
                for (final String word : words) {
                    if (word.trim().equals("testImage")) { ++audioCount; ++videoCount; }
                    else if (word.trim().equals("testAudio")) ++videoCount;
                }
                // Indexes options for each blank; it advances only for FillBlanksQuestion.
                int answerCount = 0;
                for (final String word : words) {
                    final String value = word.trim();
                    if (value.equals("testBlankEdit")) {
                        final EditText blankEditText = new EditText(this.context);
                        final ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        blankEditText.setLayoutParams(lp);
                        blankEditText.setPadding(10, 10, 10, 10);
                        blankEditText.setTextColor(this.context.getResources().getColor(R.color.blackColor));
                        blankEditText.setMinHeight(0);
                        blankEditText.setMinWidth(0);
                        blankEditText.setEms(5);
                        blankEditText.setGravity(Gravity.CENTER);
                        blankEditText.setLines(1);
                        blankEditText.setSingleLine();
                        mainView.addView(blankEditText);
                        // For fill-in-the-blank questions the blank shows the saved
                        // userEnteredText or empty text and is tagged with the optionId. A blank
                        // whose option is missing or null stays empty and untagged but still
                        // advances answerCount. For other question types the blank is tagged with
                        // answerCount instead.
                        if (this instanceof FillBlanksQuestion) {
                            if (options.size() > answerCount && options.get(answerCount) != null) {
                                final AnswerOption answerIn = options.get(answerCount);
                                blankEditText.setTextColor(this.getStyleColor(type));
                                blankEditText.setTextSize(this.getStyleTextSize(type));
                                blankEditText.setText((CharSequence) ((answerIn.userEnteredText != null) ? answerIn.userEnteredText : ""));
                                blankEditText.setTag(answerIn.optionId);
                                final RelativeLayout.LayoutParams bottomLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                bottomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                bottomLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            }
                            // Editable blanks report changes through a watcher bound to q, so q
                            // must be non-null when readOnly is false; read-only blanks cannot
                            // take focus.
                            if (!this.readOnly) {
                                blankEditText.addTextChangedListener(q.new BlankTextWatcher(blankEditText, false));
                            } else {
                                blankEditText.setClickable(false);
                                blankEditText.setFocusable(false);
                                blankEditText.setFocusableInTouchMode(false);
                            }
                            blankEditText.measure(0, 0);
                            ++answerCount;
                        } else {
                            blankEditText.setTag(answerCount);
                        }
                    } else if (value.equals("QueTable")) {
                        try {
                            // Wrapping label in brackets turns the joined row objects into a JSON
                            // array for TableViewBuilder. Bad JSON, or more QueTable words than
                            // tables, is caught and printed, and that placeholder then adds
                            // nothing.
                            if (this.tables != null && !this.tables.isEmpty()) {
                                final MatchOption table = this.tables.get(tableCount);
                                final String tableRowsJson = "[" + table.label + "]";
                                final JSONArray jsonArray = new JSONArray(tableRowsJson);
                                final JSONObject tableJson = new JSONObject();
                                tableJson.put("maxCharInTable", table.description);
                                tableJson.put("tableContent", jsonArray);
                                final ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                final LinearLayout tableLayout = new LinearLayout(this.context);
                                tableLayout.setLayoutParams(layoutParams);
                                tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                                tableLayout.setBackgroundColor(Color.WHITE);
                                new TableViewBuilder(this.context).buildTable(tableLayout, this.context, tableJson);
                                mainView.addView(tableLayout);
                                ++tableCount;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (value.equals("testImage")) {
                        // Images come from mediaItems with type and value parsed as Float. When
                        // mediaItems is empty they come from answerOption.tagItems with Integer
                        // parsing, using the same imageCount index. With neither source, the
                        // placeholder is skipped.
                        if (this.mediaItems != null && !this.mediaItems.isEmpty()) {
                            final OptionTag imageTag = this.mediaItems.get(imageCount);
                            final View view = this.mediaBuilder.createMediaView(imageTag.text, "testImage", null, Float.valueOf(imageTag.type), Float.valueOf(imageTag.value));
                            mainView.addView(view);
                            ++imageCount;
                        } else {
                            if (answerOption == null || answerOption.tagItems == null || answerOption.tagItems.isEmpty()) {
                                continue;
                            }
                            final OptionTag optionImageTag = answerOption.tagItems.get(imageCount);
                            final View optionImageView = this.mediaBuilder.createMediaView(optionImageTag.text, "testImage", null, Integer.valueOf(optionImageTag.type),
                                    Integer.valueOf(optionImageTag.value));
                            mainView.addView(optionImageView);
                            ++imageCount;
                        }
                    } else if (value.equals("testVideo")) {
                        // A video placeholder adds nothing when mediaItems is empty. type is read
                        // as the height and value as the width.
                        if (this.mediaItems != null && !this.mediaItems.isEmpty()) {
                            final OptionTag videoTag = this.mediaItems.get(videoCount);
                            final ViewGroup.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            final LinearLayout parentView = new LinearLayout(this.context);
                            parentView.setLayoutParams(parentParams);
                            parentView.setGravity(Gravity.CENTER_HORIZONTAL);
                            parentView.setBackgroundColor(Color.WHITE);
                            final MediaViewFactory factory = this.mediaBuilder;
                            final double height = Double.valueOf(videoTag.type);
                            final double width = Double.valueOf(videoTag.value);
                            // Scaling then casting to int truncates: a width of 101 at scale 1.5
                            // gives 151.5, which becomes 151.
                            final int scaledWidth = Math.round((int) ((double) this.scale * width));
                            final int scaledHeight = Math.round((int) ((double) this.scale * height));
                            final View mediaView = LayoutInflater.from(factory.context).inflate(R.layout.test_audio_video, null);
                            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            final String mediaUrl = AppConstants.MEDIA_BASE_URL + videoTag.text;
                            final ImageView mediaImage = mediaView.findViewById(R.id.audioVideoImage);
                            mediaImage.setImageDrawable(factory.context.getResources().getDrawable(R.drawable.ic_tp_video));
                            // Both the icon and the play text start playback, the text through the
                            // retry listener. Each receives selectFirstListener and
                            // selectSecondListener, which notify observers with the finished or
                            // paused flag.
                            mediaImage.setOnClickListener(new VideoPlayClickListener(factory, this.selectFirstListener, mediaUrl, scaledHeight, scaledWidth, this.selectSecondListener));
                            final TextView playText = mediaView.findViewById(R.id.playMediaText);
                            playText.setOnClickListener(new VideoPlayRetryClickListener(factory, this.selectFirstListener, mediaUrl, scaledHeight, scaledWidth, this.selectSecondListener));
                            playText.setTextColor(AppUtils.getPrimaryColor(factory.context));
                            mediaView.measure(0, 0);
                            parentView.addView(mediaView);
                            mainView.addView(parentView);
                            ++videoCount;
                        }
                    } else if (value.equals("testAudio")) {
                        // Audio follows the video pattern but takes no size, and like video it
                        // adds nothing when mediaItems is empty.
                        if (this.mediaItems != null && !this.mediaItems.isEmpty()) {
                            final OptionTag audioTag = this.mediaItems.get(audioCount);
                            final ViewGroup.LayoutParams parentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            final LinearLayout parentView = new LinearLayout(this.context);
                            parentView.setLayoutParams(parentParams);
                            parentView.setGravity(Gravity.CENTER_HORIZONTAL);
                            parentView.setBackgroundColor(Color.WHITE);
                            final String mediaUrl = AppConstants.MEDIA_BASE_URL + audioTag.text;
                            final MediaViewFactory factory = this.mediaBuilder;
                            final View mediaView = LayoutInflater.from(factory.context).inflate(R.layout.test_audio_video, null);
                            mediaView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                            final ImageView mediaImage = mediaView.findViewById(R.id.audioVideoImage);
                            mediaImage.setImageDrawable(factory.context.getResources().getDrawable(R.drawable.ic_tp_audio));
                            mediaImage.setOnClickListener(new AudioPlayClickListener(factory, this.selectFirstListener, mediaUrl, this.selectSecondListener));
                            final TextView playText = mediaView.findViewById(R.id.playMediaText);
                            playText.setTextColor(AppUtils.getPrimaryColor(factory.context));
                            playText.setOnClickListener(new AudioPlayRetryClickListener(factory, this.selectFirstListener, mediaUrl, this.selectSecondListener));
                            mediaView.measure(0, 0);
                            parentView.addView(mediaView);
                            mainView.addView(parentView);
                            ++audioCount;
                        }
                    } else if (value.equals("-:NewLine:-")) {
                        final ViewGroup.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
                        final LinearLayout layout = new LinearLayout(this.context);
                        layout.setLayoutParams(layoutParams2);
                        layout.setBackgroundColor(Color.WHITE);
                        mainView.addView(layout);
                    } else {
                        // Every ordinary word gets its own TextView, so OptionTextView lays the
                        // text out word by word.
                        this.addTextView(mainView, value, padding, type);
                    }
                }
            } else if (s.contains(" -:NewLine:- ")) {
                for (String statement : s.split(" -:NewLine:- ")) {
                    statement = statement.trim().replaceAll("-:NewLine:-", "").trim();
                    if (!statement.isEmpty() && !statement.equals(" ")) {
                        this.addTextView(mainView, statement, padding, type);
                        final ViewGroup.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5);
                        final LinearLayout l = new LinearLayout(this.context);
                        l.setLayoutParams(layoutParams3);
                        l.setBackgroundColor(Color.WHITE);
                        mainView.addView(l);
                    }
                }
                // This path and the plain-text path return early without the final measure;
                // addTextView has already measured the panel.
                return mainView;
            } else {
                addTextView(mainView, s, padding, type);
                return mainView;
            }
        }
        // Reached by the empty-string path and the placeholder path.
        mainView.measure(0, 0);
        return mainView;
    }

    /**
     * Wraps value in a vertically centered TextView with 4 * scale px of extra line spacing and
     * padding on every side except the right. It measures both the text and the panel after
     * adding.
     */
    public final void addTextView(final OptionTextView mainView, final String value, final int padding, final String type) {
        final TextView textView = new TextView(this.context);
        final RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textView.setLayoutParams(textViewParams);
        textView.setLineSpacing((int) (this.scale * 4.0f), 1.0f);
        textView.setPadding(padding, padding, 0, padding);
        textView.setTextColor(this.getStyleColor(type));
        textView.setTextSize(this.getStyleTextSize(type));
        textView.setText(value);
        textView.measure(0, 0);
        mainView.addView(textView);
        mainView.measure(0, 0);
    }

    /**
     * Returns an empty object by default; subclasses can override it to supply extra data.
     */
    public JSONObject getExtraJson() {
        return new JSONObject();
    }
    /**
     * Ignores clicks until the question is answered; onRefresh, which does nothing in this class,
     * runs before the button is recolored from the new answered value.
     */
    public View.OnClickListener refreshClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (QuestionBase.this.answered) {
                QuestionBase.this.onRefresh();
                QuestionBase.this.updateRefreshButton();
            }
        }
    };
    /**
     * Sends a QuestionFlags with finished set; markChanged must come first or Observable would
     * drop the notification.
     */
    public View.OnClickListener selectFirstListener = new View.OnClickListener() {
        public void onClick(final View v) {
            final QuestionFlags flags = new QuestionFlags();
            flags.finished = true;
            QuestionBase.markChanged(QuestionBase.this);
            QuestionBase.this.notifyObservers(flags);
        }
    };
    /**
     * Same as selectFirstListener, but it sends the paused flag instead of finished.
     */
    public View.OnClickListener selectSecondListener = new View.OnClickListener() {
        public void onClick(final View v) {
            final QuestionFlags flags = new QuestionFlags();
            flags.paused = true;
            QuestionBase.markChanged(QuestionBase.this);
            QuestionBase.this.notifyObservers(flags);
        }
    };
    /**
     * Opens the hint dialog, and the cast requires context to be an Activity. One dot is created
     * per hint, and page 0 starts selected. pageDots is replaced by the new dialog's dot row on
     * each open, so updateHintDots always works on the dialog that is showing.
     */
    public View.OnClickListener hintClickListener = new View.OnClickListener() {
        public void onClick(final View view) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(QuestionBase.this.context);
            final View hintsPopupLayout = ((Activity) QuestionBase.this.context).getLayoutInflater().inflate(R.layout.hints_alert_dialog_layout, null);
            hintsPopupLayout.findViewById(R.id.topLineSeparator).setBackground(AppUtils.createGradientBackground(QuestionBase.this.context.getResources().getColor(R.color.colorPrimary), 0, 3, GradientDrawable.Orientation.RIGHT_LEFT));
            hintsPopupLayout.findViewById(R.id.bottomLineSeparator).setBackground(AppUtils.createGradientBackground(QuestionBase.this.context.getResources().getColor(R.color.colorPrimary), 0, 3, GradientDrawable.Orientation.RIGHT_LEFT));
            final ViewPager hintsPager = hintsPopupLayout.findViewById(R.id.viewpager);
            final ImageButton hintClose = hintsPopupLayout.findViewById(R.id.hintsClose);
            hintClose.setBackground(AppUtils.createPressedStateDrawable(QuestionBase.this.context.getResources().getColor(R.color.transparent_selected)));
            final TextView hintHeaderText = hintsPopupLayout.findViewById(R.id.hintHeaderText);
            ViewUtils.setTextColorRes(QuestionBase.this.context, R.color.whiteColor, hintHeaderText);
            hintHeaderText.setTextSize(QuestionBase.this.context.getResources().getDimension(R.dimen.SP_15) / QuestionBase.this.scale);
            hintHeaderText.setText(QuestionBase.this.context.getResources().getString(R.string.tp_hint_heading));
            final ImageView hintHeaderImg = hintsPopupLayout.findViewById(R.id.hintHeaderImage);
            final Drawable tpPopupHint = QuestionBase.this.context.getResources().getDrawable(R.drawable.ic_tp_popup_hint);
            hintHeaderImg.setImageDrawable(tpPopupHint);
            QuestionBase.this.pageDots = hintsPopupLayout.findViewById(R.id.viewPagerCountDots);
            final HintPagerAdapter mAdapter = new HintPagerAdapter(QuestionBase.this.context, QuestionBase.this.hintTexts);
            hintsPager.setAdapter(mAdapter);
            hintsPager.setOnPageChangeListener(new PageChangeListener(QuestionBase.this));
            // The dot count comes from the adapter's hints array, so it matches the number of
            // pager pages.
            QuestionBase.this.pageCount = mAdapter.hints.length;
            QuestionBase.this.pageIndicators = new ImageView[QuestionBase.this.pageCount];
            for (int i = 0; i < QuestionBase.this.pageCount; ++i) {
                QuestionBase.this.pageIndicators[i] = new ImageView(QuestionBase.this.context);
                QuestionBase.this.pageIndicators[i].setImageDrawable(QuestionBase.this.context.getResources().getDrawable(R.drawable.hint_unselected_page_indicator));
                final LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                imgParams.setMargins(2, 4, 2, 4);
                QuestionBase.this.pageDots.addView(QuestionBase.this.pageIndicators[i], imgParams);
            }
            QuestionBase.this.updateHintDots(0);
            builder.setView(hintsPopupLayout);
            final AlertDialog popupDialog = builder.create();
            // The window animation is set on the created dialog before show, so it applies to the
            // opening transition.
            popupDialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_grow;
            popupDialog.show();
            // The close button receives a DialogDismissListener holding this question and the
            // dialog, attached after the dialog is shown.
            hintClose.setOnClickListener(new DialogDismissListener(QuestionBase.this, popupDialog));
        }
    };
    /**
     * Toggles bookmarked and swaps the icon. Unbookmarking shows the tinted outline icon with no
     * background, and bookmarking shows the filled icon on the two-circle layer. The notification
     * carries no argument, so observers receive null rather than a QuestionFlags.
     */
    public View.OnClickListener bookmarkClickListener = new View.OnClickListener() {
        public void onClick(final View view) {
            final ImageView bookmarkImg = (ImageView) view.findViewWithTag("BookMark");
            final LayerDrawable bigCircle = (LayerDrawable) QuestionBase.this.context.getResources().getDrawable(R.drawable.round_drawable_bookmark);
            final GradientDrawable outerCircle = (GradientDrawable) bigCircle.findDrawableByLayerId(R.id.outerCircleBookmark);
            final GradientDrawable innerCircle = (GradientDrawable) bigCircle.findDrawableByLayerId(R.id.innerCircleBookmark);
            outerCircle.setColor(QuestionBase.this.context.getResources().getColor(R.color.colorPrimaryTextColor_constant));
            if (QuestionBase.this.bookmarked) {
                QuestionBase.this.bookmarked = false;
                final Drawable nonBookmarkImg = QuestionBase.this.context.getResources().getDrawable(R.drawable.ic_tp_for_bookmark);
                AppUtils.tintPrimary(QuestionBase.this.context, nonBookmarkImg);
                bookmarkImg.setImageDrawable(nonBookmarkImg);
                bookmarkImg.setBackgroundDrawable(null);
            } else {
                innerCircle.setColor(QuestionBase.this.context.getResources().getColor(R.color.colorPrimaryTextColor_constant));
                ViewUtils.setImageResource(QuestionBase.this.context, R.drawable.ic_tp_bookmark, bookmarkImg);
                QuestionBase.this.bookmarked = true;
                bookmarkImg.setBackgroundDrawable(bigCircle);
            }
            QuestionBase.markChanged(QuestionBase.this);
            QuestionBase.this.notifyObservers();
        }
    };
}
