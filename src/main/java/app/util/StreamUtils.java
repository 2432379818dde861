package app.util;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream helpers of the download and upload code. */
public class StreamUtils {

    /** Copies every byte of in to out (neither is closed) and returns the number of bytes copied. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        return IOUtils.copyLarge(in, out);
    }
}
