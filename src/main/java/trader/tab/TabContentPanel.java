/*
 * Swing panel that serves as a tab's content and answers content, action, selection and activity
 * queries by delegating to the DefaultTab it was built with. Font type, hotkey handler and
 * activity handler come straight from the host, so those calls need a non-null host; only the
 * selection provider checks for null. The panel is its own order source, and every instance shares
 * one default order set.
 */
package trader.tab;

import feature.font.FontType;

import java.awt.Component;
import java.awt.LayoutManager;
import java.util.List;

import javax.swing.JPanel;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionAware;

import trader.action.ActionSource;
import trader.action.OrderSource;
import trader.common.activity.ActivityHandler;
import trader.common.activity.ActivityProvider;
import trader.common.hotkey.HotkeyHandler2;

public class TabContentPanel extends JPanel implements TabContent, ActionSource, pelbetec.selection.SelectionAware, ActivityProvider
{
  private final DefaultTab host;

  public TabContentPanel( DefaultTab host, LayoutManager layout)
  {
    super( layout);
    this.host = host;
  }

  @Override
  public Tab getPage()
  {
    return host;
  }

  @Override
  public FontType getFontType()
  {
    return host.getTabFontType();
  }

  @Override
  public List<Component> getChildren()
  {
    // No child list is offered; callers get null rather than an empty list.
    return null;
  }

  @Override
  public pelbetec.selection.HotkeySelection getSelectionProvider()
  {
    return host != null ? host.getSelectionProvider() : null;
  }

  private static final OrderSource orders = OrderSource.DEFAULT;

  @Override
  public OrderSource getIOrders()
  {
    return orders;
  }
  
  @Override
  public HotkeyHandler2 getHotkeyHandler()
  {
    DefaultTab component = host;
    return component.getHotkeyController();
  }

  @Override
  public ActivityHandler getActivity()
  {
    return host.getActivityHandler();
  }

  @Override
  public final void onAdded()
  {
    //Do nothing
  }

  @Override
  public ActionSource getOrderSource()
  {
    return this;
  }
}
