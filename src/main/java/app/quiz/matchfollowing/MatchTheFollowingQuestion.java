/*
 * Builds a match-the-following question as two columns of rows inside optionsLayout, with a custom
 * scroll thumb in scrollLayout. The left column holds prompts (text, video or image) and the right
 * column holds answers that the user drags up and down to reorder. layoutViews measures every
 * text, sizes both columns and places each row by its top margin. It records each row's home
 * position in an OptionHolder stored in itemsByTag under "L_i" or "R_i". optionTouchListener and
 * scrollBarTouchListener then share that map, containerParams, scrollBarParams, scaleRatio and
 * contentBottom, so layoutViews must run before any touch is handled. A drop swaps holder homes
 * and display orders, and the answers list is rebuilt from the result, which getOptions and
 * getJsonForTime report.
 */
package app.quiz.matchfollowing;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.ImageLoader;
import app.media.dialog.QuestionException;
import app.media.dialog.QuestionType;
import com.excel.saksham.R;

/**
 * Holds the layout measurements and drag state that layoutViews writes and the two touch
 * listeners, addPart and applyOrder read; rows are positioned only through RelativeLayout margins.
 */
public class MatchTheFollowingQuestion extends QuestionBase {

    public String titleText;
    /**
     * Maps each row tag ("L_0", "R_2", …) to its holder; it is recreated on every layout pass, and
     * every lookup in the class uses an exact key or a substring test on the key.
     */
    public TreeMap<String, OptionHolder> itemsByTag;

    public TextView headingView;
    /**
     * After layout this holds headingView's measured width, which is multiplied by a character
     * count to estimate how many pixels a text needs.
     */
    public int headingWidth = 6;
    /**
     * Set while placing the right column; it bounds isOutOfColumn and is the starting search
     * distance in findNearestOption.
     */
    public int contentBottom;
    public int containerWidth = 0;
    public int containerHeight = 0;
    /**
     * Measured height of headingView's parent, used as the visible viewport height for scrolling.
     */
    public int availableHeight = 0;
    /**
     * Height given to scrollLayout: the viewport height, or the content height when the content is
     * shorter.
     */
    public int scrollHeight = 0;
    /**
     * Thumb height in pixels once the content overflows; it sets the lowest top margin the thumb
     * may reach.
     */
    public int scrollDelta = 0;
    public int leftColumnWidth = 0;
    public int rightColumnWidth = 0;

    public int padding;
    public int topPadding = 10;
    public int gap;
    public int connectionState;
    public int itemSpacing = 10;
    public int minGap;
    public int rowHeight;

    /**
     * Tag of the row currently highlighted as the drop target; the empty string means no row is
     * highlighted.
     */
    public String selectedTag = "";
    /**
     * Last vertical pan passed to setContainerMargin, so it is zero or negative while content is
     * scrolled.
     */
    public int dragOffset = 0;
    /**
     * Content height divided by viewport height; thumb movement multiplied by it gives content
     * movement, and content movement divided by it gives thumb movement.
     */
    public float scaleRatio = 10f;
    public int horizontalMargin = 10;
    /**
     * Background color put back on scrollLayout when a thumb drag ends.
     */
    public int normalColor = 0;
    /**
     * Subtracted from layoutContainer's width when optionsLayout has not been measured yet.
     */
    public int extraWidth = 0;
    public int imageSize;
    public int videoSize;
    public int textColor;

    /**
     * Duration of the first animated swap in a drop; later swaps in the same drop get shorter
     * durations.
     */
    public long animDuration;
    public RelativeLayout layoutContainer;

    public boolean isDragging = false;
    /**
     * After a layout with overflow this points at the thumb container (id 33), so
     * setScrollBarMargin moves the whole thumb.
     */
    public View scrollBarView = null;

    public RelativeLayout.LayoutParams scrollBarParams = null;
    public RelativeLayout.LayoutParams containerParams = null;
    public RelativeLayout optionsLayout = null;
    public RelativeLayout scrollLayout = null;
    public RelativeLayout messageView = null;
    /**
     * Shared by both touch listeners: it records whether the scale-up that starts a touch has
     * already been applied, so the scale runs once per gesture.
     */
    public Boolean isZoomed = false;
    /**
     * Counts animated swaps since the last reset; animateOption subtracts a seventh of
     * animDuration per count.
     */
    public int animationCount = 0;
    /**
     * Set when addPart last displayed the correct order, which changes where the next non-visible
     * call takes its order from.
     */
    public boolean isShowingCorrect = false;

    public MatchTheFollowingQuestion(Context context) {
        this.context = context;
        this.questionType = QuestionType.MATCH_THE_FOLLOWING;
    }

    @Override
    public void addContent(ViewGroup container) {
        // The layout task is posted to the container rather than run at once, so it executes later
        // on the UI thread, after the container has been attached and measured.
        this.layoutContainer = (RelativeLayout) container;
        container.post(new QuestionLayoutTask(this));
    }

    /**
     * Measures the texts, chooses the column widths and a common row height, builds every row and
     * the scroll thumb, and records each row's home in itemsByTag. headingView, optionsLayout and
     * scrollLayout must already be assigned. Every call starts from empty layouts, so refresh and
     * configuration changes rebuild from the current options and answers.
     */
    private void layoutViews() {

        itemsByTag = new TreeMap<>();

        // headingView's width is read before any text is set on it, because that width serves as
        // the per-character width estimate.
        headingWidth = headingView.getMeasuredWidth();
        headingView.setSingleLine(false);
        containerWidth = optionsLayout.getMeasuredWidth();
        containerHeight = optionsLayout.getMeasuredHeight();
        availableHeight = ((RelativeLayout) headingView.getParent()).getMeasuredHeight();
        // Both layouts are cleared so that a repeated layout pass does not stack a second set of
        // rows or thumbs.
        optionsLayout.removeAllViews();
        scrollLayout.removeAllViews();

        // Grey track line a third of gap wide, centered in scrollLayout and inset by gap at the
        // top and bottom; the thumb slides along it.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(gap / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        View scrollBorderView = new View(context);
        scrollBorderView.setBackgroundColor(Color.parseColor("#b3b3b3"));
        scrollParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollParams.setMargins(0, gap, 0, gap);
        scrollBorderView.setLayoutParams(scrollParams);
        scrollBorderView.measure(0, 0);
        scrollBorderView.setId(11);
        scrollLayout.addView(scrollBorderView);
        // Touchable thumb container; it is found again by id 33 after the rows are placed and
        // receives its real height there.
        RelativeLayout.LayoutParams scrollBarInnerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        RelativeLayout scrollBarLayout = new RelativeLayout(context);
        scrollBarInnerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scrollBarLayout.setBackgroundColor(Color.TRANSPARENT);
        scrollBarInnerParams.setMargins(0, gap, 0, gap);
        scrollBarLayout.setLayoutParams(scrollBarInnerParams);
        scrollBarLayout.measure(0, 0);
        scrollBarLayout.setOnTouchListener(scrollBarTouchListener);
        scrollBarLayout.setId(33);

        // Visible thumb inside the container; scrollBarTouchListener finds it by id 22 to swap its
        // drawable while it is being touched.
        RelativeLayout.LayoutParams scrollInnerParams = new RelativeLayout.LayoutParams(gap, rowHeight);
        View scrollBarInnerView = new View(context);
        scrollInnerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        scrollInnerParams.setMargins(0, 0, 0, 0);
        scrollBarInnerView.setLayoutParams(scrollInnerParams);
        scrollBarInnerView.setBackgroundResource(R.drawable.scroll_bar_corner);
        scrollBarInnerView.measure(0, 0);
        scrollBarInnerView.setId(22);
        scrollBarLayout.addView(scrollBarInnerView);
        scrollLayout.addView(scrollBarLayout);

        // Longest left text counted in characters; a null options list leaves it at 0.
        int longestLeftText = 0;

        if (options != null) {

            for (AnswerOption option : options) {

                if (option.optionText.length() > longestLeftText) {

                    longestLeftText = option.optionText.length();
                }
            }
        }

        // If optionsLayout has not been measured yet, its width is taken from the outer container
        // minus extraWidth.
        if (containerWidth == 0) {

            containerWidth = layoutContainer.getMeasuredWidth() - extraWidth;
        }

        int longestRightText = 0;

        if (answers != null) {

            for (AnswerOption option : answers) {

                if (option.optionText.length() > longestRightText) {

                    longestRightText = option.optionText.length();
                }
            }
        }

        // Both columns start at half the width minus the margin, e.g. a width of 1000 and a margin
        // of 10 give 490 each.
        leftColumnWidth = containerWidth / 2 - horizontalMargin;
        rightColumnWidth = leftColumnWidth;
        // Pixel widths are estimated as characters times headingWidth, e.g. 30 characters at 6
        // pixels are 180.
        int longestLeftTextWidth = (longestLeftText * headingWidth);
        int longestRightTextWidth = (longestRightText * headingWidth);

        // The columns are rebalanced only when at least one side's longest text fits in half the
        // width. If the other side overflows, the short side shrinks to its own text width, but
        // never below a quarter of the container, and the long side gets the rest. For example, a
        // width of 1000 and a 120-pixel left text give left 250 and right 750, with no margin
        // subtracted.
        if (longestRightTextWidth <= leftColumnWidth || longestLeftTextWidth <= leftColumnWidth) {

            if (longestRightText > longestLeftText) {

                if (longestRightTextWidth > leftColumnWidth) {

                    leftColumnWidth = (longestLeftTextWidth < containerWidth / 4) ? containerWidth / 4 : longestLeftTextWidth;
                    rightColumnWidth = containerWidth - leftColumnWidth;
                }

            } else {

                if (longestLeftTextWidth > leftColumnWidth) {

                    rightColumnWidth = (longestRightTextWidth < containerWidth / 4) ? containerWidth / 4 : longestRightTextWidth;
                    leftColumnWidth = containerWidth - rightColumnWidth;
                }
            }
        }

        // headingView becomes a measuring tool: it is sized to the left column and given bold
        // wrapping text like the real rows, so its measured height predicts a row's height.
        RelativeLayout.LayoutParams headingParams = new RelativeLayout.LayoutParams(leftColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        headingView.setLayoutParams(headingParams);
        headingView.setMaxWidth(leftColumnWidth);
        headingView.setTextSize((context.getResources().getDimension(R.dimen.SP_13) / scale));
        headingView.setTextColor(context.getResources().getColor(R.color.sub_heading_text_color));
        headingView.setText(leftColumnWidth < rightColumnWidth ? longestText(true) : longestText(false));
        headingView.setTypeface(null, Typeface.BOLD);
        headingView.setGravity(Gravity.CENTER);
        headingView.setSingleLine(false);
        headingView.setBackgroundResource(R.drawable.mtf_textview_round_corner);
        headingView.measure(0, 0);
        // The tallest row over both columns becomes the common row height, so that left and right
        // rows line up pairwise; empty texts are skipped.
        int textViewHeight = 0;

        for (AnswerOption option : options) {

            if (option.optionText.length() > 0) {

                headingView.setText(option.optionText);
                headingView.measure(0, 0);

                if (headingView.getMeasuredHeight() > textViewHeight) {

                    textViewHeight = headingView.getMeasuredHeight();
                }
            }
        }

        // It is resized to the right column's width before measuring the right texts, because
        // wrapping depends on width.
        headingParams = new RelativeLayout.LayoutParams(rightColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        headingView.setLayoutParams(headingParams);
        headingView.setMaxWidth(rightColumnWidth);
        headingView.measure(0, 0);

        for (AnswerOption option : answers) {

            if (option.optionText.length() > 0) {

                headingView.setText(option.optionText);
                headingView.measure(0, 0);

                if (headingView.getMeasuredHeight() > textViewHeight) {

                    textViewHeight = headingView.getMeasuredHeight();
                }
            }
        }


        // Media rows need more room. A video adds videoSize minus gap on top of the text height.
        // An image raises the height to at least imageSize minus gap and, if the right column had
        // been narrowed below half, restores both columns to equal halves.
        textViewHeight += gap;
        if (containsText(options, "<VIDEO>") || containsText(answers, "<VIDEO>")) {

            textViewHeight += videoSize - gap;

        } else if (containsText(options, "testImage") || containsText(answers, "testImage")) {

            int imageHeight = imageSize - gap;

            if (textViewHeight < imageHeight) {

                textViewHeight = imageHeight;

                if (rightColumnWidth < containerWidth / 2 - horizontalMargin) {

                    leftColumnWidth = containerWidth / 2 - horizontalMargin;
                    rightColumnWidth = leftColumnWidth;
                }
            }
        }

        // The measuring view is hidden but kept in the hierarchy so it can measure again on the
        // next layout pass.
        headingView.setVisibility(View.INVISIBLE);

        // Running top margin of the next row, restarted at topPadding for each column.
        int column = topPadding;

        for (int i = 0; i < options.size(); i++) {

            // The local name shadows the options field, which is why the list is read through
            // this.options; tags come out as "L_0", "L_1", and so on.
            String options = "L_";
            String optionIndex = (options + i);
            View optionContainer;
            AnswerOption option = this.options.get(i);

            // A video prompt gets a container of the common row height holding a square VideoView
            // with a media controller, with a bold label below it at rowHeight plus gap; the label
            // shows the option text followed by "-" and the row index.
            if (option.optionText.contains("<VIDEO>")) {

                String text = option.optionText;
                RelativeLayout.LayoutParams videoContainerParam = null;

                if (textViewHeight == 0) {

                    videoContainerParam = new RelativeLayout.LayoutParams(leftColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                } else {

                    videoContainerParam = new RelativeLayout.LayoutParams(leftColumnWidth, textViewHeight);
                }

                RelativeLayout videoContainer = new RelativeLayout(context);
                optionContainer = videoContainer;
                videoContainer.setLayoutParams(videoContainerParam);

                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(videoSize - gap, videoSize - gap);
                videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                VideoView videoView = new VideoView(context);
                videoView.setLayoutParams(videoViewParams);
                videoView.setMediaController(new MediaController(context));
                videoContainer.addView(videoView);

                // TextView
                TextView videoTextView = new TextView(context);

                RelativeLayout.LayoutParams vtvParams = null;

                if (textViewHeight == 0) {

                    vtvParams = new RelativeLayout.LayoutParams(leftColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    videoTextView.setEllipsize(TextUtils.TruncateAt.END);
                    videoTextView.setHorizontallyScrolling(false);
                    videoTextView.setSingleLine();

                } else {

                    vtvParams = new RelativeLayout.LayoutParams(leftColumnWidth, textViewHeight);
                }

                vtvParams.topMargin = rowHeight + gap;
                videoTextView.setLayoutParams(vtvParams);
                videoTextView.setText(text + "-" + i);
                videoTextView.setTextSize((int) (context.getResources().getDimension(R.dimen.SP_15) / scale));
                videoContainer.setBackgroundResource(R.drawable.mtf_textview_round_corner);
                videoTextView.setTextColor(textColor);
                videoTextView.setTypeface(null, Typeface.BOLD);
                videoTextView.setGravity(Gravity.CENTER);
                videoContainer.setTag(optionIndex);
                videoTextView.measure(0, 0);
                videoContainer.addView(videoTextView);
                videoContainer.setGravity(Gravity.CENTER);

            } else if (option.optionText.contains("testImage")) {

                RelativeLayout.LayoutParams videoContainerParam = new RelativeLayout.LayoutParams(imageSize - gap, imageSize - gap);

                RelativeLayout videoContainer = new RelativeLayout(context);
                optionContainer = videoContainer;
                videoContainer.setLayoutParams(videoContainerParam);

                RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(imageSize - gap, imageSize - gap);
                videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

                com.android.volley.toolbox.NetworkImageView imageView = new com.android.volley.toolbox.NetworkImageView(context);
                imageView.setLayoutParams(videoViewParams);

                OptionTag tagItem = (option.tagItems != null && !option.tagItems.isEmpty()) ? option.tagItems.get(0) : null;
                String imagePath = (tagItem != null) ? AppConstants.imageBaseUrl + tagItem.text : "";

                com.android.volley.toolbox.ImageLoader imageLoader = ImageLoader.getInstance(context).imageLoader;
                // The listener shows the downloading drawable while loading and the error drawable
                // on failure.
                com.android.volley.toolbox.ImageLoader.ImageListener imageListener = com.android.volley.toolbox.ImageLoader.getImageListener(imageView, R.drawable.ic_image_downloading, R.drawable.ic_notification_error);
                imageLoader.get(imagePath, imageListener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);

                imageLoader = ImageLoader.getInstance(context).imageLoader;
                imageView.setImageUrl(imagePath, imageLoader);

                videoContainer.addView(imageView);
                videoContainer.setBackgroundResource(R.drawable.mtf_textview_round_corner);

                videoContainer.setTag(optionIndex);
                videoContainer.setGravity(Gravity.CENTER);

            } else {

                optionContainer = createOptionView(option.optionText, optionIndex, leftColumnWidth, textViewHeight, option);
            }

            // Every branch above creates RelativeLayout.LayoutParams, so this cast holds; the
            // margins set here are the row's home position.
            RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) optionContainer.getLayoutParams();
            contentParam.setMarginStart(horizontalMargin);
            contentParam.topMargin = column;

            // Stops a row that measured wider than its column from spilling into the other column.
            if (optionContainer.getMeasuredWidth() + horizontalMargin > leftColumnWidth) {

                contentParam.width = leftColumnWidth;
            }

            // With a common height rows are evenly spaced, e.g. topPadding 10, height 80 and
            // spacing 10 give tops 10, 100 and 190; with height 0 each row advances by its own
            // measured height.
            if (textViewHeight == 0) {

                column = optionContainer.getMeasuredHeight() + column + itemSpacing;

            } else {

                column = column + textViewHeight + itemSpacing;
            }

            this.optionsLayout.addView(optionContainer);
            // The holder keeps the home margins as row and column, the display order as state and
            // the index as flag; left rows get no touch listener, so they never move.
            OptionHolder itemHolder = new OptionHolder();
            itemHolder.view = optionContainer;
            itemHolder.row = contentParam.leftMargin;
            itemHolder.column = contentParam.topMargin;
            itemHolder.option = option;
            itemHolder.state = option.displayOrder;
            itemHolder.flag = i;
            itemHolder.text = optionIndex;
            itemsByTag.put(optionIndex, itemHolder);
        }

        // The right column restarts at the same top so that each answer sits level with its
        // prompt.
        column = topPadding;

        for (int i = 0; i < answers.size(); i++) {

            String options = "R_";
            String optionIndex = (options + i);

            View optionContainer = createOptionView(answers.get(i).optionText, optionIndex, rightColumnWidth, textViewHeight, answers.get(i));

            RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) optionContainer.getLayoutParams();
            // Right rows start after the left column plus two margins; isOutOfColumn uses the same
            // boundary.
            contentParam.setMarginStart(leftColumnWidth + (horizontalMargin * 2));
            contentParam.topMargin = column;

            if (optionContainer.getMeasuredWidth() + horizontalMargin > rightColumnWidth) {

                contentParam.width = rightColumnWidth;
            }

            if (textViewHeight == 0) {

                column = optionContainer.getMeasuredHeight() + column + itemSpacing;
                // contentBottom lies one row height below the next free top, e.g. tops 10, 100 and
                // 190 with height 80 and spacing 10 leave column at 280 and contentBottom at 360.
                contentBottom = column + optionContainer.getMeasuredHeight();

            } else {

                column = column + textViewHeight + itemSpacing;
                contentBottom = column + textViewHeight;
            }

            // In read-only mode the answers cannot be dragged.
            if (!readOnly)
                optionContainer.setOnTouchListener(optionTouchListener);
            this.optionsLayout.addView(optionContainer);
            OptionHolder itemHolder = new OptionHolder();
            itemHolder.view = optionContainer;
            itemHolder.row = contentParam.leftMargin;
            itemHolder.column = contentParam.topMargin;
            itemHolder.option = answers.get(i);
            itemHolder.state = answers.get(i).displayOrder;
            itemHolder.flag = i;
            itemHolder.text = optionIndex;
            itemsByTag.put(optionIndex, itemHolder);
        }

        // An unconstrained measure yields the full content height, which may exceed the viewport;
        // the params are then set to match the parent's width and wrap the content.
        this.optionsLayout.measure(0, 0);
        containerParams = (RelativeLayout.LayoutParams) this.optionsLayout.getLayoutParams();
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.optionsLayout.setLayoutParams(containerParams);
        containerWidth = this.optionsLayout.getMeasuredWidth();
        containerHeight = this.optionsLayout.getMeasuredHeight();
        // For example, 1500 pixels of content in a 1000-pixel viewport gives a scaleRatio of 1.5.
        scaleRatio = (containerHeight * 1f) / (availableHeight * 1f);

        View scrollView = scrollLayout.findViewById(33);
        scrollBarView = scrollLayout.findViewById(22);
        scrollHeight = availableHeight;

        if (containerHeight < availableHeight) {

            scrollHeight = containerHeight;
        }

        // When the content overflows, the height finally set on both thumb views is
        // ceil((availableHeight - padding) / scaleRatio), e.g. (1000 - 40) / 1.5 = 640.
        if (containerHeight > availableHeight) {

            int height = containerHeight - (availableHeight - padding);
            float scrollBarHeight = (height / scaleRatio);
            RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollLayoutParams.height = (int) (availableHeight - padding - scrollBarHeight);
            double value = ((availableHeight - padding) * 1f) / scaleRatio;
            scrollLayoutParams.height = (int) Math.ceil(value);
            scrollView.setLayoutParams(scrollLayoutParams);

            scrollBarParams = (RelativeLayout.LayoutParams) scrollBarView.getLayoutParams();
            scrollBarParams.height = (int) (availableHeight - padding - scrollBarHeight);
            scrollBarParams.height = (int) Math.ceil(value);
            scrollDelta = scrollBarParams.height;
            scrollBarView.setLayoutParams(scrollBarParams);
            // From here on scrollBarParams and scrollBarView refer to the thumb container, so
            // later margin changes move the whole thumb.
            scrollBarParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            scrollBarView = scrollView;

        } else {

            // When all content fits, the scroll UI is hidden and its container stops handling
            // touches; scrollBarParams keeps its earlier value.
            scrollLayout.setVisibility(View.INVISIBLE);
            scrollView.setOnTouchListener(null);
        }

        // The scroll column is given the viewport height, or the content height when the content
        // is shorter.
        RelativeLayout.LayoutParams containerScrollParams = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
        containerScrollParams.height = scrollHeight;
        scrollLayout.setLayoutParams(containerScrollParams);
    }

    /**
     * A height of 0 means "wrap content"; any other value, including WRAP_CONTENT itself, is used
     * as given.
     */
    private RelativeLayout.LayoutParams makeViewParams(int width, int height) {

        RelativeLayout.LayoutParams params = null;

        if (height == 0) {

            params = new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        } else {

            params = new RelativeLayout.LayoutParams(width, height);
        }

        return params;
    }

    /**
     * Builds one text row: a RelativeLayout tagged with the row tag and holding a centered
     * TextView. Right rows (tags containing "R_") also get a right-aligned ImageView tagged
     * "statusImage", which shows correct when the parsed answerOrder equals displayOrder and wrong
     * otherwise; an empty answerOrder leaves it without an image. The row is measured before it is
     * returned, so callers can read its measured size.
     */
    public final View createOptionView(String name, String tag, int childViewWidth, int textViewHeight, AnswerOption option) {

        RelativeLayout.LayoutParams textViewParams;

        // TextView
        TextView textView = new TextView(context);

        // Without a common height the row is limited to one line and ellipsized at the end.
        if (textViewHeight == 0) {

            textViewParams = makeViewParams(childViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setHorizontallyScrolling(false);
            textView.setSingleLine();

        } else {

            textViewParams = makeViewParams(childViewWidth, textViewHeight);
        }

        RelativeLayout contentContainer = new RelativeLayout(context);
        ViewGroup.LayoutParams container = makeViewParams(childViewWidth, textViewHeight);
        contentContainer.setLayoutParams(container);
        textView.setLayoutParams(textViewParams);
        // Of the two size calls the later one takes effect, so the text is SP_13 divided by scale;
        // likewise the later color call leaves textColor.
        textView.setTextSize((int) (context.getResources().getDimension(R.dimen.SP_15) / scale));
        textView.setTextSize((context.getResources().getDimension(R.dimen.SP_13) / scale));
        textView.setTextColor(context.getResources().getColor(R.color.sub_heading_text_color));
        textView.setText(name);
        textView.setTextColor(textColor);
        textView.setGravity(Gravity.CENTER);
        contentContainer.setTag(tag);
        textView.measure(0, 0);
        contentContainer.addView(textView);
        contentContainer.measure(0, 0);

        if (tag.contains("R_")) {

            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(imageViewParams);
            imageView.setTag("statusImage");

            if (!option.answerOrder.isEmpty()) {

                int imageResource = (Integer.valueOf(option.answerOrder) == option.displayOrder) ? R.drawable.ic_tp_correct : R.drawable.ic_tp_wrong;
                imageView.setImageResource(imageResource);
            }

            imageView.measure(0, 0);

            // The status mark stays hidden while the question can be answered and is shown only in
            // read-only mode or by addPart.
            if (!readOnly)

                imageView.setVisibility(View.INVISIBLE);
            contentContainer.addView(imageView);
        }

        contentContainer.setBackgroundResource(R.drawable.mtf_textview_round_corner);
        return contentContainer;
    }

    /**
     * Drives dragging of a right-column row. Each event marks the row as dragged and brings it to
     * the front. A move follows the finger, pans the content near the viewport edges and
     * highlights the nearest sibling. Release either snaps the row home or swaps it along the
     * column and commits the new order. It always returns true, so the row consumes the whole
     * gesture.
     */
    public View.OnTouchListener optionTouchListener = new View.OnTouchListener() {

        // Touch point inside the row at ACTION_DOWN; each move is measured relative to it.
        public float dragStartX = 0;
        public float dragStartY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // Only the first event of a gesture sets isDragging and notifies observers with
            // started set to true; ACTION_UP clears it again.
            if (!isDragging) {

                isDragging = true;
                QuestionFlags data = new QuestionFlags();
                data.started = (isDragging) ? true : false;
                markDragStarted(MatchTheFollowingQuestion.this);
                notifyObservers(data);
            }

            // Brought to the front so the dragged row is drawn over its siblings.
            view.bringToFront();

            // A 10% scale-up around the center, kept after it ends by setFillAfter, runs once per
            // drag.
            if (!isZoomed) {

                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setInterpolator(new LinearInterpolator());
                view.startAnimation(scaleAnimation);
                isZoomed = true;
            }

            final int viewWidth = view.getMeasuredWidth();
            final int viewHeight = view.getMeasuredHeight();

            Integer.toHexString(AppUtils.getPrimaryColor(context) & 16777215);
            // The dragged row gets the dragging drawable tinted with the dark primary color, plus
            // a small inner padding.
            GradientDrawable gd = (GradientDrawable) context.getResources().getDrawable(R.drawable.textview_round_corner_dragging);
            gd.setColor(context.getResources().getColor(R.color.colorPrimaryDark));
            view.setBackground(gd);
            view.setPadding(padding / 5, padding / 5, padding / 5, padding / 5);

            // Null when the view's tag is not in itemsByTag, which skips the drop logic on
            // release.
            final OptionHolder itemHolder = itemsByTag.get(view.getTag());

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    dragStartX = event.getX();
                    dragStartY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:

                    if (isDragging) {

                        isDragging = false;
                        QuestionFlags data = new QuestionFlags();
                        data.started = (isDragging) ? true : false;
                        markDragEnded(MatchTheFollowingQuestion.this);
                        notifyObservers(data);
                    }

                    if (isZoomed) {

                        ScaleAnimation scaleAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setInterpolator(new LinearInterpolator());
                        scaleAnimation.setFillAfter(true);
                        view.startAnimation(scaleAnimation);
                        isZoomed = false;
                    }

                    RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

                    // Any sibling still highlighted from the last move is restored to the normal
                    // style.
                    if (!selectedTag.equals("")) {

                        View innerView = itemsByTag.get(selectedTag).view;
                        setTextColorRecursive(innerView, textColor);
                        innerView.setBackgroundResource(R.drawable.mtf_textview_round_corner);
                    }

                    if (null != itemHolder) {

                        if (!isOutOfColumn(MatchTheFollowingQuestion.this, view)) {

                            final OptionHolder sourceItem = itemsByTag.get(view.getTag());
                            RelativeLayout.LayoutParams sourceParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                            int index;
                            // A drop closer to home than the spacing plus half a row height snaps
                            // back, e.g. with height 80 and spacing 10 a drop 40 pixels away
                            // returns home.
                            int sourceOfColumn = Math.abs(sourceItem.column - sourceParams.topMargin);
                            OptionHolder targetItem = null;

                            if (sourceOfColumn < itemSpacing + (view.getHeight() / 2)) {

                                index = -1;

                            } else {

                                // A downward drop swaps the row past round(difference / (height +
                                // spacing)) siblings, rounding .5 up. For example, 230 / 90 = 2.56
                                // gives 3 swaps and 200 / 90 = 2.22 gives 2. Each swap moves the
                                // source's home one slot down, so the next search finds the
                                // following sibling.
                                if (sourceItem.column < sourceParams.topMargin) {

                                    // DragView is moved to downward direction
                                    int difference = sourceParams.topMargin - sourceItem.column;
                                    targetItem = findNearestOption(view.getHeight() + sourceItem.column + itemSpacing, view.getTag().toString());

                                    if (difference - itemSpacing >= view.getHeight()) {

                                        animationCount = 0;
                                        double result = (difference * 1f) / (view.getHeight() + itemSpacing);

                                        double decimal = result - Math.floor(result);
                                        int i = 1;
                                        int time = (int) Math.ceil(result);

                                        if (decimal < 0.5) {

                                            time = (int) Math.floor(result);
                                        }

                                        while (i <= time) {

                                            targetItem = findNearestOption(view.getHeight() + sourceItem.column + itemSpacing, view.getTag().toString());
                                            swapOptions(targetItem, sourceItem);
                                            // The displaced sibling slides up to its new home
                                            // (mode -1 lowers topMargin), while the dragged row is
                                            // placed directly at its new home.
                                            animateOption(targetItem, true, -1);
                                            animateOption(sourceItem, false, -1);
                                            i++;
                                        }

                                    } else {

                                        // A shorter drop that is still past the snap threshold
                                        // swaps with just the nearest sibling.
                                        swapOptions(targetItem, sourceItem);
                                        animateOption(targetItem, true, -1);
                                        animateOption(sourceItem, false, -1);
                                    }

                                } else {

                                    // DragView is moved to upward direction
                                    int difference = sourceItem.column - sourceParams.topMargin;
                                    targetItem = findNearestOption(sourceItem.column - view.getHeight() - itemSpacing, view.getTag().toString());

                                    if (difference - itemSpacing >= view.getHeight()) {

                                        animationCount = 0;
                                        double result = (difference * 1f) / (view.getHeight() + itemSpacing);

                                        double decimal = result - Math.floor(result);
                                        int i = 1;
                                        int time = (int) Math.ceil(result);

                                        if (decimal < 0.5) {

                                            time = (int) Math.floor(result);
                                        }

                                        while (i <= time) {

                                            targetItem = findNearestOption(sourceItem.column - view.getHeight() - itemSpacing, sourceItem.view.getTag().toString());
                                            swapOptions(targetItem, sourceItem);
                                            // Moving up mirrors the downward case: mode 1 slides
                                            // each displaced sibling down.
                                            animateOption(targetItem, true, 1);
                                            animateOption(sourceItem, false, 1);
                                            i++;
                                        }

                                    } else {

                                        swapOptions(targetItem, sourceItem);
                                        animateOption(targetItem, true, 1);
                                        animateOption(sourceItem, false, 1);
                                    }
                                }

                                index = 0;
                            }

                            if (index == -1) {

                                viewLayoutParams.setMarginStart(itemHolder.row);
                                viewLayoutParams.topMargin = itemHolder.column;
                                view.setLayoutParams(viewLayoutParams);

                            } else {

                                // The answers list is rebuilt in display order: each right
                                // holder's state is copied into its option's displayOrder, and the
                                // option is placed at index displayOrder - 1. This relies on the
                                // orders being exactly 1 to n, each used once.
                                List<AnswerOption> answers = new ArrayList<>();

                                for (int j = 0; j < MatchTheFollowingQuestion.this.answers.size(); j++) {

                                    answers.add(new AnswerOption());
                                }

                                Set<Map.Entry<String, OptionHolder>> entrySet = itemsByTag.entrySet();

                                for (Map.Entry<String, OptionHolder> entry : entrySet) {

                                    String key = entry.getKey();

                                    if (key.contains("R_")) {

                                        OptionHolder item = itemsByTag.get(key);
                                        item.option.displayOrder = item.state;
                                        answers.set(item.option.displayOrder - 1, item.option);
                                    }
                                }

                                // Committing a reorder marks the question answered, updates the
                                // refresh button and notifies observers.
                                MatchTheFollowingQuestion.this.answers = answers;
                                MatchTheFollowingQuestion.this.answered = true;
                                MatchTheFollowingQuestion.this.updateRefreshButton();
                                markReordered(MatchTheFollowingQuestion.this);
                                notifyObservers();
                            }

                        } else {

                            // A row dropped outside its column goes straight back to its home.
                            viewLayoutParams.setMarginStart(itemHolder.row);
                            viewLayoutParams.topMargin = itemHolder.column;
                            view.setLayoutParams(viewLayoutParams);
                        }
                    }

                    // The row gets the normal background and text color back in place of the
                    // dragging style.
                    resetOptionStyle(MatchTheFollowingQuestion.this, view);
                    break;

                case MotionEvent.ACTION_MOVE:

                    final float x = event.getX();
                    final float y = event.getY();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    // The new top-left is the old margin plus the finger's travel since
                    // ACTION_DOWN, and it is never allowed below 0.
                    float newX = (x - dragStartX) + layoutParams.leftMargin;
                    float newY = (y - dragStartY) + layoutParams.topMargin;

                    if (newX < 0)
                        newX = 0;

                    if (newY < 0) {

                        newY = 0;
                        // At the very top the thumb is parked at its first position, gap.
                        setScrollBarMargin(MatchTheFollowingQuestion.this, gap);
                    }

                    // Scrolling up while dragging happens when the content is already panned and
                    // the row reaches the visible top. The content moves opposite to the finger,
                    // but never past availableHeight - containerHeight, and the thumb moves by the
                    // finger travel divided by scaleRatio. For example, a pan of -200 with a
                    // 30-pixel upward move gives -170, and the thumb moves up 20 at a ratio of
                    // 1.5.
                    if (containerParams.topMargin < 0 && containerParams.topMargin + newY <= 0) {

                        if (itemHolder.column - newY > 0 || newY - Math.abs(dragOffset) <= 0) {

                            float offset = containerParams.topMargin - (y - dragStartY);
                            float maxValue = availableHeight - containerHeight;

                            if (offset < maxValue)
                                offset = maxValue;

                            if (offset <= 0)
                                setContainerMargin(MatchTheFollowingQuestion.this, -1, (int) offset);

                            float scrollOffset = scrollBarParams.topMargin + ((y - dragStartY) / scaleRatio);
                            if (scrollOffset >= (availableHeight - scrollHeight) / 2)
                                setScrollBarMargin(MatchTheFollowingQuestion.this, (int) scrollOffset);
                        }
                    }

                    // Scrolling down follows the same scheme once the row's bottom reaches the
                    // viewport bottom while moving down; the thumb may not go lower than the track
                    // top offset plus scrollHeight minus the thumb height.
                    if ((newY + viewHeight >= availableHeight && newY + viewHeight < containerHeight) || newY + viewHeight - Math.abs(dragOffset) >= availableHeight) {

                        if (!(layoutParams.topMargin > newY)) {

                            if (newY + viewHeight - Math.abs(dragOffset) > availableHeight) {

                                float offset = containerParams.topMargin - (y - dragStartY);
                                float maxValue = availableHeight - containerHeight;

                                if (offset < maxValue) {

                                    offset = maxValue;
                                }

                                if (offset <= 0)
                                    setContainerMargin(MatchTheFollowingQuestion.this, -1, (int) offset);

                                if (scrollBarParams != null) {

                                    float scrollOffset = scrollBarParams.topMargin + ((y - dragStartY) / scaleRatio);
                                    if (scrollOffset <= (availableHeight - scrollHeight) / 2 + (scrollHeight - scrollDelta))
                                        setScrollBarMargin(MatchTheFollowingQuestion.this, (int) scrollOffset);
                                }
                            }
                        }
                    }

                    // The row is clamped inside the content, and reaching the bottom pins the
                    // thumb to its lowest position.
                    if (newX + viewWidth > containerWidth) {

                        newX = containerWidth - viewWidth;
                    }

                    if (newY + viewHeight > containerHeight) {

                        newY = containerHeight - viewHeight;
                        setScrollBarMargin(MatchTheFollowingQuestion.this, (availableHeight - scrollHeight) / 2 + (scrollHeight - scrollDelta));
                    }

                    layoutParams.setMarginStart((int) newX);
                    layoutParams.topMargin = (int) newY;
                    view.setLayoutParams(layoutParams);
                    // The nearest same-column sibling to the row's current top is the candidate
                    // drop target.
                    OptionHolder targetItem = findNearestOption(layoutParams.topMargin, view.getTag().toString());

                    if (!isOutOfColumn(MatchTheFollowingQuestion.this, view)) {

                        final OptionHolder sourceItem = itemsByTag.get(view.getTag());
                        float element = Math.abs(sourceItem.column - newY);

                        // While the row is still within the snap-back distance of home, no target
                        // is highlighted.
                        if (element <= itemSpacing + (view.getHeight() / 2)) {

                            if (selectedTag.equals(""))
                                break;

                            View previousTarget = itemsByTag.get(selectedTag).view;
                            setTextColorRecursive(previousTarget, textColor);
                            previousTarget.setBackgroundResource(R.drawable.mtf_textview_round_corner);

                        } else {

                            // The target gets the selected drawable with a 6-pixel stroke in the
                            // primary color and red text; the previous target is restored unless
                            // it is the same row.
                            GradientDrawable targetBackground = (GradientDrawable) context.getResources().getDrawable(R.drawable.textview_round_corner_selected);
                            targetBackground.setStroke(6, AppUtils.getPrimaryColor(context));
                            setTextColorRecursive(targetItem.view, Color.RED);
                            targetItem.view.setBackground(targetBackground);

                            if (!selectedTag.equals("")) {

                                if (selectedTag == targetItem.text) {

                                    // No need to update the selected target, just return.
                                    break;

                                } else {

                                    View previousTarget = itemsByTag.get(selectedTag).view;
                                    setTextColorRecursive(previousTarget, textColor);
                                    previousTarget.setBackgroundResource(R.drawable.mtf_textview_round_corner);
                                }
                            }

                            selectedTag = targetItem.text;
                        }

                    } else {

                        // Dragging outside the column clears any highlighted target.
                        if (selectedTag.equals(""))
                            break;

                        View previousTarget = itemsByTag.get(selectedTag).view;
                        setTextColorRecursive(previousTarget, textColor);
                        previousTarget.setBackgroundResource(R.drawable.mtf_textview_round_corner);
                    }
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Returns the holder in the same column whose home top is closest to siblingTop, excluding the
     * row tagged selfTag. The column prefix is the tag minus its last two characters, e.g. "R_3"
     * gives "R". Only holders closer than contentBottom qualify, and on equal distances the first
     * in map order wins. It returns null when none qualifies.
     */
    public final OptionHolder findNearestOption(int siblingTop, String selfTag) {

        int offset = contentBottom;
        String tag = "";
        String optionKey = selfTag.substring(0, selfTag.length() - 2);

        Set<Map.Entry<String, OptionHolder>> entrySet = itemsByTag.entrySet();

        for (Map.Entry<String, OptionHolder> entry : entrySet) {

            String key = entry.getKey();
            if (key.contains(optionKey) && !(key == selfTag)) {

                OptionHolder holder = entry.getValue();

                if (Math.abs(holder.column - siblingTop) < offset) {

                    offset = Math.abs(holder.column - siblingTop);
                    tag = holder.view.getTag().toString();
                }
            }
        }

        if (tag != "") {

            return itemsByTag.get(tag);

        } else {

            return null;
        }
    }

    /**
     * Moves a row to its recorded home. With isMove false the start and top margins jump there at
     * once. With isMove true the top margin is animated from its current value by the animator's
     * value, adding when mode is positive and subtracting otherwise, and it is clamped to
     * option.column on the frame that would pass it.
     */
    public final void animateOption(final OptionHolder option, final boolean isMove, final int mode) {

        final RelativeLayout.LayoutParams srcLayoutParams = (RelativeLayout.LayoutParams) option.view.getLayoutParams();

        if (isMove) {

            final int oldTop = (mode < 0) ? srcLayoutParams.topMargin : srcLayoutParams.topMargin;
            final RelativeLayout.LayoutParams optionLayoutParams = (RelativeLayout.LayoutParams) option.view.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(option.view.getHeight() * 3);

            // Each swap in a drop is faster, never under 10 ms, e.g. 700 ms gives 700, 600, 500, …
            // and reaches 10 ms from the seventh swap on.
            long duration = animDuration - ((animDuration / 7) * animationCount);

            if (duration < 10) {

                duration = 10;
            }

            valueAnimator.setDuration(duration);
            animationCount++;
            final View view = option.view;
            final int startTop = optionLayoutParams.topMargin;
            final ValueAnimator animator = valueAnimator;
            final int direction = mode;

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {

                    boolean completed = false;
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

                    if (direction > 0) {

                        if (startTop + (int) valueAnimator.getAnimatedValue() < option.column) {

                            params.topMargin = startTop + (int) valueAnimator.getAnimatedValue();

                        } else {

                            params.topMargin = option.column;
                            completed = true;
                        }

                    } else {

                        if (startTop - (int) valueAnimator.getAnimatedValue() > option.column) {

                            params.topMargin = startTop - (int) valueAnimator.getAnimatedValue();

                        } else {

                            params.topMargin = option.column;
                            completed = true;
                        }
                    }

                    view.setLayoutParams(params);

                    if (completed) {

                        animator.removeAllListeners();
                    }
                }
            });

            animator.start();

        } else {

            srcLayoutParams.setMarginStart(option.row);
            srcLayoutParams.topMargin = option.column;
            option.view.setLayoutParams(srcLayoutParams);
        }
    }

    /**
     * Pans optionsLayout vertically through its top margin and records the pan in dragOffset; a
     * negative xOffset leaves the start margin unchanged.
     */
    public static void setContainerMargin(MatchTheFollowingQuestion matchTheFollowingQuestion, int xOffset, int yOffset) {

        RelativeLayout.LayoutParams containerParams = matchTheFollowingQuestion.containerParams;
        containerParams.topMargin = yOffset;
        matchTheFollowingQuestion.dragOffset = yOffset;
        if (xOffset >= 0)
            containerParams.setMarginStart(xOffset);
        matchTheFollowingQuestion.optionsLayout.setLayoutParams(matchTheFollowingQuestion.containerParams);
    }

    /**
     * Moves the thumb only when the offset is at or below the top of the track and layout has
     * supplied the thumb and its params; it enforces no lower limit, so callers clamp that
     * themselves.
     */
    public static void setScrollBarMargin(MatchTheFollowingQuestion matchTheFollowingQuestion, int yOffset) {

        if (yOffset >= (matchTheFollowingQuestion.availableHeight - matchTheFollowingQuestion.scrollHeight) / 2
                && matchTheFollowingQuestion.scrollBarParams != null && matchTheFollowingQuestion.scrollBarView != null) {

            matchTheFollowingQuestion.scrollBarParams.topMargin = yOffset;
            matchTheFollowingQuestion.scrollBarView.setLayoutParams(matchTheFollowingQuestion.scrollBarParams);
        }
    }

    /**
     * Recolors only one level deep: the view itself if it is a TextView, otherwise its direct
     * TextView children. Any non-TextView argument must be a ViewGroup for the cast to hold.
     */
    public final void setTextColorRecursive(View view, int color) {

        if (view instanceof TextView) {

            TextView textView = (TextView) view;
            textView.setTextColor(color);

        } else {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                if (innerView instanceof TextView) {

                    ((TextView) innerView).setTextColor(color);
                }
            }
        }
    }

    /**
     * Drives the scroll thumb. While it is touched, scrollLayout is shifted left by imageSize,
     * given a translucent background and stretched to double width; ACTION_UP reverses this. Each
     * move drags the thumb within the track and pans the content by the thumb's travel times
     * scaleRatio. It always returns true.
     */
    public View.OnTouchListener scrollBarTouchListener = new View.OnTouchListener() {

        public float dragStartX = 0;
        public float dragStartY = 0;

        @Override
        public boolean onTouch(final View view, MotionEvent event) {

            view.bringToFront();
            RelativeLayout.LayoutParams lpNonTouchableView = (RelativeLayout.LayoutParams)
                    scrollLayout.getLayoutParams();

            if (!isZoomed) {

                // The widening runs only once per gesture because isZoomed, which the row listener
                // also uses, is set here and cleared on ACTION_UP.
                lpNonTouchableView.setMarginStart(lpNonTouchableView.leftMargin - imageSize);
                scrollLayout.setBackgroundColor(Color.parseColor("#99000000"));
                scrollLayout.setLayoutParams(lpNonTouchableView);
                scrollLayout.measure(0, 0);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(100);
                scaleAnimation.setFillAfter(true);
                scrollLayout.startAnimation(scaleAnimation);
                isZoomed = true;
            }

            scrollLayout.bringToFront();
            View innerView = view.findViewById(22);
            innerView.setBackgroundResource(R.drawable.scroll_bar_corner_selected);

            view.getMeasuredWidth();
            final int viewHeight = view.getMeasuredHeight();

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    dragStartX = event.getX();
                    dragStartY = event.getY();
                    break;

                case MotionEvent.ACTION_UP:

                    if (isZoomed) {

                        ScaleAnimation scaleAnimation = new ScaleAnimation(2f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(100);
                        scaleAnimation.setInterpolator(new LinearInterpolator());
                        scaleAnimation.setFillAfter(true);
                        scrollLayout.startAnimation(scaleAnimation);
                        isZoomed = false;
                        lpNonTouchableView.setMarginStart(lpNonTouchableView.leftMargin + imageSize);
                        scrollLayout.setBackgroundColor(normalColor);
                        scrollLayout.setLayoutParams(lpNonTouchableView);
                    }

                    View innerView1 = view.findViewById(22);
                    innerView1.setBackgroundResource(R.drawable.scroll_bar_corner);
                    break;

                case MotionEvent.ACTION_MOVE:

                    final float x = event.getX();
                    final float y = event.getY();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    float newX = (x - dragStartX) + layoutParams.leftMargin;
                    float newY = (y - dragStartY) + layoutParams.topMargin;
                    boolean canScroll = true;

                    if (newX < 0)
                        newX = 0;

                    // At either end of the track the thumb is clamped, and the content jumps to
                    // its top (0) or bottom (availableHeight - containerHeight) without further
                    // panning.
                    if (newY < gap) {

                        setContainerMargin(MatchTheFollowingQuestion.this, -1, 0);
                        newY = gap;
                        canScroll = false;
                    }

                    if (viewHeight + newY + gap > availableHeight) {

                        newY = availableHeight - viewHeight - gap;
                        setContainerMargin(MatchTheFollowingQuestion.this, -1, availableHeight - containerHeight);
                        canScroll = false;
                    }

                    if (canScroll) {

                        // The content moves opposite to the thumb, scaled up by scaleRatio.
                        // Offsets above 0 or past the last position are ignored.
                        float offset = containerParams.topMargin - ((y - dragStartY) * scaleRatio);
                        // For example, a 20-pixel thumb move at a scaleRatio of 1.5 pans the
                        // content 30 pixels.
                        if (offset > (availableHeight - containerHeight) && offset <= 0)
                            setContainerMargin(MatchTheFollowingQuestion.this, -1, (int) offset);
                    }

                    layoutParams.topMargin = (int) newY;
                    view.setLayoutParams(layoutParams);
                    break;

                default:
                    break;
            }

            return true;
        }
    };

    /**
     * Substring test on each option text; a null list gives false.
     */
    public final boolean containsText(List<AnswerOption> options, String text) {

        if (options != null) {

            for (AnswerOption option : options) {

                if (option.optionText.contains(text)) {

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the longest text in the left list (isOption true) or the right list; on equal
     * lengths the first one wins, and an empty list gives "".
     */
    public final String longestText(boolean isOption) {

        String value = "";
        int length = 0;

        if (isOption) {

            for (AnswerOption option : options) {

                if (option.optionText.length() > length) {

                    length = option.optionText.length();
                    value = option.optionText;
                }
            }

        } else {

            for (AnswerOption option : answers) {

                if (option.optionText.length() > length) {

                    length = option.optionText.length();
                    value = option.optionText;
                }
            }
        }

        return value;
    }

    /**
     * Swaps the recorded home tops, the states and the options' display orders of two holders,
     * while each keeps its own view and option. Afterwards each holder's column is where its view
     * should settle, which is why callers follow with animateOption.
     */
    public final void swapOptions(OptionHolder first, OptionHolder second) {

        int tempFlag = first.state;
        first.state = second.state;
        second.state = tempFlag;
        int tempColumn = first.column;
        first.column = second.column;
        second.column = tempColumn;
        AnswerOption tempOption = first.option;
        tempFlag = tempOption.displayOrder;
        first.option.displayOrder = second.option.displayOrder;
        second.option.displayOrder = tempFlag;
    }

    /**
     * Resets the answer order: answers is rebuilt from optionCopies, answered is cleared and a
     * fresh layout is posted on the inherited container.
     */
    @Override
    public void onRefresh() {

        answered = false;
        answers = new ArrayList<>();

        for (AnswerOption option : optionCopies) {

            answers.add(new AnswerOption(option));
        }

        layoutContainer = (RelativeLayout) container;
        layoutContainer.post(new QuestionLayoutTask(MatchTheFollowingQuestion.this));
        setChanged();
        notifyObservers();
    }

    /**
     * The layouts and the thumb view are handed to clearGroups and releaseViews before the base
     * refresh runs.
     */
    @Override
    public void refreshView() {

        clearGroups(null, messageView, scrollLayout, optionsLayout, layoutContainer);
        releaseViews(null, scrollBarView);
        super.refreshView();
    }

    /**
     * Returns the right-column answers, which a committed drop has sorted into display order.
     */
    @Override
    public List<AnswerOption> getOptions() {
        return answers;
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {

        // Posting to optionsLayout lets the rebuild read the sizes measured after the
        // configuration change.
        optionsLayout.post(new Runnable() {
            @Override
            public void run() {

                buildLayout(MatchTheFollowingQuestion.this);
            }
        });
    }

    /**
     * Expects exactly two lists: the left prompts first and the right answers second. A wrong
     * count shows a toast and leaves the fields as they were. optionCopies is then built from
     * answers with the AnswerOption(AnswerOption) constructor, for onRefresh to restore from.
     */
    @Override
    public void setOptions(List<AnswerOption>... options) {

        try {
            super.setOptions(options);

            if (options.length != 2) {
                throw new QuestionException("Invalid inputs");
            }

            this.options = options[0];
            this.answers = options[1];

        } catch (QuestionException e) {
            e.printStackTrace();
            Toast.makeText(context, "Invalid input", Toast.LENGTH_SHORT).show();
        }

        optionCopies = new ArrayList<>();

        for (AnswerOption option : answers) {

            optionCopies.add(new AnswerOption(option));
        }
    }

    /**
     * Shows or hides the solution message, then marks and reorders the right rows. With VISIBLE
     * every mark shows correct and the rows move to answerOrder. Otherwise each mark compares
     * answerOrder with displayOrder, and the order comes from displayOrder, or again from
     * answerOrder if the last call showed the correct order. Failures such as a non-numeric
     * answerOrder are caught and printed.
     */
    @Override
    public void addPart(ViewGroup itemContainer, int showState) {

        if (messageView != null) {

            if (solution != null && !solution.isEmpty())
                messageView.setVisibility(showState);
            else
                messageView.setVisibility(View.INVISIBLE);
        }
        updateActionButtons();

        try {

            // Assumes both columns have the same count, so half the map size is the number of
            // right rows.
            int optionSize = itemsByTag.size() / 2;
            int[] items = new int[optionSize];

            if (showState == View.VISIBLE) {

                for (int i = 0; i < optionSize; i++) {

                    OptionHolder option = itemsByTag.get("R_" + i);
                    items[i] = Integer.valueOf(option.option.answerOrder);
                    ((ImageView) option.view.findViewWithTag("statusImage")).setVisibility(View.VISIBLE);
                    ((ImageView) option.view.findViewWithTag("statusImage")).setImageResource(R.drawable.ic_tp_correct);
                    isShowingCorrect = true;
                }

            } else {

                for (int i = 0; i < optionSize; i++) {

                    OptionHolder option = itemsByTag.get("R_" + i);

                    if (!isShowingCorrect)
                        items[i] = Integer.valueOf(option.option.displayOrder);
                    else
                        items[i] = Integer.valueOf(option.option.answerOrder);

                    int resId = R.drawable.ic_tp_wrong;
                    if (Integer.valueOf(option.option.answerOrder) == option.option.displayOrder)

                        resId = R.drawable.ic_tp_correct;
                    ((ImageView) option.view.findViewWithTag("statusImage")).setVisibility(View.VISIBLE);
                    ((ImageView) option.view.findViewWithTag("statusImage")).setImageResource(resId);
                }

                isShowingCorrect = false;
            }

            applyOrder(items);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * order[i] is the 1-based display slot for row R_i. Current home tops are first indexed by
     * slot, then each R_i takes the top of slot order[i] and is snapped there. For example, tops
     * 10, 100, 190 with order {3, 1, 2} send R_0 to 190, R_1 to 10 and R_2 to 100. Only the tops
     * and margins change, not state or displayOrder; a length mismatch does nothing.
     */
    public void applyOrder(int[] order) {

        if (order.length != itemsByTag.size() / 2)
            return;

        TreeMap<String, OptionHolder> itemMap = new TreeMap<>();
        TreeMap<String, OptionHolder> itemCopies = new TreeMap<>();

        for (int i = 0; i < itemsByTag.size() / 2; i++) {

            OptionHolder originalItem = itemsByTag.get("R_" + i);
            OptionHolder item = new OptionHolder();
            item.column = originalItem.column;
            itemCopies.put("R_" + (originalItem.option.displayOrder - 1), item);
        }

        for (int i = 0; i < itemsByTag.size() / 2; i++) {

            OptionHolder originalItem = itemCopies.get("R_" + (order[i] - 1));
            OptionHolder item = new OptionHolder();
            item.column = originalItem.column;
            itemMap.put("R_" + i, item);
        }

        int size = itemsByTag.size() / 2;

        for (int i = 0; i < size; i++) {

            OptionHolder option = itemsByTag.get("R_" + i);
            option.column = itemMap.get("R_" + i).column;
            animateOption(option, false, 1);
        }
    }

    @Override
    public JSONObject getJsonForTime(long totalElapsedTime) {

        // Returns null when no time has passed since elapsedTime, so an unchanged question
        // produces no record.
        if (elapsedTime == totalElapsedTime) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("questionGUID", subtitle);
            jsonObject.put("SectionCode", tag);
            jsonObject.put("attempted", (answered) ? "1" : "0");
            jsonObject.put("validated", subject);
            jsonObject.put("bookmarked", (bookmarked) ? "1" : "0");
            jsonObject.put("timeSpent", (totalElapsedTime - elapsedTime));
            jsonObject.put("questionType", questionType.code);

            // Each left option is paired with the right answer that shares its displayOrder;
            // without a match its entry has a key but no value.
            JSONArray responses = new JSONArray();

            for (AnswerOption option1 : options) {

                JSONObject optionObject = new JSONObject();
                optionObject.put("key", option1.optionId);

                for (AnswerOption option2 : answers) {

                    if (option1.displayOrder == option2.displayOrder) {

                        optionObject.put("value", option2.extraInfo);
                        break;
                    }
                }

                responses.put(optionObject);
            }

            jsonObject.put("userResponse", responses);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Static entry point to the private layoutViews, used by onConfigChanged.
     */
    public static void buildLayout(MatchTheFollowingQuestion matchTheFollowingQuestion) {
        matchTheFollowingQuestion.layoutViews();
    }

    /**
     * Restores a row's normal text color and background after a drag.
     */
    public static void resetOptionStyle(MatchTheFollowingQuestion matchTheFollowingQuestion, View view) {
        matchTheFollowingQuestion.setTextColorRecursive(view, matchTheFollowingQuestion.textColor);
        view.setBackgroundResource(R.drawable.mtf_textview_round_corner);
    }

    /**
     * Only sets the changed flag; callers follow it with notifyObservers.
     */
    public static void markDragEnded(MatchTheFollowingQuestion matchTheFollowingQuestion) {
        matchTheFollowingQuestion.setChanged();
    }

    /**
     * Returns true when a row's bottom is below contentBottom or above topPadding. A right row is
     * also out once its right edge is left of the right column's start. A left row is also out
     * once its start edge passes the left column's width plus one margin. For example, with a left
     * width of 490 and a margin of 10, a 480-pixel right row is out when its left margin is under
     * 30.
     */
    public static boolean isOutOfColumn(MatchTheFollowingQuestion matchTheFollowingQuestion, View view) {
        int topMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
        if (view.getHeight() + topMargin <= matchTheFollowingQuestion.contentBottom) {
            int topMargin2 = ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin;
            if (view.getHeight() + topMargin2 >= matchTheFollowingQuestion.topPadding) {
                if (!view.getTag().toString().contains("L")) {
                    int leftMargin = ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
                    if (view.getMeasuredWidth() + leftMargin < matchTheFollowingQuestion.leftColumnWidth + (matchTheFollowingQuestion.horizontalMargin * 2)) {
                        return true;
                    }
                } else if (((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin > matchTheFollowingQuestion.leftColumnWidth + matchTheFollowingQuestion.horizontalMargin) {
                    return true;
                }
                return false;
            }
        }
        return true;
    }


    /**
     * Only sets the changed flag, so the notifyObservers call that follows a committed reorder is
     * delivered.
     */
    public static void markReordered(MatchTheFollowingQuestion matchTheFollowingQuestion) {
        matchTheFollowingQuestion.setChanged();
    }

    /**
     * Only sets the changed flag before the drag-start notification.
     */
    public static void markDragStarted(MatchTheFollowingQuestion matchTheFollowingQuestion) {
        matchTheFollowingQuestion.setChanged();
    }
}
