package app.sco.dao;

import androidx.room.Dao;

import java.util.List;

import app.tracking.model.ScoSessionProgress;

/**
 * The SCORM run-time state per asset (scoUserTrackData); TrackDataDaoImpl implements it.
 */
@Dao
public interface SessionDao {
    void saveTrackData(ScoSessionProgress trackData);

    List<ScoSessionProgress> loadTrackData(String userId, String productId, String courseId, String courseAssetId, String csAssetId);
}
