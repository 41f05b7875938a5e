package veldaren.spinner;

/**
 * What a spinner does with its text when it gains the focus. While enabled, an empty editor is
 * left as it is instead of being committed.
 */
public class OnFocusBehaviour {

  private volatile boolean enabled;

  public OnFocusBehaviour() {
    this(true);
  }

  public OnFocusBehaviour(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
