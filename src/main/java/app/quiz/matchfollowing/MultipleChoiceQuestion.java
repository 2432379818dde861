package app.quiz.matchfollowing;

import android.content.Context;

import app.media.dialog.QuestionType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class handles a Multiple Choice Question, where a single option is selected
 */

public class MultipleChoiceQuestion extends
        ChoiceQuestionView {

    public MultipleChoiceQuestion(Context _c) {
        super(_c);
        questionType = QuestionType.MULTIPLE_CHOICE;
    }

    /**
     * Method to write Test Question Statistics at the end of the attempt
     *
     * @param currentTime current time used to compute the time spent
     * @return a JSONObject containing the Test Question statistics in serialized format
     */
    @Override
    public JSONObject getJsonForTime(long currentTime) {
        // When no time has passed, null is returned instead of a record with timeSpent 0.
        if (elapsedTime == currentTime) return null;
        JSONObject jRequest = new JSONObject();
        try {

            jRequest.put("questionGUID", subtitle);
            jRequest.put("SectionCode", tag);
            jRequest.put("attempted", answered ? "1" : "0");
            jRequest.put("validated", subject);
            jRequest.put("bookmarked", !bookmarked ? "0" : "1");
            // elapsedTime acts as the start time. With 5000 and currentTime 12000, timeSpent is
            // 7000.
            jRequest.put("timeSpent", currentTime - elapsedTime);
            jRequest.put("questionType", questionType.code);

            JSONArray userResponse = new JSONArray();

            // Only the first option with correct set is sent. An unanswered question sends an
            // empty userResponse array.
            if(answered) {
                JSONObject jUserResponse = new JSONObject();

                jUserResponse.put("key", subtitle);

                for(AnswerOption option : answers) {
                    if(option.correct) {
                        jUserResponse.put("value", option.displayOrder);
                        break;
                    }
                }

                userResponse.put(jUserResponse);
            }

            jRequest.put("userResponse", userResponse);

        } catch (Exception ignored) {
            // Any JSON failure is printed, and the object filled so far is still returned.
            ignored.printStackTrace();
        }
        return jRequest;
    }

    @Override
    public JSONObject getExtraJson() {
        JSONObject request = new JSONObject();
        try {

            request.put("questionGUID", subtitle);
            request.put("sectionID", section);
            request.put("questionType", questionType.code);


            JSONArray userResponse = new JSONArray();

            if (answered) {
                JSONObject jUserResponse = new JSONObject();
                jUserResponse.put("key", subtitle);
                for (AnswerOption option : answers) {
                    if (option.correct) {
                        // The key is optionId without its last "_" part. "a_1" gives "a". "a_b_1"
                        // gives "a_b", with the parts joined by "_". An id with
                        // no underscore gives "".
                        String the_opt_array[] = option.optionId.split("_");
                        String key = "";
                        if (the_opt_array.length == 2)
                            key = the_opt_array[0];
                        else {
                            for (int k = 0; k < the_opt_array.length - 1; k++)
                                key += (k > 0 ? "_" : "") + the_opt_array[k];
                        }
                        jUserResponse.put("value", key);
                        jUserResponse.put("text", "");
                        break;
                    }
                }
                userResponse.put(jUserResponse);
            }
            request.put("userResponse", userResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

}
