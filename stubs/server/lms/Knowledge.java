/*
 * Stand-in's knowledge repository (KR): categories and items of several media types seeded from
 * data/kr.json, with each user's likes, ratings and views; the lists the app pages and searches; the
 * files it opens (a PDF made from the item's text, an image drawn in the item's colour, uploaded files
 * as they were sent); contributed content; the general discussion forum.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

class Knowledge {
    /** The repository of the last server loaded (the points read it). */
    static Knowledge current;
    private final LmsServer server;
    private final JsonArray categories;
    private final JsonArray items;
    private final JsonArray topics;
    /** File name (lower case) -> bytes of a contributed file. */
    private final Map<String, byte[]> uploaded = new HashMap<>();
    private final ChunkedUploads uploads = new ChunkedUploads();
    /** AssetPathFile -> a whole file sent by knowledgeFileUpload, until uploadKRContent makes it an item. */
    private final Map<String, ChunkedUploads.Upload> received = new HashMap<>();

    Knowledge(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("kr.json").getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        items = data.getAsJsonArray("items");
        topics = data.getAsJsonArray("topics");
        for (JsonElement e : topics) {
            JsonObject topic = e.getAsJsonObject();
            topic.addProperty("createdAt", System.currentTimeMillis() + topic.get("createdOffsetDays").getAsLong() * 86_400_000L);
        }
        server.routes.put("getkrcategories", (req, ex) -> categories(req));
        server.routes.put("getknowledgerepository", (req, ex) -> repository(req));
        server.routes.put("searchknowledgerepository", (req, ex) -> repository(req));
        server.routes.put("likekr", (req, ex) -> like(req));
        server.routes.put("submitkrrating", (req, ex) -> rate(req));
        server.routes.put("sendkrviewcount", (req, ex) -> view(req));
        server.routes.put("checkkrexists", (req, ex) -> exists(req));
        server.routes.put("kr", (req, ex) -> fileChunk(req));
        server.routes.put("uploadkrcontent", (req, ex) -> contribute(req));
        server.routes.put("getgeneraldiscussiontopics", (req, ex) -> forumTopics(req));
        server.routes.put("getgeneraldiscussiontopicdetails", (req, ex) -> forumReplies(req));
        server.routes.put("submitgeneraldiscussionpost", (req, ex) -> forumPost(req));
        for (JsonElement e : items) {
            serveFile(e.getAsJsonObject());
        }
        current = this;
    }

    /** The items a user contributed (copies), as the points read them. */
    synchronized List<JsonObject> contributedBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("uploadedBy").getAsInt() == userId) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    /** The forum topics and replies a user wrote (copies, with createdAt in ms), as the points read them. */
    synchronized List<JsonObject> postsBy(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : topics) {
            if (e.getAsJsonObject().get("UserID").getAsInt() == userId) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list;
    }

    /** The item's file is answered under its name (the last segment of its link). */
    private void serveFile(JsonObject item) {
        String name = LmsServer.str(item, "file");
        server.routes.put(name.toLowerCase(Locale.ROOT), (req, ex) -> fileOf(item));
    }

    static String link(JsonObject item) {
        return "/KR/" + item.get("id").getAsInt() + "/" + LmsServer.str(item, "file");
    }

    private int orgOf(int userId) {
        JsonObject u = server.user(String.valueOf(userId));
        return u == null ? 0 : u.get("orgID").getAsInt();
    }

    /** The categories the user's organisation sees. */
    private List<JsonObject> visibleCategories(int userId) {
        List<JsonObject> list = new ArrayList<>();
        int org = orgOf(userId);
        for (JsonElement e : categories) {
            for (JsonElement o : e.getAsJsonObject().getAsJsonArray("orgIDs")) {
                if (o.getAsInt() == org) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    private boolean visible(JsonObject item, int userId) {
        for (JsonObject c : visibleCategories(userId)) {
            if (c.get("krID").getAsInt() == item.get("categoryId").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    synchronized Object categories(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : visibleCategories(LmsServer.userId(req))) {
            JsonObject out = new JsonObject();
            out.addProperty("krID", c.get("krID").getAsString());
            out.addProperty("assetCode", LmsServer.str(c, "assetCode"));
            out.addProperty("assetName", LmsServer.str(c, "assetName"));
            out.addProperty("assetDescription", LmsServer.str(c, "assetDescription"));
            out.addProperty("assetpath", "");
            out.addProperty("parentID", "0");
            out.addProperty("kindOfNodeID", "");
            out.addProperty("categoryLogoPath", "");
            list.add(out);
        }
        return LmsServer.success("KRCategories", list);
    }

    /**
     * A page of the items the user sees, in a category (KRCategoryID, "" = all) and matching the search
     * text; "Recent Uploads" are the newest of them, whatever the page.
     */
    synchronized Object repository(JsonObject req) {
        int userId = LmsServer.userId(req);
        String category = LmsServer.str(req, "KRCategoryID");
        String search = LmsServer.str(req, "searchText").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (visible(item, userId)
                    && (category.isEmpty() || category.equals(item.get("categoryId").getAsString()))
                    && (search.isEmpty() || (LmsServer.str(item, "name") + " " + LmsServer.str(item, "summary")).toLowerCase(Locale.ROOT).contains(search))) {
                found.add(item);
            }
        }
        int page = Math.max(1, intOf(req, "pageNumber", 1));
        int size = Math.max(1, intOf(req, "itemsInPage", 10));
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            pageItems.add(row(found.get(i), userId));
        }
        List<JsonObject> recent = new ArrayList<>(found);
        recent.sort(Comparator.comparingInt((JsonObject i) -> i.get("uploadedOffsetDays").getAsInt())
                .thenComparingInt(i -> i.get("id").getAsInt()).reversed());
        JsonArray recentItems = new JsonArray();
        for (JsonObject item : recent.subList(0, Math.min(5, recent.size()))) {
            recentItems.add(recentRow(item));
        }
        JsonObject response = new JsonObject();
        response.add("TalroVan", pageItems);
        response.add("Recent Uploads", recentItems);
        return LmsServer.success("response", response);
    }

    /** A list row as the parsers read it: the user's own like and rating, everyone's like count. */
    private JsonObject row(JsonObject item, int userId) {
        JsonObject out = new JsonObject();
        String file = LmsServer.str(item, "file");
        out.addProperty("id", item.get("id").getAsInt());
        out.addProperty("name", LmsServer.str(item, "name"));
        out.addProperty("Summary", LmsServer.str(item, "summary"));
        out.addProperty("cType", file.substring(file.lastIndexOf('.')));
        out.addProperty("link", link(item));
        out.addProperty("likeCount", item.getAsJsonArray("likes").size());
        out.addProperty("isLike", liked(item, userId) ? 1 : 0);
        JsonObject ratings = item.getAsJsonObject("ratings");
        out.addProperty("rating", ratings.has(String.valueOf(userId)) ? ratings.get(String.valueOf(userId)).getAsString() : "0");
        return out;
    }

    private JsonObject recentRow(JsonObject item) {
        JsonObject out = new JsonObject();
        String file = LmsServer.str(item, "file");
        JsonObject by = server.user(LmsServer.str(item, "uploadedBy"));
        out.addProperty("id", item.get("id").getAsInt());
        out.addProperty("name", LmsServer.str(item, "name"));
        out.addProperty("provider", by == null ? "" : LmsServer.str(by.getAsJsonObject("profile"), "firstName"));
        out.addProperty("nodeType", "KR");
        out.addProperty("UploadedDate", date(item.get("uploadedOffsetDays").getAsInt()));
        out.addProperty("link", link(item));
        out.addProperty("cType", file.substring(file.lastIndexOf('.')));
        return out;
    }

    private static boolean liked(JsonObject item, int userId) {
        for (JsonElement e : item.getAsJsonArray("likes")) {
            if (e.getAsInt() == userId) {
                return true;
            }
        }
        return false;
    }

    static String date(int offsetDays) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(c.getTime());
    }

    static int intOf(JsonObject req, String key, int otherwise) {
        String value = LmsServer.str(req, key).trim();
        return value.matches("-?\\d+") ? Integer.parseInt(value) : otherwise;
    }

    private JsonObject item(JsonObject req, String key) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsString().equals(LmsServer.str(req, key).trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's like (isLike 1) or its withdrawal (0). */
    synchronized Object like(JsonObject req) {
        JsonObject item = item(req, "KRId");
        int userId = LmsServer.userId(req);
        if (item == null || userId == 0) {
            return LmsServer.status("E001", "No such knowledge item");
        }
        JsonArray likes = item.getAsJsonArray("likes");
        for (int i = likes.size() - 1; i >= 0; i--) {
            if (likes.get(i).getAsInt() == userId) {
                likes.remove(i);
            }
        }
        if (intOf(req, "isLike", 0) == 1) {
            likes.add(userId);
        }
        return LmsServer.status("S001", "success");
    }

    /** The user's rating of an item, 1 to 5 stars; a later one replaces it. */
    synchronized Object rate(JsonObject req) {
        JsonObject item = item(req, "KRID");
        int rating = intOf(req, "rating", 0);
        if (item == null || LmsServer.userId(req) == 0 || rating < 1 || rating > 5) {
            return LmsServer.status("E001", "Rating not saved");
        }
        item.getAsJsonObject("ratings").addProperty(String.valueOf(LmsServer.userId(req)), rating);
        return LmsServer.status("S001", "success");
    }

    /** Counts the user's views of an item. */
    synchronized Object view(JsonObject req) {
        JsonObject item = item(req, "KRId");
        if (item == null) {
            return LmsServer.status("E001", "No such knowledge item");
        }
        JsonObject views = item.getAsJsonObject("views");
        String user = String.valueOf(LmsServer.userId(req));
        views.addProperty(user, views.has(user) ? views.get(user).getAsInt() + 1 : 1);
        return LmsServer.status("S001", "success");
    }

    private boolean nameTaken(String name) {
        for (JsonElement e : items) {
            if (LmsServer.str(e.getAsJsonObject(), "name").trim().equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    synchronized Object exists(JsonObject req) {
        return LmsServer.success("resourceExists", nameTaken(LmsServer.str(req, "resourceName")));
    }

    /** A chunk of knowledgeFileUpload; the last one's reply names where the whole file is kept. */
    synchronized Object fileChunk(JsonObject chunk) {
        ChunkedUploads.Upload upload = uploads.accept(chunk);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", upload.code);
        if (upload.complete()) {
            String folder = "/KR/Uploads/" + upload.code;
            reply.addProperty("statusCode", "F005");
            reply.addProperty("AssetNameFolder", LmsServer.str(upload.first, "ResourceName"));
            reply.addProperty("AssetPathFolder", folder);
            reply.addProperty("AssetNameFile", upload.fileName);
            reply.addProperty("AssetPathFile", folder + "/" + upload.fileName);
            received.put(folder + "/" + upload.fileName, upload);
        }
        return reply;
    }

    /** A received file becomes an item of the contributions category, under a name no item has. */
    synchronized Object contribute(JsonObject req) {
        ChunkedUploads.Upload upload = received.get(LmsServer.str(req, "AssetPathFile"));
        if (upload == null) {
            return LmsServer.status("E001", "No such uploaded file");
        }
        String name = LmsServer.str(req, "AssetNameFolder");
        if (nameTaken(name)) {
            return LmsServer.status("E006", "A knowledge item with this name exists");
        }
        received.remove(LmsServer.str(req, "AssetPathFile"));
        int id = 0;
        for (JsonElement e : items) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", id + 1);
        for (JsonElement e : categories) {
            if (e.getAsJsonObject().has("contributions")) {
                item.addProperty("categoryId", e.getAsJsonObject().get("krID").getAsInt());
            }
        }
        item.addProperty("name", name);
        item.addProperty("summary", LmsServer.str(req, "AssetDescription"));
        item.addProperty("file", (id + 1) + "-" + upload.fileName);
        item.addProperty("uploadedBy", LmsServer.userId(req));
        item.addProperty("uploadedOffsetDays", 0);
        item.add("likes", new JsonArray());
        item.add("ratings", new JsonObject());
        item.add("views", new JsonObject());
        items.add(item);
        uploaded.put(LmsServer.str(item, "file").toLowerCase(Locale.ROOT), upload.bytes.toByteArray());
        serveFile(item);
        return LmsServer.status("S001", "success");
    }

    /** A topic or reply as the forum screens read it. */
    private JsonObject post(JsonObject topic) {
        JsonObject out = new JsonObject();
        JsonObject by = server.user(LmsServer.str(topic, "UserID"));
        String name = by == null ? "" : LmsServer.str(by.getAsJsonObject("profile"), "firstName") + " " + LmsServer.str(by.getAsJsonObject("profile"), "lastName");
        String date = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(new java.util.Date(topic.get("createdAt").getAsLong()));
        for (String key : new String[] {"TopicID", "TopicName", "TopicDesc", "AssetID", "UserID", "Tags"}) {
            out.addProperty(key, LmsServer.str(topic, key));
        }
        out.addProperty("CreatedBy", name);
        out.addProperty("CreatedDate", date);
        out.addProperty("ModifiedBy", name);
        out.addProperty("ModifiedDate", date);
        out.addProperty("IsBlocked", "0");
        out.addProperty("IsReportAbused", "0");
        return out;
    }

    private JsonObject forumReply(String key, List<JsonObject> found, JsonObject req) {
        int page = Math.max(1, intOf(req, "pageNumber", 1));
        int size = Math.max(1, intOf(req, "pageSize", 10));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            list.add(post(found.get(i)));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("localServerTime", date(0));
        reply.addProperty("UTCTime", date(0));
        reply.addProperty("assetID", "0");
        reply.add(key, list);
        return reply;
    }

    /** The forum's topics, newest first, matching the search text. */
    synchronized Object forumTopics(JsonObject req) {
        String search = LmsServer.str(req, "searchText").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : topics) {
            JsonObject topic = e.getAsJsonObject();
            if (topic.get("parentID").getAsInt() == 0
                    && (LmsServer.str(topic, "TopicName") + " " + LmsServer.str(topic, "TopicDesc")).toLowerCase(Locale.ROOT).contains(search)) {
                found.add(topic);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("createdAt").getAsLong()).reversed());
        return forumReply("GeneralDiscussionTopics", found, req);
    }

    /** A topic and its replies, oldest first. */
    synchronized Object forumReplies(JsonObject req) {
        String topicId = LmsServer.str(req, "topicAssetID");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : topics) {
            JsonObject topic = e.getAsJsonObject();
            if (LmsServer.str(topic, "AssetID").equals(topicId) || LmsServer.str(topic, "parentID").equals(topicId)) {
                found.add(topic);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject t) -> t.get("createdAt").getAsLong()));
        return forumReply("GeneralDiscussionChildTopics", found, req);
    }

    /** A new topic (parentID 0) or a reply to a topic. */
    synchronized Object forumPost(JsonObject req) {
        String parent = LmsServer.str(req, "parentID").trim();
        boolean found = parent.equals("0");
        int topicId = 0;
        int assetId = 0;
        for (JsonElement e : topics) {
            JsonObject topic = e.getAsJsonObject();
            found |= LmsServer.str(topic, "AssetID").equals(parent) && topic.get("parentID").getAsInt() == 0;
            topicId = Math.max(topicId, topic.get("TopicID").getAsInt());
            assetId = Math.max(assetId, topic.get("AssetID").getAsInt());
        }
        if (!found || LmsServer.userId(req) == 0 || LmsServer.str(req, "title").trim().isEmpty() || LmsServer.str(req, "description").trim().isEmpty()) {
            return LmsServer.status("E001", "Post not saved");
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("TopicID", topicId + 1);
        topic.addProperty("AssetID", assetId + 1);
        topic.addProperty("parentID", Integer.parseInt(parent));
        topic.addProperty("TopicName", LmsServer.str(req, "title"));
        topic.addProperty("TopicDesc", LmsServer.str(req, "description"));
        topic.addProperty("UserID", LmsServer.userId(req));
        topic.addProperty("Tags", LmsServer.str(req, "keywordIDs"));
        topic.addProperty("createdAt", System.currentTimeMillis());
        topics.add(topic);
        return LmsServer.status("S001", "success");
    }

    /** The item's file: as uploaded; else a PNG of the item's colour, or a PDF of its text file (pages apart by a "---" line) or of its summary. */
    synchronized byte[] fileOf(JsonObject item) throws IOException {
        String name = LmsServer.str(item, "file");
        if (uploaded.containsKey(name.toLowerCase(Locale.ROOT))) {
            return uploaded.get(name.toLowerCase(Locale.ROOT));
        }
        if (item.has("image")) {
            JsonObject spec = item.getAsJsonObject("image");
            BufferedImage image = new BufferedImage(spec.get("width").getAsInt(), spec.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(LmsServer.str(spec, "color")));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, name.substring(name.lastIndexOf('.') + 1), out);
            return out.toByteArray();
        }
        if (name.endsWith(".pdf")) {
            Path text = server.dataDir.resolve("kr").resolve(name.replaceAll("\\.pdf$", ".txt"));
            String pages = Files.exists(text) ? new String(Files.readAllBytes(text), StandardCharsets.UTF_8)
                    : LmsServer.str(item, "name") + "\n" + LmsServer.str(item, "summary");
            return pdf(pages.split("\n---\n"));
        }
        throw new IOException("no file for " + name);
    }

    /** A plain PDF with one page per text, each line of it in Helvetica. */
    static byte[] pdf(String[] pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.length + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.length; i++) {
            StringBuilder content = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
            for (String line : pages[i].trim().split("\n")) {
                content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            content.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
