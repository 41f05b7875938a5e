package trader.order;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;

import pelbetec.ShowHotkeyPopup;
import pelbetec.selection.SelectionContext;

/**
 * Base of the handlers of order entry dialogs that show the hotkey help of the window the dialog
 * belongs to.
 */
public abstract class OrderListenerBase implements OrderEntryHandler
{
  private final SelectionContext selection;

  protected OrderListenerBase(SelectionContext selection)
  {
    this.selection = selection == null ? SelectionContext.DEFAULT : selection;
  }

  @Override
  public void showHotkeys(Order order, Component attachTo)
  {
    showHotkeys(order, attachTo, selection);
  }

  /**
   * Shows the hotkeys of the component's window under the component. Nothing is shown for a
   * component that is not on screen or a window without hotkeys.
   */
  public static void showHotkeys(Order order, Component attachTo, SelectionContext selection)
  {
    if (attachTo == null || !attachTo.isShowing())
    {
      return;
    }
    new ShowHotkeyPopup().show(ClientContext.instance(), attachTo);
  }
}
