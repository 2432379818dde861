/*
 * Declares the insert, deletes, updates and lookups over stored resources; most are scoped by
 * course id, program id, category id and user id together, the asset-level updates and
 * getByCourseAndAsset also by asset id, while deleteByUser takes only a user id and
 * getAllWithAssetPath takes no arguments.
 */
package app.offline.resource;

import java.util.List;

/**
 * Access to ResourceDataTable, the course assets stored for offline use; ResourceDao2 implements it.
 */
public interface ResourceDao {
    void insert(ContentItem resource);

    void deleteByCourse(String courseId, int pId, int catId, String userId);

    void updateComplete(String assetId, String courseID, int programId, int categoryId, String isComplete, String userId);

    void updateEncrypted(String assetId, String courseID, int programId, int categoryId, boolean isEncrypted, String userId);

    void updateBookmarkAndComplete(String assetId, String courseID, int programId, int categoryId, String userId, int isBookmarked, String isComplete);

    void deleteByUser(String userId);

    List<ContentItem> getByCourse(String courseId, int pId, int catId, String userId);

    List<ContentItem> getIncompleteByCourse(String courseId, int pId, int catId, String userId);

    List<ContentItem> getByCourseAndAsset(String courseId, int pId, int catId, String userId, String assetId);

    List<ContentItem> getAllWithAssetPath();
}
