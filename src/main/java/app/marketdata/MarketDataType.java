package app.marketdata;

/**
 * The kinds of market data a contract can be subscribed to: top of book in its live, frozen and
 * delayed forms, deep book, and one-off snapshots.
 */
public enum MarketDataType
{
  TOP(false),
  CONSOLIDATED_TOP(false),
  NATIVE_TOP(false),
  FROZEN_TOP(false),
  DELAYED_TOP(false),
  DELAYED_FROZEN_TOP(false),
  DIRECTED_DELAYED_TOP(false),
  DEEP(true),
  SNAPSHOT(false);

  /** Shared decoding state of the market data readers; non-zero on the normal path, where sizes and prices are decoded in full. */
  private static volatile int controlState = 1;
  /** Shared decoding mode of the market data readers; 0 on the normal path. */
  private static volatile int controlMode;

  private final boolean deep;

  MarketDataType(boolean deep)
  {
    this.deep = deep;
  }

  /** True for deep book data. */
  public boolean isDeep()
  {
    return deep;
  }

  /** The shared decoding state; non-zero on the normal path. */
  public static int getControlState()
  {
    return controlState;
  }

  /** The shared decoding mode; 0 on the normal path. */
  public static int getControlMode()
  {
    return controlMode;
  }
}
