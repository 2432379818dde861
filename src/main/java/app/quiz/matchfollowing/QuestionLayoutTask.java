package app.quiz.matchfollowing;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.excel.saksham.R;

import app.common.view.ViewUtils;

/**
 * Builds the views of a match-the-following question.
 */
public class QuestionLayoutTask implements Runnable {

    public final MatchTheFollowingQuestion question;

    /**
     * Constructor that stores the question whose layout is built
     *
     * @param question - question object from the parent
     */
    public QuestionLayoutTask(MatchTheFollowingQuestion question) {
        this.question = question;
    }

    /**
     * Derives pixel sizes from screen density, clears layoutContainer, adds the title block if there is
     * one, then adds the heading, options, hidden description and right-hand column, and calls
     * buildLayout last.
     */
    @Override
    public void run() {

        question.titleText = question.questionText;
        // Density converts dp to pixels. At density 2.0, gap 10 becomes 20 px and imageSize 60
        // becomes 120 px. The int casts truncate, so at density 1.5 connectionState is (int) 4.5 =
        // 4.
        question.scale = question.context.getResources().getDisplayMetrics().density;
        question.connectionState = (int) (3.0f * question.scale);
        question.gap = (int) (10.0f * question.scale);
        question.padding = (int) (20.0f * question.scale);
        question.rowHeight = (int) (30.0f * question.scale);
        question.imageSize = (int) (60.0f * question.scale);
        question.videoSize = (int) (90.0f * question.scale);
        question.topPadding = question.gap;
        // At density 1.0 this is 3 + 10 = 13 px.
        question.itemSpacing = question.connectionState + question.gap;
        question.horizontalMargin = question.gap;
        question.extraWidth = question.rowHeight;
        question.animDuration = 400L;
        question.textColor = Color.parseColor("#5d5d5d");
        question.textColor = question.context.getResources().getColor(R.color.sub_heading_text_color_for_mtf);
        question.normalColor = question.context.getResources().getColor(R.color.whiteColor);

        question.isShowingCorrect = false;

        // Views already in layoutContainer are removed before the new set is added.
        question.layoutContainer.removeAllViews();

        if(question.titleText != null && question.titleText.length() > 0)
        {
            LayoutParams param = null;
            RelativeLayout layout = new RelativeLayout(question.context);
            param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layout.setLayoutParams(param);
            // The BELOW rule for layout2 uses id 333, so this value and that rule must change
            // together.
            layout.setId(333);
            //if already added we need to remove this view
            if(question.layoutContainer.findViewById(R.id.topActionView) != null) {
                question.layoutContainer.removeView(question.layoutContainer.findViewById(R.id.topActionView));
            }
            question.populate(layout, null, null);
            question.layoutContainer.addView(layout);
            // create replacement for layoutContainer to push it down
            RelativeLayout layout2 = new RelativeLayout(question.context);
            // The height is layoutContainer's measured height minus the title's height minus (imageSize
            // - gap). At density 1.0 that is the title height plus 50 px less.
            param = new LayoutParams(question.layoutContainer.getMeasuredWidth(), question.layoutContainer.getMeasuredHeight()-layout.getMeasuredHeight()-(question.imageSize-question.gap));
            param.addRule(RelativeLayout.BELOW, 333);
            layout2.setLayoutParams(param);
            layout2.measure(0,0);
            question.layoutContainer.addView(layout2);
            // After this line layoutContainer refers to the inner layout. Every later view goes below
            // the title, and the question keeps this reference after run.
            question.layoutContainer = layout2;
        }

        question.headingView = new TextView(question.context);
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.topMargin = -30;
        question.headingView.setLayoutParams(param);
        question.headingView.setTextColor(Color.WHITE);
        question.headingView.setTypeface(null, Typeface.BOLD);
        question.headingView.setMinHeight(0);
        question.headingView.setMinWidth(0);
        question.headingView.setPadding(question.connectionState, question.connectionState, question.connectionState, question.connectionState);
        question.headingView.setGravity(Gravity.CENTER);
        // getDimension returns pixels. setTextSize(float) takes sp, so dividing by density turns
        // the pixel value back into the unit size.
        question.headingView.setTextSize(question.context.getResources().getDimension(R.dimen.SP_13)/question.scale);
        ViewUtils.setTextColor(question.context,R.color.sub_heading_text_color,question.headingView);
        ViewUtils.setText(question.context,R.string.l_text,question.headingView);
        question.headingView.setBackgroundResource(R.drawable.mtf_textview_round_corner);
        // measure(0, 0) uses UNSPECIFIED specs, so the view gets its wrap-content size before it
        // is attached.
        question.headingView.measure(0, 0);
        question.layoutContainer.addView(question.headingView);

        question.optionsLayout = new RelativeLayout(question.context);
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This margin matches the width of scrollLayout, which sits against the right edge, so the
        // options never sit under it.
        param.rightMargin = question.extraWidth;
        question.optionsLayout.setLayoutParams(param);
        question.optionsLayout.setBackgroundColor(question.context.getResources().getColor(R.color.list_bg));
        question.optionsLayout.measure(0, 0);
        // messageView's BELOW rule uses id 444.
        question.optionsLayout.setId(444);
        question.layoutContainer.addView(question.optionsLayout);

        // description view below the options, hidden by default
        question.messageView = new RelativeLayout(question.context);
        param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.BELOW, 444);
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param.setMargins(10,10,10,10);
        // The tag is built from questionId so this view can be found later with findViewWithTag.
        question.messageView.setTag(question.questionId + "_description");
        question.messageView.setLayoutParams(param);
        question.addSolution(question.messageView);
        question.messageView.measure(0, 0);
        question.messageView.setVisibility(View.GONE);
        question.layoutContainer.addView(question.messageView);

        question.scrollLayout = new RelativeLayout(question.context);
        param = new LayoutParams(question.extraWidth, LayoutParams.MATCH_PARENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        question.scrollLayout.setLayoutParams(param);
        question.scrollLayout.setBackgroundColor(question.normalColor);
        question.scrollLayout.measure(0, 0);
        question.layoutContainer.addView(question.scrollLayout);

        // buildLayout runs only after every container above has been added.
        MatchTheFollowingQuestion.buildLayout(question);
    }
}
