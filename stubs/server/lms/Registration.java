/*
 * Stand-in for the LMS server's accounts: organisations to register in, self-registration (every code is
 * refused: the form's code is sent as a licence code, and the stand-in has no valid licence code), guest
 * users of web meetings (ids from 110), the avatars it serves (small solid placeholder images drawn here)
 * and the profile picture a user saves (GetProfileData then returns it).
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

import javax.imageio.ImageIO;

public class Registration {
    final LmsServer server;
    final JsonObject data;
    final JsonArray guests = new JsonArray();

    Registration(LmsServer server) throws IOException {
        this.server = server;
        data = server.read("registration.json").getAsJsonObject();
        server.routes.put("getorganizations", (req, ex) -> organisations());
        server.routes.put("userregistration", (req, ex) -> register(req));
        server.routes.put("getguestuser", (req, ex) -> guestUser(req));
        server.routes.put("getavatars", (req, ex) -> avatars());
        server.routes.put("updateprofilepicture", (req, ex) -> savePicture(req));
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            JsonObject avatar = e.getAsJsonObject();
            byte[] png = image(Color.decode(LmsServer.str(avatar, "color")));
            server.routes.put(LmsServer.str(avatar, "file"), (req, ex) -> png);
        }
    }

    /** One avatar: a filled circle of one colour. */
    static byte[] image(Color color) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillOval(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    Object organisations() {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.organisations) {
            JsonObject org = new JsonObject();
            org.addProperty("orgID", e.getAsJsonObject().get("orgID").getAsInt());
            org.addProperty("orgName", LmsServer.str(e.getAsJsonObject(), "orgName"));
            list.add(org);
        }
        return LmsServer.success("organizations", list);
    }

    /** The next free id of a guest (from 110). */
    int nextId() {
        int id = 109;
        for (JsonElement e : guests) {
            id = Math.max(id, e.getAsJsonObject().get("userId").getAsInt());
        }
        return id + 1;
    }

    /**
     * A new user of an organisation, with the code the form asks for (sent as its licence code): the
     * stand-in accepts none. In a "Partner" organisation it is refused as a licence (E002); elsewhere a
     * code it knows as past its last day is an expired verification code (E006), any other is invalid (E003).
     */
    Object register(JsonObject req) {
        String orgId = LmsServer.str(req, "organisationId");
        JsonObject org = orgId.matches("\\d+") ? server.organisation(Integer.parseInt(orgId)) : null;
        if (org == null) {
            return LmsServer.status("E001", "Organisation does not exist");
        }
        if (LmsServer.str(org, "orgType").equals("Partner")) {
            return LmsServer.status("E002", "Invalid licence code");
        }
        for (JsonElement e : data.getAsJsonArray("expiredVerificationCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (LmsServer.str(c, "orgID").equals(orgId) && LmsServer.str(c, "code").equals(LmsServer.str(req, "licenseCode"))) {
                return LmsServer.status("E006", "Verification code expired");
            }
        }
        return LmsServer.status("E003", "Invalid verification code");
    }

    /** A guest of a web meeting: the same email address gets the same guest id. */
    synchronized Object guestUser(JsonObject req) {
        if (LmsServer.str(req, "email").isEmpty()) {
            return LmsServer.status("E001", "Email address required");
        }
        JsonObject guest = null;
        for (JsonElement e : guests) {
            if (LmsServer.str(e.getAsJsonObject(), "email").equalsIgnoreCase(LmsServer.str(req, "email"))) {
                guest = e.getAsJsonObject();
            }
        }
        if (guest == null) {
            guest = new JsonObject();
            guest.addProperty("userId", nextId());
            guest.addProperty("email", LmsServer.str(req, "email"));
            guests.add(guest);
        }
        guest.addProperty("firstName", LmsServer.str(req, "firstName"));
        guest.addProperty("lastName", LmsServer.str(req, "lastname"));
        guest.addProperty("organisationName", LmsServer.str(req, "organisationName"));
        return LmsServer.success("userId", guest.get("userId").getAsInt());
    }

    /** The avatars' paths, relative to the server's root. */
    Object avatars() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("avatars")) {
            JsonObject avatar = new JsonObject();
            avatar.addProperty("url", "/avatars/" + LmsServer.str(e.getAsJsonObject(), "file"));
            list.add(avatar);
        }
        return LmsServer.success("avatars", list);
    }

    /** Saves one of the served avatars as the user's profile picture. */
    synchronized Object savePicture(JsonObject req) {
        JsonObject u = server.user(LmsServer.str(req, "userID"));
        String path = LmsServer.str(req, "profilePicPath");
        if (u == null || !path.startsWith("/avatars/") || !server.routes.containsKey(path.substring(9).toLowerCase())) {
            return LmsServer.status("E001", "No such user or avatar");
        }
        u.getAsJsonObject("profile").addProperty("profilePicPath", path);
        return LmsServer.status("S001", "Profile picture saved");
    }
}
