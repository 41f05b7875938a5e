package jutils.health;

/**
 * Disposes of objects (see jutils.StringUtils#dispose).
 */
public final class Disposer {
  private Disposer() {
  }

  public static void dispose(Object o) {
    jutils.StringUtils.dispose(o);
  }
}
