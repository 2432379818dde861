/*
 * Stand-in for the LMS server's classroom training (seed: data/classroom.json): a training event's
 * details with the user's registration and progression, its activities (sessions) with their trainers,
 * times and web meeting, an activity's status and contents with the user's state (a course's progress
 * from the shared store, a test's submissions from the tests, an assignment's upload kept here), the
 * assignments users upload in chunks, registration to an event, the events of a program as the course
 * player lists them, and certificates of completed courses and trainings. Dates are relative to today.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Classroom {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    /** The classroom of the last server loaded (a test reads what was stored). */
    static Classroom current;

    final LmsServer server;
    final JsonArray trainers;
    final JsonArray events;
    final JsonArray registrations;
    /** The programs whose courses give a certificate once completed. */
    final JsonArray courseCertificates;
    /** Each upload: userId, contentId, fileName, bytes (as uploaded; seeded ones have none), score once evaluated. */
    final List<JsonObject> uploads = new ArrayList<>();
    final List<byte[]> uploadedBytes = new ArrayList<>();
    final ChunkedUploads chunks = new ChunkedUploads();

    Classroom(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("classroom.json").getAsJsonObject();
        trainers = data.getAsJsonArray("trainers");
        events = data.getAsJsonArray("events");
        registrations = data.getAsJsonArray("registrations");
        courseCertificates = data.getAsJsonArray("courseCertificates");
        for (JsonElement e : data.getAsJsonArray("uploads")) {
            uploads.add(e.getAsJsonObject());
            uploadedBytes.add(null);
        }
        server.routes.put("gettrainingeventdetails", (req, ex) -> eventDetails(req));
        server.routes.put("gettrainingactivitydetails", (req, ex) -> activityStatus(req));
        server.routes.put("gettrainingeventactivitydetails", (req, ex) -> activityContents(req));
        server.routes.put("cltassessment", (req, ex) -> upload(req));
        server.routes.put("enrollusertotrainingevent", (req, ex) -> register(req));
        server.routes.put("getcertificatedetails", (req, ex) -> certificate(req));
        // the course player lists a program's training events after its courses
        LmsServer.Handler details = server.routes.get("getprogramdetails");
        server.routes.put("getprogramdetails", (req, ex) -> withEvents(req, details.handle(req, ex)));
        // a classroom's feedback is its training's and activity's: the app names the node when it asks and "0" when it submits
        for (String route : new String[] {"getfeedback", "submitcoursefeedback"}) {
            LmsServer.Handler feedback = server.routes.get(route);
            server.routes.put(route, (req, ex) -> {
                if ("tms".equals(LmsServer.str(req, "module"))) {
                    req.addProperty("nodeID", "0");
                }
                return feedback.handle(req, ex);
            });
        }
        for (JsonElement e : events) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("activities")) {
                for (JsonElement c : a.getAsJsonObject().getAsJsonArray("contents")) {
                    JsonObject content = c.getAsJsonObject();
                    if (content.has("file")) {
                        byte[] bytes = LmsServer.str(content, "file").endsWith(".pdf") ? Knowledge.pdf(new String[] {LmsServer.str(content, "text")})
                                : LmsServer.str(content, "text").getBytes(StandardCharsets.UTF_8);
                        server.routes.put(LmsServer.str(content, "file"), (req, ex) -> bytes);
                    }
                }
            }
        }
        current = this;
    }

    /** The bytes of the last file the user uploaded for an assignment (null if none arrived whole). */
    public static byte[] uploaded(int userId, String contentId) {
        byte[] last = null;
        for (int i = 0; i < current.uploads.size(); i++) {
            JsonObject u = current.uploads.get(i);
            if (u.get("userId").getAsInt() == userId && LmsServer.str(u, "contentId").equals(contentId)) {
                last = current.uploadedBytes.get(i);
            }
        }
        return last;
    }

    JsonObject event(String id) {
        for (JsonElement e : events) {
            if (LmsServer.str(e.getAsJsonObject(), "trainingEventId").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject registration(int userId, int eventId) {
        for (JsonElement e : registrations) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("userId").getAsInt() == userId && r.get("trainingEventId").getAsInt() == eventId) {
                return r;
            }
        }
        return null;
    }

    /** 0 not registered, 1 waiting for approval, 2 confirmed. */
    int registrationStatus(int userId, JsonObject event) {
        JsonObject r = registration(userId, event.get("trainingEventId").getAsInt());
        return r == null ? 0 : r.get("status").getAsInt();
    }

    static LocalDateTime eventStart(JsonObject event) {
        return LocalDate.now().plusDays(event.get("startOffsetDays").getAsInt()).atTime(9, 0);
    }

    static LocalDateTime eventEnd(JsonObject event) {
        return LocalDate.now().plusDays(event.get("endOffsetDays").getAsInt()).atTime(18, 0);
    }

    /** An activity's start and end: minutes from now, or a day offset and times of day. */
    static LocalDateTime[] times(JsonObject activity) {
        if (activity.has("startOffsetMinutes")) {
            LocalDateTime start = LocalDateTime.now().withSecond(0).withNano(0).plusMinutes(activity.get("startOffsetMinutes").getAsInt());
            return new LocalDateTime[] {start, start.plusMinutes(activity.get("durationMinutes").getAsInt())};
        }
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.ENGLISH);
        LocalDate day = LocalDate.now().plusDays(activity.get("dayOffset").getAsInt());
        return new LocalDateTime[] {day.atTime(LocalTime.parse(LmsServer.str(activity, "startTime"), time)),
                day.atTime(LocalTime.parse(LmsServer.str(activity, "endTime"), time))};
    }

    JsonObject activity(JsonObject event, String programActivityId) {
        for (JsonElement a : event.getAsJsonArray("activities")) {
            if (LmsServer.str(a.getAsJsonObject(), "programActivityId").equals(programActivityId)
                    || LmsServer.str(a.getAsJsonObject(), "eventActivityId").equals(programActivityId)) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject trainer(int id) {
        for (JsonElement t : trainers) {
            if (t.getAsJsonObject().get("trainerId").getAsInt() == id) {
                return t.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's last upload for an assignment (its index in uploads), or -1. */
    int lastUpload(int userId, String contentId) {
        int last = -1;
        for (int i = 0; i < uploads.size(); i++) {
            if (uploads.get(i).get("userId").getAsInt() == userId && LmsServer.str(uploads.get(i), "contentId").equals(contentId)) {
                last = i;
            }
        }
        return last;
    }

    /** A test's schedule for the user, or null. */
    static JsonObject schedule(int userId, String testId) {
        for (JsonElement e : Tests.current.schedules) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("userId").getAsInt() == userId && LmsServer.str(s, "testID").equals(testId)) {
                return s;
            }
        }
        return null;
    }

    /** A content's state for the user as the activity list reads it: Status, Progression, scores. */
    JsonObject state(int userId, JsonObject content) {
        JsonObject s = new JsonObject();
        String id = LmsServer.str(content, "id");
        String status = "0";
        String progression = "0.00";
        String score = "";
        boolean done = false;
        switch (LmsServer.str(content, "type")) {
            case "3": {
                JsonObject pr = Learning.of(server).progress(userId, Integer.parseInt(id));
                int percent = pr == null ? 0 : pr.get("percent").getAsInt();
                done = pr != null && Learning.COMPLETED.equals(LmsServer.str(pr, "status"));
                progression = (done ? 100 : percent) + ".00";
                status = done ? "2" : pr == null ? "0" : "1";
                break;
            }
            case "2": {
                JsonObject schedule = schedule(userId, id);
                int testStatus = schedule == null ? 0 : Tests.current.testStatus(schedule);
                done = testStatus == 2;
                status = String.valueOf(testStatus);
                if (done) {
                    List<JsonObject> submitted = Tests.current.submissions(schedule);
                    score = LmsServer.str(submitted.get(submitted.size() - 1).getAsJsonObject("summary"), "score");
                }
                break;
            }
            case "4":
            case "5": {
                int last = lastUpload(userId, id);
                status = last < 0 ? "0" : "1";
                score = last < 0 ? "" : LmsServer.str(uploads.get(last), "score");
                done = !score.isEmpty() && Integer.parseInt(score) >= Integer.parseInt(LmsServer.str(content, "threshold"));
                break;
            }
            default:
                status = "1";
                break;
        }
        s.addProperty("Status", status);
        s.addProperty("Progression", progression);
        s.addProperty("Score", score);
        s.addProperty("done", done);
        return s;
    }

    /** The share of the event's contents (resources aside) the user has done, 0-100. */
    int progression(int userId, JsonObject event) {
        int all = 0, done = 0;
        for (JsonElement a : event.getAsJsonArray("activities")) {
            for (JsonElement c : a.getAsJsonObject().getAsJsonArray("contents")) {
                if (!LmsServer.str(c.getAsJsonObject(), "type").equals("1")) {
                    all++;
                    done += state(userId, c.getAsJsonObject()).get("done").getAsBoolean() ? 1 : 0;
                }
            }
        }
        return all == 0 ? 0 : Math.round(100f * done / all);
    }

    /** GetTrainingEventDetails: the event with the user's registration and progression, and its activities (for a registered user). */
    Object eventDetails(JsonObject req) throws Exception {
        int userId = LmsServer.userId(req);
        JsonObject event = event(LmsServer.str(req, "TrainingEventid"));
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("localServerTime", LocalDateTime.now().format(TIME));
        JsonArray detail = new JsonArray();
        JsonArray activities = new JsonArray();
        reply.add("trainingEventDetail", detail);
        reply.add("activitiesList", activities);
        if (event == null) {
            return reply;
        }
        int registered = registrationStatus(userId, event);
        int progression = progression(userId, event);
        boolean ended = LocalDateTime.now().isAfter(eventEnd(event));
        JsonObject d = new JsonObject();
        d.addProperty("TrainingEventId", event.get("trainingEventId").getAsInt());
        d.addProperty("TrainingEventName", LmsServer.str(event, "name"));
        d.addProperty("EntityID", event.get("trainingProgramId").getAsInt());
        d.addProperty("EntityName", LmsServer.str(event, "name"));
        d.addProperty("EntityCode", LmsServer.str(event, "code"));
        d.addProperty("EntityType", 4);
        d.addProperty("EntityDescription", LmsServer.str(event, "description"));
        d.addProperty("EntityObjective", LmsServer.str(event, "objective"));
        d.addProperty("EntityOutCome", LmsServer.str(event, "outcome"));
        d.addProperty("EntityStatus", progression == 100 ? "3" : LocalDateTime.now().isBefore(eventStart(event)) ? "1" : "2");
        d.addProperty("EventStatusid", registered);
        d.addProperty("RegistrationStatus", String.valueOf(registered));
        d.addProperty("StartDate", eventStart(event).format(TIME));
        d.addProperty("EndDate", eventEnd(event).format(TIME));
        d.addProperty("ExpiryDate", 0);
        d.addProperty("IsexpirydateSet", false);
        d.addProperty("TrainingCenter", LmsServer.str(event, "trainingCenter"));
        d.addProperty("Address", LmsServer.str(event, "address"));
        d.addProperty("PinCode", LmsServer.str(event, "pinCode"));
        d.addProperty("ContactPerson1", LmsServer.str(event, "contactPerson"));
        d.addProperty("PhoneNumber1", LmsServer.str(event, "phone"));
        d.addProperty("Progression", String.valueOf(progression));
        d.addProperty("Result", progression == 100 ? "Completed" : ended ? "Not completed" : "");
        JsonObject r = registration(userId, event.get("trainingEventId").getAsInt());
        d.addProperty("EnrollmentRefID", r == null ? 0 : r.get("enrollmentId").getAsInt());
        d.addProperty("TemplateID", String.valueOf(event.get("feedbackTemplateId").getAsInt()));
        d.addProperty("CertificateId", String.valueOf(event.get("certificateId").getAsInt()));
        detail.add(d);
        if (registered != 2) {
            return reply;
        }
        for (JsonElement e : event.getAsJsonArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            LocalDateTime[] times = times(a);
            JsonObject item = new JsonObject();
            item.addProperty("TrainingEventActivitiyId", a.get("eventActivityId").getAsInt());
            item.addProperty("TrainingProgramActivityid", LmsServer.str(a, "programActivityId"));
            item.addProperty("TrainingProgramid", event.get("trainingProgramId").getAsInt());
            item.addProperty("ActivityTrainingModeName", LmsServer.str(a, "mode"));
            item.addProperty("ProgramName", LmsServer.str(a, "name"));
            item.addProperty("TrainingProgramDescription", LmsServer.str(a, "description"));
            item.addProperty("TrainingProgramTopic", LmsServer.str(a, "topic"));
            item.addProperty("StartTime", times[0].format(TIME));
            item.addProperty("EndTime", times[1].format(TIME));
            item.addProperty("HallName", LmsServer.str(a, "hall"));
            item.addProperty("Venue", LmsServer.str(a, "venue"));
            item.addProperty("TrainingLatLon", LmsServer.str(a, "latLon"));
            item.addProperty("MeetingServerType", LmsServer.str(a, "meetingServerType"));
            item.addProperty("meetingId", LmsServer.str(a, "meetingId"));
            // the meeting's password travels encrypted, as the app decrypts it
            item.addProperty("meetingPassword", LmsServer.str(a, "meetingPassword").isEmpty() ? "" : LmsServer.encrypt(LmsServer.str(a, "meetingPassword")));
            item.addProperty("TrainingFeedBack", String.valueOf(a.get("feedback").getAsBoolean()));
            JsonArray list = new JsonArray();
            for (JsonElement t : a.getAsJsonArray("trainers")) {
                JsonObject trainer = trainer(t.getAsInt());
                JsonObject tr = new JsonObject();
                tr.addProperty("Trainerid", trainer.get("trainerId").getAsInt());
                tr.addProperty("UserID", trainer.get("userId").getAsInt());
                tr.addProperty("FirstName", LmsServer.str(trainer, "firstName"));
                tr.addProperty("LastName", LmsServer.str(trainer, "lastName"));
                tr.addProperty("TrainerName", LmsServer.str(trainer, "firstName") + " " + LmsServer.str(trainer, "lastName"));
                tr.addProperty("Designation", LmsServer.str(trainer, "designation"));
                tr.addProperty("ProfileImagePath", "");
                tr.addProperty("TrainingProgramActivityid", Integer.parseInt(LmsServer.str(a, "programActivityId")));
                list.add(tr);
            }
            item.add("trainersList", list);
            activities.add(item);
        }
        return reply;
    }

    /** GetTrainingActivityDetails: 1 not yet started, 2 ongoing, 3 evaluation pending, 4 completed, 5 not completed. */
    Object activityStatus(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject event = event(LmsServer.str(req, "TrainingEventid"));
        JsonObject a = event == null ? null : activity(event, LmsServer.str(req, "TrainingEventActivitiyId"));
        if (a == null || registrationStatus(userId, event) != 2) {
            return LmsServer.status("E001", "No such activity for this user");
        }
        LocalDateTime[] times = times(a);
        boolean allDone = true;
        boolean pending = false;
        for (JsonElement c : a.getAsJsonArray("contents")) {
            JsonObject state = state(userId, c.getAsJsonObject());
            if (!LmsServer.str(c.getAsJsonObject(), "type").equals("1")) {
                allDone &= state.get("done").getAsBoolean();
                pending |= LmsServer.str(c.getAsJsonObject(), "type").matches("[45]") && LmsServer.str(state, "Status").equals("1") && LmsServer.str(state, "Score").isEmpty();
            }
        }
        LocalDateTime now = LocalDateTime.now();
        int status = now.isBefore(times[0]) ? 1 : !now.isAfter(times[1]) ? 2 : allDone ? 4 : pending ? 3 : 5;
        return LmsServer.success("Status", status);
    }

    /** GetTrainingEventActivityDetails: an activity's contents with the user's state of each. */
    Object activityContents(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject event = event(LmsServer.str(req, "TrainingEventID"));
        JsonObject a = event == null ? null : activity(event, LmsServer.str(req, "TrainingProgramActivityid"));
        if (a == null || registrationStatus(userId, event) != 2) {
            return LmsServer.status("E001", "No such activity for this user");
        }
        Learning learning = Learning.of(server);
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            String id = LmsServer.str(c, "id");
            String type = LmsServer.str(c, "type");
            JsonObject state = state(userId, c);
            JsonObject item = new JsonObject();
            item.addProperty("ID", id);
            item.addProperty("EntityTypeID", type);
            item.addProperty("KindOfNodeId", type);
            item.addProperty("Status", LmsServer.str(state, "Status"));
            item.addProperty("Progression", LmsServer.str(state, "Progression"));
            item.addProperty("TrainingEventActivityID", String.valueOf(a.get("eventActivityId").getAsInt()));
            item.addProperty("AssetId", type.equals("4") || type.equals("1") ? id : "");
            item.addProperty("AssetPath", c.has("file") ? "/" + LmsServer.str(c, "file") : "");
            item.addProperty("EnrollmentId", "");
            String name = LmsServer.str(c, "name");
            if (type.equals("3")) {
                JsonObject course = learning.course(Integer.parseInt(id));
                name = LmsServer.str(course, "name");
                JsonObject enrolment = learning.enrolment(userId, learning.productOf(Integer.parseInt(id)));
                item.addProperty("EnrollmentId", enrolment == null ? "" : String.valueOf(enrolment.get("enrollmentId").getAsInt()));
            } else if (type.equals("2")) {
                JsonObject schedule = schedule(userId, id);
                JsonObject test = schedule == null ? null : Tests.current.test(schedule);
                name = LmsServer.str(test, "testName");
                item.addProperty("AssessmentId", id);
                item.addProperty("ScheduleDetailId", LmsServer.str(schedule, "scheduleDetailID"));
                item.addProperty("Duration", LmsServer.str(test, "maxDuration"));
                item.addProperty("MaxScore", test == null ? "" : Tests.score(test, new JsonArray()).get("totalScore").getAsString());
                item.addProperty("ThresholdScore", LmsServer.str(test, "passPercentage") + "%");
                item.addProperty("AssessmentScore", LmsServer.str(state, "Score").isEmpty() ? 0 : Integer.parseInt(LmsServer.str(state, "Score")));
                item.addProperty("TotalAttempts", LmsServer.str(schedule, "numOfAttemptsAllowed"));
                item.addProperty("NoOfAttempts", schedule == null ? "0" : String.valueOf(Tests.current.attempts(schedule).size()));
            } else if (type.equals("4") || type.equals("5")) {
                item.addProperty("AssessmentMaxScore", Integer.parseInt(LmsServer.str(c, "maxScore")));
                item.addProperty("ThresholdScore", LmsServer.str(c, "threshold"));
                item.addProperty("AssignmentScore", LmsServer.str(state, "Score"));
                item.addProperty("NoOfSubmissions", String.valueOf(lastUpload(userId, id) < 0 ? 0 : 1));
            }
            item.addProperty("Name", name);
            list.add(item);
        }
        return LmsServer.success("TrainingEventActivityDetails", list);
    }

    /** A chunk of an assignment (CLTAssessmentFileUpload); once whole it is kept for the user's activity content (F001). */
    synchronized JsonObject upload(JsonObject chunk) throws Exception {
        ChunkedUploads.Upload upload = chunks.accept(chunk);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", upload.code);
        if (upload.complete()) {
            JsonObject first = upload.first;
            String userId = LmsServer.decrypt(LmsServer.str(first, "FileUploadFolderGUID")).trim();
            JsonObject event = event(LmsServer.str(first, "trainingEventid"));
            JsonObject a = event == null ? null : activity(event, LmsServer.str(first, "TrainingProgramActivityID"));
            boolean found = false;
            for (JsonElement c : a == null ? new JsonArray() : a.getAsJsonArray("contents")) {
                found |= LmsServer.str(c.getAsJsonObject(), "id").equals(LmsServer.str(first, "activityAssetId"));
            }
            if (server.user(userId) == null || !found || registrationStatus(Integer.parseInt(userId), event) != 2) {
                reply.addProperty("statusCode", "E001");
                reply.addProperty("message", "No such assignment for this user");
                return reply;
            }
            JsonObject u = new JsonObject();
            u.addProperty("userId", Integer.parseInt(userId));
            u.addProperty("contentId", LmsServer.str(first, "activityAssetId"));
            u.addProperty("fileName", upload.fileName);
            uploads.add(u);
            uploadedBytes.add(upload.bytes.toByteArray());
            reply.addProperty("statusCode", "F001");
            reply.addProperty("message", "Assignment uploaded");
        }
        return reply;
    }

    /** EnrollUserToTrainingEvent: registers the user (confirmed, or waiting when the event needs approval) until the event ends. */
    synchronized Object register(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject event = event(LmsServer.str(req, "trainingEventID"));
        if (event == null || server.user(String.valueOf(userId)) == null) {
            return LmsServer.status("E001", "No such training event");
        }
        if (registration(userId, event.get("trainingEventId").getAsInt()) != null) {
            return LmsServer.status("E002", "You are already registered for this training");
        }
        if (LocalDateTime.now().isAfter(eventEnd(event))) {
            return LmsServer.status("E003", "This training has ended");
        }
        int next = 3100;
        for (JsonElement e : registrations) {
            next = Math.max(next, e.getAsJsonObject().get("enrollmentId").getAsInt());
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("trainingEventId", event.get("trainingEventId").getAsInt());
        r.addProperty("enrollmentId", next + 1);
        r.addProperty("status", event.get("needsApproval").getAsBoolean() ? 1 : 2);
        registrations.add(r);
        return LmsServer.status("S001", event.get("needsApproval").getAsBoolean() ? "Sent for approval" : "Registered");
    }

    /**
     * The player's program details with the program's training events (events), each with the user's
     * registration as the course list reads it: 0 open it, 1 waiting for approval, 2 register; the
     * courses of a program that gives course certificates say so in their preferences.
     */
    Object withEvents(JsonObject req, Object details) {
        if (details instanceof JsonObject && ((JsonObject) details).has("nodes")
                && courseCertificates.contains(((JsonObject) details).getAsJsonObject("currentNode").getAsJsonObject("node").get("id"))) {
            for (JsonElement n : ((JsonObject) details).getAsJsonArray("nodes")) {
                JsonObject node = n.getAsJsonObject().getAsJsonObject("node");
                if (node != null && node.has("preferances")) {
                    JsonObject preferences = node.getAsJsonObject("preferances").deepCopy();
                    preferences.addProperty("isCertificateEnabled", 1);
                    node.add("preferances", preferences);
                }
            }
        }
        if (!(details instanceof JsonObject) || !((JsonObject) details).has("events") || req.has("CLTCourseID")) {
            return details;
        }
        int userId = LmsServer.userId(req);
        JsonObject reply = (JsonObject) details;
        int productId = reply.getAsJsonObject("currentNode").getAsJsonObject("node").get("id").getAsInt();
        JsonArray list = new JsonArray();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("productId").getAsInt() != productId) {
                continue;
            }
            int registered = registrationStatus(userId, event);
            JsonObject item = new JsonObject();
            item.addProperty("TrainingProgramid", event.get("trainingProgramId").getAsInt());
            item.addProperty("TrainingEventId", event.get("trainingEventId").getAsInt());
            item.addProperty("ProgramName", LmsServer.str(event, "name"));
            item.addProperty("desc", LmsServer.str(event, "description"));
            item.addProperty("StartDate", eventStart(event).format(TIME));
            item.addProperty("EndDate", eventEnd(event).format(TIME));
            item.addProperty("RegistrationStatus", registered == 2 ? 0 : registered == 1 ? 1 : 2);
            item.addProperty("Progression", String.valueOf(registered == 2 ? progression(userId, event) : 0));
            list.add(item);
        }
        reply.add("events", list);
        return reply;
    }

    /**
     * A certificate of a completion: a training event the user completed (trainingEventId), else a
     * course the user completed (courseId), with the user's name, what was completed and when.
     */
    Object certificate(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject user = server.user(String.valueOf(userId));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonObject profile = user.getAsJsonObject("profile");
        Learning learning = Learning.of(server);
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("learnerName", LmsServer.str(profile, "firstName") + " " + LmsServer.str(profile, "lastName"));
        String eventId = LmsServer.str(req, "trainingEventId");
        JsonObject event = eventId.isEmpty() || eventId.equals("0") ? null : event(eventId);
        if (event != null) {
            if (registrationStatus(userId, event) != 2 || progression(userId, event) != 100) {
                return LmsServer.status("E002", "This training is not completed yet");
            }
            JsonObject first = trainer(event.getAsJsonArray("activities").get(0).getAsJsonObject().getAsJsonArray("trainers").get(0).getAsInt());
            reply.addProperty("certificateName", LmsServer.str(event, "name"));
            reply.addProperty("programName", LmsServer.str(learning.product(event.get("productId").getAsInt()), "name"));
            reply.addProperty("instructorName", LmsServer.str(first, "firstName") + " " + LmsServer.str(first, "lastName"));
            reply.addProperty("completionDate", eventEnd(event).format(DAY));
            reply.addProperty("certificateNumber", "CERT-" + event.get("certificateId").getAsInt() + "-" + userId);
            return reply;
        }
        String courseId = LmsServer.str(req, "courseId");
        JsonObject course = courseId.matches("\\d+") ? learning.course(Integer.parseInt(courseId)) : null;
        JsonObject progress = course == null ? null : learning.progress(userId, Integer.parseInt(courseId));
        if (progress == null || !Learning.COMPLETED.equals(LmsServer.str(progress, "status"))) {
            return LmsServer.status("E002", "This course is not completed yet");
        }
        reply.addProperty("certificateName", LmsServer.str(course, "name"));
        reply.addProperty("programName", LmsServer.str(learning.product(learning.productOf(Integer.parseInt(courseId))), "name"));
        reply.addProperty("completionDate", LocalDate.now().plusDays(progress.get("lastAccessOffsetDays").getAsInt()).format(DAY));
        reply.addProperty("certificateNumber", "CERT-" + courseId + "-" + userId);
        return reply;
    }
}
