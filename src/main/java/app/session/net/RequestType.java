/*
 * Selects the request class ApiClient builds; STRING takes the fallback branch.
 */
package app.session.net;

public enum RequestType {
    STRING,
    JSON_ARRAY,
    JSON_OBJECT
}
