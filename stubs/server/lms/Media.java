/*
 * Stand-in routes of the course player's video: a video's annotations and the user's place in it
 * (GetVideoAnnotations; data/media.json: annotations per video with their times and kinds, the
 * seeded tracking per user and course), the tracking the player sends (UpdateVideoTrackingData: the
 * latest end time is where the video resumes; played to its end, the video completes the course in
 * Learning's store), a question annotation's page and the answer it sends (kept per user and annotation; the
 * reply page hands the outcome to the player's ProceedButtonBridge), a document annotation's page,
 * and each video course's mp4 at content/media/<course>.mp4: a placeholder made here, an MP4 with
 * one video track of the course's length and no playable picture.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Media {
    static final String HTML = "text/html; charset=utf-8";
    final LmsServer server;
    final JsonArray annotations;
    /** "user/course" -> {resumeTime, completed}. */
    final Map<String, JsonObject> tracking = new ConcurrentHashMap<>();
    /** "user/annotation" -> the option the user chose. */
    final Map<String, Integer> answers = new ConcurrentHashMap<>();

    Media(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("media.json").getAsJsonObject();
        annotations = data.getAsJsonArray("annotations");
        for (JsonElement e : data.getAsJsonArray("tracking")) {
            JsonObject t = e.getAsJsonObject();
            tracking.put(t.get("userId").getAsInt() + "/" + t.get("courseId").getAsInt(), t);
        }
        server.routes.put("getvideoannotations", (req, ex) -> videoAnnotations(req));
        server.routes.put("updatevideotrackingdata", (req, ex) -> updateTracking(req));
        server.routes.put("videoannotationquestion", (req, ex) -> questionPage(LmsServer.query(ex)));
        server.routes.put("savevideoannotationanswer", (req, ex) -> saveAnswer(LmsServer.query(ex)));
        for (JsonElement e : annotations) {
            String location = LmsServer.str(e.getAsJsonObject(), "location");
            if (!location.isEmpty()) {
                server.routes.put(location.substring(location.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT),
                        (req, ex) -> ex.getRequestURI().getPath().endsWith(location)
                                ? new LmsServer.Reply(200, HTML, LmsServer.str(e.getAsJsonObject(), "page"))
                                : new LmsServer.Reply(404, "text/plain", "no such file"));
            }
        }
        for (JsonElement e : Learning.of(server).catalog.getAsJsonArray("courses")) {
            JsonObject course = e.getAsJsonObject();
            if (LmsServer.str(course, "cType").equals("video")) {
                server.routes.put(course.get("id").getAsInt() + ".mp4", (req, ex) -> mp4(course.get("minutes").getAsInt() * 60));
            }
        }
    }

    static String time(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    JsonObject annotation(String id) {
        for (JsonElement e : annotations) {
            if (LmsServer.str(e.getAsJsonObject(), "videoAnotationID").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A video's annotations (without their answers) and where the user left it, for a course of a program the user is enrolled in. */
    Object videoAnnotations(JsonObject req) {
        int userId = LmsServer.userId(req);
        String courseId = LmsServer.str(req, "courseID");
        Learning learning = Learning.of(server);
        JsonObject course = courseId.matches("\\d+") ? learning.course(Integer.parseInt(courseId)) : null;
        if (course == null || !learning.isEnrolled(userId, learning.productOf(course.get("id").getAsInt()))) {
            return LmsServer.status("E001", "Not enrolled in this course");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : annotations) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (LmsServer.str(a, "videoDetailID").equals(LmsServer.str(req, "videoDetailID"))) {
                if (a.get("type").getAsString().equals("3")) {
                    a.addProperty("anotationQuestionURl", server.baseUrl() + "api/VideoAnnotationQuestion?");
                }
                a.remove("answer");
                a.remove("page");
                list.add(a);
            }
        }
        JsonObject t = tracking.get(userId + "/" + courseId);
        JsonObject progress = new JsonObject();
        progress.addProperty("isVideoCompleted", t != null && t.get("completed").getAsBoolean() ? "true" : "false");
        progress.addProperty("videoResumeTime", t == null ? "" : LmsServer.str(t, "resumeTime"));
        progress.addProperty("videoTime", time(course.get("minutes").getAsInt() * 60));
        progress.addProperty("isSeekbarDraggable", t != null && t.get("completed").getAsBoolean() ? "true" : "false");
        JsonObject reply = LmsServer.success("videoAnnotationsDetails", list);
        reply.add("videoProgressDetails", progress);
        return reply;
    }

    /** The player's tracking of a video: the end time it sent is where the user resumes; a completed video completes the course. */
    synchronized Object updateTracking(JsonObject req) {
        int userId = LmsServer.userId(req);
        String courseId = LmsServer.str(req, "CourseID");
        String end = LmsServer.str(req, "PlayEndTime");
        JsonObject course = courseId.matches("\\d+") ? Learning.of(server).course(Integer.parseInt(courseId)) : null;
        if (course == null || !end.matches("\\d\\d:\\d\\d:\\d\\d.*")) {
            return LmsServer.status("E001", "No tracking data");
        }
        // the player reports each paused segment as completed; the video is done when it reaches its end
        boolean completed = LmsServer.str(req, "cmi_lesson_status").equals("completed") && Player.seconds(end) >= course.get("minutes").getAsInt() * 60;
        JsonObject t = tracking.computeIfAbsent(userId + "/" + courseId, k -> new JsonObject());
        t.addProperty("resumeTime", end.substring(0, 8));
        t.addProperty("completed", completed || t.has("completed") && t.get("completed").getAsBoolean());
        if (completed) {
            Learning.of(server).recordProgress(userId, Integer.parseInt(courseId), Learning.COMPLETED, 100, Player.seconds(LmsServer.str(req, "TimeSpent")));
        }
        return LmsServer.status("S001", "Tracking saved");
    }

    /** The page of a question annotation: its question, each option a link that sends the answer. */
    Object questionPage(Map<String, String> q) {
        JsonObject a = annotation(q.getOrDefault("VideoAnotationID", ""));
        if (a == null || server.user(q.getOrDefault("UserID", "")) == null) {
            return new LmsServer.Reply(404, HTML, "<!DOCTYPE html><html><body><p>No such question</p></body></html>");
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><body><p>" + LmsServer.str(a, "question") + "</p>");
        JsonArray options = a.getAsJsonArray("options");
        for (int i = 0; i < options.size(); i++) {
            page.append("<p><a href=\"SaveVideoAnnotationAnswer?UserID=").append(q.get("UserID"))
                    .append("&VideoAnotationID=").append(q.get("VideoAnotationID")).append("&Answer=").append(i).append("\">")
                    .append(options.get(i).getAsString()).append("</a></p>");
        }
        return new LmsServer.Reply(200, HTML, page.append("</body></html>").toString());
    }

    /** An answer from the question page: kept for the user; the reply tells the player to go on (1) or to watch again (0). */
    Object saveAnswer(Map<String, String> q) {
        JsonObject a = annotation(q.getOrDefault("VideoAnotationID", ""));
        String answer = q.getOrDefault("Answer", "");
        if (a == null || server.user(q.getOrDefault("UserID", "")) == null || !answer.matches("\\d+")) {
            return new LmsServer.Reply(404, HTML, "<!DOCTYPE html><html><body><p>No such question</p></body></html>");
        }
        answers.put(q.get("UserID") + "/" + q.get("VideoAnotationID"), Integer.parseInt(answer));
        boolean right = a.get("answer").getAsInt() == Integer.parseInt(answer);
        return new LmsServer.Reply(200, HTML, "<!DOCTYPE html><html><body><p>" + (right ? "Correct." : "Not quite: watch this part again.")
                + "</p><script>parent.ClickFromProceedButton(" + (right ? 1 : 0) + ");</script></body></html>");
    }

    /** An MP4 of one video track (a sample entry no decoder takes) lasting the given seconds, with one tiny sample. */
    static byte[] mp4(int seconds) throws IOException {
        int ms = seconds * 1000;
        byte[] matrix = ByteBuffer.allocate(36).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x10000).putInt(0).putInt(0).putInt(0).putInt(0x40000000).array();
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), ByteBuffer.allocate(4).putInt(0x200).array(), "isommp41".getBytes(StandardCharsets.US_ASCII));
        byte[] mvhd = box("mvhd", ByteBuffer.allocate(100).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putInt(0x10000).putShort((short) 0x100)
                .put(new byte[10]).put(matrix).put(new byte[24]).putInt(2).array());
        byte[] tkhd = box("tkhd", ByteBuffer.allocate(84).putInt(7).putInt(0).putInt(0).putInt(1).putInt(0).putInt(ms).put(new byte[16]).put(matrix)
                .putInt(320 << 16).putInt(240 << 16).array());
        byte[] mdhd = box("mdhd", ByteBuffer.allocate(24).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(ms).putShort((short) 0x55c4).putShort((short) 0).array());
        byte[] hdlr = box("hdlr", ByteBuffer.allocate(25).putInt(0).putInt(0).put("vide".getBytes(StandardCharsets.US_ASCII)).array());
        byte[] entry = box("m1v ", ByteBuffer.allocate(78).putInt(0).putShort((short) 0).putShort((short) 1).put(new byte[16]).putShort((short) 320).putShort((short) 240)
                .putInt(0x480000).putInt(0x480000).putInt(0).putShort((short) 1).put(new byte[32]).putShort((short) 24).putShort((short) -1).array());
        byte[] stsd = box("stsd", ByteBuffer.allocate(8).putInt(0).putInt(1).array(), entry);
        byte[] stts = box("stts", ByteBuffer.allocate(16).putInt(0).putInt(1).putInt(1).putInt(ms).array());
        byte[] stsc = box("stsc", ByteBuffer.allocate(20).putInt(0).putInt(1).putInt(1).putInt(1).putInt(1).array());
        byte[] stsz = box("stsz", ByteBuffer.allocate(12).putInt(0).putInt(4).putInt(1).array());
        int moovSize = 8 + mvhd.length + 8 + tkhd.length + 8 + mdhd.length + hdlr.length + 8 + 8 + stsd.length + stts.length + stsc.length + stsz.length + 20;
        byte[] stco = box("stco", ByteBuffer.allocate(12).putInt(0).putInt(1).putInt(ftyp.length + moovSize + 8).array());
        byte[] stbl = box("stbl", stsd, stts, stsc, stsz, stco);
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", stbl))));
        return concat(ftyp, moov, box("mdat", new byte[4]));
    }

    static byte[] box(String type, byte[]... parts) throws IOException {
        byte[] body = concat(parts);
        return concat(ByteBuffer.allocate(4).putInt(8 + body.length).array(), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    static byte[] concat(byte[]... parts) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p);
        }
        return out.toByteArray();
    }
}
