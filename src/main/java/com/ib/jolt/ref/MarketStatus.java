package com.ib.jolt.ref;

/**
 * {@code MarketStatus} indicates whether
 * a market is closed or open (or pre-open).
 */
public enum MarketStatus {
  /** The market status is unknown. */
  UNKNOWN,
  /** The market is closed. */
  CLOSED,
  /** The market has not opened for trading, yet. */
  PREOPEN,
  /** The market is open for trading. */
  OPEN;

  /**
   * {@code isKnown(MarketStatus)} indicates whether
   * the specified {@code MarketStatus} is
   * <em>not</em> {@link #UNKNOWN UNKNOWN}.
   * @param status a {@code MarketStatus} enum or {@code null}
   * @return {@code true} if the {@code MarketStatus} is known
   * (not null or {@link #UNKNOWN UNKNOWN}).
   */
  public static boolean isKnown(MarketStatus status) {
    // Null counts as unknown, so callers need no separate null check.
    return ((status != null) && (status != UNKNOWN));
  }
}
