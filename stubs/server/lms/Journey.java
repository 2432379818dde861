/*
 * Stand-in for the LMS server's My Journey: the user's training status (programs and their courses and
 * tests from the shared store's enrolments and progress, the scheduled tests, the classroom trainings of
 * the user's calendar) with the programs of each status, the competencies of the
 * user's appraisal with their levels (self, manager, review manager), the self-ratings and feedback
 * the user sends (feedback shows in the remarks), the assignment the user uploads in chunks once every
 * competency is rated (then served under its name), and the badges each user has earned.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Journey {
    /** The journey of the last server loaded (a test reads what was stored). */
    static Journey current;

    final LmsServer server;
    final JsonArray competencies;
    /** user id -> {appraisalId, competencies[{proCompId, selfLevel, managerLevel, reviewLevel}], employeeFile, managerFile, reviewManagerFile} */
    final JsonObject appraisals;
    final JsonArray remarks;
    final JsonArray badges;
    /** The calendar's events (classroom trainings are those of entityType 4). */
    final JsonArray events;
    /** Uploads in progress. */
    final ChunkedUploads chunks = new ChunkedUploads();
    /** Uploaded assignments by their path. */
    final Map<String, byte[]> files = new HashMap<>();

    Journey(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("journey.json").getAsJsonObject();
        competencies = data.getAsJsonArray("competencies");
        appraisals = data.getAsJsonObject("appraisals");
        remarks = data.getAsJsonArray("remarks");
        badges = data.getAsJsonArray("badges");
        events = server.read("events.json").getAsJsonObject().getAsJsonArray("events");
        // the appraisals' files stored before (PDFs naming their appraisal)
        for (Map.Entry<String, JsonElement> e : appraisals.entrySet()) {
            JsonObject appraisal = e.getValue().getAsJsonObject();
            for (String file : new String[] {"employeeFile", "managerFile", "reviewManagerFile"}) {
                String path = LmsServer.str(appraisal, file);
                if (!path.isEmpty()) {
                    serve(path, Knowledge.pdf(new String[] {"Appraisal " + LmsServer.str(appraisal, "appraisalId") + "\n" + path}));
                }
            }
        }
        server.routes.put("getmyjourneytrainingstatus", (req, ex) -> trainingStatus(req));
        server.routes.put("getprogramnames", (req, ex) -> programNames(req));
        server.routes.put("getmybadges", (req, ex) -> myBadges(req));
        server.routes.put("getcompetencyremarks", (req, ex) -> competencyRemarks(req));
        server.routes.put("competencyselfratingsubmission", (req, ex) -> selfRating(req));
        server.routes.put("submitcompetencyfeedback", (req, ex) -> feedback(req));
        server.routes.put("competency", (req, ex) -> upload(req));
        current = this;
    }

    /** The self-rated level of one of a user's competencies (0 when not rated). */
    public static int selfLevel(int userId, String proCompId) {
        JsonObject rating = current.rating(userId, proCompId);
        return rating == null ? 0 : rating.get("selfLevel").getAsInt();
    }

    /** An uploaded assignment's bytes (null if none was uploaded under that path). */
    public static byte[] uploaded(String path) {
        return current.files.get(path);
    }

    static String date(int offsetDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offsetDays);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    JsonObject competency(String proCompId) {
        for (JsonElement e : competencies) {
            if (LmsServer.str(e.getAsJsonObject(), "proCompId").equals(proCompId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject rating(int userId, String proCompId) {
        JsonObject appraisal = appraisals.getAsJsonObject(String.valueOf(userId));
        if (appraisal != null) {
            for (JsonElement e : appraisal.getAsJsonArray("competencies")) {
                if (LmsServer.str(e.getAsJsonObject(), "proCompId").equals(proCompId.trim())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A reviewer's level as the app reads it: blank until that reviewer has rated. */
    static String level(JsonObject rating, String key) {
        int level = rating.get(key).getAsInt();
        return level == 0 ? "" : String.valueOf(level);
    }

    static final int ENROLLED = 0, COMPLETED = 1, IN_PROGRESS = 2, NOT_STARTED = 3, NOT_COMPLETED = 4;

    /** Counts one item of a kind: enrolled, and in its status. */
    static void count(int[] counts, int status) {
        counts[ENROLLED]++;
        counts[status]++;
    }

    /** A kind's counts as the app reads them (element 0). */
    static JsonArray counts(int[] counts) {
        JsonObject item = new JsonObject();
        item.addProperty("EnrolledCount", counts[ENROLLED]);
        item.addProperty("CompletedCount", counts[COMPLETED]);
        item.addProperty("InProgressCount", counts[IN_PROGRESS]);
        item.addProperty("NotStartedCount", counts[NOT_STARTED]);
        item.addProperty("NotCompletedCount", counts[NOT_COMPLETED]);
        JsonArray array = new JsonArray();
        array.add(item);
        return array;
    }

    /**
     * The names of the user's programs of a status: enrollmentStatus "0" every enrolled program, "1" in
     * progress, "2" completed, "3" not started (upcoming ones too).
     */
    Object programNames(JsonObject req) {
        int userId = LmsServer.userId(req);
        String wanted = LmsServer.str(req, "enrollmentStatus");
        Learning learning = Learning.of(server);
        JsonArray list = new JsonArray();
        for (JsonObject e : learning.enrolments(userId)) {
            int productId = e.get("productId").getAsInt();
            String status = LmsServer.str(e, "status");
            if (learning.isEnrolled(userId, productId) && (wanted.equals("0")
                    || wanted.equals("1") && Learning.IN_PROGRESS.equals(status)
                    || wanted.equals("2") && Learning.COMPLETED.equals(status)
                    || wanted.equals("3") && (Learning.NOT_STARTED.equals(status) || Learning.UPCOMING.equals(status)))) {
                JsonObject item = new JsonObject();
                item.addProperty("programName", LmsServer.str(learning.product(productId), "name"));
                list.add(item);
            }
        }
        return LmsServer.success("programNames", list);
    }

    /** Counts per kind of training and the competencies of the user's appraisal. */
    Object trainingStatus(JsonObject req) {
        int userId = LmsServer.userId(req);
        if (server.user(String.valueOf(userId)) == null) {
            return LmsServer.status("E001", "No such user");
        }
        Learning learning = Learning.of(server);
        int[] programs = new int[5];
        int[] courses = new int[5];
        int[] tests = new int[5];
        for (JsonObject e : learning.enrolments(userId)) {
            int productId = e.get("productId").getAsInt();
            if (!learning.isEnrolled(userId, productId)) {
                continue;
            }
            String status = LmsServer.str(e, "status");
            count(programs, Learning.COMPLETED.equals(status) ? COMPLETED : Learning.IN_PROGRESS.equals(status) ? IN_PROGRESS
                    : Learning.EXPIRED.equals(status) ? NOT_COMPLETED : NOT_STARTED);
            for (JsonObject c : learning.courses(productId)) {
                JsonObject progress = learning.progress(userId, c.get("id").getAsInt());
                count(courses, progress == null ? NOT_STARTED
                        : Learning.COMPLETED.equals(LmsServer.str(progress, "status")) ? COMPLETED : IN_PROGRESS);
            }
            for (String kind : new String[] {"pre", "post"}) {
                if (learning.product(productId).has(kind)) {
                    count(tests, NOT_STARTED);
                }
            }
        }
        int[] scheduled = new int[5];
        for (JsonElement e : Tests.current.schedules) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                int status = Tests.current.testStatus(e.getAsJsonObject());
                count(scheduled, status == 2 ? COMPLETED : status == 1 ? IN_PROGRESS : NOT_STARTED);
            }
        }
        int[] classroom = new int[5];
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("userId").getAsInt() == userId && event.get("entityType").getAsInt() == 4) {
                count(classroom, event.get("startOffsetDays").getAsInt() > 0 ? NOT_STARTED
                        : event.get("endOffsetDays").getAsInt() < 0 ? COMPLETED : IN_PROGRESS);
            }
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("classRoomTraining", counts(classroom));
        reply.add("knowledgeTests", counts(scheduled));
        reply.add("onlineCourses", counts(courses));
        reply.add("programs", counts(programs));
        reply.add("tests", counts(tests));
        JsonArray list = new JsonArray();
        JsonObject appraisal = appraisals.getAsJsonObject(String.valueOf(userId));
        if (appraisal != null) {
            for (JsonElement e : appraisal.getAsJsonArray("competencies")) {
                JsonObject rating = e.getAsJsonObject();
                JsonObject competency = competency(LmsServer.str(rating, "proCompId"));
                JsonObject item = new JsonObject();
                item.addProperty("CurrentLevel", rating.get("selfLevel").getAsInt());
                item.addProperty("ExpectedThreshold", competency.get("expectedThreshold").getAsInt());
                item.addProperty("Competency", LmsServer.str(competency, "name"));
                item.addProperty("AppraisalID", LmsServer.str(appraisal, "appraisalId"));
                item.addProperty("Procompid", LmsServer.str(rating, "proCompId"));
                item.addProperty("FilePath", LmsServer.str(appraisal, "managerFile"));
                item.addProperty("EmpFilePath", LmsServer.str(appraisal, "employeeFile"));
                item.addProperty("ReviewManagerFilePath", LmsServer.str(appraisal, "reviewManagerFile"));
                item.addProperty("RatingManager", level(rating, "managerLevel"));
                item.addProperty("ReviewManager", level(rating, "reviewLevel"));
                list.add(item);
            }
        }
        reply.add("myCompetencyList", list);
        return reply;
    }

    /** The badges the user has earned, latest first as stored. */
    Object myBadges(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : badges) {
            JsonObject badge = e.getAsJsonObject();
            if (badge.get("userId").getAsInt() != userId) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("BadgeAssetID", badge.get("badgeAssetId").getAsInt());
            item.addProperty("Credits", badge.get("credits").getAsInt());
            item.addProperty("ProductID", badge.get("productId").getAsInt());
            item.addProperty("SkillID", badge.get("skillId").getAsInt());
            item.addProperty("BadgeAssetPath", LmsServer.str(badge, "assetPath"));
            item.addProperty("CompletionDate", date(badge.get("completedOffsetDays").getAsInt()));
            item.addProperty("SkillName", LmsServer.str(badge, "skillName"));
            list.add(item);
        }
        return LmsServer.success("myBadges", list);
    }

    /** The remarks on one competency of the employee, the latest first. */
    Object competencyRemarks(JsonObject req) {
        String employee = LmsServer.str(req, "employeeID");
        String proCompId = LmsServer.str(req, "proCompID");
        JsonArray list = new JsonArray();
        for (int i = remarks.size() - 1; i >= 0; i--) {
            JsonObject remark = remarks.get(i).getAsJsonObject();
            if (LmsServer.str(remark, "userId").equals(employee) && LmsServer.str(remark, "proCompId").equals(proCompId)) {
                JsonObject item = new JsonObject();
                item.addProperty("description", LmsServer.str(remark, "description"));
                item.addProperty("feebackSendDate", date(remark.get("sentOffsetDays").getAsInt()));
                item.addProperty("feebbackGivenBy", LmsServer.str(remark, "givenBy"));
                item.addProperty("feebbackGivenTo", LmsServer.str(remark, "givenTo"));
                list.add(item);
            }
        }
        return LmsServer.success("competencyRemarks", list);
    }

    /** Stores the user's own levels (1-5) for competencies of the user's appraisal. */
    Object selfRating(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject appraisal = appraisals.getAsJsonObject(String.valueOf(userId));
        if (appraisal == null || !LmsServer.str(appraisal, "appraisalId").equals(LmsServer.str(req, "appraisalID"))) {
            return LmsServer.status("E001", "No such appraisal");
        }
        JsonArray ratings = req.has("competencyRatings") ? req.getAsJsonArray("competencyRatings") : new JsonArray();
        for (JsonElement e : ratings) {
            JsonObject given = e.getAsJsonObject();
            JsonObject rating = rating(userId, LmsServer.str(given, "proCompID"));
            int level = Math.round(given.get("rating").getAsFloat());
            if (rating == null || level < 1 || level > 5 || rating.get("managerLevel").getAsInt() != 0) {
                return LmsServer.status("E002", "This competency can't be rated");
            }
        }
        for (JsonElement e : ratings) {
            JsonObject given = e.getAsJsonObject();
            rating(userId, LmsServer.str(given, "proCompID")).addProperty("selfLevel", Math.round(given.get("rating").getAsFloat()));
        }
        return LmsServer.status("S001", "Rating submitted successfully");
    }

    /** Feedback on a competency: kept as a remark from the user to the user's reporting manager. */
    Object feedback(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject user = server.user(String.valueOf(userId));
        String description = LmsServer.str(req, "description").trim();
        if (user == null || rating(userId, LmsServer.str(req, "proCompID")) == null || description.isEmpty()) {
            return LmsServer.status("E001", "Feedback not saved");
        }
        JsonObject profile = user.getAsJsonObject("profile");
        JsonObject remark = new JsonObject();
        remark.addProperty("userId", userId);
        remark.addProperty("proCompId", LmsServer.str(req, "proCompID").trim());
        remark.addProperty("description", description);
        remark.addProperty("sentOffsetDays", 0);
        remark.addProperty("givenBy", LmsServer.str(profile, "firstName") + " " + LmsServer.str(profile, "lastName"));
        remark.addProperty("givenTo", LmsServer.str(profile, "reportingManager"));
        remarks.add(remark);
        return LmsServer.status("S001", "Feedback submitted successfully");
    }

    /** One chunk of the app's chunked upload; the whole file is kept once its last chunk is in, when every competency is rated. */
    Object upload(JsonObject req) throws Exception {
        ChunkedUploads.Upload upload = chunks.accept(req);
        JsonObject reply = upload.complete() ? assignment(req, upload.bytes.toByteArray()) : LmsServer.status("F002", "Chunk received");
        reply.addProperty("code", upload.code);
        return reply;
    }

    /** Keeps a whole assignment as the employee's file of the appraisal, served under its name. */
    JsonObject assignment(JsonObject req, byte[] bytes) throws Exception {
        int userId = Integer.parseInt(LmsServer.decrypt(LmsServer.str(req, "FileUploadFolderGUID")).trim());
        JsonObject appraisal = appraisals.getAsJsonObject(String.valueOf(userId));
        if (appraisal == null || !LmsServer.str(appraisal, "appraisalId").equals(LmsServer.str(req, "appraisalID"))) {
            return LmsServer.status("E001", "No such appraisal");
        }
        for (JsonElement e : appraisal.getAsJsonArray("competencies")) {
            if (e.getAsJsonObject().get("selfLevel").getAsInt() == 0) {
                return LmsServer.status("E002", "Rate every competency before uploading the assignment");
            }
        }
        String name = LmsServer.str(req, "FileName");
        String path = "/Appraisals/" + LmsServer.str(appraisal, "appraisalId") + "/" + name;
        serve(path, bytes);
        appraisal.addProperty("employeeFile", path);
        return LmsServer.status("F001", "Assignment uploaded");
    }

    /** Keeps a file and answers it under its name (the last segment of its path). */
    void serve(String path, byte[] bytes) {
        files.put(path, bytes);
        server.routes.put(path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT), (req, ex) -> files.get(path));
    }
}
