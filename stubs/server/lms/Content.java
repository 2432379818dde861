/*
 * Stand-in routes of the course player's own content kinds: an xAPI course's LRS endpoint for the user
 * (GetXAPIUrl) and its content page (xapi/<course>/story.html?endpoint=..., the text of
 * data/xapi/<course>.txt), and document courses: the document file at its launch path
 * (documents/<course>.pdf, a PDF built at request time from data/documents/<course>.txt, one page
 * per part between "---" lines) and the PdfViewer / DocViewer pages that show the document a URL names.
 */
package lms;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

class Content {
    final LmsServer server;

    Content(LmsServer server) throws IOException {
        this.server = server;
        server.routes.put("getxapiurl", (req, ex) -> xapiUrl(req));
        server.routes.put("story.html", (req, ex) -> xapiPage(ex));
        server.routes.put("pdfviewer", (req, ex) -> viewer(ex));
        server.routes.put("docviewer", (req, ex) -> viewer(ex));
        try (DirectoryStream<Path> files = Files.newDirectoryStream(server.dataDir.resolve("documents"))) {
            for (Path file : files) {
                String course = file.getFileName().toString().replace(".txt", "");
                server.routes.put(course + ".pdf", (req, ex) -> ex.getRequestURI().getPath().endsWith("/documents/" + course + ".pdf")
                        ? pdf(pages(file)) : new LmsServer.Reply(404, "text/plain", "no such file"));
            }
        }
    }

    /** The LRS endpoint an xAPI course reports to, for a stored user (its statements are the user's). */
    Object xapiUrl(JsonObject req) {
        JsonObject user = server.user(String.valueOf(LmsServer.userId(req)));
        if (user == null) {
            return LmsServer.status("E001", "No such user");
        }
        return LmsServer.success("XApiUrl", server.baseUrl() + "xapi/lrs/" + user.get("userId").getAsInt() + "/");
    }

    /** An xAPI course's content page (xapi/<course>/story.html), naming the endpoint it was launched with. */
    Object xapiPage(HttpExchange exchange) throws IOException {
        String[] segments = exchange.getRequestURI().getPath().split("/");
        Path text = server.dataDir.resolve("xapi/" + segments[segments.length - 2] + ".txt");
        if (segments.length < 3 || !segments[segments.length - 3].equals("xapi") || !Files.exists(text)) {
            return new LmsServer.Reply(404, "text/plain", "no such course");
        }
        List<String> lines = Files.readAllLines(text, StandardCharsets.UTF_8);
        return page(lines.get(0), lines.subList(1, lines.size()), "Your progress is sent to " + LmsServer.query(exchange).getOrDefault("endpoint", ""));
    }

    /** A viewer page showing the document its file parameter names (a URL ending in documents/<course>.<ext>). */
    Object viewer(HttpExchange exchange) throws IOException {
        String file = LmsServer.query(exchange).getOrDefault("file", "");
        String name = file.substring(file.lastIndexOf('/') + 1);
        Path text = server.dataDir.resolve("documents/" + name.substring(0, Math.max(name.lastIndexOf('.'), 0)) + ".txt");
        if (!file.contains("/documents/") || !Files.exists(text)) {
            return new LmsServer.Reply(404, "text/html; charset=utf-8", "<!DOCTYPE html><html><body><p>No such document</p></body></html>");
        }
        List<String> lines = new ArrayList<>();
        for (List<String> page : pages(text)) {
            lines.addAll(page);
        }
        return page(lines.get(0), lines.subList(1, lines.size()), pages(text).size() + " pages");
    }

    static LmsServer.Reply page(String title, List<String> paragraphs, String footer) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><h1>" + title + "</h1>");
        for (String p : paragraphs) {
            html.append("<p>").append(p).append("</p>");
        }
        return new LmsServer.Reply(200, "text/html; charset=utf-8", html.append("<p>").append(footer).append("</p></body></html>").toString());
    }

    /** A document's text in pages: the parts between "---" lines. */
    static List<List<String>> pages(Path text) throws IOException {
        List<List<String>> pages = new ArrayList<>();
        pages.add(new ArrayList<>());
        for (String line : Files.readAllLines(text, StandardCharsets.UTF_8)) {
            if (line.trim().equals("---")) {
                pages.add(new ArrayList<>());
            } else {
                pages.get(pages.size() - 1).add(line);
            }
        }
        return pages;
    }

    /** A PDF 1.4 file with one page of Helvetica text per page given. */
    static byte[] pdf(List<List<String>> pages) {
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages.size(); i++) {
            StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
            for (String line : pages.get(i)) {
                text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
            }
            text.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    static void write(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
