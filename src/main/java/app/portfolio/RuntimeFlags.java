package app.portfolio;

/** Shared state of the portfolio exports and subscriptions; null on the normal path. */
final class RuntimeFlags {
  private static volatile int[] flags;

  private RuntimeFlags() {
  }

  static int[] get() {
    return flags;
  }
}
