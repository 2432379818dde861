package app.model;

import app.tracking.model.ProgressData;

/**
 * The input of one ScoRecordSyncTask: the upload task whose records it updates (address) or the
 * recorded SCORM element it stores (target).
 */
public class ConnectionInfo {
    /** The id of the upload task whose scoUploadableData records are updated. */
    public String address;
    /** The SCORM element to store. */
    public ProgressData target;
}
