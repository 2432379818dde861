/*
 * Stand-in for the LMS server's tests: the tests with their sections, questions and answer key, the
 * schedules that give them to users (date windows relative to today, allowed attempts and submissions)
 * and the attempts users make (saved answers, submissions scored against the key), all seeded from
 * stubs/server/data/tests.json. The assessment list is computed from the schedules and stored attempts.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class Tests {
    /** The tests of the last server loaded (a test reads what was stored). */
    static Tests current;

    final LmsServer server;
    final JsonArray tests;
    final JsonArray schedules;
    /** Each attempt: scheduleUserID, sessionID, submitted, remainingTime, responses (as the app sends them), summary once scored. */
    final List<JsonObject> attempts = new ArrayList<>();

    Tests(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("tests.json").getAsJsonObject();
        tests = data.getAsJsonArray("tests");
        schedules = data.getAsJsonArray("schedules");
        for (JsonElement e : data.getAsJsonArray("attempts")) {
            JsonObject attempt = e.getAsJsonObject().deepCopy();
            if (attempt.get("submitted").getAsBoolean()) {
                attempt.add("summary", score(test(schedule(attempt.get("scheduleUserID").getAsInt())), attempt.getAsJsonArray("responses")));
            }
            attempts.add(attempt);
        }
        server.routes.put("getassessmentdata", (req, ex) -> assessments(req));
        current = this;
    }

    JsonObject test(JsonObject schedule) {
        for (JsonElement e : tests) {
            if (e.getAsJsonObject().get("testID").getAsInt() == schedule.get("testID").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject schedule(int scheduleUserId) {
        for (JsonElement e : schedules) {
            if (e.getAsJsonObject().get("scheduleUserID").getAsInt() == scheduleUserId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    List<JsonObject> attempts(JsonObject schedule) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attempts) {
            if (a.get("scheduleUserID").getAsInt() == schedule.get("scheduleUserID").getAsInt()) {
                list.add(a);
            }
        }
        return list;
    }

    List<JsonObject> submissions(JsonObject schedule) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : attempts(schedule)) {
            if (a.get("submitted").getAsBoolean()) {
                list.add(a);
            }
        }
        return list;
    }

    /** Start (index 0) and end of a schedule's window from its day offsets: the start at midnight, the end at 23:59:59. */
    static Date[] window(JsonObject schedule) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        Calendar end = (Calendar) start.clone();
        start.add(Calendar.DAY_OF_MONTH, schedule.get("startOffsetDays").getAsInt());
        end.add(Calendar.DAY_OF_MONTH, schedule.get("endOffsetDays").getAsInt());
        end.add(Calendar.SECOND, 24 * 3600 - 1);
        return new Date[] {start.getTime(), end.getTime()};
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /** 0 not started, 1 attempted and not submitted, 2 submitted. */
    int testStatus(JsonObject schedule) {
        return !submissions(schedule).isEmpty() ? 2 : attempts(schedule).isEmpty() ? 0 : 1;
    }

    /** The user's assessments (getAssessmentData): schedules in the given date range, of the given status (10 = any). */
    Object assessments(JsonObject req) {
        int userId = LmsServer.userId(req);
        String status = LmsServer.str(req, "testStatus");
        Date[] range = range(LmsServer.str(req, "startDate"), LmsServer.str(req, "endDate"));
        JsonArray list = new JsonArray();
        for (JsonElement e : schedules) {
            JsonObject s = e.getAsJsonObject();
            Date[] window = window(s);
            if (s.get("userId").getAsInt() != userId || (range != null && (window[1].before(range[0]) || window[0].after(range[1])))) {
                continue;
            }
            int testStatus = testStatus(s);
            if (!status.isEmpty() && !status.equals("10") && !status.equals(String.valueOf(testStatus))) {
                continue;
            }
            JsonObject test = test(s);
            List<JsonObject> submitted = submissions(s);
            JsonObject a = new JsonObject();
            a.addProperty("assessmentName", LmsServer.str(test, "testName"));
            a.addProperty("assessmentDescription", LmsServer.str(test, "description"));
            a.addProperty("assessmentId", test.get("testID").getAsInt());
            a.addProperty("assessmentCode", LmsServer.str(test, "testCode"));
            a.addProperty("ScheduledStartDate", format(window[0]));
            a.addProperty("ScheduledEndDate", format(window[1]));
            a.addProperty("TestStatus", testStatus);
            a.addProperty("ScheduleUserID", s.get("scheduleUserID").getAsInt());
            a.addProperty("ScheduleDetailID", s.get("scheduleDetailID").getAsInt());
            a.addProperty("AssessmentAssetID", test.get("testID").getAsInt());
            a.addProperty("numOfSubmission", s.get("numOfSubmitsAllowed").getAsInt());
            a.addProperty("numOfAttempts", s.get("numOfAttemptsAllowed").getAsInt());
            a.addProperty("submittedCount", submitted.size());
            if (!submitted.isEmpty()) {
                JsonObject summary = submitted.get(submitted.size() - 1).getAsJsonObject("summary");
                a.addProperty("resultStatus", "Pass".equals(LmsServer.str(summary, "status")) ? 1 : 0);
                JsonObject report = new JsonObject();
                report.addProperty("totalQuestions", summary.get("totalQuestions").getAsInt());
                report.addProperty("correctAnswers", summary.get("correctAttempts").getAsInt());
                report.addProperty("incorrectAnswers", summary.get("wrongAttempts").getAsInt());
                a.add("assessmentQuestionReport", report);
            } else {
                a.addProperty("resultStatus", 0);
            }
            list.add(a);
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("response", list);
        return reply;
    }

    /** The request's date range (the organisation's dates, MM/dd/yyyy), or null when it gives none. */
    static Date[] range(String start, String end) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            Date to = f.parse(end);
            return new Date[] {f.parse(start), new Date(to.getTime() + 24L * 3600 * 1000 - 1000)};
        } catch (ParseException e) {
            return null;
        }
    }

    /** The question of a test by its GUID. */
    static JsonObject question(JsonObject test, String guid) {
        for (JsonElement section : test.getAsJsonArray("sections")) {
            for (JsonElement q : section.getAsJsonObject().getAsJsonArray("questions")) {
                if (LmsServer.str(q.getAsJsonObject(), "questionGUID").equals(guid)) {
                    return q.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether a response (as the app sends it) answers the question as its key says. */
    static boolean correct(JsonObject question, JsonArray userResponse) {
        JsonArray options = question.getAsJsonArray("options");
        String type = LmsServer.str(question, "questionType");
        Set<String> given = new HashSet<>();
        Set<String> expected = new HashSet<>();
        for (JsonElement r : userResponse) {
            JsonObject o = r.getAsJsonObject();
            switch (type) {
                case "AS009":
                case "AS010":
                    given.add(LmsServer.str(o, "value"));
                    break;
                case "AS008":
                    given.add(LmsServer.str(o, "text").toLowerCase(Locale.ROOT));
                    break;
                default:
                    given.add(LmsServer.str(o, "key") + "=" + LmsServer.str(o, "value").trim().toLowerCase(Locale.ROOT));
            }
        }
        for (int i = 0; i < options.size(); i++) {
            JsonObject o = options.get(i).getAsJsonObject();
            switch (type) {
                case "AS009":
                case "AS010":
                    if (o.get("correct").getAsBoolean()) {
                        expected.add(String.valueOf(i + 1));
                    }
                    break;
                case "AS021":
                    if (o.get("correct").getAsBoolean()) {
                        expected.add(LmsServer.str(question, "questionGUID") + "=" + LmsServer.str(o, "text").toLowerCase(Locale.ROOT));
                    }
                    break;
                case "AS0051":
                    expected.add(LmsServer.str(o, "choiceID") + "=" + LmsServer.str(o, "match").toLowerCase(Locale.ROOT));
                    break;
                default:
                    if (!o.has("correct") || o.get("correct").getAsBoolean()) {
                        expected.add(LmsServer.str(o, "choiceID") + "=" + LmsServer.str(o, "text").toLowerCase(Locale.ROOT));
                    }
            }
        }
        if (type.equals("AS008")) {
            String text = given.isEmpty() ? "" : given.iterator().next();
            for (String keyword : LmsServer.str(question, "keywords").split("\\|")) {
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    return true;
                }
            }
            return false;
        }
        return given.equals(expected);
    }

    /** Scores an attempt's responses against the test's key (UploadTestDetails' summary). */
    static JsonObject score(JsonObject test, JsonArray responses) {
        int total = 0, attempted = 0, correct = 0, score = 0, maxScore = 0;
        for (JsonElement section : test.getAsJsonArray("sections")) {
            for (JsonElement q : section.getAsJsonObject().getAsJsonArray("questions")) {
                total++;
                maxScore += q.getAsJsonObject().get("marks").getAsInt();
            }
        }
        for (JsonElement e : responses) {
            JsonObject r = e.getAsJsonObject();
            JsonObject question = question(test, LmsServer.str(r, "questionGUID"));
            if (question == null || !"1".equals(LmsServer.str(r, "attempted")) || !r.has("userResponse") || r.getAsJsonArray("userResponse").size() == 0) {
                continue;
            }
            attempted++;
            if (correct(question, r.getAsJsonArray("userResponse"))) {
                correct++;
                score += question.get("marks").getAsInt();
            }
        }
        int percentage = maxScore == 0 ? 0 : Math.round(100f * score / maxScore);
        JsonObject summary = new JsonObject();
        summary.addProperty("totalQuestions", total);
        summary.addProperty("attemptedQuestions", attempted);
        summary.addProperty("correctAttempts", correct);
        summary.addProperty("wrongAttempts", attempted - correct);
        summary.addProperty("score", score);
        summary.addProperty("totalScore", maxScore);
        summary.addProperty("percentage", String.valueOf(percentage));
        summary.addProperty("status", percentage >= test.get("passPercentage").getAsInt() ? "Pass" : "Fail");
        return summary;
    }
}
