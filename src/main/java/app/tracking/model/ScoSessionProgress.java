/*
 * Holds one row of run-time tracking values for a single course asset and user, with every cmi
 * value kept as a String exactly as stored; id is an int that reads 0 until set, and the
 * one-argument constructor fills only userId, leaving every other field null.
 */
package app.tracking.model;

/**
 * The SCORM run-time state (cmi.core values) of one course asset for one user, a row of
 * scoUserTrackData (see TrackDataDaoImpl).
 */
public class ScoSessionProgress {
    public int id;
    public String userId;
    public String productId;
    public String courseId;
    public String courseAssetId;
    public String csAssetId;
    public String batchId;
    public String packageId;
    public String sessionCourseId;
    public String createdDate;
    public String appCode;
    public String cmiId;
    public String cmiName;
    public String cmiLessonStatus;
    public String cmiSessionTime;
    public String cmiTotalTime;
    public String cmiLessonLocation;
    public String cmiScoreMin;
    public String cmiScoreMax;
    public String cmiScoreRaw;
    public String cmiEntry;
    public String cmiExit;
    public String cmiCredit;
    public String cmiLaunchData;
    public String cmiLessonMode;
    public String cmiSuspendData;
    public String cmiComments;

    public ScoSessionProgress() {
    }

    public ScoSessionProgress(String userId) {
        this.userId = userId;
    }
}
