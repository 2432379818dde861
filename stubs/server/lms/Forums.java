package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Course forums of the stand-in (seed: data/forums.json): a course's discussion forum (the posts of
 * the course node with their replies, newest first as the app sorts them, a page at a time; new posts
 * and replies are stored) and ask an expert (a course's questions with their askers and answers, a
 * question without an answer being unanswered, or a training event's where a classroom gives no course;
 * new questions are stored; the course's FAQ entries of the type asked). Seeded ages are offsets in
 * days to now, so what is written later is newer.
 */
class Forums {
    static final DateTimeFormatter POST_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter FAQ_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.US);
    static final int PAGE_SIZE = 10;
    /** Newest first; of two written in the same second, the later id. */
    static final Comparator<JsonObject> NEWEST_FIRST = Comparator.comparing((JsonObject o) -> LmsServer.str(o, "at"))
            .thenComparing(o -> (o.has("postId") ? o.get("postId") : o.get("synoToID")).getAsInt()).reversed();

    final LmsServer server;
    final JsonObject data;
    int nextId;

    Forums(LmsServer server) throws IOException {
        this.server = server;
        data = server.read("forums.json").getAsJsonObject();
        for (String list : new String[] {"posts", "questions", "faqs"}) {
            stamp(data.getAsJsonArray(list));
        }
        server.routes.put("getposts", (req, ex) -> posts(req));
        server.routes.put("getreplies", (req, ex) -> replies(req));
        server.routes.put("replyforpost", (req, ex) -> reply(req));
        server.routes.put("createpost", (req, ex) -> createPost(req));
        server.routes.put("getaskanexpertposts", (req, ex) -> questions(req));
        server.routes.put("getfaqsynotodetails", (req, ex) -> faqs(req));
        server.routes.put("sendaskanexpertquestion", (req, ex) -> ask(req));
    }

    /** Turns each item's offsetDays into its time ("at"), down the replies and answers; ids go on from the highest. */
    void stamp(JsonArray items) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("at", LocalDateTime.now().plusDays(o.get("offsetDays").getAsInt()).format(POST_DATE));
            nextId = Math.max(nextId, (o.has("postId") ? o.get("postId") : o.get("synoToID")).getAsInt() + 1);
            for (String children : new String[] {"replies", "answers"}) {
                if (o.has(children)) {
                    stamp(o.getAsJsonArray(children));
                }
            }
        }
    }

    /** The items of a list whose key holds the value, newest first. */
    static List<JsonObject> newestFirst(JsonArray items, String key, String value) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (key == null || LmsServer.str(e.getAsJsonObject(), key).equals(value)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(NEWEST_FIRST);
        return list;
    }

    /** The page (0-based) the request's pagination names. */
    static List<JsonObject> page(List<JsonObject> all, JsonObject req) {
        String key = LmsServer.str(req, "pagination");
        int from = Math.min(all.size(), (key.matches("\\d+") ? Integer.parseInt(key) : 0) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    String name(int userId) {
        JsonObject u = server.user(String.valueOf(userId));
        return u == null ? "" : LmsServer.str(u.getAsJsonObject("profile"), "firstName") + " " + LmsServer.str(u.getAsJsonObject("profile"), "lastName");
    }

    /** A post or reply as the app's parsers read it. */
    JsonObject post(JsonObject p, String parentId) {
        JsonObject o = new JsonObject();
        o.addProperty("postedUserId", p.has("userId") ? p.get("userId").getAsString() : "");
        o.addProperty("postId", p.get("postId").getAsString());
        o.addProperty("parentId", parentId);
        o.addProperty("postTxt", LmsServer.str(p, "text"));
        o.addProperty("postCreatedDate", LmsServer.str(p, "at"));
        o.addProperty("postCreatedBy", p.has("by") ? LmsServer.str(p, "by") : name(p.get("userId").getAsInt()));
        return o;
    }

    JsonObject find(String listName, String id) {
        for (JsonElement e : data.getAsJsonArray(listName)) {
            if (e.getAsJsonObject().get("postId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new post, reply or question of the user, written now. */
    JsonObject written(int userId, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("postId", nextId++);
        o.addProperty("userId", userId);
        o.addProperty("text", text);
        o.addProperty("at", LocalDateTime.now().format(POST_DATE));
        return o;
    }

    static JsonObject created(JsonObject o) {
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("postId", o.get("postId").getAsString());
        reply.addProperty("postCreatedDate", LmsServer.str(o, "at"));
        return reply;
    }

    /** The posts of a course node (nodeID), newest first, a page at a time. */
    synchronized Object posts(JsonObject req) {
        String node = LmsServer.str(req, "nodeID");
        JsonArray posts = new JsonArray();
        for (JsonObject p : page(newestFirst(data.getAsJsonArray("posts"), "nodeId", node), req)) {
            posts.add(post(p, node));
        }
        return LmsServer.success("posts", posts);
    }

    /** The replies of a post (parentID) of the node, newest first. */
    synchronized Object replies(JsonObject req) {
        JsonObject p = find("posts", LmsServer.str(req, "parentID"));
        if (p == null || !LmsServer.str(p, "nodeId").equals(LmsServer.str(req, "nodeID"))) {
            return LmsServer.status("E001", "No such post");
        }
        JsonArray replies = new JsonArray();
        for (JsonObject r : page(newestFirst(p.getAsJsonArray("replies"), null, null), req)) {
            replies.add(post(r, p.get("postId").getAsString()));
        }
        return LmsServer.success("posts", replies);
    }

    synchronized Object reply(JsonObject req) {
        JsonObject p = find("posts", LmsServer.str(req, "postID"));
        String text = LmsServer.str(req, "replyText");
        if (p == null || !LmsServer.str(p, "nodeId").equals(LmsServer.str(req, "nodeID")) || text.trim().isEmpty()
                || server.user(String.valueOf(LmsServer.userId(req))) == null) {
            return LmsServer.status("E001", "Reply not added");
        }
        JsonObject r = written(LmsServer.userId(req), text);
        p.getAsJsonArray("replies").add(r);
        return created(r);
    }

    /** A new post in a course's forum (nodeID), by the user. */
    synchronized Object createPost(JsonObject req) {
        String node = LmsServer.str(req, "nodeID");
        String text = LmsServer.str(req, "postText");
        if (!node.matches("\\d+") || Learning.of(server).course(Integer.parseInt(node)) == null || text.trim().isEmpty()
                || server.user(String.valueOf(LmsServer.userId(req))) == null) {
            return LmsServer.status("E001", "Topic not added");
        }
        JsonObject p = written(LmsServer.userId(req), text);
        p.addProperty("nodeId", Integer.parseInt(node));
        p.add("replies", new JsonArray());
        data.getAsJsonArray("posts").add(p);
        return created(p);
    }

    /** Where a question stands: its course (a node id), or, in a classroom opened without a course, its training event. */
    static String[] place(String course, String event) {
        return course.matches("[1-9]\\d*") ? new String[] {"courseId", course} : new String[] {"trainingEventId", event.matches("\\d+") ? event : "-"};
    }

    /** A course's (or training event's) questions to the experts, newest first, each with its answers ("posts"; none = unanswered). */
    synchronized Object questions(JsonObject req) {
        String course = LmsServer.str(req, "nodeID");
        String[] at = place(course, LmsServer.str(req, "trainingEventId"));
        JsonArray posts = new JsonArray();
        for (JsonObject q : page(newestFirst(data.getAsJsonArray("questions"), at[0], at[1]), req)) {
            JsonObject o = post(q, course);
            JsonArray answers = new JsonArray();
            for (JsonObject a : newestFirst(q.getAsJsonArray("answers"), null, null)) {
                JsonObject answer = post(a, q.get("postId").getAsString());
                answer.add("posts", new JsonArray());
                answers.add(answer);
            }
            o.add("posts", answers);
            posts.add(o);
        }
        return LmsServer.success("posts", posts);
    }

    /** A new question of the user (UserID) to the experts of a course (nodeId) or training event (TrainingEventId): unanswered. */
    synchronized Object ask(JsonObject req) {
        String[] at = place(LmsServer.str(req, "nodeId"), LmsServer.str(req, "TrainingEventId"));
        String text = LmsServer.str(req, "postText");
        if (at[1].equals("-") || (at[0].equals("courseId") ? Learning.of(server).course(Integer.parseInt(at[1])) : Classroom.current.event(at[1])) == null
                || text.trim().isEmpty() || server.user(String.valueOf(LmsServer.userId(req))) == null) {
            return LmsServer.status("E001", "Question not posted");
        }
        JsonObject q = written(LmsServer.userId(req), text);
        q.addProperty(at[0], Integer.parseInt(at[1]));
        q.add("answers", new JsonArray());
        data.getAsJsonArray("questions").add(q);
        return created(q);
    }

    /** A course's FAQ entries (courseID) of the type asked (FAQType), newest first. */
    synchronized Object faqs(JsonObject req) {
        JsonArray faqs = new JsonArray();
        for (JsonObject f : newestFirst(data.getAsJsonArray("faqs"), "courseId", LmsServer.str(req, "courseID"))) {
            if (!LmsServer.str(f, "faqType").equals(LmsServer.str(req, "FAQType"))) {
                continue;
            }
            String posted = LocalDateTime.parse(LmsServer.str(f, "at"), POST_DATE).format(FAQ_DATE);
            JsonObject o = new JsonObject();
            for (String key : new String[] {"synoToID", "questionBy", "firstName", "lastName", "questionText", "answerText", "faqType"}) {
                o.addProperty(key, LmsServer.str(f, key));
            }
            o.addProperty("postedDate", posted);
            o.addProperty("modifiedDate", posted);
            o.addProperty("isFAQ", "1");
            faqs.add(o);
        }
        return LmsServer.success("faqDetails", faqs);
    }
}
