package app.offline.resource;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface ResourceDao {

}
