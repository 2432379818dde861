package app.offline.resource.db;

/**
 * Declares the methods callers use. ResourceDaoImpl implements it, so any method added here must be implemented
 * there.
 */
public interface ResourceDbQueries {
    void deleteByUserId(String userId);
}
