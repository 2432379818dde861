package com.excel.saksham;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.download.DownloadManager;
import app.download.Downloader;
import app.storage.StoragePaths;

/** The player's offline download: a course's package is downloaded, extracted and recorded, then opens with the network off. */
public class OfflineTest extends AppTestBase {

    /** As a new install in a new process: an empty database and download folder, no download manager yet. */
    @Before
    public void newInstall() throws Exception {
        PlayerTest.newInstall();
        DownloadManager.instance = null;
        DownloadManager.pendingQueue.clear();
        Downloader.isDownloading = false;
        org.apache.commons.io.FileUtils.deleteDirectory(new File(StoragePaths.downloadDir));
    }

    @Test
    public void aDownloadedCourseIsExtractedRecordedAndOpensFromStorageWithTheNetworkOff() throws Exception {
        ScoPlayer player = PlayerTest.effectiveCommunication();
        TextView download = view(player, "download_textView");
        assertTrue(download.getText().toString(), idleUntil(() -> download.getText().toString().startsWith("Download ("), 30000));
        download.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.download_ok_button).performClick();
        assertTrue(download.getText().toString(), idleUntil(() -> download.getText().toString().equals("Downloaded"), 90000));
        File index = new File(StoragePaths.downloadDir, "courses/611-mobile/index.html");
        assertTrue(index.exists());
        assertTrue(idleUntil(() -> PlayerTest.count("SELECT COUNT(*) FROM CourseDataTable WHERE id = 611 AND zipFilePath LIKE '%611-mobile.zip'") == 1, 30000));

        // on to the audio course; then the network drops and the downloaded course is picked again
        CatalogTest.tap(player, "Listening in meetings");
        assertTrue(idleUntil(() -> PlayerTest.page(player).endsWith("/media/612.mp3"), 30000));
        idleUntil(() -> false, 2500);
        shadowOf(player.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        CatalogTest.tap(player, "Writing a clear e-mail");
        assertTrue(PlayerTest.page(player), idleUntil(() -> PlayerTest.page(player).equals("file://" + index.getPath()), 30000));
    }
}
