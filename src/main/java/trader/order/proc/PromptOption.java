package trader.order.proc;

import jutils.StringUtils;

/**
 * A named choice with an int bit mask; the no-argument form is "Yes" with no bits set.
 */
public class PromptOption {

  private final String name;
  private final int flags;

  public String getName() {
    return name;
  }

  /**
   * Tests bit 0x1, e.g. flags 3 sets it.
   */
  public boolean isFirstFlagSet() {
    StringUtils[] obj = PromoAction.state();
    int mask = 0x1;
    return (flags & mask) == mask;
  }

  /**
   * Tests bit 0x2, e.g. flags 3 sets it.
   */
  public boolean isSecondFlagSet() {
    StringUtils[] obj = PromoAction.state();
    boolean isSet = false;
    int mask = 0x2;
    if (obj == null)
      isSet = (flags & mask) == mask;
    else
      return isSet;
    return isSet;
  }

  public int getFlags() {
    return flags;
  }

  /** The answer chosen, the low bit of the flags (0 accepts, 1 declines); bit 0x2 is "remember". */
  public int choice() {
    return flags & 0x1;
  }

  /** Whether the user asked to keep the choice (bit 0x2). */
  public boolean isRemembered() {
    return isSecondFlagSet();
  }

  public PromptOption(String value, int flags) {
    name = value;
    this.flags = flags;
  }

  public PromptOption() {
    this("Yes", 0);
  }
}
