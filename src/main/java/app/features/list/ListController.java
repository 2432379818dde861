package app.features.list;

/**
 * Controls a list shown by the player. The player keeps one in a field.
 */
public class ListController {
}
