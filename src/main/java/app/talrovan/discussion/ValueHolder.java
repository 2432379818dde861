package app.talrovan.discussion;

/**
 * Mutable holder for a single URL, which starts as null.
 */
public class ValueHolder {
   public String url;
}
