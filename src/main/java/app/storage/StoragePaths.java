/*
 * Builds one download folder path under the external storage root when the class loads.
 */
package app.storage;

import android.os.Environment;

import java.io.File;

public class StoragePaths {
    public static final String downloadDir = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + ".ACME" + File.separator + "Downloaded";
}
