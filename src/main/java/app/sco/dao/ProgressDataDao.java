/*
 * Declares the write, batch-delete and lookup operations on stored SCORM element rows. The reads
 * and the batch delete select rows by six keys: user, product, course, course asset, app code and
 * session.
 */
package app.sco.dao;

import androidx.room.Dao;

import java.util.List;

import app.tracking.model.ProgressData;

/**
 * The recorded SCORM elements (scoUserProgressData); ProgressDataDaoImpl implements it.
 */
@Dao
public interface ProgressDataDao {
    void insert(ProgressData scoUserProgressData);

    /**
     * Besides the six keys, the update also matches elementName and csAssetId, so it rewrites only
     * the value of that one element within one asset.
     */
    void updateElementValue(String elementName, String elementValue, String userId, String productId, String courseId, String courseAssetId, String appCode, String scoSessionId, String csAssetId);

    void deleteBatch(String userId, String productId, String courseId, String courseAssetId, String appCode, String scoSessionId);

    List<ProgressData> getByKeys(String userId, String productId, String courseId, String courseAssetId, String appCode, String scoSessionId);

    ProgressData getAny();
}
