/*
 * Runs one batch of file downloads at a time and queues other batches until the current one ends.
 * startDownload resets the counters and sums the sizes, and downloadNext starts a Downloader for
 * the item at currentIndex. As that Downloader's observer, update either reports byte progress or
 * counts a finished item and starts the next one. When the finished count reaches expectedCount,
 * advanceQueue reports the result through the Handler and starts the first queued request. A
 * singleton instance and the static pendingQueue hold the shared state.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import app.data.task.IntentCallback;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;

public class DownloadManager implements Observer, IntentCallback {
    public Context context;
    public boolean inProgress = false;
    public int currentProgress = 0;
    public int expectedCount;
    public int completedCount;
    public int successCount;
    public int errorCount;
    public long totalBytes;
    public ArrayList<DownloadItem> items;
    public int currentIndex = 0;
    public JSONArray results;

    public int currentPackageId = 0;
    public int currentCategoryId = 0;
    public Handler handler;

    public static DownloadManager instance;


    /**
     * Static, so queued requests are shared by every caller of getInstance; entries keep arrival
     * order and are taken from the front.
     */
    public static ArrayList<QueuedRequest> pendingQueue = new ArrayList<>();

    /**
     * Context and handler are captured only when the instance is first created. Later calls
     * replace the handler only if it is null, so another caller's handler is otherwise ignored.
     * inProgress is resynced from Downloader.isDownloading on every call.
     */
    public static DownloadManager getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new DownloadManager();
            instance.context = context;
            instance.items = new ArrayList<DownloadItem>();

            instance.currentProgress = 0;

            instance.handler = handler;

        }

        instance.inProgress = Downloader.isDownloading;

        if (instance.handler == null) {
            instance.handler = handler;
        }

        return instance;
    }

    /**
     * Checks run in this order: the same package and category as the current batch throws; with no
     * current batch (both ids 0) the ids are claimed; a request not yet queued while another batch
     * runs is appended to pendingQueue and throws; any other request while running throws. A
     * caller learns that its request was queued only through the exception message.
     */
    public void startDownload(ArrayList<DownloadItem> _items, int packageId, int categoryId) throws Exception {

        if (this.currentPackageId == packageId && this.currentCategoryId == categoryId) {
            throw new Exception("Download already in progress");
        }

        if (this.currentPackageId == 0 && this.currentCategoryId == 0) {
            this.currentPackageId = packageId;
            this.currentCategoryId = categoryId;
        }

        if (!isQueued(packageId, categoryId) && this.inProgress) {
            pendingQueue.add(new QueuedRequest(_items, packageId, categoryId));
            throw new Exception("Other Package Downloading in progress");
        }

        if (this.inProgress) {
            throw new Exception("Download already in progress");
        }

        this.currentPackageId = packageId;
        this.currentCategoryId = categoryId;

        this.items = _items;
        this.expectedCount = _items.size();
        this.completedCount = 0;
        this.successCount = 0;
        this.errorCount = 0;
        this.totalBytes = 0;
        this.currentProgress = 0;
        this.currentIndex = 0;
        this.results = new JSONArray();

        this.inProgress = true;

        // Sizes are parsed as decimal text. A null, empty or non-numeric size adds nothing and the
        // loop goes on with the next item.
        for (DownloadItem item : this.items) {
            try {
                if (item.size != null && !item.size.isEmpty())
                    this.totalBytes += Long.parseLong(item.size);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // sizes are given in kilobytes
        if (this.totalBytes > 0) {
            // Example: sizes "100" and "156" sum to 256, giving 262144 bytes. If every size is
            // missing, totalBytes stays 0 and update reports 0 percent.
            this.totalBytes = this.totalBytes * 1024;
        }

        // With an empty list, downloadNext starts nothing.
        downloadNext();
    }

    public final DownloadProgress buildProgress() {
        DownloadProgress progress = new DownloadProgress();
        progress.batchId = this.currentPackageId;
        progress.categoryId = this.currentCategoryId;
        progress.packageId = this.currentProgress;
        progress.bytesTotal = this.totalBytes;
        return progress;
    }

    /**
     * Starts only the item at currentIndex, on the AsyncTask thread pool. update advances the
     * index and calls this again, so items download one after another. Past the end of the list it
     * does nothing.
     */
    public final void downloadNext() {
        try {
            if (this.currentIndex < this.items.size()) {
                DownloadItem item = this.items.get(this.currentIndex);
                Downloader download = new Downloader(item);
                // The manager must observe each Downloader, because update is the only place that
                // counts results and moves on to the next item.
                download.addObserver(this);
                if (download.request != null) {
                    download.new DownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, download.request);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A failure while creating or starting the task clears inProgress, so a later
            // startDownload is no longer refused as busy.
            this.inProgress = false;
        }
    }

    /**
     * When both ids differ from the current batch, the answer comes from pendingQueue. When both
     * match, it reports Downloader.isDownloading. When just one matches, it returns false.
     */
    public boolean isDownloading(int packageId, int categoryId) {
        if (this.currentPackageId != packageId && this.currentCategoryId != categoryId) {
            return isQueued(packageId, categoryId);
        }
        if (this.currentPackageId == packageId && this.currentCategoryId == categoryId) {
            return Downloader.isDownloading;
        }
        return false;
    }

    /**
     * Scans pendingQueue for an entry matching both ids; an empty queue gives false.
     */
    public final boolean isQueued(int packageId, int categoryId) {
        for (QueuedRequest queued : pendingQueue) {
            if (queued.packageId == packageId && queued.categoryId == categoryId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes the current batch by sending message 3 to the handler if any item failed, or 2
     * otherwise, each carrying buildProgress. If a request is waiting, the current ids and
     * inProgress are cleared first so that startDownload accepts it.
     */
    public final void advanceQueue() {
        this.results = new JSONArray();
        if (this.handler != null) {
            Message
                    .obtain(this.handler, this.errorCount > 0 ? 3 : 2, buildProgress())
                    .sendToTarget();
        }
        if (pendingQueue.size() > 0) {
            try {
                QueuedRequest next = pendingQueue.get(0);
                this.currentPackageId = 0;
                this.currentCategoryId = 0;
                this.inProgress = false;
                startDownload(next.items, next.packageId, next.categoryId);
                // The request is removed only after startDownload returns. If startDownload
                // throws, the exception is printed and the request stays at the front of the
                // queue.
                pendingQueue.remove(0);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // With nothing queued the manager goes idle, and ids of 0 let the next startDownload
            // claim the batch.
            this.inProgress = false;
            this.currentPackageId = 0;
            this.currentCategoryId = 0;
        }
    }

    @Override
    public void deliver(Intent intent) {
        try {
            String key = intent.getExtras().getString("operationType");
            int code = -1;
            if (key != null) {
                if (key.equals("update_download_status_summary")) {
                    code = 0;
                }
                if (code == 0) {
                    this.results = new JSONArray();
                    if (this.handler != null) {
                        Message
                                .obtain(this.handler, this.errorCount > 0 ? 3 : 2, buildProgress())
                                .sendToTarget();
                    }
                    if (pendingQueue.size() > 0) {
                        try {
                            QueuedRequest next = pendingQueue.get(0);
                            this.currentPackageId = 0;
                            this.currentCategoryId = 0;
                            this.inProgress = false;
                            startDownload(next.items, next.packageId, next.categoryId);
                            pendingQueue.remove(0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        this.inProgress = false;
                        this.currentPackageId = 0;
                        this.currentCategoryId = 0;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        if (object instanceof DownloadItem) {
            DownloadItem item = (DownloadItem) object;
            if (item.status.equals("Downloading")) {
                // Progress is recomputed from the bytesDone of every item in the batch, not just
                // the reporting one, so finished items keep counting. Items with null bytesDone
                // add nothing.
                long downloadedBytes = 0;
                for (DownloadItem _item_ : this.items) {
                    if (_item_.bytesDone != null) {
                        downloadedBytes += _item_.bytesDone;
                    }
                }
                // Example: 131072 of 262144 bytes gives 50. With totalBytes at 0, progress stays
                // at 0.
                this.currentProgress = this.totalBytes > 0 ? (int) ((downloadedBytes * 1.0 / (this.totalBytes * 1.0)) * 100) : 0;
                if (this.handler != null) {
                    DownloadProgress progress = buildProgress();
                    progress.bytesDone = downloadedBytes;
                    // Message 1 carries the running byte count together with the percentage.
                    Message
                            .obtain(this.handler, 1, progress)
                            .sendToTarget();
                }
            } else {
                if (this.currentIndex > this.items.size()) {
                    return;
                }
                // Status codes are compared ignoring case. advanceQueue runs once the last
                // expected item of the batch has finished.
                if (item.status.equalsIgnoreCase("S001")) {
                    this.completedCount++;
                    this.successCount++;
                    this.currentIndex++;
                    // The next item is started before the handler hears of this one, so downloads
                    // go on even when no handler is set.
                    downloadNext();
                    if (this.handler != null) {
                        DownloadProgress progress = buildProgress();
                        // Message 4 reports a single finished item, with that item's progress
                        // value placed in status.
                        progress.status = item.progress;
                        Message
                                .obtain(this.handler, 4, progress)
                                .sendToTarget();
                    }
                    // Example: with expectedCount 3, the third finished item makes completedCount
                    // 3 and finishes the batch, whether that item succeeded or failed.
                    if (this.completedCount >= this.expectedCount) {
                        advanceQueue();
                    }
                }
                // An error advances the queue the same way as a success but sends no per-item
                // message. Statuses other than these codes and "Downloading" change nothing.
                if (item.status.equalsIgnoreCase("E001") || item.status.equalsIgnoreCase("E002")) {
                    this.completedCount++;
                    this.errorCount++;
                    this.currentIndex++;
                    downloadNext();
                    if (this.completedCount >= this.expectedCount) {
                        advanceQueue();
                    }
                }
                // Repeats advanceQueue's finishing steps, but only when results holds at least one
                // entry.
                if (this.completedCount >= this.expectedCount && this.results != null && this.results.length() > 0) {
                    this.results = new JSONArray();
                    if (this.handler != null) {
                        Message
                                .obtain(this.handler, this.errorCount > 0 ? 3 : 2, buildProgress())
                                .sendToTarget();
                    }
                    if (pendingQueue.size() > 0) {
                        try {
                            QueuedRequest next = pendingQueue.get(0);
                            this.currentPackageId = 0;
                            this.currentCategoryId = 0;
                            this.inProgress = false;
                            startDownload(next.items, next.packageId, next.categoryId);
                            pendingQueue.remove(0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        this.inProgress = false;
                        this.currentPackageId = 0;
                        this.currentCategoryId = 0;
                    }
                }
            }
        }
    }

    /**
     * Pairs an item list with its package and category ids while the request waits in
     * pendingQueue; the list reference is stored as passed.
     */
    public class QueuedRequest {
        public ArrayList<DownloadItem> items;
        public int packageId;
        public int categoryId;

        public QueuedRequest(ArrayList<DownloadItem> _items, int _packageId, int _categoryId) {
            this.packageId = _packageId;
            this.items = _items;
            this.categoryId = _categoryId;
        }

    }

}
