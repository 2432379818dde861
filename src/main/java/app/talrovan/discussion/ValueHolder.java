package app.talrovan.discussion;

/**
 * Mutable holder for a single asset id, which starts as null.
 */
public class ValueHolder {
   public String assetId;
}
