package app.tracking.progress.data;

/**
 * Tracks the learner's progress in the player. The player keeps one in a field.
 */
public class ProgressTracker {
}
