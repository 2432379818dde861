package app.common;

/**
 * Simple class to hold a boolean state.
 */
public class ToggleState {
  /**
   * The enabled state.
   */
  public boolean enabled;
}
