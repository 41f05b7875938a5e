package jutils;

/** A dialog that checks its input when OK is pressed. */
public interface OkHandler {

  /** Applies the input; false keeps the dialog open. */
  boolean onOk();
}
