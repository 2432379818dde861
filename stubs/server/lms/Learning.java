/*
 * Stand-in for the LMS server, learning area: the shared store of the catalog (categories, products and
 * their courses), the users' enrolments and their progress per course, seeded from catalog.json,
 * enrolments.json and progress.json. Dates are offsets in days from today, turned into dates on each
 * call, so the seeded windows (current, expired, upcoming) never go stale. Other areas read the store
 * through Learning.of(server). Routes: the catalog (list, categories, enrol, unenrol) and the programs.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class Learning {
    public static final String NOT_STARTED = "not-started";
    public static final String IN_PROGRESS = "in-progress";
    public static final String COMPLETED = "completed";
    public static final String EXPIRED = "expired";
    public static final String UPCOMING = "upcoming";

    private static final Map<LmsServer, Learning> STORES = Collections.synchronizedMap(new WeakHashMap<>());

    final LmsServer server;
    final JsonObject catalog;
    /** user id -> [ {enrollmentId, productId, state (approved/pending), enrolledOffsetDays, userRating} ] */
    final JsonObject enrolments;
    /** user id -> course id -> {status, percent, timeSpentSeconds, attempts, firstAccessOffsetDays, lastAccessOffsetDays} */
    final JsonObject progress;

    Learning(LmsServer server) throws IOException {
        this.server = server;
        catalog = server.read("catalog.json").getAsJsonObject();
        enrolments = server.read("enrolments.json").getAsJsonObject();
        progress = server.read("progress.json").getAsJsonObject();
        STORES.put(server, this);
        server.routes.put("getcatalogelementbyparentid", (req, ex) -> catalogElements(req));
        server.routes.put("getmyactivitysummarydata", (req, ex) -> activitySummary(req));
        server.routes.put("getallcategoriesforcatalog", (req, ex) -> categoriesForCatalog(req));
        server.routes.put("searchcatalog", (req, ex) -> catalogElements(req));
        server.routes.put("getproductdetails", (req, ex) -> productDetails(req));
        server.routes.put("enrollusertoproduct", (req, ex) -> enrolToProduct(req));
        server.routes.put("subscribecourse", (req, ex) -> enrolToProduct(req));
        server.routes.put("unenrollprograms", (req, ex) -> unenrolPrograms(req));
        server.routes.put("getallprograms", (req, ex) -> allPrograms(req));
        server.routes.put("saveuserrating", (req, ex) -> saveRating(req));
        server.routes.put("getprogramdetails", (req, ex) -> programDetails(req));
        server.routes.put("getcourseusagereport", (req, ex) -> courseUsage(req));
    }

    /** The store of a running server (the one its last load() seeded). */
    public static Learning of(LmsServer server) {
        return STORES.get(server);
    }

    // ---- query API (read by the other areas) ----

    /** A date offsetDays from today as the app parses it (MM/dd/yyyy). */
    public static String date(int offsetDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, offsetDays);
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(day.getTime());
    }

    /** The date an offset key of an object names, or "0" (none) when the key is absent or null. */
    static String date(JsonObject o, String offsetKey) {
        return o.has(offsetKey) && !o.get(offsetKey).isJsonNull() ? date(o.get(offsetKey).getAsInt()) : "0";
    }

    public List<JsonObject> products() {
        return list(catalog.getAsJsonArray("products"));
    }

    public List<JsonObject> categories() {
        return list(catalog.getAsJsonArray("categories"));
    }

    public JsonObject product(int id) {
        return byId(catalog.getAsJsonArray("products"), id);
    }

    public JsonObject course(int id) {
        return byId(catalog.getAsJsonArray("courses"), id);
    }

    /** The courses of a product, in the product's order. */
    public List<JsonObject> courses(int productId) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject p = product(productId);
        if (p != null) {
            for (JsonElement id : p.getAsJsonArray("courses")) {
                list.add(course(id.getAsInt()));
            }
        }
        return list;
    }

    /** The product a course belongs to (0 if none). */
    public int productOf(int courseId) {
        for (JsonObject p : products()) {
            for (JsonElement id : p.getAsJsonArray("courses")) {
                if (id.getAsInt() == courseId) {
                    return p.get("id").getAsInt();
                }
            }
        }
        return 0;
    }

    /** Start and end of a product (MM/dd/yyyy; end "0" = none). */
    public String startDate(int productId) {
        return date(product(productId), "startOffsetDays");
    }

    public String endDate(int productId) {
        return date(product(productId), "endOffsetDays");
    }

    /** A user's enrolments (approved and pending), each with its program's status. */
    public synchronized List<JsonObject> enrolments(int userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : list(enrolments.getAsJsonArray(String.valueOf(userId)))) {
            JsonObject copy = e.deepCopy();
            copy.addProperty("status", programStatus(userId, e.get("productId").getAsInt()));
            copy.addProperty("enrolledDate", date(e, "enrolledOffsetDays"));
            list.add(copy);
        }
        return list;
    }

    /** The user's enrolment in a product (live object), or null. */
    public synchronized JsonObject enrolment(int userId, int productId) {
        for (JsonObject e : list(enrolments.getAsJsonArray(String.valueOf(userId)))) {
            if (e.get("productId").getAsInt() == productId) {
                return e;
            }
        }
        return null;
    }

    /** True when the user's enrolment in the product is approved. */
    public boolean isEnrolled(int userId, int productId) {
        JsonObject e = enrolment(userId, productId);
        return e != null && "approved".equals(LmsServer.str(e, "state"));
    }

    /**
     * A program's status for a user: upcoming before its start, completed when every course is,
     * expired after its end, in-progress once a course was opened, else not-started.
     */
    public synchronized String programStatus(int userId, int productId) {
        JsonObject p = product(productId);
        int today = 0;
        if (p.get("startOffsetDays").getAsInt() > today) {
            return UPCOMING;
        }
        int done = 0;
        boolean started = false;
        List<JsonObject> courses = courses(productId);
        for (JsonObject c : courses) {
            JsonObject pr = progress(userId, c.get("id").getAsInt());
            if (pr != null) {
                started = true;
                done += COMPLETED.equals(LmsServer.str(pr, "status")) ? 1 : 0;
            }
        }
        if (!courses.isEmpty() && done == courses.size()) {
            return COMPLETED;
        }
        if (p.has("endOffsetDays") && !p.get("endOffsetDays").isJsonNull() && p.get("endOffsetDays").getAsInt() < today) {
            return EXPIRED;
        }
        return started ? IN_PROGRESS : NOT_STARTED;
    }

    /** A user's progress on a course with its access dates (a copy), or null if never opened. */
    public synchronized JsonObject progress(int userId, int courseId) {
        JsonObject byCourse = progress.getAsJsonObject(String.valueOf(userId));
        if (byCourse == null || !byCourse.has(String.valueOf(courseId))) {
            return null;
        }
        JsonObject copy = byCourse.getAsJsonObject(String.valueOf(courseId)).deepCopy();
        copy.addProperty("firstAccessDate", date(copy, "firstAccessOffsetDays"));
        copy.addProperty("lastAccessDate", date(copy, "lastAccessOffsetDays"));
        return copy;
    }

    /** Records a session on a course (the player's tracking): status, percent and time are the latest. */
    public synchronized void recordProgress(int userId, int courseId, String status, int percent, int secondsSpent) {
        String user = String.valueOf(userId);
        if (!progress.has(user)) {
            progress.add(user, new JsonObject());
        }
        JsonObject byCourse = progress.getAsJsonObject(user);
        JsonObject pr = byCourse.getAsJsonObject(String.valueOf(courseId));
        if (pr == null) {
            pr = new JsonObject();
            pr.addProperty("timeSpentSeconds", 0);
            pr.addProperty("attempts", 0);
            pr.addProperty("firstAccessOffsetDays", 0);
            byCourse.add(String.valueOf(courseId), pr);
        }
        pr.addProperty("status", status);
        pr.addProperty("percent", Math.max(percent, pr.has("percent") ? pr.get("percent").getAsInt() : 0));
        pr.addProperty("timeSpentSeconds", pr.get("timeSpentSeconds").getAsInt() + secondsSpent);
        pr.addProperty("attempts", pr.get("attempts").getAsInt() + 1);
        pr.addProperty("lastAccessOffsetDays", 0);
    }

    /** Adds an enrolment (state approved or pending); returns it. */
    public synchronized JsonObject enrol(int userId, int productId, String state) {
        JsonObject e = enrolment(userId, productId);
        if (e == null) {
            String user = String.valueOf(userId);
            if (!enrolments.has(user)) {
                enrolments.add(user, new JsonArray());
            }
            int next = 3000;
            for (Map.Entry<String, JsonElement> u : enrolments.entrySet()) {
                for (JsonElement x : u.getValue().getAsJsonArray()) {
                    next = Math.max(next, x.getAsJsonObject().get("enrollmentId").getAsInt());
                }
            }
            e = new JsonObject();
            e.addProperty("enrollmentId", next + 1);
            e.addProperty("productId", productId);
            e.addProperty("enrolledOffsetDays", 0);
            e.addProperty("userRating", 0);
            enrolments.getAsJsonArray(user).add(e);
        }
        e.addProperty("state", state);
        return e;
    }

    /** Removes an enrolment; false if there was none. */
    public synchronized boolean unenrol(int userId, int productId) {
        JsonObject e = enrolment(userId, productId);
        return e != null && enrolments.getAsJsonArray(String.valueOf(userId)).remove(e);
    }

    /** Average of the ratings users gave a program (0 if none) and how many gave one. */
    public synchronized double averageRating(int productId) {
        int[] count = new int[1];
        double sum = ratingSum(productId, count);
        return count[0] == 0 ? 0 : sum / count[0];
    }

    public synchronized int ratingCount(int productId) {
        int[] count = new int[1];
        ratingSum(productId, count);
        return count[0];
    }

    private double ratingSum(int productId, int[] count) {
        double sum = 0;
        for (Map.Entry<String, JsonElement> u : enrolments.entrySet()) {
            for (JsonElement x : u.getValue().getAsJsonArray()) {
                JsonObject e = x.getAsJsonObject();
                if (e.get("productId").getAsInt() == productId && e.get("userRating").getAsDouble() > 0) {
                    sum += e.get("userRating").getAsDouble();
                    count[0]++;
                }
            }
        }
        return sum;
    }

    /** How many users are enrolled (approved) in a product. */
    public synchronized int enrolledUsers(int productId) {
        int n = 0;
        for (Map.Entry<String, JsonElement> u : enrolments.entrySet()) {
            n += isEnrolled(Integer.parseInt(u.getKey()), productId) ? 1 : 0;
        }
        return n;
    }

    // ---- routes ----

    /**
     * The catalog (the dashboard's strip, a category's list, a search, one product by nodeId): products
     * as nodes, filtered by nodeId, categoryId and searchKey (in the name), one page of pageSize.
     */
    Object catalogElements(JsonObject req) {
        int userId = LmsServer.userId(req);
        String nodeId = LmsServer.str(req, "nodeId");
        String category = LmsServer.str(req, "categoryId");
        String search = LmsServer.str(req, "searchKey").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products()) {
            if (!nodeId.isEmpty() && !nodeId.equals("0") && !nodeId.equals(LmsServer.str(p, "id"))) {
                continue;
            }
            if (!category.isEmpty() && !category.equals("0") && !category.equals(LmsServer.str(p, "categoryId"))) {
                continue;
            }
            if (!search.isEmpty() && !LmsServer.str(p, "name").toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            found.add(p);
        }
        JsonArray nodes = new JsonArray();
        for (JsonObject p : page(found, req, "pageNo")) {
            nodes.add(catalogEntry(userId, p));
        }
        return LmsServer.success("nodes", nodes);
    }

    /** The catalog's categories, each with how many products it holds. */
    Object categoriesForCatalog(JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject c : categories()) {
            int total = 0, enrolled = 0;
            for (JsonObject p : products()) {
                if (p.get("categoryId").getAsInt() == c.get("id").getAsInt()) {
                    total++;
                    enrolled += enrolledUsers(p.get("id").getAsInt());
                }
            }
            JsonObject category = c.deepCopy();
            category.addProperty("totalPrograms", String.valueOf(total));
            category.addProperty("enrolledUserCnt", String.valueOf(enrolled));
            list.add(category);
        }
        JsonObject response = new JsonObject();
        response.add("Catagoties", list);
        return LmsServer.success("response", response);
    }

    /** A product's page: whether the user is enrolled, and its children (courses, then its tests). */
    Object productDetails(JsonObject req) {
        JsonObject p = productOfRequest(req);
        if (p == null) {
            return LmsServer.status("E001", "No such product");
        }
        int id = p.get("id").getAsInt();
        JsonArray assets = new JsonArray();
        for (JsonObject c : courses(id)) {
            assets.add(asset(c.get("id").getAsInt(), LmsServer.str(c, "name"), LmsServer.str(c, "cType"), 1, "Course"));
        }
        for (String kind : new String[] {"pre", "post"}) {
            if (p.has(kind)) {
                JsonObject test = p.getAsJsonObject(kind);
                assets.add(asset(test.get("id").getAsInt(), LmsServer.str(test, "name"), kind + " test", 2, "Test"));
            }
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.addProperty("isEnrolled", String.valueOf(isEnrolled(LmsServer.userId(req), id)));
        reply.add("productAssets", assets);
        return reply;
    }

    static JsonObject asset(int id, String name, String description, int typeId, String typeName) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("entityName", name);
        a.addProperty("entityCode", String.valueOf(id));
        a.addProperty("entityDescription", description);
        a.addProperty("logoPath", "");
        a.addProperty("assetTypeId", String.valueOf(typeId));
        a.addProperty("assetTypeName", typeName);
        return a;
    }

    /** The product a request names by nodeId or productCode (both carry the product id). */
    JsonObject productOfRequest(JsonObject req) {
        for (String key : new String[] {"nodeId", "productCode", "ProductID"}) {
            String value = LmsServer.str(req, key).trim();
            if (value.matches("\\d+") && product(Integer.parseInt(value)) != null) {
                return product(Integer.parseInt(value));
            }
        }
        return null;
    }

    /**
     * Enrol (EnrollUserToProduct) or subscribe (SubscribeCourse): no licence code is valid here, so a
     * code (which a Partner organisation's user must give) is refused, E005 for one known as expired;
     * an ended product takes no enrolment; a product that needs approval waits for it, others enrol.
     */
    synchronized Object enrolToProduct(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject p = productOfRequest(req);
        JsonObject u = server.user(String.valueOf(userId));
        if (p == null || u == null) {
            return LmsServer.status("E001", "No such product or user");
        }
        String code = LmsServer.str(req, "licenseCode").trim();
        String orgType = LmsServer.str(server.organisation(u.get("orgID").getAsInt()), "orgType");
        if (!code.isEmpty() || orgType.equalsIgnoreCase("Partner")) {
            for (JsonElement expired : catalog.getAsJsonArray("expiredLicenceCodes")) {
                if (expired.getAsString().equalsIgnoreCase(code)) {
                    return LmsServer.status("E005", "The licence code has expired");
                }
            }
            return LmsServer.status("E002", "The licence code is not valid");
        }
        if (EXPIRED.equals(programStatus(userId, p.get("id").getAsInt())) && !isEnrolled(userId, p.get("id").getAsInt())) {
            return LmsServer.status("E006", "The program has ended");
        }
        JsonObject e = enrolment(userId, p.get("id").getAsInt());
        String state = e != null && "approved".equals(LmsServer.str(e, "state")) ? "approved"
                : p.get("approvalRequired").getAsBoolean() ? "pending" : "approved";
        enrol(userId, p.get("id").getAsInt(), state);
        return LmsServer.status("S001", state.equals("pending") ? "Waiting for approval" : "Enrolled");
    }

    /** Unenrol: removes the user's enrolment where the product allows it. */
    synchronized Object unenrolPrograms(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject p = productOfRequest(req);
        if (p == null || enrolment(userId, p.get("id").getAsInt()) == null) {
            return LmsServer.status("E001", "Not enrolled");
        }
        if (!p.get("enableUnenrollment").getAsBoolean()) {
            return LmsServer.status("E002", "Unenrolment is not allowed for this program");
        }
        unenrol(userId, p.get("id").getAsInt());
        return LmsServer.status("S001", "Unenrolled");
    }

    /** One catalog entry: {node, pre?, post?} with the user's enrolment state. */
    JsonObject catalogEntry(int userId, JsonObject p) {
        int id = p.get("id").getAsInt();
        JsonObject enrolment = enrolment(userId, id);
        String state = enrolment == null ? "" : LmsServer.str(enrolment, "state");
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", LmsServer.str(p, "name"));
        node.addProperty("logo", LmsServer.str(p, "logo"));
        node.addProperty("desc", LmsServer.str(p, "desc"));
        node.addProperty("sDesc", LmsServer.str(p, "sDesc"));
        node.addProperty("isEnrolled", "approved".equals(state));
        node.addProperty("approvalStatus", "pending".equals(state) ? 1 : 0);
        List<JsonObject> courses = courses(id);
        node.addProperty("cType", courses.isEmpty() ? "" : LmsServer.str(courses.get(0), "cType"));
        node.addProperty("provider", LmsServer.str(p, "provider"));
        node.addProperty("enrolledUsers", enrolledUsers(id));
        node.addProperty("rating", averageRating(id));
        node.addProperty("averageRating", averageRating(id));
        node.addProperty("totalUserGivenRating", ratingCount(id));
        node.addProperty("IsEnabledStarRating", p.get("starRating").getAsBoolean());
        node.addProperty("isWorkflowEnabled", p.get("approvalRequired").getAsBoolean());
        node.addProperty("registrationStatus", "approved".equals(state) ? 1 : 0);
        node.addProperty("enableUnenrollment", p.get("enableUnenrollment").getAsBoolean() ? "1" : "0");
        node.addProperty("startDate", startDate(id));
        node.addProperty("endDate", endDate(id));
        node.addProperty("validityDays", p.get("validityDays").getAsInt());
        node.addProperty("MaxPoints", LmsServer.str(p, "maxPoints"));
        node.addProperty("EarnedPoints", earnedPoints(userId, p));
        node.addProperty("recommended", p.get("recommended").getAsBoolean() ? "1" : "0");
        node.addProperty("price", p.get("price").getAsInt());
        node.addProperty("LMSProductID", id);
        node.addProperty("categoryId", LmsServer.str(p, "categoryId"));
        node.addProperty("ApplicationCode", LmsServer.str(catalog, "applicationCode"));
        node.addProperty("LMSUserID", userId);
        node.addProperty("productCode", String.valueOf(id));
        node.addProperty("credits", LmsServer.str(p, "credits"));
        node.addProperty("productTypeID", 2);
        // open to enrol unless it has ended (an enrolled user keeps it)
        node.addProperty("enrollable", EXPIRED.equals(programStatus(userId, id)) && !"approved".equals(state) ? "0" : "1");
        node.addProperty("maxRating", "5");
        int minutes = 0;
        for (JsonObject c : courses) {
            minutes += c.get("minutes").getAsInt();
        }
        node.addProperty("duration", String.valueOf(minutes));
        node.addProperty("noOfCoursesTagged", courses.size());
        JsonObject entry = new JsonObject();
        entry.add("node", node);
        for (String kind : new String[] {"pre", "post"}) {
            if (p.has(kind)) {
                JsonObject test = p.getAsJsonObject(kind);
                JsonObject t = new JsonObject();
                t.addProperty("id", test.get("id").getAsInt());
                t.addProperty("name", LmsServer.str(test, "name"));
                t.addProperty("type", test.get("type").getAsInt());
                t.addProperty("desc", LmsServer.str(test, "name"));
                t.addProperty("sDate", startDate(id));
                t.addProperty("eDate", endDate(id));
                t.addProperty("mandatory", test.get("mandatory").getAsBoolean());
                t.addProperty("complete", false);
                entry.add(kind, t);
            }
        }
        return entry;
    }

    /** Points earned: the product's points shared over its courses, for the completed ones. */
    String earnedPoints(int userId, JsonObject p) {
        List<JsonObject> courses = courses(p.get("id").getAsInt());
        int done = 0;
        for (JsonObject c : courses) {
            JsonObject pr = progress(userId, c.get("id").getAsInt());
            done += pr != null && COMPLETED.equals(LmsServer.str(pr, "status")) ? 1 : 0;
        }
        return String.valueOf(courses.isEmpty() ? 0 : p.get("maxPoints").getAsInt() * done / courses.size());
    }

    /**
     * The progress circles: the user's approved programs (without the expired ones when isExpired is
     * "0"), how many of them are completed and how many are ongoing (in progress or not started, as
     * the "Incomplete" program list shows them).
     */
    Object activitySummary(JsonObject req) {
        int userId = LmsServer.userId(req);
        boolean withExpired = !"0".equals(LmsServer.str(req, "isExpired"));
        int enrolled = 0, completed = 0, ongoing = 0;
        for (JsonObject e : enrolments(userId)) {
            String status = LmsServer.str(e, "status");
            if (!"approved".equals(LmsServer.str(e, "state")) || (EXPIRED.equals(status) && !withExpired)) {
                continue;
            }
            enrolled++;
            completed += COMPLETED.equals(status) ? 1 : 0;
            ongoing += IN_PROGRESS.equals(status) || NOT_STARTED.equals(status) ? 1 : 0;
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("EnrolledProgramsCount", enrolled);
        summary.addProperty("CompletedCount", completed);
        summary.addProperty("ongoingCount", ongoing);
        return LmsServer.success("response", summary);
    }

    /** The statuses a program list label (progressStatus) stands for. */
    static List<String> statusesOf(String label) {
        switch (label.trim().toLowerCase(Locale.ROOT)) {
            case "completed":
                return Collections.singletonList(COMPLETED);
            case "upcoming":
                return Collections.singletonList(UPCOMING);
            case "expired":
                return Collections.singletonList(EXPIRED);
            default: // "Incomplete", "Ongoing": what is still to be done, ended or not
                return java.util.Arrays.asList(IN_PROGRESS, NOT_STARTED, EXPIRED);
        }
    }

    /**
     * My programs: the user's approved programs of the statuses the label names, one page of them;
     * with the user's upcoming programs (name and start) for the list's header.
     */
    Object allPrograms(JsonObject req) {
        int userId = LmsServer.userId(req);
        List<String> statuses = statusesOf(LmsServer.str(req, "progressStatus"));
        List<JsonObject> found = new ArrayList<>();
        JsonArray upcoming = new JsonArray();
        for (JsonObject e : enrolments(userId)) {
            if (!"approved".equals(LmsServer.str(e, "state"))) {
                continue;
            }
            if (statuses.contains(LmsServer.str(e, "status"))) {
                found.add(e);
            }
            if (UPCOMING.equals(LmsServer.str(e, "status"))) {
                JsonObject u = new JsonObject();
                u.addProperty("ProductName", LmsServer.str(product(e.get("productId").getAsInt()), "name"));
                u.addProperty("StartDate", startDate(e.get("productId").getAsInt()));
                upcoming.add(u);
            }
        }
        JsonArray programs = new JsonArray();
        int row = 0;
        for (JsonObject e : page(found, req, "pageNumber")) {
            programs.add(programRow(userId, e, ++row));
        }
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("programs", programs);
        reply.add("upcomingPrograms", upcoming);
        return reply;
    }

    /** One program of the user's list, as the program list's parser reads it. */
    JsonObject programRow(int userId, JsonObject enrolment, int row) {
        int id = enrolment.get("productId").getAsInt();
        JsonObject p = product(id);
        List<JsonObject> courses = courses(id);
        int percent = 0, done = 0;
        for (JsonObject c : courses) {
            JsonObject pr = progress(userId, c.get("id").getAsInt());
            percent += pr == null ? 0 : pr.get("percent").getAsInt();
            done += pr != null && COMPLETED.equals(LmsServer.str(pr, "status")) ? 1 : 0;
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", LmsServer.str(p, "name"));
        r.addProperty("ProductName", LmsServer.str(p, "name"));
        r.addProperty("ProductDescription", LmsServer.str(p, "desc"));
        r.addProperty("sDesc", LmsServer.str(p, "sDesc"));
        r.addProperty("StartDate", startDate(id));
        r.addProperty("EndDate", endDate(id));
        r.addProperty("LogoPath", LmsServer.str(p, "logo"));
        r.addProperty("provider", LmsServer.str(p, "provider"));
        r.addProperty("enrolledUserCnt", enrolledUsers(id));
        r.addProperty("CategoryID", LmsServer.str(p, "categoryId"));
        r.addProperty("ProductCategoryID", p.get("categoryId").getAsInt());
        r.addProperty("ProductID", id);
        r.addProperty("LMSProductID", String.valueOf(id));
        r.addProperty("productCode", String.valueOf(id));
        r.addProperty("EnrollmentID", enrolment.get("enrollmentId").getAsInt());
        // the list's rows show their recommended badge for type 1
        r.addProperty("EnrollmentType", p.get("recommended").getAsBoolean() ? 1 : 2);
        r.addProperty("ProgressPercent", courses.isEmpty() ? 0 : percent / courses.size());
        r.addProperty("nodeCompletionPercent", String.valueOf(courses.isEmpty() ? 0 : percent / courses.size()));
        r.addProperty("RowId", row);
        r.addProperty("ApplicationCode", LmsServer.str(catalog, "applicationCode"));
        r.addProperty("LMSUserID", String.valueOf(userId));
        r.addProperty("ReferenceID", String.valueOf(id));
        r.addProperty("points", earnedPoints(userId, p));
        r.addProperty("UserRating", enrolment.get("userRating").getAsDouble());
        r.addProperty("AverageStarRating", averageRating(id));
        r.addProperty("AssetID", id);
        r.addProperty("IsEnabledStarRating", p.get("starRating").getAsBoolean());
        r.addProperty("IsCertificateEnabled", false);
        r.addProperty("IsFeedbackEnabled", false);
        r.addProperty("isEnforceSequencing", "0");
        r.addProperty("NoofCoursesTagged", String.valueOf(courses.size()));
        r.addProperty("NoofAssetsTagged", String.valueOf(courses.size()));
        r.addProperty("NoofAssetsCompleted", String.valueOf(done));
        return r;
    }

    /** A rating of a program (entityId) by the user, stored on the user's enrolment. */
    synchronized Object saveRating(JsonObject req) {
        int userId = LmsServer.userId(req);
        String entity = LmsServer.str(req, "entityId");
        JsonObject e = entity.matches("\\d+") ? enrolment(userId, Integer.parseInt(entity)) : null;
        double rating = LmsServer.str(req, "userRating").isEmpty() ? 0 : Double.parseDouble(LmsServer.str(req, "userRating"));
        if (e == null || rating < 1 || rating > 5) {
            return LmsServer.status("E001", "No such enrolment or rating");
        }
        e.addProperty("userRating", rating);
        return LmsServer.status("S001", "Rating saved");
    }

    /** A program's course tree for the user (nodeId = product): its courses, then its tests. */
    Object programDetails(JsonObject req) {
        int userId = LmsServer.userId(req);
        JsonObject p = productOfRequest(req);
        JsonObject e = p == null ? null : enrolment(userId, p.get("id").getAsInt());
        if (e == null || !"approved".equals(LmsServer.str(e, "state"))) {
            return LmsServer.status("E001", "Not enrolled in this program");
        }
        int id = p.get("id").getAsInt();
        JsonObject preferences = new JsonObject();
        // a program marked courseFeedback in catalog.json asks for feedback on its completed courses
        preferences.addProperty("isCourseFeedbackNeeded", LmsServer.str(p, "courseFeedback").equals("true") ? 1 : 0);
        preferences.addProperty("isCertificateEnabled", 0);
        JsonObject current = new JsonObject();
        current.addProperty("id", id);
        current.addProperty("name", LmsServer.str(p, "name"));
        current.addProperty("desc", LmsServer.str(p, "desc"));
        current.addProperty("ProductUserID", e.get("enrollmentId").getAsInt());
        current.addProperty("UserRating", e.get("userRating").getAsDouble());
        current.add("preferances", preferences);
        JsonArray nodes = new JsonArray();
        int sequence = 0;
        for (JsonObject c : courses(id)) {
            int courseId = c.get("id").getAsInt();
            JsonObject pr = progress(userId, courseId);
            JsonObject n = new JsonObject();
            n.addProperty("id", courseId);
            n.addProperty("name", LmsServer.str(c, "name"));
            n.addProperty("desc", LmsServer.str(c, "name"));
            n.addProperty("StartDate", startDate(id));
            n.addProperty("eDate", endDate(id));
            n.addProperty("logo", "");
            n.addProperty("cType", LmsServer.str(c, "cType"));
            n.addProperty("nodeType", "course");
            n.addProperty("nodeCompletionPercent", String.valueOf(pr == null ? 0 : pr.get("percent").getAsInt()));
            // the player's course list reads whether a course is completed from sDesc, and that a web
            // course is offered in the content languages from ContentCategory
            n.addProperty("sDesc", String.valueOf(pr != null && COMPLETED.equals(LmsServer.str(pr, "status"))));
            n.addProperty("ContentCategory", LmsServer.str(c, "cType").equals("webcontent") ? "Language" : "");
            n.addProperty("packagePath", LmsServer.str(c, "packagePath"));
            n.addProperty("ApplicationCode", LmsServer.str(catalog, "applicationCode"));
            n.addProperty("LMSUserID", String.valueOf(userId));
            n.addProperty("ReferenceID", String.valueOf(courseId));
            n.addProperty("LMSProductID", String.valueOf(id));
            n.addProperty("productCode", String.valueOf(id));
            n.addProperty("sequence", ++sequence);
            n.addProperty("isEnforceSequencing", "0");
            n.add("preferances", preferences);
            JsonObject wrapped = new JsonObject();
            wrapped.add("node", n);
            nodes.add(wrapped);
        }
        for (String kind : new String[] {"pre", "post"}) {
            if (p.has(kind)) {
                JsonObject test = p.getAsJsonObject(kind);
                JsonObject t = new JsonObject();
                t.addProperty("id", test.get("id").getAsInt());
                t.addProperty("name", LmsServer.str(test, "name"));
                t.addProperty("desc", LmsServer.str(test, "name"));
                t.addProperty("StartDate", startDate(id));
                t.addProperty("eDate", endDate(id));
                t.addProperty("type", test.get("type").getAsInt());
                t.addProperty("complete", false);
                t.addProperty("IsSubmitionsOver", false);
                JsonObject wrapped = new JsonObject();
                wrapped.add("post", t);
                nodes.add(wrapped);
            }
        }
        JsonObject currentNode = new JsonObject();
        currentNode.add("node", current);
        JsonObject reply = LmsServer.status("S001", "success");
        reply.add("currentNode", currentNode);
        reply.add("nodes", nodes);
        reply.add("events", new JsonArray());
        return reply;
    }

    /**
     * A course's usage for the user (courseUserId = the course): its progress, time spent and
     * status, with one row telling its attempts and first and last access.
     */
    Object courseUsage(JsonObject req) {
        int userId = LmsServer.userId(req);
        String courseKey = LmsServer.str(req, "courseUserId");
        JsonObject c = courseKey.matches("\\d+") ? course(Integer.parseInt(courseKey)) : null;
        if (c == null) {
            return LmsServer.status("E001", "No such course");
        }
        int courseId = c.get("id").getAsInt();
        JsonObject pr = progress(userId, courseId);
        JsonArray usage = new JsonArray();
        if (pr != null) {
            int attempts = pr.get("attempts").getAsInt();
            String row = LmsServer.str(pr, "status") + ", " + attempts + (attempts == 1 ? " attempt" : " attempts")
                    + ", first opened " + LmsServer.str(pr, "firstAccessDate") + ", last opened " + LmsServer.str(pr, "lastAccessDate");
            JsonObject session = usageNode(courseId, courseId, row, pr, new JsonArray());
            JsonArray sessions = new JsonArray();
            sessions.add(session);
            usage.add(usageNode(courseId, productOf(courseId), LmsServer.str(c, "name"), pr, sessions));
        }
        return LmsServer.success("courseUsage", usage);
    }

    static JsonObject usageNode(int id, int parentId, String title, JsonObject progress, JsonArray children) {
        int seconds = progress.get("timeSpentSeconds").getAsInt();
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("assetId", id);
        n.addProperty("parentId", parentId);
        n.addProperty("identifier", "course-" + id);
        n.addProperty("title", title);
        n.addProperty("isDefault", true);
        n.addProperty("type", "course");
        n.addProperty("isCompleted", String.valueOf(COMPLETED.equals(LmsServer.str(progress, "status"))));
        n.addProperty("totalTime", String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        n.addProperty("score", "");
        n.addProperty("progressPercent", String.valueOf(progress.get("percent").getAsInt()));
        n.addProperty("timeinSeconds", String.valueOf(seconds));
        n.add("childArray", children);
        return n;
    }

    // ---- helpers ----

    /** One page of a list: pageSize items of page (1-based) the request names; all when it names none. */
    static <T> List<T> page(List<T> all, JsonObject req, String pageKey) {
        int size = LmsServer.str(req, "pageSize").isEmpty() ? 0 : Integer.parseInt(LmsServer.str(req, "pageSize"));
        int page = LmsServer.str(req, pageKey).isEmpty() ? 1 : Math.max(1, Integer.parseInt(LmsServer.str(req, pageKey)));
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    static JsonObject byId(JsonArray array, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
