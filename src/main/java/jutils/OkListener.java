package jutils;

/**
 * Told when the user confirms a dialog with OK.
 */
public interface OkListener {

  /** Handles the confirmation; true when it was taken and the dialog may close. */
  boolean onOk();
}
