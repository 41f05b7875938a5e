package jtable.row;

/** Names used in computing the profit and loss shown on a page. */
public final class PagePnlInfo
{
  /** What an average price is computed for. */
  public enum AveragePriceScope
  {
    /** The price shown in the average cost column. */
    DISPLAY,
    /** The price the position's cost is computed from. */
    CALCULATE_COST
  }

  private PagePnlInfo()
  {
  }
}
