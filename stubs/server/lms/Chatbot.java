/*
 * Stand-in for the LMS server's chatbot (ChatbotQuery): reads the user's question for a day (today,
 * tomorrow, yesterday, a weekday, M/d/yyyy or yyyy-MM-dd) and for what is asked (tests, surveys, else
 * classes and events), and answers with a reply and the matching items as the dashboard's day events.
 * The items are what the stand-in's own services give the user: the day's events (GetEvents), the
 * assessments (GetAssessmentData) and the surveys (GetSurveyList, once served).
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Chatbot {
    static final DateTimeFormatter SAID_DAY = DateTimeFormatter.ofPattern("EEE dd MMM yyyy", Locale.ENGLISH);
    /** Dates of the other services' answers, as they write them. */
    static final String[] SERVED_TIMES = {"MM/dd/yyyy hh:mm:ss a", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm:ss", "MM/dd/yyyy"};

    final LmsServer server;

    Chatbot(LmsServer server) {
        this.server = server;
        server.routes.put("chatbotquery", (req, ex) -> answer(req));
    }

    JsonObject answer(JsonObject req) throws Exception {
        int userId = LmsServer.userId(req);
        String query = LmsServer.str(req, "query").toLowerCase(Locale.ENGLISH);
        LocalDate day = day(query);
        String what;
        JsonArray items;
        if (query.matches(".*\\b(tests?|assessments?|quiz(zes)?|exams?)\\b.*")) {
            what = "tests";
            items = tests(userId, day);
        } else if (query.matches(".*\\bsurveys?\\b.*")) {
            what = "surveys";
            items = surveys(userId, day);
        } else if (day != null || query.matches(".*\\b(class(es)?|events?|trainings?|courses?|programs?|programmes?|schedule)\\b.*")) {
            day = day == null ? Dashboard.today() : day;
            what = "classes";
            items = classes(userId, day);
        } else {
            return LmsServer.status("E001", "Not understood");
        }
        String when = day == null ? "" : " on " + day.format(SAID_DAY);
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("reply", items.size() > 0 ? items.size() + " classes found" + (what.equals("classes") ? "" : " in your " + what) + when
                : "You have no " + what + when + ".");
        reply.add("events", items);
        return reply;
    }

    /** The day the question names, or null. */
    static LocalDate day(String query) {
        LocalDate today = Dashboard.today();
        if (query.contains("day after tomorrow")) {
            return today.plusDays(2);
        }
        if (query.contains("tomorrow")) {
            return today.plusDays(1);
        }
        if (query.contains("yesterday")) {
            return today.minusDays(1);
        }
        if (query.contains("today")) {
            return today;
        }
        Matcher m = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})").matcher(query);
        if (m.find()) {
            return LocalDate.of(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
        }
        m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})").matcher(query);
        if (m.find()) {
            return LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        }
        for (DayOfWeek weekday : DayOfWeek.values()) {
            if (query.contains(weekday.getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase(Locale.ENGLISH))) {
                // the coming one, today included
                return today.plusDays((weekday.getValue() - today.getDayOfWeek().getValue() + 7) % 7);
            }
        }
        return null;
    }

    JsonObject call(String route, JsonObject req) throws Exception {
        LmsServer.Handler handler = server.routes.get(route);
        return handler == null ? null : (JsonObject) handler.handle(req, null);
    }

    /** The user's events of that day, as the home's calendar gives them. */
    JsonArray classes(int userId, LocalDate day) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("userID", userId);
        req.addProperty("eventType", "d");
        req.addProperty("eventDate", day.format(Dashboard.REQUEST_DAY));
        JsonObject events = call("getevents", req);
        return events == null || !events.has("dateWiseEventDetails") ? new JsonArray() : events.getAsJsonArray("dateWiseEventDetails");
    }

    /** The user's assessments (whose window holds the day, if one is named) as test events (entityType 3). */
    JsonArray tests(int userId, LocalDate day) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("userId", userId);
        req.addProperty("testStatus", "10");
        JsonObject answer = call("getassessmentdata", req);
        JsonArray items = new JsonArray();
        if (answer == null || !answer.has("response")) {
            return items;
        }
        for (JsonElement e : answer.getAsJsonArray("response")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject item = item(userId, 3, a.get("assessmentId").getAsInt(), LmsServer.str(a, "assessmentName"),
                    LmsServer.str(a, "assessmentDescription"), LmsServer.str(a, "ScheduledStartDate"), LmsServer.str(a, "ScheduledEndDate"), day);
            if (item != null) {
                item.addProperty("entityAssetID", a.get("AssessmentAssetID").getAsInt());
                item.addProperty("scheduleDetailID", a.get("ScheduleDetailID").getAsInt());
                item.addProperty("testStatus", LmsServer.str(a, "TestStatus"));
                items.add(item);
            }
        }
        return items;
    }

    /** The user's surveys (whose window holds the day, if one is named) as survey events (entityType 9). */
    JsonArray surveys(int userId, LocalDate day) throws Exception {
        JsonObject req = new JsonObject();
        req.addProperty("appCode", "CORPORATE-PRODUCT");
        req.addProperty("userId", userId);
        JsonObject answer = call("getsurveylist", req);
        JsonArray items = new JsonArray();
        if (answer == null || !answer.has("surveyList")) {
            return items;
        }
        for (JsonElement e : answer.getAsJsonArray("surveyList")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject item = item(userId, 9, s.get("SurveyScheduleUserID").getAsInt(), LmsServer.str(s, "SurveyName"),
                    LmsServer.str(s, "Description"), LmsServer.str(s, "ScheduleStartDateTime"), LmsServer.str(s, "ScheduleEndDateTime"), day);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** An item with the keys of a day event; null when a day is named and the item's window doesn't hold it. */
    static JsonObject item(int userId, int type, int id, String name, String description, String start, String end, LocalDate day) {
        LocalDateTime from = time(start);
        LocalDateTime to = time(end);
        if (day != null && (from == null || to == null || day.isBefore(from.toLocalDate()) || day.isAfter(to.toLocalDate()))) {
            return null;
        }
        DateTimeFormatter out = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);
        JsonObject item = new JsonObject();
        item.addProperty("averageRating", 0);
        item.addProperty("containerEnrollmentRefID", 0);
        item.addProperty("containerID", 0);
        item.addProperty("endDate", to == null ? "0" : to.format(out));
        item.addProperty("enrollmentID", 0);
        item.addProperty("entityAssetID", 0);
        item.addProperty("entityID", id);
        item.addProperty("entityName", name);
        item.addProperty("entityType", type);
        item.addProperty("scheduleDetailID", 0);
        item.addProperty("startDate", from == null ? "0" : from.format(out));
        item.addProperty("totalUserGivenRating", 0);
        item.addProperty("userID", userId);
        item.addProperty("testStatus", "0");
        item.addProperty("trainingAddress", "");
        item.addProperty("trainingLocation", "");
        item.addProperty("entityDescription", description);
        item.addProperty("IsEnabledStarRating", false);
        item.addProperty("trainingEventID", 0);
        return item;
    }

    static LocalDateTime time(String text) {
        for (String pattern : SERVED_TIMES) {
            try {
                Date date = new SimpleDateFormat(pattern, Locale.US).parse(text);
                return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }
}
