package app.course.data;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface CategoryQueries {

}
