/*
 * Declares the writes and reads over stored CategoryData rows; apart from insert, every method
 * takes a user id, all but getDownloadedCourses also take a program id, and several take a boolean
 * test-node flag.
 */
package app.course.data;

import java.util.List;

/**
 * The queries on CourseDataTable, the stored course tree of a program (CourseDataDaoImpl runs
 * them).
 */
public interface CategoryQueries {

    void deleteCourse(int programId, int id, String userId, boolean isTestNode);

    void updatePackagePath(int id, int program_id, String path, String userId, boolean isitTestNode);

    void updateProgress(int id, int program_id, String progress, String userId, boolean isTestCompleted, boolean isSubmitionsOver, boolean isTestNode, int noOfAssetsCompleted, String progression);

    void updateDownloaded(int id, int program_id, int downloaded, String user_id, boolean isTestNodee);

    void insert(CategoryData data);

    List<CategoryData> getDownloadableCourses(int program_id, String userId);

    List<CategoryData> getDownloadedCourses(String userId);

    List<CategoryData> getCoursesByProgram(int program_id, String userId);

    List<CategoryData> getCourseNode(int program_id, int parent_id, String userId, boolean isTestNode);
}
