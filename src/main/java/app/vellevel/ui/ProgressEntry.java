/*
 * Progress record: key is matched against a course id, and ownerId against the session user id.
 */
package app.vellevel.ui;

public class ProgressEntry {
    public int key;
    public int progress;
    public int ownerId;

    public ProgressEntry(int key, int progress, int ownerId) {
        this.key = key;
        this.progress = progress;
        this.ownerId = ownerId;
    }
}
