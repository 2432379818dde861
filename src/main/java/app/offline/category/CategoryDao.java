package app.offline.category;

/**
 * Declares the methods callers use. CategoryDaoImpl implements it, so any method added here must be implemented
 * there.
 */
public interface CategoryDao {
    void insert(Attachment order);

    void deleteByUserId(String userID);
}
