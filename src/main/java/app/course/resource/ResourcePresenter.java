package app.course.resource;

/**
 * Presents a course's resources in the player. The player keeps one in a field.
 */
public class ResourcePresenter {
}
