/*
 * Shows a placeholder for a question type that the app cannot render. addContent builds a scroll
 * view holding the title block from populate, an inflated notice layout and a solution area that
 * starts hidden. No statistics are produced, and getExtraJson sends only the identifiers with an
 * empty response array. onRefresh rebuilds answers from options and notifies observers, and
 * refreshView clears the three inner layouts before the base refresh runs.
 */
package app.quiz.matchfollowing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;

import app.media.dialog.QuestionType;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnsupportedQuestion extends QuestionBase {

    public LinearLayout contentLayout = null;

    public RelativeLayout questionLayout = null;

    public RelativeLayout optionLayout = null;

    public ScrollView scrollView = null;

    /**
     * Only the context and type are set here; the view fields stay null until addContent runs.
     */
    public UnsupportedQuestion(Context context) {
        this.context = context;
        this.questionType = QuestionType.UN_SUPPORTED_QUESTION;
    }

    /**
     * Unsupported questions write no Test Question Statistics
     *
     * @return null
     */
    @Override
    public JSONObject getJsonForTime(long val) {
        return null;
    }

    @Override
    public JSONObject getExtraJson() {
        // The question id, section and type code are sent, and userResponse is always an empty
        // array because no answer can be given here.
        JSONObject request = new JSONObject();
        try
        {
            request.put("questionGUID",subtitle);
            request.put("sectionID",section);
            request.put("questionType",questionType.code);
            JSONArray userResponse = new JSONArray();

            request.put("userResponse", userResponse);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Method to add the Title text and the unsupported question notice to the layout given by _root
     *
     * @param _root RelativeLayout in which parts of the Test Question are laid out
     */
    @Override
    public void addContent(ViewGroup _root) {
        // Clearing _root first means a repeated call replaces the earlier scroll view instead of
        // stacking another one.
        _root.removeAllViews();

        scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.setTag(questionId+"_scroll");
        _root.addView(scrollView);

        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        questionLayout = new RelativeLayout(context);
        LayoutParams param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        questionLayout.setLayoutParams(param);
        // populate fills questionLayout with the title content, which sits first in the vertical
        // contentLayout.
        populate(questionLayout, null, null);
        contentLayout.addView(questionLayout);

        optionLayout = new RelativeLayout(context);
        param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(5, 5, 5, 5);
        optionLayout.setLayoutParams(param);
        optionLayout.setTag(questionId+"_optionLayout");
        optionLayout.setPadding(3, 10, 3, 3);

        View view = LayoutInflater.from(context).inflate(R.layout.test_question_unsupported_layout, null);
        optionLayout.addView(view);

        contentLayout.addView(optionLayout);

        // addSolution has to run before the lookup below, because the view tagged questionId +
        // "_solutionLayout" is searched for inside contentLayout.
        addSolution(contentLayout);
        // hide the solution layout by default
        OptionTextView solutionLayout = (OptionTextView) contentLayout.findViewWithTag(questionId + "_solutionLayout");
        solutionLayout.setVisibility(View.GONE);

        // contentLayout is attached only after all its children are in place, as the single child
        // of the scroll view.
        scrollView.addView(contentLayout);
        List<AnswerOption> answers = this.answers;
    }

    @Override
    public void refreshView() {
        // The inner layouts are cleared before the base class refresh runs.
        clearGroups(optionLayout);
        clearGroups(questionLayout);
        clearGroups(contentLayout);
        super.refreshView();
    }

    @Override
    public List<AnswerOption> getOptions()
    {
        return answers;
    }

    @Override
    public void setOptions(List<AnswerOption>[] _optionMap)
    {

    }

    @Override
    public void addPart(ViewGroup _root, final int _part)
    {
        // No views are added for _part; only the action buttons are updated.
        updateActionButtons();
    }

    @Override
    public void onRefresh() {
        // answers is rebuilt from a new AnswerOption made from each entry of options, and
        // setChanged comes before notifyObservers so that observers receive the notification.
        answered = false;
        answers = new ArrayList<AnswerOption>();
        for (AnswerOption option: options) {
            answers.add(new AnswerOption(option));
        }
        setChanged();
        notifyObservers();
    }

}
