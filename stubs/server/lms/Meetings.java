/*
 * Stand-in for the LMS server's web meetings: the meetings of the caller's organisation, each with times
 * computed from the server's now (ongoing, upcoming, expired), and the participants who join them.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Meetings {
    /** The meetings of the last server loaded (a test reads what was recorded). */
    static Meetings current;

    final LmsServer server;
    final JsonArray meetings;
    /** Each join: meetingId, participantId, participantType, uniqueId. */
    final List<JsonObject> participants = new ArrayList<>();

    Meetings(LmsServer server) throws IOException {
        this.server = server;
        meetings = server.read("meetings.json").getAsJsonArray();
        server.routes.put("getwebmeetings", (req, ex) -> webMeetings(req));
        server.routes.put("updatewebmeetingparticipants", (req, ex) -> addParticipant(req));
        current = this;
    }

    /** The user ids that joined a meeting, as the last UpdateWebmeetingParticipants calls recorded them. */
    public static List<String> participants(int meetingId) {
        List<String> ids = new ArrayList<>();
        for (JsonObject p : current.participants) {
            if (p.get("meetingId").getAsInt() == meetingId) {
                ids.add(LmsServer.str(p, "participantId"));
            }
        }
        return ids;
    }

    JsonObject meeting(String id) {
        for (JsonElement e : meetings) {
            if (LmsServer.str(e.getAsJsonObject(), "meetingId").equals(id.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Start and end of a meeting from its offsets; an ongoing one is kept within today, as the app's time window reads it. */
    static Date[] times(JsonObject m) {
        Calendar now = Calendar.getInstance();
        Calendar start = (Calendar) now.clone();
        start.add(Calendar.MINUTE, m.get("startOffsetMinutes").getAsInt());
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MINUTE, m.get("durationMinutes").getAsInt());
        if (!start.after(now) && end.after(now)) {
            Calendar dayStart = (Calendar) now.clone();
            dayStart.set(Calendar.HOUR_OF_DAY, 0);
            dayStart.set(Calendar.MINUTE, 0);
            dayStart.set(Calendar.SECOND, 0);
            Calendar dayEnd = (Calendar) dayStart.clone();
            dayEnd.add(Calendar.SECOND, 24 * 3600 - 1);
            return new Date[] {start.before(dayStart) ? dayStart.getTime() : start.getTime(), end.after(dayEnd) ? dayEnd.getTime() : end.getTime()};
        }
        return new Date[] {start.getTime(), end.getTime()};
    }

    /** 1 ongoing, 2 upcoming, 3 expired. */
    static String state(Date[] times) {
        Date now = new Date();
        return now.before(times[0]) ? "2" : now.after(times[1]) ? "3" : "1";
    }

    String inviteUrl(JsonObject m) {
        return server.baseUrl() + "webmeeting?meetingId=" + m.get("meetingId").getAsInt();
    }

    /** The meetings of the organisation the request names. */
    Object webMeetings(JsonObject req) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        JsonArray list = new JsonArray();
        for (JsonElement e : meetings) {
            JsonObject m = e.getAsJsonObject();
            if (!LmsServer.str(m, "orgID").equals(LmsServer.str(req, "OrganizationID"))) {
                continue;
            }
            Date[] times = times(m);
            JsonObject item = new JsonObject();
            item.addProperty("MeetingID", m.get("meetingId").getAsInt());
            item.addProperty("MeetingName", LmsServer.str(m, "name"));
            item.addProperty("StartDateandTime", format.format(times[0]));
            item.addProperty("EndDateandTime", format.format(times[1]));
            item.addProperty("MeetingInviteUrl", inviteUrl(m));
            item.addProperty("MeetingHost", LmsServer.str(m, "host"));
            item.addProperty("eventState", state(times));
            list.add(item);
        }
        return LmsServer.success("webMeetings", list);
    }

    /** Records a participant of an ongoing meeting (once per uniqueId) and gives the meeting's URL; a closed meeting has none. */
    synchronized Object addParticipant(JsonObject req) {
        JsonObject m = meeting(LmsServer.str(req, "meetingId"));
        if (m == null || LmsServer.str(req, "participantId").isEmpty()) {
            return LmsServer.status("E001", "No such meeting or participant");
        }
        JsonObject reply = LmsServer.status("S001", "success");
        if (!state(times(m)).equals("1")) {
            reply.addProperty("meetingURL", "");
            return reply;
        }
        for (JsonObject p : participants) {
            if (LmsServer.str(p, "uniqueId").equals(LmsServer.str(req, "uniqueId"))) {
                reply.addProperty("meetingURL", inviteUrl(m));
                return reply;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("meetingId", m.get("meetingId").getAsInt());
        p.addProperty("participantId", LmsServer.str(req, "participantId"));
        p.addProperty("participantType", LmsServer.str(req, "participantType"));
        p.addProperty("uniqueId", LmsServer.str(req, "uniqueId"));
        participants.add(p);
        reply.addProperty("meetingURL", inviteUrl(m));
        return reply;
    }
}
