/*
 * Declares no methods, so any class can implement it without adding code.
 */
package app.notification.listener;

public interface CategoryListener {
}
