/*
 * Stand-in's knowledge repository (KR): categories and items of several media types seeded from
 * data/kr.json, with each user's likes, ratings and views; the lists the app pages and searches; the
 * files it opens (a PDF made from the item's text, a PNG drawn from the item's colour, uploaded files
 * as they were sent); contributed content; the general discussion forum.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

class Knowledge {
    private final LmsServer server;
    private final JsonArray categories;
    private final JsonArray items;
    /** File name (lower case) -> bytes of a contributed file. */
    private final Map<String, byte[]> uploaded = new HashMap<>();

    Knowledge(LmsServer server) throws IOException {
        this.server = server;
        JsonObject data = server.read("kr.json").getAsJsonObject();
        categories = data.getAsJsonArray("categories");
        items = data.getAsJsonArray("items");
        server.routes.put("getkrcategories", (req, ex) -> categories(req));
        server.routes.put("getknowledgerepository", (req, ex) -> repository(req));
        server.routes.put("searchknowledgerepository", (req, ex) -> repository(req));
        for (JsonElement e : items) {
            serveFile(e.getAsJsonObject());
        }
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

    Object categories(JsonObject req) {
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
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("KRCategories", list);
        return reply;
    }

    /**
     * A page of the items the user sees, in a category (KRCategoryID, "" = all) and matching the search
     * text; "Recent Uploads" are the newest of them, whatever the page.
     */
    Object repository(JsonObject req) {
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
        recent.sort(Comparator.comparingInt((JsonObject i) -> i.get("uploadedOffsetDays").getAsInt()).reversed());
        JsonArray recentItems = new JsonArray();
        for (JsonObject item : recent.subList(0, Math.min(5, recent.size()))) {
            recentItems.add(recentRow(item));
        }
        JsonObject response = new JsonObject();
        response.add("TalroVan", pageItems);
        response.add("Recent Uploads", recentItems);
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("response", response);
        return reply;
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

    /** The item's file: as uploaded; else a PNG of the item's colour, or a PDF of its text file (pages apart by a "---" line) or of its summary. */
    byte[] fileOf(JsonObject item) throws IOException {
        String name = LmsServer.str(item, "file");
        if (uploaded.containsKey(name.toLowerCase(Locale.ROOT))) {
            return uploaded.get(name.toLowerCase(Locale.ROOT));
        }
        if (item.has("image")) {
            JsonObject spec = item.getAsJsonObject("image");
            BufferedImage image = new BufferedImage(spec.get("width").getAsInt(), spec.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(Color.decode(LmsServer.str(spec, "color")));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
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
