package jutils.pattern;

import java.awt.Dimension;

/**
 * Sizes shared by panels.
 */
public final class SizeConstants {
  /** The smallest size a strip panel shrinks to. */
  public static final Dimension MINIMUM_SIZE = new Dimension(50, 20);

  private SizeConstants() {
  }
}
