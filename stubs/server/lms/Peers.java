/*
 * Stand-in routes of the user's peers ("Connect"): the peers (the other users of the user's
 * organisation, GetMyPeerList, its reply encrypted), the programs a user has in common with a peer,
 * with both users' progress, and the peer's other programs (GetMyPeerPrograms, type "common" or
 * "difference"), computed from both users' enrolments and progress in the learning store. Enrolling
 * in a peer's program goes through the catalog's own routes. The chat page the app opens (its URL is
 * the "myPeerChatURL" feature setting, made absolute on this server) is a small page naming both users.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;

class Peers {
    final LmsServer server;

    Peers(LmsServer server) {
        this.server = server;
        JsonObject features = server.settings.getAsJsonObject("features");
        features.addProperty("myPeerChatURL", server.baseUrl() + LmsServer.str(features, "myPeerChatURL"));
        server.routes.put("getmypeerlist", (req, ex) -> LmsServer.encrypted(peerList(req)));
        server.routes.put("getmypeerprograms", (req, ex) -> peerPrograms(req));
        server.routes.put("hubchat", (req, ex) -> chatPage(ex));
    }

    /** True when both are stored users of the same organisation and not the same user. */
    boolean arePeers(JsonObject user, JsonObject other) {
        return user != null && other != null && user.get("orgID").getAsInt() == other.get("orgID").getAsInt()
                && user.get("userId").getAsInt() != other.get("userId").getAsInt();
    }

    /** The other users of the user's organisation. */
    JsonObject peerList(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        JsonArray peers = new JsonArray();
        for (JsonElement e : server.users) {
            JsonObject other = e.getAsJsonObject();
            if (!arePeers(user, other)) {
                continue;
            }
            JsonObject profile = other.getAsJsonObject("profile");
            JsonObject peer = new JsonObject();
            peer.addProperty("PeerUserID", other.get("userId").getAsInt());
            peer.addProperty("FirstName", LmsServer.str(profile, "firstName"));
            peer.addProperty("LastName", LmsServer.str(profile, "lastName"));
            peer.addProperty("LoginName", LmsServer.str(other, "loginName"));
            peer.addProperty("ImageURL", LmsServer.str(profile, "profilePicPath"));
            peer.addProperty("BranchName", LmsServer.str(profile, "branch"));
            peer.addProperty("DepartmentName", LmsServer.str(profile, "department"));
            peer.addProperty("DesignationName", LmsServer.str(profile, "designationName"));
            peers.add(peer);
        }
        return LmsServer.success("peerList", peers);
    }

    /**
     * The programs (approved enrolments) both users have, with each one's progress on them ("common"),
     * or the peer's programs the user isn't enrolled in ("difference").
     */
    Object peerPrograms(JsonObject req) {
        JsonObject user = server.user(LmsServer.str(req, "myUserID"));
        JsonObject peer = server.user(LmsServer.str(req, "myPeerUserID"));
        if (!arePeers(user, peer)) {
            return LmsServer.status("E001", "Not a peer of this user");
        }
        Learning store = Learning.of(server);
        int userId = user.get("userId").getAsInt();
        int peerId = peer.get("userId").getAsInt();
        boolean common = "common".equals(LmsServer.str(req, "type"));
        JsonArray programs = new JsonArray();
        JsonArray progression = new JsonArray();
        for (JsonObject e : store.enrolments(peerId)) {
            int productId = e.get("productId").getAsInt();
            if (!"approved".equals(LmsServer.str(e, "state")) || store.isEnrolled(userId, productId) != common) {
                continue;
            }
            JsonObject p = store.product(productId);
            JsonObject program = new JsonObject();
            program.addProperty("ProductID", productId);
            program.addProperty("ProductName", LmsServer.str(p, "name"));
            program.addProperty("productImagePath", LmsServer.str(p, "logo"));
            programs.add(program);
            for (int id : common ? new int[] {userId, peerId} : new int[0]) {
                JsonObject entry = new JsonObject();
                entry.addProperty("productID", productId);
                entry.addProperty("progression", store.programRow(id, store.enrolment(id, productId), 0).get("ProgressPercent").getAsInt());
                entry.addProperty("userID", id);
                progression.add(entry);
            }
        }
        JsonObject reply = LmsServer.status("S001", "success");
        if (common) {
            reply.add("commonProgramProgression", progression);
            reply.add("myPeerCommonPrograms", programs);
        } else {
            reply.add("myPeerDifferentPrograms", programs);
        }
        return reply;
    }

    /** The chat page of two peers (MyId, PeerId in the query). */
    Object chatPage(HttpExchange exchange) throws Exception {
        Map<String, String> query = LmsServer.query(exchange);
        String myId = query.getOrDefault("MyId", ""), peerId = query.getOrDefault("PeerId", "");
        JsonObject user = server.user(myId);
        JsonObject peer = server.user(peerId);
        if (!arePeers(user, peer)) {
            return new LmsServer.Reply(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>No such chat</p></body></html>");
        }
        return new LmsServer.Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head>"
                + "<body><h1>Chat</h1><p>" + name(user) + " and " + name(peer) + "</p></body></html>");
    }

    static String name(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile");
        return LmsServer.str(profile, "firstName") + " " + LmsServer.str(profile, "lastName");
    }
}
