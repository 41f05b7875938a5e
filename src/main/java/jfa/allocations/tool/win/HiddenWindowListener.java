/*
 * Closes the controller on the event queue when the tool window is hidden, except in the cases the
 * flag check below keeps open.
 */
package jfa.allocations.tool.win;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import jutils.CommonUtils;

class HiddenWindowListener extends ComponentAdapter {

  /*outer*/ final AllocationToolWindow2 outer;

  HiddenWindowListener(AllocationToolWindow2 allocationToolWindow2) {
    this.outer = allocationToolWindow2;
  }

  @Override
  public void componentHidden(ComponentEvent e) {
    final int flow = AllocationToolPanel.flowFlag();
    int state = outer.getToolWindow().isActive() ? 1 : 0;
    // With a zero flag, the active state (1 or 0) is compared with 100, so the controller always
    // closes. With a nonzero flag, an active window stays open; an inactive one closes unless its
    // table shows exactly 100 rows.
    if (flow != 0) {
      if (state != 0) {
        return;
      }
      state = outer.getToolWindow().getCount();
    }
    if (state == 100) {
      return;
    }
    CommonUtils.invokeLater(this::onHidden);
  }

  private void onHidden() {
    outer.close();
  }

}
