package jutils;

import java.time.ZoneId;

/**
 * The time zones known to the runtime.
 */
public final class ZoneRegistry {
  private ZoneRegistry() {
  }

  /** The zone of the ID, or null when there is none. */
  public static ZoneId find(String id) {
    try {
      return id == null ? null : ZoneId.of(id.trim());
    } catch (RuntimeException e) {
      return null;
    }
  }
}
