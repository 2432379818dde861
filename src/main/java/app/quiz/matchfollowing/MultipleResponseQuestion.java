package app.quiz.matchfollowing;

import android.content.Context;

import app.media.dialog.QuestionType;

import com.excel.saksham.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles a Multiple Response Question, where several options may be selected
 */

public class MultipleResponseQuestion extends
        ChoiceQuestionView {

    public MultipleResponseQuestion(Context _c) {
        super(_c);
        questionType = QuestionType.MULTIPLE_RESPONSE;
        // Check-box drawables and useRadioButtons false let several options show as selected.
        checkedRadioDrawable = R.drawable.option_check_checked;
        uncheckedRadioDrawable = R.drawable.option_check_unchecked;
        useRadioButtons = false;
    }

    /**
     * Method to write Test Question Statistics at the end of the attempt
     *
     * @param currentTime current time used to compute the time spent
     * @return a JSONObject containing the Test Question statistics in serialized format
     */
    @Override
    public JSONObject getJsonForTime(long currentTime) {
        if (elapsedTime == currentTime) return null;
        JSONObject jRequest = new JSONObject();
        try {

            jRequest.put("questionGUID", subtitle);
            jRequest.put("SectionCode", tag);
            jRequest.put("attempted", answered ? "1" : "0");
            jRequest.put("validated", subject);
            jRequest.put("bookmarked", !bookmarked ? "0" : "1");
            jRequest.put("timeSpent", currentTime - elapsedTime);
            jRequest.put("questionType", questionType.code);

            JSONArray userResponse = new JSONArray();

            // One entry is sent per selected option, and each entry repeats subtitle as its key.
            if(answered) {
                for(AnswerOption option : answers) {
                    if(option.correct) {
                        JSONObject jUserResponse = new JSONObject();

                        jUserResponse.put("key", subtitle);
                        jUserResponse.put("value", option.displayOrder);

                        userResponse.put(jUserResponse);
                    }
                }
            }

            jRequest.put("userResponse", userResponse);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return jRequest;
    }

    /**
     * Each given option that equals an answer flips that answer's state, so an option listed twice
     * ends unchanged.
     */
    @Override
    public void selectOptions(List<AnswerOption> myOptions) {
        // answers is the option copies (getOptions), as toJson sets it; the first tap comes before any toJson.
        answers = getOptions();
        for(AnswerOption option: myOptions) {
            for(int ii = 0; ii < answers.size(); ii++){
                boolean checked = answers.get(ii).correct;
                if(answers.get(ii).equals(option)) {
                    answers.get(ii).correct = !checked;
                }
            }
        }
        // answered is recomputed from scratch, so deselecting the last option clears it.
        answered = false;
        for(AnswerOption option: answers) {
            if(option.correct) {
                answered = true;
            }
        }
        updateRefreshButton();

    }

}
