package app.offline.resource.db;

/**
 * Declares no methods. ResourceDaoImpl implements it, so any method added here must be implemented
 * there.
 */
public interface ResourceDbQueries {
}
