/*
 * Holds a static downloads path under the external "/Saras" folder; the constructor sets no
 * fields.
 */
package app.media.dialog;

import android.content.Context;

import app.common.view.ViewUtils;

import java.io.File;

public class StorageHelper {
    public static String download_video_path = ViewUtils.joinPaths(ViewUtils.getExternalPath("/Saras"), File.separator, "Downloads");
    public static StorageHelper storageHelper;
    public File mediadir;

    public StorageHelper(Context context) {


    }

}
