/*
 * Stand-in for the LMS server's error reports (ReportError): the report form's image comes in chunks
 * (ChunkedUploads) with the issue type, description and device fields; once whole, the report is kept
 * with the user named by FileUploadFolderGUID (the app's AES of the LMS user id) and F001 answers it.
 */
package lms;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ReportErrors {
    /** One report as the stand-in keeps it: the form's fields and the attached file. */
    public static final class Report {
        public final JsonObject fields;
        public final String fileName;
        public final byte[] file;

        Report(JsonObject fields, String fileName, byte[] file) {
            this.fields = fields;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /** The reports of the last server loaded (a test reads what was stored). */
    static ReportErrors current;

    final LmsServer server;
    final ChunkedUploads uploads = new ChunkedUploads();
    final List<Report> reports = new ArrayList<>();

    ReportErrors(LmsServer server) {
        this.server = server;
        server.routes.put("reporterror", (req, ex) -> chunk(req));
        current = this;
    }

    /** The reports received since the seeded state (none), the latest last. */
    public static List<Report> reports() {
        return current.reports;
    }

    /** A chunk of the report's file; the last one stores the report (F001), or E001 for a user the server doesn't know. */
    synchronized JsonObject chunk(JsonObject chunk) throws Exception {
        ChunkedUploads.Upload upload = uploads.accept(chunk);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", upload.code);
        if (upload.complete()) {
            JsonObject first = upload.first;
            String userId = LmsServer.decrypt(LmsServer.str(first, "FileUploadFolderGUID")).trim();
            if (server.user(userId) == null) {
                reply.addProperty("statusCode", "E001");
                reply.addProperty("message", "No such user");
                return reply;
            }
            JsonObject fields = new JsonObject();
            fields.addProperty("userId", Integer.parseInt(userId));
            for (String key : new String[] {"appCode", "issueType", "description", "OSVersion", "deviceModel", "appVersion"}) {
                fields.addProperty(key, LmsServer.str(first, key));
            }
            reports.add(new Report(fields, upload.fileName, upload.bytes.toByteArray()));
            reply.addProperty("statusCode", "F001");
            reply.addProperty("message", "Report received");
        }
        return reply;
    }
}
