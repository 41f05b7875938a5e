package jutils;

/**
 * Work on the Swing event thread (see {@link StringUtils}).
 */
public final class Dispatcher {
  private Dispatcher() {
  }

  public static void invokeLater(Runnable task) {
    StringUtils.invokeLater(task);
  }
}
