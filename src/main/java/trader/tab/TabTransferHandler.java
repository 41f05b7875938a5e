package trader.tab;

/**
 * The state tab drags keep on the Mac, where a drag that ends over a tab book without a drop
 * must not remove the dragged page.
 */
public final class TabTransferHandler
{
  /** Where a tab drag stands: no book entered yet, or entered a tab book. */
  public enum MAC_DRAG_STATUS
  {
    NONE,
    DRAG_ENTER
  }

  private TabTransferHandler()
  {
  }
}
