package jtoolbar;

import java.awt.Dimension;

import pelbetec.HotkeyMgr;

/** Arrow button of a stacked toolbar entry: a flat strip under the main button. */
class ClosePriceExplanationColumn extends IndicativeDataColumn {

  ClosePriceExplanationColumn(StackedToolbarButton owner, HotkeyMgr hotkeyMgr, ToolbarMenuEntry[] handlers) {
    super(owner, hotkeyMgr, handlers);
    setContentAreaFilled(false);
  }

  @Override
  public Dimension getPreferredSize() {
    // The strip spans the entry's width and is 10 pixels high.
    return new Dimension(Math.max(12, owner.getWidth()), 10);
  }
}
