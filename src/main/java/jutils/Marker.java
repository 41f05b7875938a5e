package jutils;

/**
 * A point recorded during a calculation, for tracing it.
 */
public final class Marker {
  private final String name;
  private final long time = System.nanoTime();

  public Marker(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name + "@" + time;
  }
}
