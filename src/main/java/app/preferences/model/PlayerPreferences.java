package app.preferences.model;

/**
 * The player's course preferences. The player checks whether it holds any.
 */
public class PlayerPreferences {
}
