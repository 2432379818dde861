/*
 * Downloads one zip archive over HTTP GET into the download directory, extracts it into a sibling
 * folder, deletes the archive and tells observers how it went. The outer Downloader holds the
 * DownloadItem and is the Observable. Its inner DownloadTask does the transfer on a background
 * thread, sends byte counts through publishProgress to setProgress, and at the end sets the item's
 * status and calls notifyChange. The static isDownloading flag is shared by every Downloader: each
 * task sets it when it starts and clears it after its final notification.
 */
package app.download;

import net.lingala.zip4j.core.ZipFile;
import android.os.AsyncTask;
import android.util.Log;

import app.config.AppConstants;
import app.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;

public class Downloader extends Observable{
    /**
     * Observers get this item with every notification; bytesDone and status are written into it in
     * place.
     */
    public DownloadItem request = null;
    /**
     * Static, so all instances share one flag; onPreExecute and the progress loop set it, and
     * onPostExecute clears it.
     */
    public static boolean isDownloading = false;


    public Downloader(DownloadItem request){
       this.request = request;
    }

    /**
     * setChanged must come first; Observable.notifyObservers does nothing unless the object is
     * marked changed.
     */
    public static void notifyChange(Downloader downloader, boolean byKey){
        downloader.setChanged();
        downloader.notifyObservers(downloader.request);
    }

    /**
     * The byte count is stored on the item before notifying, so observers read the new bytesDone
     * from the argument they receive.
     */
    public static void setProgress(Downloader downloader, Long bytesDone){
        downloader.setChanged();
        downloader.request.bytesDone = bytesDone;
        downloader.notifyObservers(downloader.request);
    }


    /**
     * Runs one transfer. onPreExecute marks the item, doInBackground downloads and extracts it,
     * and onProgressUpdate and onPostExecute pass results to observers on the main thread.
     */
    public class DownloadTask extends AsyncTask<DownloadItem, Long, DownloadItem> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            isDownloading = true;
            request.status = "Downloading";
        }

        /**
         * Only the first item is used. Any exception, including a failed extraction, is caught
         * below and becomes status "E001", so the method always returns the item and never throws.
         */
        @Override
        public DownloadItem doInBackground(final DownloadItem... requests) {
            final DownloadItem request = requests[0];
            try {

                String downloadUrl = AppConstants.DOWNLOAD_BASE_URL+request.fileId;

                String targetPath = File.separator
                        +StoragePaths.downloadDir
                        +File.separator
                        +request.fileName;

                // prepareDirectory returns the download directory joined with the last path
                // segment of fileId, so the archive is saved under that name and not under
                // fileName; e.g. fileId "a/b.zip" gives "<downloadDir>/b.zip".
                targetPath = prepareDirectory(targetPath);

                File target = new File(targetPath);


                // Only spaces are percent-encoded; other characters go to URL unchanged.
                downloadUrl = downloadUrl.replace(" ", "%20");

                URL url = new URL(downloadUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                long total = 0;
                InputStream input = null;
                FileOutputStream fos = null;
                try {
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    input = new BufferedInputStream(urlConnection.getInputStream());
                    // Each read fills at most 1024 bytes.
                    byte data[] = new byte[1024];
                    int count = 0;
                    int read;

                    fos = new FileOutputStream(target);
                    while ((read = input.read(data)) > 0) {

                        total += read;
                        fos.write(data, 0, read);
                        count++;
                        // Report progress every 40 chunks
                        if(count%40 == 0){
                            isDownloading = true;
                            // Progress goes out on every 40th read; e.g. a 100,000-byte body read
                            // in full 1024-byte chunks takes 98 reads, publishes 40,960 and 81,920
                            // here, then 100,000 after the loop.
                            this.publishProgress(total);
                        }

                    }
                    // Closing here and setting fos to null lets the finally block skip a second
                    // close on success while still closing the stream on error.
                    fos.close();
                    fos = null;
                } finally {
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }
                    // The connection is released whether or not the copy succeeded.
                    urlConnection.disconnect();
                }

                // The final total is published here because the in-loop reports fire only on
                // multiples of 40 reads.
                this.publishProgress(total);
                // extractZip catches its own exceptions and returns false on failure, which
                // leads to "E001".
                if (!extractZip(target)) {
                    throw new IOException("Zip extraction failed");
                }

                // Reached only when both the download and the extraction finished without an
                // exception.
                request.status = "S001";

            } catch (Exception e) {
                Log.e("DownloaderPlugin", "InterruptedIOException Error here :::::: "+e);
                e.printStackTrace();
                request.status = "E001";
            }


            return request;
        }

        @Override
        public void onProgressUpdate(Long... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread and passes the latest total to observers through the outer
            // Downloader.
            setProgress(Downloader.this, progress[0]);

        }

        @Override
        public void onPostExecute(DownloadItem request) {
            super.onPostExecute(request);
            try {
                // Observers see the final status ("S001" or "E001") before isDownloading is
                // cleared.
                notifyChange(Downloader.this, true);
                isDownloading = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Rebuilds the archive path the same way doInBackground does, using the outer request,
         * then extracts into a folder named after the archive without ".zip"; e.g. "b.zip"
         * extracts to "<downloadDir>/b". Returns false on any exception.
         */
        public boolean extractZip(File zipFile) {
            String targetPath = StoragePaths.downloadDir+ "/" +request.fileName;
            targetPath = prepareDirectory(targetPath);

            File target = new File(targetPath);
            String targetZip = target.getName();
            // String.replace removes every ".zip" in the name, not only the suffix.
            String targetFolder = target.getParent()+File.separator+ targetZip.replace(".zip", "");

            boolean extracted = false;
            try {
                ZipFile zipFileT= new ZipFile(zipFile);
                // A password is set only for encrypted archives; plain archives extract without
                // one.
                if(zipFileT.isEncrypted()){
                    zipFileT.setPassword("<zip-password>");
                }

                File dest = new File(targetFolder);
                // Creates the destination and any missing parents before extractAll writes into
                // it.
                dest.mkdirs();
                zipFileT.extractAll(dest.getAbsolutePath());
                extracted = true;

            } catch (Exception e) {
               e.printStackTrace();
            }

            // The archive is deleted whether or not extraction succeeded; a failed delete is only
            // logged.
            if(zipFile.exists() && !zipFile.delete()) Log.e("Zip-Extraction", "Failed to delete zip file");
            return extracted;
        }

        /**
         * Creates targetPath as a directory tree and makes sure its parent exists. It returns that
         * parent joined with the last segment of fileId, so fileName decides only where
         * directories are created.
         */
        public final String prepareDirectory(String targetPath){

            File targetFile = new File(targetPath);

            if(!targetFile.exists()) {
                targetFile.mkdirs();
            }

            targetFile = new File(targetFile.getParentFile().getAbsolutePath(), new File(request.fileId).getName());
            File target = new File(targetFile.getParent());
            if (!target.exists()) target.mkdir();

            return targetFile.getAbsolutePath();
        }
    }
}
