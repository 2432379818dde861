/*
 * The home page's own calls: the calendar (GetEvents: the month's markers and a day's events, from each
 * user's events in events.json, dated relative to today, named by the areas that own what they name:
 * programs and courses, tests, web meetings), the user's certificates (GetUserCertificates, templates
 * from certificates.json filled in for the user), app usage records (AppUsageTracking) and the device's
 * push token per user (SendFCMTokenToAppServer).
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class Dashboard {
    static final DateTimeFormatter REQUEST_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH);
    static final DateTimeFormatter MARKER_DAY = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter EVENT_DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter GIVEN_DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);

    final LmsServer server;
    final JsonArray events;
    final JsonObject certificates;
    /** user id -> the push token the app last sent for that user. */
    final Map<Integer, String> tokens = new ConcurrentHashMap<>();
    /** Usage records, in the order they came. */
    final List<JsonObject> usage = new CopyOnWriteArrayList<>();

    Dashboard(LmsServer server) throws IOException {
        this.server = server;
        events = server.read("events.json").getAsJsonObject().getAsJsonArray("events");
        certificates = server.read("certificates.json").getAsJsonObject();
        server.routes.put("getevents", (req, ex) -> events(req));
        server.routes.put("getusercertificates", (req, ex) -> certificates(req));
        server.routes.put("appusagetracking", (req, ex) -> usage(req));
        server.routes.put("sendfcmtokentoappserver", (req, ex) -> token(req));
    }

    static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    /** The first and last day of an event: a web meeting's own, else its offsets from today. */
    static LocalDate[] days(JsonObject event) {
        if (event.has("meetingId")) {
            Date[] times = Meetings.times(Meetings.current.meeting(LmsServer.str(event, "meetingId")));
            return new LocalDate[] {day(times[0]), day(times[1])};
        }
        return new LocalDate[] {today().plusDays(event.get("startOffsetDays").getAsInt()), today().plusDays(event.get("endOffsetDays").getAsInt())};
    }

    static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The user's events that run on that day. */
    List<JsonObject> eventsOn(int userId, LocalDate day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("userId").getAsInt() == userId && !day.isBefore(days(event)[0]) && !day.isAfter(days(event)[1])) {
                found.add(event);
            }
        }
        return found;
    }

    /** eventType "m": one marker per day from startDate to endDate; "d": the events of eventDate. */
    JsonObject events(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject reply = LmsServer.status("S001", "success");
        if (LmsServer.str(req, "eventType").equals("m")) {
            JsonArray month = new JsonArray();
            LocalDate end = LocalDate.parse(LmsServer.str(req, "endDate"), REQUEST_DAY);
            for (LocalDate day = LocalDate.parse(LmsServer.str(req, "startDate"), REQUEST_DAY); !day.isAfter(end); day = day.plusDays(1)) {
                JsonObject marker = new JsonObject();
                marker.addProperty("date", day.format(MARKER_DAY));
                marker.addProperty("isHavingEvent", !eventsOn(userId, day).isEmpty());
                month.add(marker);
            }
            reply.add("monthlyEventList", month);
            return reply;
        }
        JsonArray list = new JsonArray();
        for (JsonObject event : eventsOn(userId, LocalDate.parse(LmsServer.str(req, "eventDate"), REQUEST_DAY))) {
            list.add(item(userId, event));
        }
        reply.add("dateWiseEventDetails", list);
        return reply;
    }

    /** A day's event as the app reads it: what it names (program, course, test, meeting) from the area that owns it. */
    JsonObject item(int userId, JsonObject event) {
        Learning learning = Learning.of(server);
        int type = event.get("entityType").getAsInt();
        int productId = event.has("productId") ? event.get("productId").getAsInt() : 0;
        String name = LmsServer.str(event, "entityName");
        String description = LmsServer.str(event, "entityDescription");
        String address = LmsServer.str(event, "trainingAddress");
        int entityId = 0;
        int scheduleDetailId = 0;
        int trainingEventId = event.has("trainingEventID") ? event.get("trainingEventID").getAsInt() : 0;
        String testStatus = "0";
        DateTimeFormatter time = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
        String start = days(event)[0].format(EVENT_DAY) + " " + LmsServer.str(event, "startTime");
        String end = days(event)[1].format(EVENT_DAY) + " " + LmsServer.str(event, "endTime");
        if (type == 8) {
            entityId = productId;
            name = LmsServer.str(learning.product(productId), "name");
            description = LmsServer.str(learning.product(productId), "sDesc");
        } else if (type == 2) {
            entityId = event.get("courseId").getAsInt();
            productId = learning.productOf(entityId);
            name = LmsServer.str(learning.course(entityId), "name");
            description = LmsServer.str(learning.product(productId), "name");
        } else if (type == 3) {
            JsonObject schedule = Tests.current.schedule(event.get("scheduleUserID").getAsInt());
            entityId = schedule.get("testID").getAsInt();
            scheduleDetailId = schedule.get("scheduleDetailID").getAsInt();
            name = LmsServer.str(Tests.current.test(schedule), "testName");
            description = LmsServer.str(Tests.current.test(schedule), "description");
            testStatus = String.valueOf(Tests.current.testStatus(schedule));
        } else if (type == 4) {
            entityId = event.get("trainingProgramID").getAsInt();
        } else if (type == 11) {
            JsonObject meeting = Meetings.current.meeting(LmsServer.str(event, "meetingId"));
            Date[] times = Meetings.times(meeting);
            entityId = trainingEventId = meeting.get("meetingId").getAsInt();
            name = LmsServer.str(meeting, "name");
            description = "Hosted by " + LmsServer.str(meeting, "host");
            address = Meetings.current.inviteUrl(meeting);
            start = time.format(times[0].toInstant().atZone(ZoneId.systemDefault()));
            end = time.format(times[1].toInstant().atZone(ZoneId.systemDefault()));
        }
        JsonObject enrolment = productId == 0 ? null : learning.enrolment(userId, productId);
        int enrolmentId = enrolment == null ? 0 : enrolment.get("enrollmentId").getAsInt();
        JsonObject item = new JsonObject();
        item.addProperty("averageRating", productId == 0 ? 0 : learning.averageRating(productId));
        item.addProperty("containerEnrollmentRefID", enrolmentId);
        item.addProperty("containerID", productId);
        item.addProperty("endDate", end);
        item.addProperty("enrollmentID", enrolmentId);
        item.addProperty("entityAssetID", 0);
        item.addProperty("entityID", entityId);
        item.addProperty("entityName", name);
        item.addProperty("entityType", type);
        item.addProperty("scheduleDetailID", scheduleDetailId);
        item.addProperty("startDate", start);
        item.addProperty("totalUserGivenRating", productId == 0 ? 0 : learning.ratingCount(productId));
        item.addProperty("userID", userId);
        item.addProperty("testStatus", testStatus);
        item.addProperty("trainingAddress", address);
        item.addProperty("trainingLocation", LmsServer.str(event, "trainingLocation"));
        item.addProperty("entityDescription", description);
        item.addProperty("IsEnabledStarRating", type == 8 && learning.product(productId).has("starRating")
                && learning.product(productId).get("starRating").getAsBoolean());
        item.addProperty("trainingEventID", trainingEventId);
        return item;
    }

    /** The certificates given to the user, the latest first, each template filled in for the user. */
    JsonObject certificates(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject user = server.user(String.valueOf(userId));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonObject profile = user.getAsJsonObject("profile");
        String name = LmsServer.str(profile, "firstName") + " " + LmsServer.str(profile, "lastName");
        List<JsonObject> given = new ArrayList<>();
        for (JsonElement e : certificates.getAsJsonArray("given")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) {
                given.add(e.getAsJsonObject());
            }
        }
        given.sort((a, b) -> b.get("givenOffsetDays").getAsInt() - a.get("givenOffsetDays").getAsInt());
        JsonArray list = new JsonArray();
        for (JsonObject c : given) {
            JsonObject template = template(LmsServer.str(c, "taggedTemplateId"));
            String date = today().plusDays(c.get("givenOffsetDays").getAsInt()).format(GIVEN_DAY);
            JsonObject item = new JsonObject();
            for (String key : new String[] {"certificateName", "certificateCode", "certificateCriteriaTemplateId",
                    "programCertificateTemplateId", "taggedTemplateId"}) {
                item.add(key, c.get(key));
            }
            item.addProperty("cerificateGivenDate", date);
            item.addProperty("taggedCertificateName", LmsServer.str(template, "taggedCertificateName"));
            item.addProperty("taggedCertificateTemplateXML", LmsServer.str(template, "html")
                    .replace("{name}", name).replace("{certificate}", LmsServer.str(c, "certificateName"))
                    .replace("{program}", LmsServer.str(Learning.of(server).product(c.get("productId").getAsInt()), "name")).replace("{date}", date));
            list.add(item);
        }
        return LmsServer.success("userCertificates", list);
    }

    JsonObject template(String id) {
        for (JsonElement e : certificates.getAsJsonArray("templates")) {
            if (LmsServer.str(e.getAsJsonObject(), "taggedTemplateId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** Keeps one usage record per call: who, on which device and app version, when. */
    JsonObject usage(JsonObject req) {
        if (server.user(String.valueOf(LmsServer.userId(req))) == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonObject record = req.deepCopy();
        record.addProperty("receivedAt", new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new Date()));
        usage.add(record);
        return LmsServer.status("S001", "Usage recorded");
    }

    /** Stores the device's token for the user: S001 for a new token, S002 when it was already stored. */
    JsonObject token(JsonObject req) {
        int userId = LmsServer.userId(req);
        String token = LmsServer.str(req, "TokenID");
        JsonObject reply = new JsonObject();
        if (server.user(String.valueOf(userId)) == null || token.isEmpty()) {
            reply.addProperty("StatusCode", "E001");
            reply.addProperty("Message", "No such user or no token");
        } else {
            reply.addProperty("StatusCode", token.equals(tokens.put(userId, token)) ? "S002" : "S001");
            reply.addProperty("Message", "Token stored");
        }
        return reply;
    }
}
