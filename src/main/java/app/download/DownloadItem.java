/*
 * Holds one file's download state; size is decimal kilobyte text, and status starts at
 * "Downloading".
 */
package app.download;

public class DownloadItem {
    public String fileId;
    public String fileName;
    public String size;
    public String status = "Downloading";
    public int progress;
    public Long bytesDone;


}
