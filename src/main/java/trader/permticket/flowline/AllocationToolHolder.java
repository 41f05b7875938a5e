package trader.permticket.flowline;

import javax.swing.SwingUtilities;

import jclient.Order;

import jfa.allocations.tool.win.AllocationOptions;
import jfa.allocations.tool.win.AllocationToolWindow2;

/**
 * The flow line panel's hold on its allocation tool window. A change the tool makes to the order
 * refreshes the panel's rows on the event thread.
 */
final class AllocationToolHolder implements AllocationOptions {
  private final FlowLineOrderEntryPanel owner;
  private volatile AllocationToolWindow2 window;

  AllocationToolHolder(FlowLineOrderEntryPanel owner) {
    this.owner = owner;
  }

  @Override
  public AllocationToolWindow2 getWindow() {
    return window;
  }

  @Override
  public void setWindow(AllocationToolWindow2 window) {
    this.window = window;
  }

  @Override
  public void orderChanged(Order order) {
    if (SwingUtilities.isEventDispatchThread()) {
      owner.refreshRows();
    } else {
      SwingUtilities.invokeLater(owner::refreshRows);
    }
  }
}
