/*
 * Operations applyAction performs on each leaf view it reaches.
 */
package app.dragdrop;

public enum ActionType {
    RESET_TEXT,
    RESET_EDIT_TEXT,
    ADD_LISTENER,
    INIT_EDIT_TEXT,
    ACTION_TEXT_DROPPED,
    ACTION_TEX_ON_MOVE
}
