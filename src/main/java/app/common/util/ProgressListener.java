/*
 * Callback that receives progress as an int.
 */
package app.common.util;

public interface ProgressListener {
    public void onProgress(int progress);
}
