package jtable.active;

/** A table model that can follow which of its rows are on screen. */
public interface IVisibilityTrackingTableModel
{
  /** What the model does with the visible row range. */
  enum VisibilityTrackingMode
  {
    /** Nothing: all rows stay subscribed. */
    DISABLED,
    /** Only visible rows keep their market data subscriptions. */
    ROW_SUBSCRIPTION,
    /** Only the overlines of visible rows are kept up to date. */
    OVERLINE_ONLY
  }

  VisibilityTrackingMode getVisibilityTrackingMode();
}
