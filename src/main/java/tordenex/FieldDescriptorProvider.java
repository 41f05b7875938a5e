package tordenex;

import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.InstanceListener;

/**
 * Waits for the pending contract of a basket row: once the contract has its data the row is drawn
 * again on the event thread and the listener goes away.
 */
class FieldDescriptorProvider implements InstanceListener
{
  private final BasketLayout layout;
  private final BasketItem item;

  FieldDescriptorProvider(BasketLayout layout, BasketItem item)
  {
    this.layout = layout;
    this.item = item;
  }

  @Override
  public void onInstanceChanged(Contract2 contract)
  {
    if (contract.isPending())
    {
      return;
    }
    contract.removeListener(this);
    SwingUtilities.invokeLater(() -> {
      int index = layout.indexOfRow(item);
      if (index >= 0)
      {
        layout.fireTableRowsUpdated(index, index);
      }
    });
  }
}
