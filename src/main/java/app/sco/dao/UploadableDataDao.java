package app.sco.dao;

import androidx.room.Dao;

import java.util.List;

import app.tracking.model.TrackData;

/**
 * The tracking payloads waiting for upload (scoUploadableData); UploadableDataDaoImpl implements it.
 */
@Dao
public interface UploadableDataDao {
    void markUploaded(String taskId);

    List<TrackData> getPendingUploads();

    TrackData getByTaskId(String taskId);
}
