/*
 * Stand-in for the LMS server, points area: the points rules (criteria) seeded from
 * stubs/server/data/points.json, and each user's points computed from the other areas' stores when
 * asked: completed courses and programs (Learning), the best submitted attempt of each test (Tests),
 * knowledge items contributed with the likes colleagues gave them, and forum topics and replies
 * (Knowledge). Points count within the date range a request gives. The leaderboard ranks the users of
 * the caller's organisation, all of them or those sharing the caller's designation, branch, grade or
 * department.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Points {
    /** The leaderboard's filter words (the app's type) -> the profile key the users must share. */
    static final Map<String, String> FILTERS = new LinkedHashMap<>();

    static {
        FILTERS.put("designation", "designationName");
        FILTERS.put("branch", "branch");
        FILTERS.put("grade", "grade");
        FILTERS.put("department", "department");
    }

    final LmsServer server;
    /** Each rule: key, assetTypeName (its group), critieriaDetail (the app's spelling), points. */
    final JsonArray criteria;

    Points(LmsServer server) throws IOException {
        this.server = server;
        criteria = server.read("points.json").getAsJsonObject().getAsJsonArray("criteria");
        server.routes.put("getleaderboard", (req, ex) -> leaderBoard(req));
        server.routes.put("getstandardpoints", (req, ex) -> standardPoints());
        server.routes.put("getprogrampoints", (req, ex) -> programPoints(req));
        server.routes.put("getcoursepoints", (req, ex) -> coursePoints(req));
        server.routes.put("getknowledgetestpoints", (req, ex) -> testPoints(req));
        server.routes.put("getknowledgetestdetails", (req, ex) -> testDetails(req));
        server.routes.put("getknowledgerepositorypoints", (req, ex) -> repositoryPoints(req));
        server.routes.put("getcollaborationpoints", (req, ex) -> collaborationPoints(req));
    }

    JsonObject criterion(String key) {
        for (JsonElement e : criteria) {
            if (LmsServer.str(e.getAsJsonObject(), "key").equals(key)) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no points rule " + key);
    }

    int rule(String key) {
        return criterion(key).get("points").getAsInt();
    }

    /** The request's date range under either pair of keys, or null when it gives none (all count). */
    static Date[] range(JsonObject req, String startKey, String endKey) {
        return Tests.range(LmsServer.str(req, startKey), LmsServer.str(req, endKey));
    }

    static boolean within(Date[] range, Date day) {
        return range == null || (!day.before(range[0]) && !day.after(range[1]));
    }

    static Date day(String mmddyyyy) {
        try {
            return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(mmddyyyy);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JsonObject row(String kind, String name, String detail, int points) {
        JsonObject row = new JsonObject();
        row.addProperty("kind", kind);
        row.addProperty("name", name);
        row.addProperty("detail", detail);
        row.addProperty("points", points);
        return row;
    }

    /**
     * What a user earned in the range, one row each {kind, name, detail, points, and productId or testID}:
     * course and program completions of the approved programs (dated by the last access), the best
     * submission of each test and its pass, the items contributed (dated by the upload) with their
     * likes from others, the forum topics and replies.
     */
    List<JsonObject> earned(int userId, Date[] range) {
        List<JsonObject> rows = new ArrayList<>();
        Learning learning = Learning.of(server);
        for (JsonObject e : learning.enrolments(userId)) {
            if (!"approved".equals(LmsServer.str(e, "state"))) {
                continue;
            }
            int productId = e.get("productId").getAsInt();
            for (JsonObject c : learning.courses(productId)) {
                JsonObject pr = learning.progress(userId, c.get("id").getAsInt());
                if (pr == null || !Learning.COMPLETED.equals(LmsServer.str(pr, "status"))) {
                    continue;
                }
                if (within(range, day(LmsServer.str(pr, "lastAccessDate")))) {
                    JsonObject row = row("course", LmsServer.str(c, "name"), LmsServer.str(criterion("courseCompletion"), "critieriaDetail"), rule("courseCompletion"));
                    row.addProperty("productId", productId);
                    rows.add(row);
                }
            }
            if (Learning.COMPLETED.equals(learning.programStatus(userId, productId))) {
                JsonObject row = row("program", LmsServer.str(learning.product(productId), "name"), LmsServer.str(criterion("programCompletion"), "critieriaDetail"), rule("programCompletion"));
                row.addProperty("productId", productId);
                rows.add(row);
            }
        }
        Map<Integer, JsonObject> best = new LinkedHashMap<>();
        Map<Integer, Boolean> passed = new LinkedHashMap<>();
        for (JsonObject s : Tests.submittedBy(userId)) {
            int testId = s.get("testID").getAsInt();
            if (!best.containsKey(testId) || s.get("score").getAsInt() > best.get(testId).get("score").getAsInt()) {
                best.put(testId, s);
            }
            passed.merge(testId, "Pass".equals(LmsServer.str(s, "status")), Boolean::logicalOr);
        }
        for (Map.Entry<Integer, JsonObject> t : best.entrySet()) {
            JsonObject s = t.getValue();
            String detail = LmsServer.str(criterion("testMark"), "critieriaDetail") + " (" + s.get("score").getAsInt() + " of " + s.get("totalScore").getAsInt() + ")";
            List<JsonObject> test = new ArrayList<>();
            test.add(row("test", LmsServer.str(s, "testName"), detail, s.get("score").getAsInt() * rule("testMark")));
            if (passed.get(t.getKey())) {
                test.add(row("test", LmsServer.str(s, "testName"), LmsServer.str(criterion("testPass"), "critieriaDetail"), rule("testPass")));
            }
            for (JsonObject row : test) {
                row.addProperty("testID", t.getKey());
                rows.add(row);
            }
        }
        for (JsonObject item : Knowledge.current.contributedBy(userId)) {
            if (!within(range, day(Learning.date(item.get("uploadedOffsetDays").getAsInt())))) {
                continue;
            }
            int likes = 0;
            for (JsonElement by : item.getAsJsonArray("likes")) {
                likes += by.getAsInt() != userId ? 1 : 0;
            }
            rows.add(row("kr", LmsServer.str(item, "name"), LmsServer.str(criterion("krContribution"), "critieriaDetail"),
                    rule("krContribution") + likes * rule("krLike")));
        }
        for (JsonObject post : Knowledge.current.postsBy(userId)) {
            if (!within(range, new Date(post.get("createdAt").getAsLong()))) {
                continue;
            }
            String key = post.get("parentID").getAsInt() == 0 ? "forumTopic" : "forumReply";
            rows.add(row("forum", LmsServer.str(post, "TopicName"), LmsServer.str(criterion(key), "critieriaDetail") + ": " + LmsServer.str(post, "TopicName"), rule(key)));
        }
        return rows;
    }

    static int total(List<JsonObject> rows) {
        int total = 0;
        for (JsonObject row : rows) {
            total += row.get("points").getAsInt();
        }
        return total;
    }

    static List<JsonObject> of(List<JsonObject> rows, String kind, String key, int id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            if ((kind == null || kind.equals(LmsServer.str(row, "kind"))) && (key == null || (row.has(key) && row.get(key).getAsInt() == id))) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * getLeaderBoard: the caller's organisation's users (those sharing the caller's value of the filter
     * the type names, when it names one) ranked by their points in the range, most first (ties by name);
     * the caller's own row and one page of the ranking.
     */
    Object leaderBoard(JsonObject req) {
        JsonObject me = server.user(String.valueOf(LmsServer.userId(req)));
        String type = LmsServer.str(req, "type").trim().toLowerCase(Locale.ROOT);
        if (me == null || (!type.isEmpty() && !FILTERS.containsKey(type))) {
            return LmsServer.status("E001", me == null ? "No such user" : "No such filter: " + type);
        }
        Date[] range = range(req, "startdate", "enddate");
        List<JsonObject> ranking = new ArrayList<>();
        for (JsonElement e : server.users) {
            JsonObject u = e.getAsJsonObject();
            JsonObject profile = u.getAsJsonObject("profile");
            if (u.get("orgID").getAsInt() != me.get("orgID").getAsInt()
                    || (!type.isEmpty() && !LmsServer.str(profile, FILTERS.get(type)).equals(LmsServer.str(me.getAsJsonObject("profile"), FILTERS.get(type))))) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", u.get("userId").getAsInt());
            entry.addProperty("name", LmsServer.str(profile, "firstName") + " " + LmsServer.str(profile, "lastName"));
            entry.addProperty("imageUrl", LmsServer.str(profile, "profilePicPath"));
            entry.addProperty("points", total(earned(u.get("userId").getAsInt(), range)));
            ranking.add(entry);
        }
        ranking.sort(Comparator.comparingInt((JsonObject r) -> -r.get("points").getAsInt()).thenComparing(r -> LmsServer.str(r, "name")));
        JsonObject my = new JsonObject();
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject entry = ranking.get(i);
            entry.addProperty("rank", String.valueOf(i + 1));
            entry.addProperty("points", entry.get("points").getAsString());
            if (entry.get("userId").getAsInt() == me.get("userId").getAsInt()) {
                my = entry;
            }
        }
        JsonArray others = new JsonArray();
        for (JsonObject entry : Learning.page(ranking, req, "pageNumber")) {
            others.add(entry);
        }
        JsonObject response = new JsonObject();
        response.add("my", my);
        response.add("others", others);
        return LmsServer.success("response", response);
    }

    /** standard_points: the rules, each under its group. */
    Object standardPoints() {
        JsonArray list = new JsonArray();
        for (JsonElement e : criteria) {
            JsonObject c = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("assetTypeName", LmsServer.str(c, "assetTypeName"));
            out.addProperty("critieriaDetail", LmsServer.str(c, "critieriaDetail"));
            out.addProperty("points", LmsServer.str(c, "points"));
            list.add(out);
        }
        return LmsServer.success("standardPoints", list);
    }

    /** download_program_points: each approved program of the user with the points earned in it (productUserId: the enrolment). */
    Object programPoints(JsonObject req) {
        int userId = LmsServer.userId(req);
        List<JsonObject> rows = earned(userId, range(req, "orgStartdate", "orgEnddate"));
        Learning learning = Learning.of(server);
        JsonArray list = new JsonArray();
        for (JsonObject e : learning.enrolments(userId)) {
            if (!"approved".equals(LmsServer.str(e, "state"))) {
                continue;
            }
            int productId = e.get("productId").getAsInt();
            JsonObject out = new JsonObject();
            out.addProperty("productName", LmsServer.str(learning.product(productId), "name"));
            out.addProperty("productId", String.valueOf(productId));
            out.addProperty("productUserId", e.get("enrollmentId").getAsString());
            out.addProperty("points", String.valueOf(total(of(rows, null, "productId", productId))));
            list.add(out);
        }
        return LmsServer.success("ProductDetails", list);
    }

    /**
     * download_course_points: one program of the user (by its enrolment): the program's points by rule
     * (programAssetPoints, summing to its total), the points of each completed course and those of the
     * program's pre and post tests.
     */
    Object coursePoints(JsonObject req) {
        int userId = LmsServer.userId(req);
        Learning learning = Learning.of(server);
        JsonObject enrolment = null;
        for (JsonObject e : learning.enrolments(userId)) {
            if (LmsServer.str(e, "enrollmentId").equals(LmsServer.str(req, "productUserId"))) {
                enrolment = e;
            }
        }
        if (enrolment == null) {
            return LmsServer.status("E001", "No such enrolment");
        }
        int productId = enrolment.get("productId").getAsInt();
        JsonObject product = learning.product(productId);
        List<JsonObject> rows = earned(userId, null);
        List<JsonObject> courses = of(rows, "course", "productId", productId);
        JsonArray program = new JsonArray();
        if (!courses.isEmpty()) {
            program.add(programRow(product, LmsServer.str(criterion("courseCompletion"), "critieriaDetail") + " (" + courses.size() + " of "
                    + learning.courses(productId).size() + ")", total(courses)));
        }
        for (JsonObject row : of(rows, "program", "productId", productId)) {
            program.add(programRow(product, LmsServer.str(row, "detail"), row.get("points").getAsInt()));
        }
        JsonArray coursePoints = new JsonArray();
        for (JsonObject row : courses) {
            JsonObject out = new JsonObject();
            out.addProperty("courseName", LmsServer.str(row, "name"));
            out.addProperty("critieriaDetail", LmsServer.str(row, "detail"));
            out.addProperty("points", row.get("points").getAsString());
            coursePoints.add(out);
        }
        JsonArray testPoints = new JsonArray();
        for (String kind : new String[] {"pre", "post"}) {
            if (product.has(kind)) {
                for (JsonObject row : of(rows, "test", "testID", product.getAsJsonObject(kind).get("id").getAsInt())) {
                    JsonObject out = new JsonObject();
                    out.addProperty("assessmentName", LmsServer.str(row, "name"));
                    out.addProperty("critieriaDetail", LmsServer.str(row, "detail"));
                    out.addProperty("points", row.get("points").getAsString());
                    testPoints.add(out);
                }
            }
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("programAssetPoints", program);
        reply.add("courseAssetPoints", coursePoints);
        reply.add("assessmentAssetPoints", testPoints);
        return reply;
    }

    static JsonObject programRow(JsonObject product, String detail, int points) {
        JsonObject out = new JsonObject();
        out.addProperty("productName", LmsServer.str(product, "name"));
        out.addProperty("critieriaDetail", detail);
        out.addProperty("points", String.valueOf(points));
        return out;
    }

    /** knowledge_test_points: each test the user submitted with its points. */
    Object testPoints(JsonObject req) {
        List<JsonObject> rows = of(earned(LmsServer.userId(req), range(req, "orgStartdate", "orgEnddate")), "test", null, 0);
        Map<Integer, JsonObject> tests = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            JsonObject t = tests.computeIfAbsent(row.get("testID").getAsInt(), id -> {
                JsonObject out = new JsonObject();
                out.addProperty("assessmentId", id);
                out.addProperty("assessmentName", LmsServer.str(row, "name"));
                out.addProperty("points", 0);
                return out;
            });
            t.addProperty("points", t.get("points").getAsInt() + row.get("points").getAsInt());
        }
        JsonArray list = new JsonArray();
        tests.values().forEach(list::add);
        return LmsServer.success("leaderBoardKnowledgeTest", list);
    }

    /** knowledge_test_details: the points one test earned the user, rule by rule. */
    Object testDetails(JsonObject req) {
        int testId = Integer.parseInt(LmsServer.str(req, "assessmentId"));
        JsonArray list = new JsonArray();
        for (JsonObject row : of(earned(LmsServer.userId(req), range(req, "orgStartdate", "orgEnddate")), "test", "testID", testId)) {
            JsonObject out = new JsonObject();
            out.addProperty("critieriaDetail", LmsServer.str(row, "detail"));
            out.addProperty("points", row.get("points").getAsString());
            list.add(out);
        }
        return LmsServer.success("testSingleDetails", list);
    }

    /** knowledge_repository_points: each item the user contributed with its points (the likes included). */
    Object repositoryPoints(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject row : of(earned(LmsServer.userId(req), range(req, "orgStartdate", "orgEnddate")), "kr", null, 0)) {
            JsonObject out = new JsonObject();
            out.addProperty("assetName", LmsServer.str(row, "name"));
            out.addProperty("points", row.get("points").getAsString());
            list.add(out);
        }
        return LmsServer.success("LBKRPointsList", list);
    }

    /** Collaboration_repository_points: the user's forum topics and replies with their points. */
    Object collaborationPoints(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject row : of(earned(LmsServer.userId(req), range(req, "startDate", "endDate")), "forum", null, 0)) {
            JsonObject out = new JsonObject();
            out.addProperty("critieriaDetail", LmsServer.str(row, "detail"));
            out.addProperty("points", row.get("points").getAsString());
            list.add(out);
        }
        return LmsServer.success("collaborations", list);
    }
}
