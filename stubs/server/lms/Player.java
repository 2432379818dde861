/*
 * Stand-in for the LMS server, course player area: what the player asks for a course of a program the
 * user is enrolled in (its resources as offline metadata, also a classroom's course's, its package metadata, EncryptParams), the
 * SCORM track data it uploads (kept per user and course; the course's progress in Learning's shared
 * store follows it, so program progress, the activity summary and the usage report change), a
 * classroom course's tree (GetCLTPrograms) and the course package itself: one small SCORM 1.2 HTML
 * package (data/packages/scorm12) served at each web course's launch path, courses/<course>-mobile/<file>;
 * a program's supplementary resources (data/player.json, files in data/resources served at
 * resources/<program>/<file>); the package zipped for the offline download, at Download/.../<course>-mobile.zip
 * (it unzips to the same launch path under the app's download folder).
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class Player {
    final LmsServer server;
    final Path packageDir;
    /** "user/course" -> SCORM element -> the latest value uploaded. */
    final Map<String, Map<String, String>> trackData = new ConcurrentHashMap<>();
    /** Supplementary resources of the programs (productId, asset keys as the list parses them, active). */
    final JsonArray supplementary;

    Player(LmsServer server) throws IOException {
        this.server = server;
        packageDir = server.dataDir.resolve("packages/scorm12");
        server.routes.put("getofflinemetadata", (req, ex) -> offlineMetadata(req));
        server.routes.put("getpackagemetadata", (req, ex) -> packageMetadata(req));
        // a classroom's course (CLTCourseID) asks for its resources under GetCourseFeedback
        server.routes.put("getcoursefeedback", (req, ex) -> {
            req.addProperty("subjectId", LmsServer.str(req, "CLTCourseID"));
            return offlineMetadata(req);
        });
        server.routes.put("encryptparams", (req, ex) -> encryptParams(req));
        server.routes.put("uploadscoprogression", (req, ex) -> upload(req));
        server.routes.put("getcltprograms", (req, ex) -> classroomCourse(req));
        server.routes.put("getsupplementaryresources", (req, ex) -> supplementaryResources(req));
        supplementary = server.read("player.json").getAsJsonObject().getAsJsonArray("supplementary");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(server.dataDir.resolve("resources"))) {
            for (Path file : files) {
                server.routes.put(file.getFileName().toString().toLowerCase(Locale.ROOT), (req, ex) -> resourceFile(ex.getRequestURI().getPath(), file));
            }
        }
        try (DirectoryStream<Path> files = Files.newDirectoryStream(packageDir)) {
            for (Path file : files) {
                server.routes.put(file.getFileName().toString().toLowerCase(Locale.ROOT), (req, ex) -> packageFile(ex.getRequestURI().getPath(), file));
            }
        }
    }

    static Learning learning(LmsServer server) {
        return Learning.of(server);
    }

    /** Where a course is launched from, under the content base URL, by its content type. */
    static String launchPath(JsonObject course) {
        int id = course.get("id").getAsInt();
        switch (LmsServer.str(course, "cType")) {
            case "webcontent":
                return "courses/" + id + "-mobile/index.html";
            case "pdf":
                return "documents/" + id + ".pdf";
            case "xapi":
                return id + "/story.html";
            default:
                return "media/" + id + "." + (LmsServer.str(course, "cType").equals("audio") ? "mp3" : "mp4");
        }
    }

    /** The course a request names (subjectId or nodeId) if it belongs to a product the user is enrolled in. */
    JsonObject enrolledCourse(JsonObject req, String key) {
        Learning learning = learning(server);
        String id = LmsServer.str(req, key);
        JsonObject course = id.matches("\\d+") ? learning.course(Integer.parseInt(id)) : null;
        if (course == null || !learning.isEnrolled(LmsServer.userId(req), learning.productOf(course.get("id").getAsInt()))) {
            return null;
        }
        return course;
    }

    /** A course's resources for the player (its one launchable asset), with the user's completion. */
    Object offlineMetadata(JsonObject req) {
        JsonObject course = enrolledCourse(req, "subjectId");
        if (course == null) {
            return LmsServer.status("E001", "Not enrolled in this course");
        }
        int id = course.get("id").getAsInt();
        JsonObject progress = learning(server).progress(LmsServer.userId(req), id);
        String path = launchPath(course);
        String type = LmsServer.str(course, "cType");
        String language = LmsServer.str(req, "languageCode");
        // a web course opens in the content language asked for (English by default)
        String launch = type.equals("webcontent") && !language.isEmpty() && !language.equals("en") ? path + "?lang=" + language : path;
        JsonObject asset = new JsonObject();
        asset.addProperty("id", id * 10 + 1);
        asset.addProperty("assetName", LmsServer.str(course, "name"));
        asset.addProperty("assetPath", launch);
        asset.addProperty("fileName", path);
        asset.addProperty("isComplete", progress != null && Learning.COMPLETED.equals(LmsServer.str(progress, "status")) ? "True" : "False");
        asset.addProperty("courseAssetId", String.valueOf(id * 10 + 1));
        asset.addProperty("CSAssetId", String.valueOf(id * 10 + 2));
        asset.addProperty("courseUserId", String.valueOf(id));
        asset.addProperty("packageId", String.valueOf(id));
        asset.addProperty("batchId", "0");
        asset.addProperty("isSco", type.equals("webcontent") || type.equals("video") ? "1" : "0");
        asset.addProperty("videoDetailID", type.equals("video") || type.equals("audio") ? String.valueOf(id) : "");
        asset.addProperty("videoPath", type.equals("video") || type.equals("audio") ? path : "");
        asset.addProperty("videoUrl", type.equals("video") ? course.has("videoUrl") ? LmsServer.str(course, "videoUrl") : server.baseUrl() + "content/" + path : "");
        asset.addProperty("contentCategory", type);
        asset.add("childNodes", new JsonArray());
        JsonArray list = new JsonArray();
        list.add(asset);
        return LmsServer.success("offlineMetadataList", list);
    }

    /** The downloadable package of a web course (nodeId): its size and where the zip lies. */
    Object packageMetadata(JsonObject req) {
        String id = LmsServer.str(req, "nodeId");
        JsonObject course = id.matches("\\d+") ? learning(server).course(Integer.parseInt(id)) : null;
        if (course == null || !LmsServer.str(course, "cType").equals("webcontent")) {
            return LmsServer.status("E001", "No package for this course");
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("fileSize", String.valueOf(course.get("minutes").getAsInt() / 5 + 1));
        reply.addProperty("repositoryfolder", "courses");
        reply.addProperty("mobilePackageRepositoryfolder", "mobile");
        reply.addProperty("ZipFilePath", "/" + id + "-mobile.zip");
        server.routes.putIfAbsent(id + "-mobile.zip", (r, ex) -> packageZip(ex.getRequestURI().getPath()));
        return reply;
    }

    /** The course package as the app downloads it (DOWNLOAD_BASE_URL + the package path): the SCORM files zipped. */
    Object packageZip(String path) throws IOException {
        if (!path.contains("/Download/")) {
            return new LmsServer.Reply(404, "text/plain", "no such file");
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes); DirectoryStream<Path> files = Files.newDirectoryStream(packageDir)) {
            for (Path file : files) {
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getFileName().toString()));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    Object encryptParams(JsonObject req) throws Exception {
        return LmsServer.success("encryptedString", LmsServer.encrypt(LmsServer.str(req, "DataToBeEncrypted")));
    }

    /**
     * A course's SCORM data from the player: each element's latest value is kept for the user and
     * course; the course's progress records the session (completed or passed stays completed; the
     * session time is added to the time spent).
     */
    synchronized Object upload(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject course = enrolledCourse(req, "courseId");
        if (course == null || !req.has("progression")) {
            return LmsServer.status("E001", "Not enrolled in this course");
        }
        int courseId = course.get("id").getAsInt();
        Map<String, String> values = trackData.computeIfAbsent(userId + "/" + courseId, k -> new ConcurrentHashMap<>());
        String session = "";
        for (JsonElement e : req.getAsJsonArray("progression")) {
            JsonObject element = e.getAsJsonObject();
            values.put(LmsServer.str(element, "elementName"), LmsServer.str(element, "elementValue"));
            session = LmsServer.str(element, "elementName").equals("cmi.core.session_time") ? LmsServer.str(element, "elementValue") : session;
        }
        JsonObject before = learning(server).progress(userId, courseId);
        String status = values.getOrDefault("cmi.core.lesson_status", "incomplete").toLowerCase(Locale.ROOT);
        boolean done = status.equals("completed") || status.equals("passed")
                || before != null && Learning.COMPLETED.equals(LmsServer.str(before, "status"));
        learning(server).recordProgress(userId, courseId, done ? Learning.COMPLETED : "incomplete", done ? 100 : 0, seconds(session));
        return LmsServer.status("S001", "Progress saved");
    }

    /** A SCORM 1.2 time span ("HHHH:MM:SS.SS") in whole seconds; 0 if there is none. */
    static int seconds(String time) {
        String[] parts = time.split(":");
        if (parts.length != 3) {
            return 0;
        }
        return Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60 + (int) Double.parseDouble(parts[2].trim());
    }

    /** A classroom course (CLTCourseID) of a program: the program's tree with that course alone. */
    Object classroomCourse(JsonObject req) throws Exception {
        JsonObject reply = (JsonObject) server.routes.get("getprogramdetails").handle(req, null);
        if (reply.has("nodes")) {
            JsonArray nodes = new JsonArray();
            for (JsonElement n : reply.getAsJsonArray("nodes")) {
                JsonObject node = n.getAsJsonObject().getAsJsonObject("node");
                if (node != null && LmsServer.str(node, "id").equals(LmsServer.str(req, "CLTCourseID"))) {
                    nodes.add(n);
                }
            }
            reply.add("nodes", nodes);
        }
        return reply;
    }

    /** One file of the package, for a web course's launch path (courses/<course>-mobile/<file>). */
    Object packageFile(String path, Path file) throws IOException {
        String[] segments = path.split("/");
        if (segments.length < 3 || !segments[segments.length - 3].equals("courses") || !segments[segments.length - 2].matches("\\d+-mobile")) {
            return new LmsServer.Reply(404, "text/plain", "no such file");
        }
        return Files.readAllBytes(file);
    }

    /** The active supplementary resources of a program (productId) the user is enrolled in. */
    Object supplementaryResources(JsonObject req) {
        String product = LmsServer.str(req, "productId");
        if (!product.matches("\\d+") || !learning(server).isEnrolled(LmsServer.userId(req), Integer.parseInt(product))) {
            return LmsServer.status("E001", "Not enrolled in this program");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : supplementary) {
            JsonObject r = e.getAsJsonObject();
            if (LmsServer.str(r, "productId").equals(product) && r.get("active").getAsBoolean()) {
                list.add(r);
            }
        }
        return LmsServer.success("supplementaryResources", list);
    }

    /** A supplementary resource's file, at the path its program's list gives (resources/<program>/<file>). */
    Object resourceFile(String path, Path file) throws IOException {
        for (JsonElement e : supplementary) {
            if (path.endsWith(LmsServer.str(e.getAsJsonObject(), "assetPath"))) {
                return Files.readAllBytes(file);
            }
        }
        return new LmsServer.Reply(404, "text/plain", "no such file");
    }
}
