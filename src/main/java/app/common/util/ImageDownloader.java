/*
 * Fetches an image over HTTP on a background task and stores it as a JPEG file under
 * downloadDir/Images. loadCachedBitmap later decodes that file, and getCacheFile maps a name to
 * the same path for both. Callers create an ImageDownloader, call download, and later call
 * loadCachedBitmap with the same file name.
 */
package app.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import app.storage.StoragePaths;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    public String imageUrl;
    public String fileName;
    public Context context;

    public ImageDownloader(String url, String fileNamewithPath, Context context) {
        imageUrl = url;
        fileName = fileNamewithPath;
        this.context = context;
    }

    /**
     * Path separators are flattened, so "a/b\c.jpg" becomes "a_b_c.jpg", and every name lands in
     * one directory. mkdirs runs on every call and has no effect once the directory exists.
     */
    public static File getCacheFile(String destinationFolderName) {
        try {
            destinationFolderName = destinationFolderName.replace("\\", "_").replace("/", "_");
            String downloadsDirPath = StoragePaths.downloadDir + File.separator + "Images";
            File fypDir = new File(downloadsDirPath);
            fypDir.mkdirs();
            return new File(downloadsDirPath, destinationFolderName);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the file is missing, cannot be decoded, or the lookup throws.
     */
    public static Bitmap loadCachedBitmap(String imageFileName) {
        try {
            File file = ImageDownloader.getCacheFile(imageFileName);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                return bitmap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Without a network connection nothing happens, and the caller is not told.
     */
    public void download() {
        if (AppUtils.isNetworkConnected(context)) {
            DownloadImageTask downloadImageTask = new DownloadImageTask();
            downloadImageTask.execute(imageUrl);
        }

    }

    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Any connection or decode failure is logged and yields null, which makes onPostExecute
         * skip the save.
         */
        @Override
        protected Bitmap doInBackground(String... urls) {
            String urlOfImage = urls[0];
            Bitmap bitmap = null;
            InputStream in = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlOfImage);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                in = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(new BufferedInputStream(in));
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return bitmap;
        }

        /**
         * Runs on the main thread, so compression and the file write happen there. The bitmap is
         * always saved as JPEG at quality 85, which drops transparency.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            Bitmap decode_Success_Bitmap = result;
            OutputStream os = null;
            if (decode_Success_Bitmap != null) {
                try {
                    File destinationFile = getCacheFile(fileName);
                    if (destinationFile != null) {
                        os = new FileOutputStream(destinationFile);
                        decode_Success_Bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
                        os.flush();
                        os.close();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
    }

}
