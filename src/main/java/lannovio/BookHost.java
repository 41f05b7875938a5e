package lannovio;

import trader.common.BookState;

/**
 * The window a market depth book is shown in, as its side books see it: whether it is active and
 * whether its books are frozen.
 */
interface BookHost extends BookState
{
  boolean isActive();

  /** Freezes or unfreezes the books: frozen books keep their rows while prices move. */
  void setFrozen(boolean frozen);

  boolean isFrozen();
}
