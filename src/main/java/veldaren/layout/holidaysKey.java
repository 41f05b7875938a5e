package veldaren.layout;

import java.awt.BorderLayout;

/**
 * Layout constraint of the leading component of a button panel.
 */
public final class holidaysKey {

  /** Places the component at the start of the line. */
  public static final String CONSTRAINT = BorderLayout.LINE_START;

  private holidaysKey() {
  }
}
