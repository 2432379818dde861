/*
 * Holds the path of an "Extracted" folder inside a named directory at the root of external
 * storage, built once when the class loads.
 */
package app.api;

import android.os.Environment;

import java.io.File;

public class StorageConstants {
    public static final String extractedPath = Environment.getExternalStorageDirectory()+ File.separator+"Saras"+ File.separator+"Extracted";

    static {
        String downloadsPath = Environment.getExternalStorageDirectory()+ File.separator+"Saras"+ File.separator+"Downloads";
    }
}
