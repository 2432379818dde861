/*
 * Loads the current chapter into the player when a timer fires. The run moves to the UI thread,
 * starts the upload queue if online, copies the chapter's device id, access key and lesson URL
 * into ScoPlayer statics, then rebuilds ScoPlayer.activePath and picks how to show it. Courses
 * whose entry at courseIndex has version 3 resolve against the unzip directory, with a switch to
 * offline mode, document or media handling, and on-device decryption of .mp4 files. Other courses
 * resolve against packageRoot and may switch to online mode. When a branch completes normally,
 * activePath is logged and isLaunchPending is cleared.
 */
package app.course.player.listener;

import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import app.common.util.AppUtils;
import app.common.util.CryptoHelper;
import app.sco.upload.PlayerController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.TimerTask;

import android.widget.Toast;

public class PlayerLoadTask extends TimerTask {
    public final ScoPlayer player;

    @Override
    public void run() {
        // TimerTask runs on a timer thread, so all view and player work is posted to the UI
        // thread; run() returns before any of that work happens.
        player.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The upload queue is started only when a network connection exists; loading goes
                // on either way.
                if (AppUtils.isNetworkConnected(player)) {
                    PlayerController.getInstance(ScoPlayer.appContext).startUploadTask();
                }

                // chapterIndex must be a valid index into activityList, and this chapter's values
                // are copied into the statics before any branch runs.
                ContentItem activity = player.activityList.get(player.chapterIndex);
                ScoPlayer.deviceId = activity.deviceId;
                ScoPlayer.accessKey = activity.accessKey;
                ScoPlayer.lessonUrl = activity.lessonUrl;

                // The version check indexes courseList with courseIndex, while the chapter comes
                // from activityList at chapterIndex; both indices must be in range.
                if (player.courseList.get(player.courseIndex).version == 3) {
                    ScoPlayer.activePath = ScoPlayer.unzipDirectory + activity.relativePath;
                    // Spaces are encoded as %20 so the path can be used as a URL; for example, "a
                    // b/x.mp4" becomes "a%20b/x.mp4".
                    ScoPlayer.activePath = ScoPlayer.activePath.replaceAll(" ", "%20");
                    // isFileDownloaded is the negation of isNotOfficeOrMedia for the chapter's
                    // relativePath.
                    player.isFileDownloaded = !app.util.AppUtils.isNotOfficeOrMedia(player.activityList.get(player.chapterIndex).relativePath);

                    // An ONLINE player flips to OFFLINE, swaps in the alternate launch URL and
                    // title, shows that page, and skips the rest of the version-3 handling for
                    // this run.
                    if (player.connectionMode == ScoPlayer.ConnectionMode.ONLINE) {
                        player.connectionMode = ScoPlayer.ConnectionMode.OFFLINE;
                        player.setErrorPage(ScoPlayer.ConnectionMode.OFFLINE);
                        player.launchUrl = ScoPlayer.altLaunchUrl;
                        ScoPlayer.currentLaunchTitle = ScoPlayer.altLaunchTitle;
                        player.showContent(player.launchUrl);
                    } else {
                        // The document view is shown when isNotOfficeOrMedia is false for
                        // activePath and hidden otherwise.
                        if (!app.util.AppUtils.isNotOfficeOrMedia(ScoPlayer.activePath)) {
                            player.showDocumentView();
                        } else {
                            player.hideDocumentView();
                        }

                        ScoPlayer.activePath = ScoPlayer.activePath.replaceAll(" ", "%20");

                        // Chapters that are neither office nor media files and are not external
                        // use the alternate launch URL, are marked completed, and schedule a hide;
                        // every other chapter cancels any pending hide.
                        if (app.util.AppUtils.isNotOfficeOrMedia(ScoPlayer.activePath) && !player.activityList.get(player.chapterIndex).isExternal) {
                            if (!(ScoPlayer.activePath.contains("http") || ScoPlayer.activePath.contains("https") || ScoPlayer.activePath.startsWith("file"))) {
                            }
                            player.launchUrl = ScoPlayer.altLaunchUrl;

                            // The comparison is case-sensitive, so only the exact string "True"
                            // counts as already completed.
                            if (!"True".equals(player.activityList.get(player.chapterIndex).completed)) {
                                player.markAssetCompleted(player.chapterIndex);
                            }
                            player.scheduleHide();
                        } else {
                            // In this branch only document files are marked completed, and their
                            // completed value must be non-null because equals is called on it
                            // directly.
                            if (player.isDocumentFile()) {
                                if (!player.activityList.get(player.chapterIndex).completed.equals("True")) {
                                    player.markAssetCompleted(player.chapterIndex);
                                }
                            }
                            player.cancelPendingHide();
                        }

                        // Content is loaded only when appContext2 is set; otherwise the run leaves
                        // the view as configured above.
                        if (ScoPlayer.appContext2 != null) {
                            // .mp4 paths are decrypted into a cache copy named by the annotation
                            // entry's relativePath and played from there; all other paths reload
                            // the current URL.
                            if (ScoPlayer.activePath.endsWith(".mp4")) {
                                ArrayList<Object> playlist = new ArrayList<>();
                                playlist.add(player.courseAnnotationsMap.get(ScoPlayer.selectedCourseId).get(player.chapterIndex));

                                int assetId = Integer.parseInt(player.courseInfo.courseId);
                                int entityId = Integer.parseInt(player.courseInfo.lessonId);
                                int courseId = ScoPlayer.selectedCourseId;

                                File decryptedFile = null;
                                try {
                                    // The %20 encoding is undone so the encrypted source can be
                                    // opened as a real file on disk.
                                    File encryptedFile = new File(ScoPlayer.activePath.replace("%20", " "));
                                    decryptedFile = new File("/data/data/com.excel.mlearn.demo/cache/" +
                                            player.courseAnnotationsMap.get(ScoPlayer.selectedCourseId).get(player.chapterIndex).relativePath);

                                    // An existing cache copy is reused without decrypting again,
                                    // so each video is decrypted once for as long as its copy
                                    // stays in the cache.
                                    if (!decryptedFile.exists()) {
                                        File tempDir = new File("/data/data/com.excel.mlearn.demo/cache/" +
                                                player.courseAnnotationsMap.get(ScoPlayer.selectedCourseId).get(player.chapterIndex).relativePath);
                                        // The parent directories of the cache file are created
                                        // first so the FileOutputStream can open it.
                                        File dirToCreate = new File(tempDir.getParent());
                                        dirToCreate.mkdirs();
                                        dirToCreate.getAbsolutePath();

                                        CryptoHelper.getInstance().decryptFile(new FileInputStream(encryptedFile), new FileOutputStream(decryptedFile));
                                        player.loadContent("/data/data/com.excel.mlearn.demo/cache/" +
                                                player.courseAnnotationsMap.get(ScoPlayer.selectedCourseId).get(player.chapterIndex).relativePath);
                                    } else {
                                        player.loadContent("/data/data/com.excel.mlearn.demo/cache/" +
                                                player.courseAnnotationsMap.get(ScoPlayer.selectedCourseId).get(player.chapterIndex).relativePath);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // On any failure the partial cache file is deleted, so a later
                                    // run decrypts afresh instead of reusing a broken copy, and
                                    // the user sees a short toast.
                                    if (decryptedFile != null) {
                                        decryptedFile.delete();
                                    }
                                    Toast.makeText(player, "Unable to open video", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                player.loadCurrentUrl();
                            }
                        }
                    }
                } else {
                    // For other courses, FILE content shows the packageRoot-based path directly,
                    // with no mode switch or completion marking.
                    if (player.courseType.contentType == ContentItem.ContentType.FILE) {
                        ScoPlayer.activePath = ScoPlayer.packageRoot + activity.relativePath;
                        ScoPlayer.activePath = ScoPlayer.activePath.replaceAll(" ", "%20");
                        player.showContent(ScoPlayer.activePath);
                    } else {
                        ScoPlayer.activePath = ScoPlayer.packageRoot + activity.relativePath;
                        // Backslashes become forward slashes before spaces are encoded; for
                        // example, "dir\a b.html" becomes "dir/a%20b.html".
                        ScoPlayer.activePath = ScoPlayer.activePath.replace("\\", "/");
                        ScoPlayer.activePath = ScoPlayer.activePath.replaceAll(" ", "%20");

                        // This mirrors the version-3 case: an OFFLINE player flips to ONLINE,
                        // shows mediaPath with lastError as its title, and skips the rest.
                        if (player.connectionMode == ScoPlayer.ConnectionMode.OFFLINE) {
                            player.connectionMode = ScoPlayer.ConnectionMode.ONLINE;
                            player.setErrorPage(ScoPlayer.ConnectionMode.ONLINE);
                            player.launchUrl = ScoPlayer.mediaPath;
                            ScoPlayer.currentLaunchTitle = ScoPlayer.lastError;
                            player.showContent(player.launchUrl);
                        } else {
                            // Internal chapters are marked completed unless already "True" and
                            // schedule a hide, while external ones cancel the hide and show
                            // launchUrl.
                            if (!player.activityList.get(player.chapterIndex).isExternal) {
                                if (!"True".equals(player.activityList.get(player.chapterIndex).completed)) {
                                    player.markAssetCompleted(player.chapterIndex);
                                }
                                player.scheduleHide();
                            } else {
                                player.cancelPendingHide();
                                player.showContent(player.launchUrl);
                            }

                            if (ScoPlayer.appContext2 != null) {
                                player.loadCurrentUrl();
                            }
                        }
                    }
                }

                // isLaunchPending is cleared only after the chosen branch has run on the UI
                // thread.
                JCommunicatorPlugin.print("Loading ScoContent : " + ScoPlayer.activePath);
                player.isLaunchPending = false;
            }
        });
    }

    public PlayerLoadTask(ScoPlayer player) {
        this.player = player;
    }
}
