package jutils;

/**
 * Texts shared by components.
 */
public final class TextResource {
  /** The text shown when nothing more specific is set. */
  public static final String DEFAULT = "";

  private TextResource() {
  }
}
