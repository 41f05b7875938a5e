package app.portfolio;

/** Shared state of the portfolio exports and subscriptions; non-null on the normal path, so they take their full branch. */
final class RuntimeFlags {
  private static volatile int[] flags = new int[0];

  private RuntimeFlags() {
  }

  static int[] get() {
    return flags;
  }
}
