package jutils;

/**
 * Reports a message (a tag) about something tracked by key, to the log.
 */
public final class TagReporter {
  private TagReporter() {
  }

  public static void report(Object key, Object message) {
    StringUtils.warn("{}: {}", key, message);
  }
}
