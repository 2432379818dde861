package app.html.convert;

import android.content.Context;

import com.excel.mlearn.excelearn.test_player.db_operations.PerformDbOperation;

import java.util.ArrayList;

import org.json.JSONObject;

public class CacheKeyBuilder {

    public String testScheduleId;
    public String questionId;
    public String scheduleUserId;
    public String choiceId;
    public String tableText = "";

    public ArrayList<String> tableTexts;
    public JSONObject videoJson, imageJson, audioJson;
    public PerformDbOperation dbOperation;
    public float density = 1f;


    public CacheKeyBuilder(Context context, String testScheduleId, String questionId, String scheduleUserId, String choiceId) {
        dbOperation = PerformDbOperation.getInstance(context);
        this.testScheduleId = testScheduleId;
        this.scheduleUserId = scheduleUserId;
        this.questionId = questionId;
        this.choiceId = choiceId;
        tableTexts = new ArrayList<String>();
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Joins with "_" and leaves out the choice id when it is empty. Schedule user id "q" and
     * question id "12" give "q_12", or "q_12_a" with choice id "a".
     */
    public final String buildKey() {
        return choiceId.equals("") ? (scheduleUserId + "_" + questionId) : (scheduleUserId + "_" + questionId + "_" + choiceId);
    }
}
