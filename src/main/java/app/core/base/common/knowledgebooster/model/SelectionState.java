package app.core.base.common.knowledgebooster.model;

/**
 * Whether one row of the file picker is checked.
 */
public class SelectionState {
    public boolean enabled;
}
