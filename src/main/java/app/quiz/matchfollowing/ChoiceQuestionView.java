/*
 * Multiple-choice question view built on QuestionBase. addContent builds a scroll view holding the
 * question text, one row per option (a lettered button, the option text and a result badge), and a
 * hidden solution. The user's picks live in optionCopies, where selectOptions sets each entry's
 * correct flag; the options list supplies the answer key. highlightAnswers repaints from whichever
 * list it is given. Clicks go through optionClickListener, which checks a selection limit for
 * AS010 questions, records the pick, animates the row, repaints and notifies observers. Views are
 * found again by tags made of the option id plus "~btn", "~text" or "~badge".
 */
package app.quiz.matchfollowing;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.common.util.AppUtils;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ChoiceQuestionView extends QuestionBase {

    public ChoiceQuestionView(Context context) {
        this.context = context;
    }

    /**
     * Lets the anonymous click listener mark this view as changed before it calls notifyObservers.
     */
    private static void notifyChanged(ChoiceQuestionView choice) {
        choice.setChanged();
    }

    /**
     * Add content and controls to the question view
     *
     * @param container the container view on which content items should be added
     */
    @Override
    public void addContent(final ViewGroup container) {
        // Clearing first means a repeated call rebuilds the content instead of stacking a second
        // copy.
        container.removeAllViews();

        scrollView = new ScrollView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.setLayoutParams(params);
        scrollView.setTag(questionId + "_scroll");
        container.addView(scrollView);

        // With scale 2 this gives option padding 6, margin 10, top padding 20 and badge margin 40.
        optionPadding = (int) (3 * scale);
        optionMargin = (int) (5 * scale);
        paddingTop = (int) (10 * scale);
        badgeMargin = (int) (20 * scale);
        contentLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(rlParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        questionLayout = new RelativeLayout(context);
        rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        questionLayout.setLayoutParams(rlParams);
        populate(questionLayout, null, null);
        contentLayout.addView(questionLayout);   // add question text
        optionLayout = new LinearLayout(context);
        rlParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.setMargins(optionMargin, optionMargin, optionMargin, optionMargin);
        optionLayout.setLayoutParams(rlParams);
        optionLayout.setTag(questionId + "_optionLayout");
        optionLayout.setOrientation(LinearLayout.VERTICAL);

        OptionTextView option;
        CompoundButton radio;
        int id, textSize;
        int drawableId;
        optionLayout.setPadding(optionPadding, paddingTop, optionPadding, optionPadding);

        final Context local = context;
        final List<AnswerOption> copies = options;
        final boolean useRadios = useRadioButtons;
        final View.OnClickListener listener = optionClickListener;
        int size = copies.size();
        // One LayoutParams object is shared by every option row.
        RelativeLayout.LayoutParams optionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        optionParams.setMargins(0, optionMargin, 0, 0);
        for (int i = 0; i < size; i++) {
            final RelativeLayout rl = new RelativeLayout(local);
            // Row ids are the index and button ids are index + 1, so the third option's row is 2
            // and its button is 3; the text's END_OF rule below points at the button id.
            rl.setId(i);
            rl.setLayoutParams(optionParams);
            option = buildPanel(copies.get(i).optionText, null, null, 0, copies.get(i), "option");
            if (useRadios) {
                radio = new RadioButton(local);
                drawableId = R.drawable.option_radio_unchecked;
            } else {
                radio = new CheckBox(local);
                drawableId = R.drawable.option_check_unchecked;

            }
            radio.setBackgroundResource(drawableId);
            textSize = (int) (context.getResources().getDimension(R.dimen.SP_14) / scale);
            radio.setTag(copies.get(i).optionId + "~btn");
            id = i + 1;
            radio.setId(id);
            radio.setOnClickListener(listener);
            option.setOnClickListener(listener);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(optionPadding, optionPadding, optionPadding, optionPadding);

            radio.setChecked(false);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            // Past 26 options the letters continue into the following ASCII characters.
            char c = (char) (65 + i); // A, B, C, D. . .
            radio.setText(String.valueOf(c));
            radio.setTextSize(textSize);
            radio.setGravity(Gravity.CENTER);

            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            radio.setTextSize((int) (context.getResources().getDimension(R.dimen.SP_13) / scale));
            radio.setTextColor(context.getResources().getColor(R.color.subHeadingTextColor_new));
            radio.setText(String.valueOf(c));
            radio.setLayoutParams(lp);
            // An empty StateListDrawable removes the standard radio or check mark, so only the
            // lettered background shows.
            radio.setButtonDrawable(new StateListDrawable());
            option.setTag(copies.get(i).optionId + "~text");
            option.setBackgroundResource(R.drawable.choice_ques_default_text);
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.END_OF, radio.getId());
            lp.setMargins(0, optionPadding, 0, optionPadding);
            option.setLayoutParams(lp);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            TextView image = new TextView(context);
            image.setTag(copies.get(i).optionId + "~badge");
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_END);
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.setMarginEnd(badgeMargin);
            image.setLayoutParams(lp);
            // Here correct means the answer key. In read-only mode a correct option gets the tick
            // badge if the user selected it and the cross badge if not; the badge is visible only
            // when showActions is set.
            if (copies.get(i).correct) {
                setOptionStyle(radio, option, checkedRadioDrawable, selectedTextBackground);
                if (readOnly) {
                    if (!copies.get(i).selected) {
                        image.setBackgroundResource(R.drawable.ic_tp_wrong);
                    } else
                        image.setBackgroundResource(R.drawable.ic_tp_correct);
                    if (!showActions) {
                        image.setVisibility(View.INVISIBLE);
                    } else {
                        image.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                setOptionStyle(radio, option, uncheckedRadioDrawable, defaultTextBackground);
            }

            rl.addView(radio);
            rl.addView(option);
            rl.addView(image);
            rl.measure(0, 0);
            optionLayout.addView(rl);
        }
        contentLayout.addView(optionLayout);
        // addSolution is expected to add a view tagged questionId + "_solutionLayout", which the
        // next lines use without a null check.
        addSolution(contentLayout);
        OptionTextView textView = contentLayout.findViewWithTag(questionId + "_solutionLayout");

        // hide the solution on start
        textView.setVisibility(View.GONE);

        scrollView.addView(contentLayout);
        // When user picks exist, or in read-only mode, the picks are painted over the key-based
        // styling just applied.
        if (optionCopies != null || readOnly) highlightAnswers(scrollView, optionCopies);
    }

    /**
     * Highlight correct and in-correct answers clearly to user
     *
     * @param layout  Layout that contains controls
     * @param options Options list of question options
     */
    public void highlightAnswers(View layout, List<AnswerOption> options) {
        CompoundButton radio;
        OptionTextView text;
        // In read-only mode every badge is cleared first; the loop below then sets only the ones
        // the rules call for.
        if (readOnly) {
            TextView image;
            for (AnswerOption option : optionCopies) {
                image = layout.findViewWithTag(option.optionId + "~badge");
                if (image != null) {
                    image.setBackground(null);
                }
            }
        }

        // Index i pairs the given list with optionCopies, so both must hold the same options in
        // the same order. Passing options paints the answer key, and passing optionCopies paints
        // the user's picks.
        for (int i = 0; i < options.size(); i++) {
            radio = layout.findViewWithTag(options.get(i).optionId + "~btn");
            text = layout.findViewWithTag(options.get(i).optionId + "~text");

            TextView img = layout.findViewWithTag(options.get(i).optionId + "~badge");
            // An option the user selected gets the tick; below, a correct option left unselected
            // gets the cross, each only when showActions is set.
            if (readOnly && optionCopies.get(i).selected && img != null) {
                if (showActions) {
                    img.setBackgroundResource(R.drawable.ic_tp_correct);
                }
            }

            if (options.get(i).correct) {
                setOptionStyle(radio, text, checkedRadioDrawable, selectedTextBackground);
                if (readOnly && !optionCopies.get(i).selected && img != null) {
                    if (showActions)
                        img.setBackgroundResource(R.drawable.ic_tp_wrong);
                }
            } else {
                setOptionStyle(radio, text, uncheckedRadioDrawable, defaultTextBackground);
            }
        }
    }

    @Override
    public void refreshView() {
        clearGroups(optionLayout);
        clearGroups(questionLayout);
        clearGroups(contentLayout);
        clearGroups(scrollView);
        super.refreshView();
    }

    @Override
    public List<AnswerOption> getOptions() {
        return optionCopies;
    }

    @Override
    public void onRefresh() {
        // Clears every pick by setting correct to false on all copies, then repaints and notifies;
        // read-only views ignore the refresh.
        if (!readOnly) {
            // deselect all options
            answered = false;
            for (AnswerOption option : optionCopies) {
                option.correct = false;
            }
            highlightAnswers(container, optionCopies);
            setChanged();
            notifyObservers();
        }
    }

    @Override
    public void addPart(ViewGroup layout, int var) {
        // The solution takes the requested visibility only when solution text exists; otherwise it
        // is made INVISIBLE, so it keeps its space.
        OptionTextView reason = container.findViewWithTag(questionId + "_solutionLayout");
        updateActionButtons();
        if (reason != null) {
            if (solution != null && !solution.isEmpty()) {
                reason.setVisibility(var);
            } else {
                reason.setVisibility(View.INVISIBLE);
            }
        }
        if (readOnly) {
            // When shown, the key is painted and the view scrolls to the bottom in a posted
            // Runnable, so it scrolls only after layout; when hidden, the user's picks are
            // repainted.
            if (var == View.VISIBLE) {
                highlightAnswers(layout, options);
                if (scrollView != null) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                }
            } else
                highlightAnswers(container, optionCopies);
        }
    }

    /**
     * Sets option drawable background and textview
     *
     * @param checkbox check box
     * @param textView TextView
     * @param drawable Drawable for checkbox
     * @param textback Drawable for textView
     */
    public void setOptionStyle(CompoundButton checkbox, OptionTextView textView, int drawable, int textback) {
        if (checkbox != null) checkbox.setBackgroundResource(drawable);
        if (textView != null) textView.setBackgroundResource(textback);
    }

    public View.OnClickListener optionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            String key = null;
            // Every clickable view carries a String tag of the form "<optionId>~btn" or
            // "<optionId>~text", and the part before "~" is the option id.
            String tag = (String) view.getTag();
            String[] parts = tag.split("~");
            if (parts[0] != null) {
                key = parts[0];
            }

            if (key != null) {
                List<AnswerOption> selectedOptions = new ArrayList<>();
                // A throwaway AnswerOption that holds only the id is compared to each copy with
                // equals to find the clicked option.
                AnswerOption opt = new AnswerOption();
                opt.optionId = key;
                selectedOptions.add(opt);
                opt = null;
                for (int i = 0; i < optionCopies.size(); i++) {
                    if (optionCopies.get(i).equals(selectedOptions.get(0))) {
                        opt = optionCopies.get(i);
                        break;
                    }
                }
                // For AS010 questions, explanation holds the selection limit as a number string,
                // and "0" means no limit. If the limit is "2" and two copies are already chosen,
                // clicking a third shows the dialog and the click is dropped. A non-numeric value
                // throws NumberFormatException.
                if (opt != null && (questionType.code.equals("AS010")) && !opt.correct && explanation != null && !explanation.equals("0")) {
                    int maxAllowedSelections = Integer.valueOf(explanation);
                    int selections = 0;
                    for (AnswerOption option : optionCopies) {
                        if (option.correct) {
                            selections++;
                        }
                    }
                    if (selections >= maxAllowedSelections) {
                        AppUtils.showTwoButtonDialog(context, context.getResources().getString(R.string.tp_maximum_choice_selection, maxAllowedSelections),
                                context.getResources().getString(R.string.info), context.getResources().getString(R.string.ok), null, null, null);
                        return;
                    }
                }

                selectOptions(selectedOptions);
                // The clicked view's parent is the option row, which grows by 5% around its centre
                // for 80 ms; the row's parent, the option list, is then repainted.
                View req = (View) view.getParent();
                float scaleFactor = 1.05f;
                ScaleAnimation animation = new ScaleAnimation(1.0f, scaleFactor, 1.0f, scaleFactor, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(80);
                animation.setFillAfter(false);
                animation.setInterpolator(new LinearInterpolator());
                req.startAnimation(animation);
                req = (View) req.getParent();
                highlightAnswers(req, optionCopies);

            }
            notifyChanged(ChoiceQuestionView.this);
            notifyObservers();
        }

    };

    /**
     * set the options and notify to update the refresh button
     *
     * @param optionList options list
     */
    public void selectOptions(List<AnswerOption> optionList) {
        // Each listed option sets its matching copy to true and every other copy to false. With
        // the list [A, B], only B stays selected after the loop. answered is set when a match is
        // found and is not reset here.
        for (AnswerOption option : optionList) {
            for (int j = 0; j < optionCopies.size(); j++) {
                if (optionCopies.get(j).equals(option)) {
                    optionCopies.get(j).correct = true;
                    answered = true;
                } else{
                    optionCopies.get(j).correct = false;
                }
            }
        }
        updateRefreshButton();
    }

    public boolean useRadioButtons = true; // radio buttons or checkboxes
    public ScrollView scrollView = null;
    public LinearLayout contentLayout = null;
    public RelativeLayout questionLayout = null;
    public LinearLayout optionLayout = null;
    /**
     * Drawable ids that setOptionStyle applies for selected and unselected options.
     */
    public int selectedTextBackground = R.drawable.choice_ques_selected_text;
    public int defaultTextBackground = R.drawable.choice_ques_default_text;
    public int checkedRadioDrawable = R.drawable.option_radio_checked;
    public int uncheckedRadioDrawable = R.drawable.option_radio_unchecked;

    /**
     * Filled from scale in addContent; they stay 0 until it runs.
     */
    public int paddingTop = 0, optionMargin = 0, optionPadding = 0, badgeMargin = 0;
}
