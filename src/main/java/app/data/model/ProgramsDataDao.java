/*
 * Declares the stored-program operations, each scoped by a userID string: save one RecordData,
 * delete or query rows by parentId and Id, update a row's progress, and list a user's rows or
 * products.
 */
package app.data.model;

import java.util.List;

/** Access to ProgramsDataTable, the stored program list (see ProgramsDataDaoImpl). */
public interface ProgramsDataDao {
    void saveProgram(RecordData pdt);

    void deleteByParentAndId(int parentId, int Id, String userID);

    void deleteByUser(String userID);

    void updateProgress(int parentId, int Id, String nodeCompletionPercent, String userID, int progress);

    List<RecordData> getByParentAndId(int parentId, int Id, String userID);

    List<RecordData> getByIdAndUser(int Id, String userID);

    List<RecordData> getAllOrderedByUser(String userID);

    List<RecordData> getProductsByUser(String userID);
}
