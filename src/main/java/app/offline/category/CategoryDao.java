package app.offline.category;

/**
 * Declares no methods. CategoryDaoImpl implements it, so any method added here must be implemented
 * there.
 */
public interface CategoryDao {

}
