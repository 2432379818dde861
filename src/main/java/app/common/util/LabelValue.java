/*
 * Holds a label and value with a selection flag. The type argument is accepted but not stored.
 */
package app.common.util;

public class LabelValue {
    public boolean selected = false;
    public String label;
    public String value;

    public LabelValue(int type, String label, String value ) {
        this.label = label;
        this.value = value;
    }
}
