/*
 * An immutable float width and height pair, set once in the constructor and only read afterwards.
 */
package jutils;

/**
 * A width and height with fractions.
 */
public final class FloatDimension {
  private final float width;
  private final float height;

  /**
   * Values are stored as given, with no check, so negative or NaN sizes are kept.
   */
  public FloatDimension(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public float getWidth() {
    return width;
  }

  public float getHeight() {
    return height;
  }
}
