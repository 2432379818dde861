/*
 * Stand-in for the LMS server's tests: the tests with their sections, questions and answer key, the
 * schedules that give them to users (date windows relative to today, allowed attempts and submissions)
 * and the attempts users make (saved answers, submissions scored against the key), all seeded from
 * stubs/server/data/tests.json. The assessment list is computed from the schedules and stored attempts.
 * The media the questions reference (/media/tests/<file>) are the placeholder images in data/media/tests.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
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
    final JsonArray feedbackForms;
    /** Each feedback given: userId, module, nodeID, productID, the training ids and the answers. */
    final JsonArray feedbackGiven;
    final JsonArray surveys;
    final JsonArray surveySchedules;
    /** Each survey taken: surveyScheduleUserID and the answers. */
    final JsonArray surveySubmissions;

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
        feedbackForms = data.getAsJsonArray("feedbackForms");
        feedbackGiven = data.getAsJsonArray("feedbackGiven");
        surveys = data.getAsJsonArray("surveys");
        surveySchedules = data.getAsJsonArray("surveySchedules");
        surveySubmissions = data.getAsJsonArray("surveySubmissions");
        server.routes.put("getassessmentdata", (req, ex) -> assessments(req));
        server.routes.put("gettestdetails", (req, ex) -> testDetails(req));
        server.routes.put("questionleveltestsubmission", (req, ex) -> saveAnswer(req));
        server.routes.put("testsubmission", (req, ex) -> submit(req));
        server.routes.put("gettestsreport", (req, ex) -> report(req));
        server.routes.put("getfeedback", (req, ex) -> feedback(req));
        server.routes.put("submitcoursefeedback", (req, ex) -> giveFeedback(req));
        server.routes.put("getsurveylist", (req, ex) -> surveyList(req));
        server.routes.put("getsurveytemplate", (req, ex) -> surveyTemplate(req));
        server.routes.put("submitsurvey", (req, ex) -> takeSurvey(req));
        try (DirectoryStream<Path> files = Files.newDirectoryStream(server.dataDir.resolve("media/tests"))) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                server.routes.put(name.toLowerCase(Locale.ROOT), (req, ex) -> ex.getRequestURI().getPath().endsWith("/media/tests/" + name)
                        ? Files.readAllBytes(file) : new LmsServer.Reply(404, "text/plain", "no such file"));
            }
        }
        current = this;
    }

    /** The attempts stored for a schedule (saved answers, submissions with their summary), as a test reads them. */
    public static List<JsonObject> attempts(int scheduleUserId) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (current) {  // a save or submission may be writing an attempt on the server's thread
            for (JsonObject a : current.attempts(current.schedule(scheduleUserId))) {
                list.add(a.deepCopy());
            }
        }
        return list;
    }

    /** The summaries of a user's submitted attempts (copies, each with its testID and testName), as the points read them. */
    public static List<JsonObject> submittedBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : current.schedules) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() != userId) {
                continue;
            }
            for (JsonObject a : current.submissions(s)) {
                JsonObject summary = a.getAsJsonObject("summary").deepCopy();
                summary.addProperty("testID", s.get("testID").getAsInt());
                summary.addProperty("testName", LmsServer.str(current.test(s), "testName"));
                list.add(summary);
            }
        }
        return list;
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
            a.addProperty("numOfAttempts", Math.max(0, s.get("numOfAttemptsAllowed").getAsInt() - attempts(s).size()));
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
        return LmsServer.success("response", list);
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

    /** The caller's schedule a request names: by scheduleDetailID, else by the test id (assessmentID or nodeID). */
    JsonObject scheduleFor(JsonObject req) {
        int userId = LmsServer.userId(req);
        String detail = LmsServer.str(req, "scheduleDetailID");
        String testId = !LmsServer.str(req, "assessmentID").isEmpty() ? LmsServer.str(req, "assessmentID") : LmsServer.str(req, "nodeID");
        for (JsonElement e : schedules) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() == userId && (detail.isEmpty() || detail.equals("0")
                    ? LmsServer.str(s, "testID").equals(testId) : LmsServer.str(s, "scheduleDetailID").equals(detail))) {
                return s;
            }
        }
        return null;
    }

    /** The attempt a session of a schedule writes to: made when the session first saves or submits. */
    JsonObject attempt(JsonObject schedule, String sessionId) {
        for (JsonObject a : attempts(schedule)) {
            if (LmsServer.str(a, "sessionID").equals(sessionId)) {
                return a;
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("scheduleUserID", schedule.get("scheduleUserID").getAsInt());
        a.addProperty("sessionID", sessionId);
        a.addProperty("submitted", false);
        a.add("responses", new JsonArray());
        attempts.add(a);
        return a;
    }

    /** The test of a schedule (GetTestDetails); refused outside its window (E003) or when its attempts or submissions are used up (E001). */
    Object testDetails(JsonObject req) throws Exception {
        JsonObject schedule = scheduleFor(req);
        if (schedule == null) {
            return LmsServer.status("E002", "No such test for this user");
        }
        Date[] window = window(schedule);
        Date now = new Date();
        if (now.before(window[0]) || now.after(window[1])) {
            return LmsServer.status("E003", "The test is outside its date window");
        }
        List<JsonObject> made = attempts(schedule);
        int submits = submissions(schedule).size();
        if (made.size() >= schedule.get("numOfAttemptsAllowed").getAsInt() || submits >= schedule.get("numOfSubmitsAllowed").getAsInt()) {
            return LmsServer.status("E001", "No attempts or submissions are left");
        }
        JsonObject last = made.isEmpty() ? null : made.get(made.size() - 1);
        JsonObject resume = last != null && !last.get("submitted").getAsBoolean() ? last : null;
        JsonObject test = test(schedule);
        JsonObject t = new JsonObject();
        t.addProperty("testID", LmsServer.str(test, "testID"));
        t.addProperty("testName", LmsServer.str(test, "testName"));
        t.addProperty("scheduleUserID", LmsServer.str(schedule, "scheduleUserID"));
        t.addProperty("testScheduleID", LmsServer.str(schedule, "scheduleDetailID"));
        t.addProperty("description", LmsServer.str(test, "description"));
        JsonObject key = score(test, new JsonArray());
        t.addProperty("totalMarks", key.get("totalScore").getAsString());
        t.addProperty("startDate", format(window[0]));
        t.addProperty("endDate", format(window[1]));
        t.addProperty("totalQuestions", key.get("totalQuestions").getAsString());
        t.addProperty("maxDuration", LmsServer.str(test, "maxDuration"));
        t.addProperty("remainingDuration", resume != null ? LmsServer.str(resume, "remainingTime") : LmsServer.str(test, "maxDuration"));
        t.addProperty("numOfAttemptsAllowed", LmsServer.str(schedule, "numOfAttemptsAllowed"));
        t.addProperty("attempts", String.valueOf(made.size()));
        t.addProperty("numOfSubmitsAllowed", LmsServer.str(schedule, "numOfSubmitsAllowed"));
        t.addProperty("submits", String.valueOf(submits));
        t.addProperty("typeId", "1");
        JsonArray preferences = new JsonArray();
        int pId = 1;
        for (String name : test.getAsJsonObject("preferences").keySet()) {
            JsonObject p = new JsonObject();
            p.addProperty("pName", name);
            p.addProperty("pValue", LmsServer.str(test.getAsJsonObject("preferences"), name));
            p.addProperty("pId", String.valueOf(pId++));
            preferences.add(p);
        }
        t.add("preferences", preferences);
        t.add("sections", sections(test, resume));
        return LmsServer.success("tests", t);
    }

    /** The sections as the app imports them: the key and hints encrypted, an unfinished attempt's answers marked. */
    static JsonArray sections(JsonObject test, JsonObject resume) throws Exception {
        JsonArray sections = new JsonArray();
        int order = 1;
        for (JsonElement se : test.getAsJsonArray("sections")) {
            JsonObject section = se.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("sectionID", LmsServer.str(section, "sectionID"));
            s.addProperty("sectionName", LmsServer.str(section, "sectionName"));
            s.addProperty("sectionOrder", order++);
            JsonArray questions = new JsonArray();
            int display = 1;
            for (JsonElement qe : section.getAsJsonArray("questions")) {
                JsonObject question = qe.getAsJsonObject();
                String type = LmsServer.str(question, "questionType");
                JsonArray saved = saved(resume, LmsServer.str(question, "questionGUID"));
                JsonObject q = new JsonObject();
                for (String k : new String[] {"questionID", "questionGUID", "questionType", "questionText", "marks", "hints", "descriptiveSolution"}) {
                    q.addProperty(k, LmsServer.str(question, k));
                }
                q.addProperty("displayOrder", String.valueOf(display++));
                q.addProperty("attempted", saved != null && saved.size() > 0 ? "1" : "0");
                q.addProperty("bookMarked", "0");
                q.addProperty("validated", "0");
                q.addProperty("maxUserInputAllowed", "250");
                JsonArray options = new JsonArray();
                JsonArray given = question.getAsJsonArray("options");
                for (int i = 0; i < given.size(); i++) {
                    JsonObject option = given.get(i).getAsJsonObject();
                    String text = LmsServer.str(option, "text");
                    JsonObject o = new JsonObject();
                    o.addProperty("choiceID", LmsServer.str(option, "choiceID"));
                    o.addProperty("choice", type.equals("AS0051") ? LmsServer.str(option, "match") : text);
                    o.addProperty("choiceDisplayOrder", String.valueOf(option.has("matchOrder") ? option.get("matchOrder").getAsInt() : i + 1));
                    o.addProperty("optionDisplayOrder", String.valueOf(i + 1));
                    o.addProperty("optionHintText", LmsServer.encrypt(type.equals("AS008") ? LmsServer.str(question, "keywords") : " "));
                    o.addProperty("choiceReferenceID", LmsServer.encrypt(text.isEmpty() ? " " : text));
                    o.addProperty("questionChoiceText", text);
                    o.addProperty("questionOptionText", type.equals("AS0051") ? LmsServer.str(option, "match") : "");
                    o.addProperty("negativeMarks", "0");
                    o.addProperty("maxChars", "20");
                    o.addProperty("questionReferenceID", LmsServer.encrypt(!option.has("correct") || option.get("correct").getAsBoolean() ? "1" : "0"));
                    o.addProperty("answerOrder", option.has("answerOrder") ? option.get("answerOrder").getAsString() : type.equals("AS0051") ? "-1" : "");
                    String entered = "";
                    boolean selected = false;
                    for (JsonElement r : saved != null ? saved : new JsonArray()) {
                        JsonObject ro = r.getAsJsonObject();
                        String value = LmsServer.str(ro, "value");
                        // a test's answer names the option's display order, a feedback answer its id
                        selected |= (type.equals("AS009") || type.equals("AS010")) && (value.equals(String.valueOf(i + 1)) || value.equals(LmsServer.str(option, "choiceID")))
                                || type.equals("AS021") && value.equals(text);
                        entered = LmsServer.str(ro, "key").equals(LmsServer.str(option, "choiceID")) ? value : type.equals("AS008") ? LmsServer.str(ro, "text") : entered;
                    }
                    o.addProperty("isSelected", selected ? "1" : "0");
                    o.addProperty("userEnteredText", entered);
                    options.add(o);
                }
                q.add("options", options);
                questions.add(q);
            }
            s.add("questions", questions);
            sections.add(s);
        }
        return sections;
    }

    /** The saved userResponse of a question in an attempt, or null. */
    static JsonArray saved(JsonObject attempt, String guid) {
        if (attempt != null) {
            for (JsonElement e : attempt.getAsJsonArray("responses")) {
                if (LmsServer.str(e.getAsJsonObject(), "questionGUID").equals(guid) && !"0".equals(LmsServer.str(e.getAsJsonObject(), "attempted"))) {
                    return e.getAsJsonObject().getAsJsonArray("userResponse");
                }
            }
        }
        return null;
    }

    /** Puts one answer (as the app sends it) in place of the attempt's earlier answer to that question. */
    static void record(JsonObject attempt, JsonObject answer) {
        JsonArray responses = attempt.getAsJsonArray("responses");
        for (int i = 0; i < responses.size(); i++) {
            if (LmsServer.str(responses.get(i).getAsJsonObject(), "questionGUID").equals(LmsServer.str(answer, "questionGUID"))) {
                responses.remove(i);
                break;
            }
        }
        responses.add(answer);
    }

    JsonObject scheduleOf(JsonObject req) {
        JsonObject schedule = schedule(Integer.parseInt(LmsServer.str(req, "scheduleUserID")));
        return schedule != null && schedule.get("userId").getAsInt() == LmsServer.userId(req) ? schedule : null;
    }

    /** Question-level save (UploadSingleUserResponse): the session's attempt keeps the answer and the time left. */
    synchronized Object saveAnswer(JsonObject req) {
        JsonObject schedule = scheduleOf(req);
        if (schedule == null) {
            return LmsServer.status("E002", "No such test for this user");
        }
        JsonObject attempt = attempt(schedule, LmsServer.str(req, "sessionID"));
        if (attempt.get("submitted").getAsBoolean()) {
            return LmsServer.status("E001", "Already submitted");
        }
        JsonObject answer = req.getAsJsonObject("userTestResponseData");
        if (answer != null && answer.has("questionGUID")) {
            if ("1".equals(LmsServer.str(answer, "isDeleted"))) {
                answer.addProperty("attempted", "0");
            }
            record(attempt, answer);
        }
        attempt.addProperty("remainingTime", LmsServer.str(req, "TestTimeRemaining"));
        return LmsServer.status("S001", "saved");
    }

    /** Final submission (UploadTestDetails): scored against the key; a session submits once, within the allowed submissions. */
    synchronized Object submit(JsonObject req) {
        JsonObject schedule = scheduleOf(req);
        JsonObject reply = new JsonObject();
        if (schedule == null || submissions(schedule).size() >= schedule.get("numOfSubmitsAllowed").getAsInt()) {
            reply.addProperty("StatusCode", "E001");
            return reply;
        }
        JsonObject attempt = attempt(schedule, LmsServer.str(req, "sessionID"));
        if (attempt.get("submitted").getAsBoolean()) {
            reply.addProperty("StatusCode", "E001");
            return reply;
        }
        for (JsonElement e : req.getAsJsonArray("userTestResponseData")) {
            record(attempt, e.getAsJsonObject());
        }
        attempt.addProperty("submitted", true);
        attempt.addProperty("remainingTime", LmsServer.str(req, "remainingTime"));
        attempt.add("summary", score(test(schedule), attempt.getAsJsonArray("responses")));
        reply.addProperty("StatusCode", "S001");
        reply.add("summary", attempt.get("summary"));
        return reply;
    }

    /** The reports of the caller's tests (GetTestReport, a JSON array): the latest submission of each test asked for. */
    Object report(JsonObject req) {
        JsonArray reports = new JsonArray();
        for (String id : LmsServer.str(req, "testIDs").replaceAll("[\\[\\] ]", "").split(",")) {
            JsonObject ask = new JsonObject();
            ask.addProperty("UserID", LmsServer.userId(req));
            ask.addProperty("assessmentID", id);
            ask.addProperty("scheduleDetailID", LmsServer.str(req, "scheduleDetailID"));
            JsonObject schedule = id.isEmpty() ? null : scheduleFor(ask);
            List<JsonObject> submitted = schedule == null ? new ArrayList<>() : submissions(schedule);
            if (submitted.isEmpty()) {
                continue;
            }
            JsonObject summary = submitted.get(submitted.size() - 1).getAsJsonObject("summary");
            JsonObject s = new JsonObject();
            for (String k : new String[] {"attemptedQuestions", "correctAttempts", "totalQuestions", "wrongAttempts", "status", "percentage"}) {
                s.add(k, summary.get(k));
            }
            s.add("obtainedScore", summary.get("score"));
            s.add("maxScore", summary.get("totalScore"));
            JsonObject r = new JsonObject();
            r.addProperty("StatusCode", "S001");
            r.addProperty("testID", Integer.parseInt(id));
            r.addProperty("testType", "1");
            r.add("summary", s);
            reports.add(r);
        }
        if (reports.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("StatusCode", "E001");
            reports.add(none);
        }
        return reports;
    }

    /** A form's tests object as the player imports it (feedback and surveys: one attempt, no timer). */
    static JsonObject form(JsonObject form, String testId, String name, String scheduleUserId, String scheduleId) throws Exception {
        JsonObject t = new JsonObject();
        t.addProperty("testID", testId);
        t.addProperty("testName", name);
        t.addProperty("scheduleUserID", scheduleUserId);
        t.addProperty("testScheduleID", scheduleId);
        t.addProperty("description", LmsServer.str(form, "description"));
        t.addProperty("totalMarks", "0");
        int questions = 0;
        for (JsonElement section : form.getAsJsonArray("sections")) {
            questions += section.getAsJsonObject().getAsJsonArray("questions").size();
        }
        t.addProperty("totalQuestions", String.valueOf(questions));
        t.addProperty("maxDuration", "0");
        t.addProperty("remainingDuration", "0");
        t.addProperty("numOfAttemptsAllowed", "1");
        t.addProperty("attempts", "0");
        t.addProperty("numOfSubmitsAllowed", "1");
        t.addProperty("submits", "0");
        t.addProperty("typeId", "2");
        t.add("preferences", new JsonArray());
        t.add("sections", sections(form, null));
        return t;
    }

    /** What a feedback request is about: the module (course, program or tms for a classroom) and its ids. */
    static JsonObject feedbackTarget(JsonObject req) {
        JsonObject target = new JsonObject();
        String product = LmsServer.str(req, "productID");
        String node = LmsServer.str(req, "nodeID");
        target.addProperty("userId", LmsServer.userId(req));
        target.addProperty("module", "tms".equals(LmsServer.str(req, "module")) ? "tms"
                : !product.isEmpty() && !product.equals("0") && (node.isEmpty() || node.equals("0")) ? "program" : "course");
        target.addProperty("nodeID", node);
        target.addProperty("productID", product);
        for (String k : new String[] {"TrainingProgramid", "TrainingEventid", "TrainingProgramActivityid"}) {
            if (req.has(k)) {
                target.addProperty(k, LmsServer.str(req, k));
            }
        }
        return target;
    }

    JsonObject given(JsonObject target) {
        for (JsonElement e : feedbackGiven) {
            JsonObject g = e.getAsJsonObject();
            boolean same = true;
            for (String k : target.keySet()) {
                same &= LmsServer.str(g, k).equals(LmsServer.str(target, k));
            }
            if (same) {
                return g;
            }
        }
        return null;
    }

    /** A course, program or classroom feedback form (GetFeedbackDetails); once given, isFeedBackGiven 1 and the answers marked. */
    Object feedback(JsonObject req) throws Exception {
        JsonObject target = feedbackTarget(req);
        JsonObject given = given(target);
        JsonObject form = null;
        for (JsonElement e : feedbackForms) {
            if (LmsServer.str(e.getAsJsonObject(), "module").equals(LmsServer.str(target, "module"))) {
                form = e.getAsJsonObject();
            }
        }
        String scheduleUserId = LmsServer.str(target, "userId") + "-" + LmsServer.str(target, "module") + "-" + LmsServer.str(target, "nodeID") + "-" + LmsServer.str(target, "productID");
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("isFeedBackGiven", given != null ? 1 : 0);
        JsonObject tests = form(form, LmsServer.str(form, "testID"), LmsServer.str(form, "testName"), scheduleUserId, LmsServer.str(form, "testID"));
        if (given != null) {
            JsonObject answers = new JsonObject();
            answers.add("responses", given.getAsJsonArray("answers"));
            tests.add("sections", sections(form, answers));
        }
        reply.add("tests", tests);
        return reply;
    }

    /** Feedback given (UploadFeedbackDetails): kept once per user and target. */
    Object giveFeedback(JsonObject req) {
        JsonObject target = feedbackTarget(req);
        JsonObject reply = new JsonObject();
        if (given(target) != null || !req.has("userTestResponseData") || req.getAsJsonArray("userTestResponseData").size() == 0) {
            reply.addProperty("StatusCode", "E001");
            return reply;
        }
        target.add("answers", req.getAsJsonArray("userTestResponseData"));
        feedbackGiven.add(target);
        reply.addProperty("StatusCode", "S001");
        return reply;
    }

    /** The feedback a user gave on a node, as a test reads it, or null. */
    public static JsonObject feedbackGiven(int userId, String nodeId) {
        for (JsonElement e : current.feedbackGiven) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId && LmsServer.str(e.getAsJsonObject(), "nodeID").equals(nodeId)) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    JsonObject surveySchedule(int surveyScheduleUserId) {
        for (JsonElement e : surveySchedules) {
            if (e.getAsJsonObject().get("surveyScheduleUserID").getAsInt() == surveyScheduleUserId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject survey(JsonObject schedule) {
        for (JsonElement e : surveys) {
            if (e.getAsJsonObject().get("surveyID").getAsInt() == schedule.get("surveyID").getAsInt()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    boolean surveyTaken(int surveyScheduleUserId) {
        for (JsonElement e : surveySubmissions) {
            if (e.getAsJsonObject().get("surveyScheduleUserID").getAsInt() == surveyScheduleUserId) {
                return true;
            }
        }
        return false;
    }

    /** The user's surveys not yet taken (GetSurveyList), with their windows (MM/dd/yyyy hh:mm:ss a). */
    Object surveyList(JsonObject req) {
        int userId = LmsServer.userId(req);
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        JsonArray list = new JsonArray();
        for (JsonElement e : surveySchedules) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() != userId || surveyTaken(s.get("surveyScheduleUserID").getAsInt())) {
                continue;
            }
            JsonObject survey = survey(s);
            Date[] window = window(s);
            JsonObject item = new JsonObject();
            item.addProperty("SurveyID", survey.get("surveyID").getAsInt());
            item.addProperty("SurveyScheduleUserID", s.get("surveyScheduleUserID").getAsInt());
            item.addProperty("SurveyName", LmsServer.str(survey, "testName"));
            item.addProperty("Description", LmsServer.str(survey, "description"));
            item.addProperty("OrganizationId", server.user(String.valueOf(userId)).get("orgID").getAsInt());
            item.addProperty("SurveyScheduleID", s.get("surveyScheduleID").getAsInt());
            item.addProperty("SurveyScheduleName", LmsServer.str(survey, "testName"));
            item.addProperty("SurveyScheduleDetailID", s.get("surveyScheduleDetailID").getAsInt());
            item.addProperty("ScheduleStartDateTime", f.format(window[0]));
            item.addProperty("ScheduleEndDateTime", f.format(window[1]));
            item.addProperty("TemplateName", LmsServer.str(survey, "templateName"));
            list.add(item);
        }
        return LmsServer.success("surveyList", list);
    }

    /** A survey's questions (GetSurveyTemplate): S002 once taken, E003 outside its window. */
    Object surveyTemplate(JsonObject req) throws Exception {
        JsonObject schedule = surveySchedule(Integer.parseInt("0" + LmsServer.str(req, "SurveyScheduleUserID").trim()));
        if (schedule == null || schedule.get("userId").getAsInt() != LmsServer.userId(req)) {
            return LmsServer.status("E002", "No such survey for this user");
        }
        if (surveyTaken(schedule.get("surveyScheduleUserID").getAsInt())) {
            return LmsServer.status("S002", "Survey already submitted");
        }
        Date[] window = window(schedule);
        if (new Date().before(window[0]) || new Date().after(window[1])) {
            return LmsServer.status("E003", "The survey is outside its date window");
        }
        JsonObject survey = survey(schedule);
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("tests", form(survey, LmsServer.str(survey, "surveyID"), LmsServer.str(survey, "testName"),
                LmsServer.str(schedule, "surveyScheduleUserID"), LmsServer.str(schedule, "surveyScheduleDetailID")));
        return reply;
    }

    /** A survey taken (SubmitSurvey): kept once; it leaves the pending list. */
    Object takeSurvey(JsonObject req) {
        JsonObject schedule = surveySchedule(Integer.parseInt("0" + LmsServer.str(req, "surveyScheduleUserID").trim()));
        JsonObject reply = new JsonObject();
        if (schedule == null || schedule.get("userId").getAsInt() != LmsServer.userId(req) || surveyTaken(schedule.get("surveyScheduleUserID").getAsInt())) {
            reply.addProperty("StatusCode", "E001");
            return reply;
        }
        JsonObject taken = new JsonObject();
        taken.addProperty("surveyScheduleUserID", schedule.get("surveyScheduleUserID").getAsInt());
        taken.add("answers", req.getAsJsonArray("userTestResponseData"));
        surveySubmissions.add(taken);
        reply.addProperty("StatusCode", "S001");
        return reply;
    }
}
