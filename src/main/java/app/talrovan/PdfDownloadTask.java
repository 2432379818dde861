/*
 * Loads a PDF from a URL in two steps: the stream is opened on a background thread, then handed to
 * the activity's PDF view on the UI thread. The input field carries the open stream between the
 * two steps and stays null if opening failed.
 */
package app.talrovan;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import app.common.util.AppUtils2;
import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PdfDownloadTask extends AsyncTask<Void, Void, Void> {

    public final TalroVanWebViewActivity activity;
    public final String url;
    /**
     * Written only by doInBackground and read in onPostExecute, which AsyncTask runs after it.
     */
    private InputStream input;

    public PdfDownloadTask(TalroVanWebViewActivity activity, String url) {
        this.activity = activity;

        this.url = url;
    }

    @SuppressLint("WrongThread")
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL pdfUrl = new URL(url);
            // Only the stream is opened here; the PDF view reads from it later on the UI thread.
            input = pdfUrl.openStream();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread and shows the PDF view, or a message if loading failed.
        super.onPostExecute(result);
        // The loader is hidden whether or not the stream opened.
        AppUtils2.hideLoader(activity.preloaderImage);
        activity.preloaderImage.setVisibility(View.INVISIBLE);

        if (input == null) {
            Toast.makeText(activity, "Unable to load the document", Toast.LENGTH_LONG).show();
            return;
        }
        activity.pdfView.fromStream(input).load();
        activity.pdfView.setVisibility(View.VISIBLE);
    }
}
