package app.quiz.matchfollowing;

import android.content.Context;

import app.media.dialog.QuestionType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles a True/False Question
 */

public class TrueFalseQuestion extends
        ChoiceQuestionView {

    public TrueFalseQuestion(Context _c) {
        super(_c);
        questionType = QuestionType.TRUE_FALSE;
    }

    /**
     * Method to write Test Question Statistics at the end of the attempt
     *
     * @param currentTime current time used to compute the time spent
     * @return a JSONObject containing the Test Question statistics in serialized format
     */
    @Override
    public JSONObject getJsonForTime(long currentTime) {
        // When no time has passed, null is returned.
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

            // A null or empty answers list sends an empty userResponse. If no option is set, the
            // entry has a key but no value.
            if(answered && answers != null && answers.size() > 0) {
                JSONObject jUserResponse = new JSONObject();

                jUserResponse.put("key", subtitle);

                for(AnswerOption option : answers) {
                    if(option.correct) {
                        // True/false sends extraInfo, where the other choice types send
                        // displayOrder.
                        jUserResponse.put("value", option.extraInfo);
                        break;
                    }
                }

                userResponse.put(jUserResponse);
            }

            jRequest.put("userResponse", userResponse);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }

        return jRequest;
    }

}
