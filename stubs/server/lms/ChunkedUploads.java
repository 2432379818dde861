/*
 * Stand-in's side of the app's chunked JSON file upload (notes/api.md §1.9): each chunk is a plain JSON
 * POST with FileName, FileSize, Offset, ChunkSize, Buffer (unsigned decimal bytes, of which only the
 * first ChunkSize count) and Code, the upload's id from the previous chunk's reply ("" on the first).
 * Chunks are put back together here; an area answers each chunk with {"code": ...} and, once the file
 * is whole, with what its screen reads.
 */
package lms;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class ChunkedUploads {
    /** One file on its way in. */
    static final class Upload {
        final String code = UUID.randomUUID().toString();
        final String fileName;
        final long size;
        /** The first chunk, with the caller's extra keys (ResourceName, FileUploadFolderGUID...). */
        final JsonObject first;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(JsonObject first) {
            this.first = first;
            fileName = LmsServer.str(first, "FileName");
            size = first.get("FileSize").getAsLong();
        }

        boolean complete() {
            return bytes.size() == size;
        }
    }

    private final Map<String, Upload> open = new ConcurrentHashMap<>();

    /** Adds one chunk to its upload (a new one when Code is empty); the upload leaves once complete. */
    synchronized Upload accept(JsonObject chunk) {
        String code = LmsServer.str(chunk, "Code");
        Upload upload = code.isEmpty() ? new Upload(chunk) : open.get(code);
        if (upload == null) {
            throw new IllegalArgumentException("no upload " + code);
        }
        if (chunk.get("Offset").getAsLong() != upload.bytes.size()) {
            throw new IllegalArgumentException("chunk at " + chunk.get("Offset") + ", expected " + upload.bytes.size());
        }
        JsonArray buffer = chunk.getAsJsonArray("Buffer");
        int length = chunk.get("ChunkSize").getAsInt();
        for (int i = 0; i < length; i++) {
            upload.bytes.write(buffer.get(i).getAsInt());
        }
        if (upload.complete()) {
            open.remove(upload.code);
        } else {
            open.put(upload.code, upload);
        }
        return upload;
    }
}
