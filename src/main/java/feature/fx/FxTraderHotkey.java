/*
 * Hotkey order handler bound to one FxManager. It supplies the tab container as frame, FX
 * contexts, the configured hotkey manager and columns, and routes view refreshes and option
 * wrapping through the manager's activity manager. placeOrder adds a ticket-ownership filter when
 * the config enables it and then moves focus back to the grid.
 */
package feature.fx;

import feature.ticketownership.TicketOwnership;

import norrivio.attribs.TradingToolId;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.OrderCreator;
import jclient.Contract2;
import jclient.Order;

import jcolumn.Columns;

import pelbetec.HotkeyMgr;
import pelbetec.fx.FxHotkeyItem;
import pelbetec.selection.Context;

import belvalio.NamedDefaultKey;

import trader.common.hotkey.HotkeyHandler2;
import trader.order.AdjustedOrder;
import trader.order.OrderKind;
import trader.order.OrderOptions;
import trader.order.OrderSink;

public class FxTraderHotkey extends HotkeyHandler2
{
  private final FxManager fxManager;
  /**
   * One instance shared by all handlers, created statically; it only calls checkOwnership.
   */
  private static final OrderOptions orderMapper = new OrderOptions()
  {
    @Override
    public void onOrder(Order paramOrder, OrderSink paramOrderSink)
    {
      checkOwnership(paramOrder, paramOrderSink);
    }
  };
  
  public FxTraderHotkey(FxManager paramFxManager)
  {
    super(OrderKind.FX, TradingToolId.fxTrader());
    this.fxManager = paramFxManager;
  }
  
  @Override
  public JFrame getFrame()
  {
    return this.fxManager.getTabs();
  }
  
  @Override
  public void refreshView()
  {
    this.fxManager.getActivity().refresh();
  }
  
  @Override
  public HotkeyMgr getHotkeyMgr()
  {
    return FxManager.getHotkeyMgr();
  }
  
  @Override
  public Context getQuoteTableContext()
  {
    return Context.FX_TRADER_QUOTE_TABLE;
  }
  
  @Override
  public Context getTraderContext()
  {
    return Context.FX_TRADER;
  }
  
  @Override
  protected OrderOptions mapOrder(OrderOptions paramOrderOptions)
  {
    return this.fxManager.getActivity().wrap(paramOrderOptions);
  }
  
  public void applyHotkeys(FxHotkeyItem[] paramArrayOfFxHotkeyItem)
  {
    for (int i = 0; i < paramArrayOfFxHotkeyItem.length; i++) {
      paramArrayOfFxHotkeyItem[i].getHandler().apply();
    }
  }
  
  /**
   * Only the first item's handler is reset; an empty array does nothing.
   */
  public void resetHotkeys(FxHotkeyItem[] paramArrayOfFxHotkeyItem)
  {
    if (paramArrayOfFxHotkeyItem.length <= 0) {
      return;
    }
    paramArrayOfFxHotkeyItem[0].getHandler().reset();
  }
  
  @Override
  public void placeOrder(OrderCreator paramOrderCreator, NamedDefaultKey paramNamedDefaultKey, Contract2 paramContract2, OrderOptions paramOrderOptions)
  {
    // With ticket ownership off, OrderOptions.DEFAULT takes the filter's place in the
    // AdjustedOrder.
    super.placeOrder(paramOrderCreator, paramNamedDefaultKey, paramContract2, new AdjustedOrder(paramOrderOptions, FxManager.getConfig().useTicketOwnership() ? orderMapper : OrderOptions.DEFAULT));
    // Queued on the event thread so the focus request comes after the current event is handled; it
    // needs the frame to be set.
    SwingUtilities.invokeLater(this::focusTable);
  }
  
  @Override
  public Columns getColumns()
  {
    return FxManager.getConfig().getColumns();
  }
  
  private void focusTable()
  {
    this.fxManager.getFrame().getTableView().getGrid().getComponent().requestFocus();
  }
  
  // Passes on only orders whose ticket is not owned manually.
  private static void checkOwnership(Order paramOrder, OrderSink paramOrderSink)
  {
    // Ownership is looked up by the order's origin and judged with its account id; for manual
    // orders the sink is never called.
    if (!TicketOwnership.getInstance(paramOrder.getOrigin()).isManualOrder(paramOrder, paramOrder.getAccountId())) {
      paramOrderSink.accept(paramOrder);
    }
  }
}
