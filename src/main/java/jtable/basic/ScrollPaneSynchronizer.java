package jtable.basic;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

/**
 * Keeps two scroll panes side by side at the same vertical position: scrolling either one
 * scrolls the other to the same value, e.g. two tables whose rows line up.
 */
public class ScrollPaneSynchronizer implements AdjustmentListener
{
  private final JScrollPane first;
  private final JScrollPane second;
  /** Set while one bar is moved to follow the other, so the move is not echoed back. */
  private boolean adjusting;

  public ScrollPaneSynchronizer(JScrollPane first, JScrollPane second)
  {
    this.first = first;
    this.second = second;
  }

  /** Starts following both panes' vertical scroll bars. */
  public ScrollPaneSynchronizer install()
  {
    first.getVerticalScrollBar().addAdjustmentListener(this);
    second.getVerticalScrollBar().addAdjustmentListener(this);
    return this;
  }

  /** Stops following the panes. */
  public void uninstall()
  {
    first.getVerticalScrollBar().removeAdjustmentListener(this);
    second.getVerticalScrollBar().removeAdjustmentListener(this);
  }

  @Override
  public void adjustmentValueChanged(AdjustmentEvent e)
  {
    if (adjusting)
    {
      return;
    }
    JScrollBar source = (JScrollBar) e.getAdjustable();
    JScrollBar target = source == first.getVerticalScrollBar() ? second.getVerticalScrollBar() : first.getVerticalScrollBar();
    adjusting = true;
    try
    {
      target.setValue(Math.min(source.getValue(), target.getMaximum() - target.getVisibleAmount()));
    }
    finally
    {
      adjusting = false;
    }
  }
}
