/*
 * Plain holder of an id, user and product ids, and an attempt count starting at 0.
 */
package app.tracking.model;

public class TrackData {
    public int id;

    public String userId;

    public String productId;

    public int attempts = 0;
}
