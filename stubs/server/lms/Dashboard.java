/*
 * The home page's own calls: the calendar (GetEvents: the month's markers and a day's events, from each
 * user's events in events.json, dated relative to today), the user's certificates (GetUserCertificates,
 * templates from certificates.json filled in for the user), app usage records (AppUsageTracking) and the
 * device's push token per user (SendFCMTokenToAppServer).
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

    /** The user's events that run on that day. */
    List<JsonObject> eventsOn(int userId, LocalDate day) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("userId").getAsInt() == userId
                    && !day.isBefore(today().plusDays(event.get("startOffsetDays").getAsInt()))
                    && !day.isAfter(today().plusDays(event.get("endOffsetDays").getAsInt()))) {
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
            JsonObject item = new JsonObject();
            for (String key : new String[] {"averageRating", "containerEnrollmentRefID", "containerID", "enrollmentID",
                    "entityAssetID", "entityID", "entityName", "entityType", "scheduleDetailID", "totalUserGivenRating",
                    "testStatus", "trainingAddress", "trainingLocation", "entityDescription", "IsEnabledStarRating", "trainingEventID"}) {
                item.add(key, event.get(key));
            }
            item.addProperty("userID", userId);
            item.addProperty("startDate", today().plusDays(event.get("startOffsetDays").getAsInt()).format(EVENT_DAY) + " " + LmsServer.str(event, "startTime"));
            item.addProperty("endDate", today().plusDays(event.get("endOffsetDays").getAsInt()).format(EVENT_DAY) + " " + LmsServer.str(event, "endTime"));
            list.add(item);
        }
        reply.add("dateWiseEventDetails", list);
        return reply;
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
                    .replace("{program}", LmsServer.str(c, "program")).replace("{date}", date));
            list.add(item);
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("userCertificates", list);
        return reply;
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
