package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Notifications of the stand-in (seed: data/notifications.json): the categories with their types and
 * counts for a user, a user's notifications by category and type (courses of the user, announcements
 * of the user's organisation) and the classroom trainings the user is to attend, page by page.
 * Courses and programs (names, dates) are read from the catalog's store (Learning); dates are
 * computed from offsets in days to today.
 */
class Notifications {
    /** The type that the app loads from the classroom-trainings call (outside category "3"). */
    static final String CLT_TYPE = "3";
    static final DateTimeFormatter COURSE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter CLT_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

    final LmsServer server;
    final JsonObject data;

    Notifications(LmsServer server) throws IOException {
        this.server = server;
        this.data = server.read("notifications.json").getAsJsonObject();
        server.routes.put("getnotificationcategories", (req, ex) -> categories(req));
        server.routes.put("getnotifications", (req, ex) -> notifications(req));
        server.routes.put("getclttoattend", (req, ex) -> cltToAttend(req));
    }

    static String day(JsonObject o, String key, LocalTime time, DateTimeFormatter format) {
        return LocalDate.now().plusDays(o.get(key).getAsInt()).atTime(time).format(format);
    }

    /** A program's start or end as course notifications carry it; "0" (no limit) when it has none. */
    static String day(JsonObject product, String key) {
        return product.has(key) && !product.get(key).isJsonNull() ? day(product, key, LocalTime.MIDNIGHT, COURSE_DATE) : "0";
    }

    /** The user's notifications of one category and type, as the app's list parser reads them. */
    List<JsonObject> items(JsonObject user, String categoryId, String typeId) {
        Learning learning = Learning.of(server);
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("userId").getAsInt() != user.get("userId").getAsInt() || !LmsServer.str(n, "categoryId").equals(categoryId)
                    || !LmsServer.str(n, "typeId").equals(typeId)) {
                continue;
            }
            int courseId = n.get("courseId").getAsInt();
            JsonObject product = learning.product(learning.productOf(courseId));
            String name = LmsServer.str(learning.course(courseId), "name");
            JsonObject item = new JsonObject();
            item.addProperty("id", n.get("id").getAsInt());
            item.addProperty("name", name);
            item.addProperty("description", LmsServer.str(n, "description"));
            item.addProperty("startDate", day(product, "startOffsetDays"));
            item.addProperty("endDate", day(product, "endOffsetDays"));
            item.addProperty("isActionEnabled", n.get("isActionEnabled").getAsBoolean());
            item.addProperty("productId", product.get("id").getAsInt());
            item.addProperty("courseId", courseId);
            item.addProperty("productName", LmsServer.str(product, "name"));
            item.addProperty("launchType", LmsServer.str(n, "launchType"));
            JsonObject launch = new JsonObject();
            launch.addProperty("productId", product.get("id").getAsInt());
            launch.addProperty("name", name);
            launch.addProperty("description", LmsServer.str(n, "description"));
            launch.addProperty("categoryId", product.get("categoryId").getAsInt());
            launch.addProperty("courseId", courseId);
            item.add("launchParameters", launch);
            items.add(item);
        }
        for (JsonElement e : data.getAsJsonArray("announcements")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("orgID").getAsInt() != user.get("orgID").getAsInt() || !LmsServer.str(a, "categoryId").equals(categoryId)
                    || !LmsServer.str(a, "typeId").equals(typeId)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get("id").getAsInt());
            item.addProperty("name", LmsServer.str(a, "name"));
            item.addProperty("description", LmsServer.str(a, "body"));
            item.addProperty("startDate", day(a, "startOffsetDays", LocalTime.MIDNIGHT, COURSE_DATE));
            item.addProperty("endDate", "");
            item.addProperty("isActionEnabled", true);
            item.addProperty("launchType", "Announcement");
            items.add(item);
        }
        return items;
    }

    /** The classroom training events the user is enrolled in and is to attend. */
    List<JsonObject> cltList(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("cltToAttend")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsInt() != user.get("userId").getAsInt()) {
                continue;
            }
            JsonObject item = new JsonObject();
            for (String key : new String[] {"id", "TrainingEventId", "TrainingProgramId", "ProductID", "EnrollmentID"}) {
                item.addProperty(key, c.get(key).getAsInt());
            }
            item.addProperty("ProductName", LmsServer.str(Learning.of(server).product(c.get("ProductID").getAsInt()), "name"));
            item.addProperty("TrainingEventName", LmsServer.str(c, "TrainingEventName"));
            item.addProperty("EventstartDate", day(c, "startOffsetDays", LocalTime.of(9, 0), CLT_DATE));
            item.addProperty("EventEndDate", day(c, "endOffsetDays", LocalTime.of(17, 0), CLT_DATE));
            list.add(item);
        }
        return list;
    }

    static JsonArray page(List<JsonObject> all, JsonObject req, String sizeKey) {
        int size = req.has(sizeKey) ? req.get(sizeKey).getAsInt() : 10;
        int number = req.has("pageNumber") ? Math.max(1, req.get("pageNumber").getAsInt()) : 1;
        JsonArray page = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    Object categories(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonArray response = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject category = e.getAsJsonObject();
            String categoryId = LmsServer.str(category, "categoryId");
            JsonArray types = new JsonArray();
            int count = 0;
            for (JsonElement t : category.getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject().deepCopy();
                String typeId = LmsServer.str(type, "typeId");
                int typeCount = typeId.equals(CLT_TYPE) && !categoryId.equals(CLT_TYPE) ? cltList(user).size()
                        : items(user, categoryId, typeId).size();
                type.addProperty("typeCount", typeCount);
                types.add(type);
                count += typeCount;
            }
            JsonObject out = new JsonObject();
            out.addProperty("categoryId", categoryId);
            out.addProperty("categoryName", LmsServer.str(category, "categoryName"));
            out.addProperty("count", count);
            out.add("types", types);
            response.add(out);
        }
        return LmsServer.success("response", response);
    }

    Object notifications(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        return LmsServer.success("response", page(items(user, LmsServer.str(req, "categoryId"), LmsServer.str(req, "typeId")), req, "itemsInPage"));
    }

    Object cltToAttend(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        return LmsServer.success("CLTList", page(cltList(user), req, "pageSize"));
    }
}
