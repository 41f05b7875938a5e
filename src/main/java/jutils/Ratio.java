package jutils;

/**
 * A share of width and of height (e.g. 0.4 and 0.4 of a panel).
 */
public final class Ratio {
  private final float width;
  private final float height;

  public Ratio(float width, float height) {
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
