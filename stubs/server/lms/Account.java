/*
 * Stand-in routes of the user's account (the drawer's jobs): the languages offered to the user's
 * organisation, change of password, the token refresh of a signed-in session, and the portal page the
 * drawer opens (its URL is the "saafalyaURL" feature setting, made absolute on this server).
 * Calls carry the bearer token the app holds: a token the server doesn't know is refused with 401.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class Account {
    final LmsServer server;
    final JsonArray languages;
    /** access token issued by the token route -> the session it was issued for. */
    final Map<String, String> tokens = new ConcurrentHashMap<>();

    Account(LmsServer server) throws IOException {
        this.server = server;
        languages = server.read("languages.json").getAsJsonArray();
        JsonObject features = server.settings.getAsJsonObject("features");
        features.addProperty("saafalyaURL", server.baseUrl() + LmsServer.str(features, "saafalyaURL"));
        server.routes.put("getlanguagedata", (req, ex) -> signedIn(ex) == null ? refused() : languageData(req));
        server.routes.put("changepassword", (req, ex) -> signedIn(ex) == null ? refused() : changePassword(req, signedIn(ex)));
        server.routes.put("token", (req, ex) -> token(req));
        server.routes.put("login.aspx", (req, ex) -> portalPage());
    }

    /** The user id of the session the request's bearer token belongs to, or null for a token the server doesn't know. */
    Integer signedIn(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth == null ? "" : auth.replaceFirst("^Bearer\\s*", "");
        String session = tokens.getOrDefault(token, token);
        return session.isEmpty() ? null : server.sessions.get(session);
    }

    static Object refused() {
        JsonObject reply = new JsonObject();
        reply.addProperty("Message", "Authorization has been denied for this request.");
        return new LmsServer.Reply(401, "application/json; charset=utf-8", reply.toString());
    }

    /** The languages offered to the organisation of the user. */
    Object languageData(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonArray codes = new JsonArray();
        for (JsonElement e : languages) {
            JsonObject language = e.getAsJsonObject();
            if (language.getAsJsonArray("orgIDs").contains(user.get("orgID"))) {
                JsonObject item = new JsonObject();
                item.addProperty("LanguageCode", LmsServer.str(language, "LanguageCode"));
                item.addProperty("LanguageName", LmsServer.str(language, "LanguageName"));
                codes.add(item);
            }
        }
        return LmsServer.success("languageCodes", codes);
    }

    /**
     * E001: not the signed-in user; E002: the old password is wrong; E003: the new password fails the
     * policy (a digit, a lower-case and an upper-case letter, 8 to 20 characters); E004: new equals old.
     */
    Object changePassword(JsonObject req, int sessionUser) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null || user.get("userId").getAsInt() != sessionUser
                || !LmsServer.str(user, "loginName").equalsIgnoreCase(LmsServer.str(req, "LoginName"))) {
            return LmsServer.status("E001", "No such user");
        }
        String newPassword = LmsServer.str(req, "newPassword");
        if (!LmsServer.str(user, "password").equals(LmsServer.str(req, "oldPassword"))) {
            return LmsServer.status("E002", "Old password is incorrect");
        }
        if (newPassword.equals(LmsServer.str(req, "oldPassword"))) {
            return LmsServer.status("E004", "New password is the same as the old one");
        }
        if (!newPassword.matches("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}$")) {
            return LmsServer.status("E003", "New password does not meet the policy");
        }
        user.addProperty("password", newPassword);
        return LmsServer.status("S001", "Password changed");
    }

    /** Token refresh: the form's searchText is the session id; a live session gets a fresh access token. */
    Object token(JsonObject req) {
        String session = LmsServer.str(req, "searchText");
        if (!server.sessions.containsKey(session)) {
            JsonObject reply = new JsonObject();
            reply.addProperty("error", "invalid_grant");
            reply.addProperty("error_description", "The session has ended");
            return new LmsServer.Reply(400, "application/json; charset=utf-8", reply.toString());
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, session);
        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", token);
        reply.addProperty("token_type", "bearer");
        return reply;
    }

    /** The portal's page, listing the organisations it serves. */
    Object portalPage() {
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Learning portal</title></head>"
                + "<body><h1>Learning portal</h1><p>Organisations on this portal:</p><ul>");
        for (JsonElement e : server.organisations) {
            page.append("<li>").append(LmsServer.str(e.getAsJsonObject(), "orgName")).append("</li>");
        }
        return new LmsServer.Reply(200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString());
    }
}
