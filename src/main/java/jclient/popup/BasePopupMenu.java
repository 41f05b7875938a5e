package jclient.popup;

import java.awt.Component;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import jclient.ClientContext;
import jclient.MenuBuilder;
import jclient.Order;
import jclient.OrderRow;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.MenuContext;

import veldaren.JtsPopupMenu;

import trader.action.WindowAction;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.ModifyMenu;

import feature.selector.SelectorHelper;

import twslaunch.trader.common.Disposable;

/**
 * Wraps a JtsPopupMenu filled from a MenuBuilder, with a "Modify" submenu attached after all other
 * items.
 */
public class BasePopupMenu implements Disposable, DestinationTreeModel {

  private MenuBuilder menuBuilder;

  private final ModifyMenu modifyMenu = new ModifyMenu("Modify");

  private final JtsPopupMenu popup = new JtsPopupMenu();
  private final SelectorHelper selectorContext = new SelectorHelper();

  protected BasePopupMenu() {
  }

  /** The hotkey selection the menu acts on; NONE for a menu bound to none. */
  private HotkeySelection selection = HotkeySelection.NONE;

  /** A menu bound to a hotkey selection. */
  protected BasePopupMenu(HotkeySelection selection) {
    this.selection = selection == null ? HotkeySelection.NONE : selection;
  }

  protected HotkeySelection getSelection() {
    return selection;
  }

  /**
   * Shows the menu for the invoker. When shouldRestoreSelection() says so and the invoker is a
   * table, the rows selected now are selected again once the menu closes.
   */
  public void show(Component invoker) {
    if (Boolean.TRUE.equals(shouldRestoreSelection()) && invoker instanceof JTable) {
      popup.addPopupMenuListener(new SelectionRestorer((JTable) invoker));
    }
    showMenu(invoker);
  }

  /** Shows the menu at the pointer over the invoker, or at the invoker when the pointer is elsewhere. */
  protected void showMenu(Component invoker) {
    Point at = invoker.getMousePosition();
    if (at == null) {
      showAt(invoker);
    } else {
      popup.show(invoker, at.x, at.y);
    }
  }

  /** Shows the menu just below the invoker's left edge. */
  public void showAt(Component invoker) {
    popup.show(invoker, 0, invoker.getHeight());
  }

  /** Whether the invoker's row selection is put back when the menu closes; null leaves it as the menu left it. */
  protected Boolean shouldRestoreSelection() {
    return null;
  }

  SelectorHelper getSelectorContext() {
    return this.selectorContext;
  }


  protected JMenu getModifyMenu() {
    return modifyMenu;
  }

  protected JPopupMenu getPopupMenu() {
    return popup;
  }

  protected MenuBuilder getMenuBuilder() {
    return menuBuilder;
  }

  public JtsPopupMenu getPopup() {
    return popup;
  }

  protected final static ClientContext getAppContext() {
    return ClientContext.getInstance();
  }

  /**
   * This must run before buildMenu, showAt or applyTo, since each of them dereferences
   * menuBuilder.
   */
  protected void createMenuBuilder(HotkeyHandler2 hkmgr) {
    this.menuBuilder = new MenuBuilder(hkmgr);
  }

  /**
   * Order matters. Trade items fill the Modify submenu, then action items and a separator go into
   * the popup, and the submenu is appended last so it sits at the bottom.
   */
  protected void buildMenu() {
    addTradeItems();

    addActionItems();

    addSeparator();

    // M O D I F Y
    attachModifyMenu();
  }

  /**
   * Finishes a menu made with its items: registers it so the selector and hotkey menus can reach
   * it.
   */
  public void build() {
    register();
  }

  @Override
  public void register() {
    // This registers the popup together with selectorContext. destroy releases only
    // selectorContext.
    ClientContext.getInstance().getSelectorManager().getPopupRegistry().register(this.popup, selectorContext);
  }

  @Override
  public void destroy() {

    selectorContext.destroy();
  }

  protected void addTradeItems() {
    this.addItem(this.menuBuilder.getModifyAction());
    // The extended modify action is added only when permissions allow it.
    if (!getAppContext().getPermissions().canModifyExtended()) {
      return;
    }
    this.addItem(this.menuBuilder.getExtendedModifyAction());
  }

  protected void addActionItems() {

    this.addToPopup(this.menuBuilder.getTopAction());

    // Five-pixel struts pad the separator above and below.
    this.addComponent(Box.createVerticalStrut(5));

    this.addSeparator();

    this.addComponent(Box.createVerticalStrut(5));

    this.addToPopup(this.menuBuilder.getPrimaryCommand());
    this.addToPopup(this.menuBuilder.getSecondaryCommand());
    this.addToPopup(this.menuBuilder.getTertiaryCommand());

    this.addSeparator();

    this.addToPopup(this.menuBuilder.getBottomAction());
  }

  protected void addItem(WindowAction waction) {
    this.modifyMenu.add(waction);
  }

  protected void addMenuItem(JMenuItem item) {
    this.modifyMenu.add(item);
  }

  protected void clearModifyMenu() {
    this.modifyMenu.removeAll();
  }

  protected void attachModifyMenu() {
    // attach 'M O D I F Y' to the end
    this.popup.add(this.modifyMenu);
  }

  protected void addComponent(Component component) {
    this.popup.add(component);
  }

  protected void addToPopup(WindowAction waction) {
    this.popup.add(waction);
  }

  protected void addSeparator() {
    this.popup.addSeparator();
  }

  protected void clearPopup() {
    this.popup.removeAll();
  }

  /**
   * Updates the menu items for the given order and row and shows the popup
   * at the given point of the table.
   *
   * @param table JTable
   * @param order Order
   * @param at    Point
   * @param row   OrderRow
   */
  public void showAt(JTable table, Order order, Point at, OrderRow row,
                     Context context, HotkeySelection selection) {

    // Items are updated for the order and row before showing, so the popup opens with current
    // states. The point is in table coordinates.
    this.menuBuilder.updateForOrder(order, table.getModel(), MenuContext.TICKER_POPUP_MENU);
    this.menuBuilder.updateForRow(row, context, selection,
                   MenuContext.TICKER_POPUP_MENU);

    this.popup.show(table, at.x, at.y);

  }

  @Override
  public void applyTo(Object row) {
    // row must be an Order, or the cast throws ClassCastException.
    this.menuBuilder.applyOrder( (Order) row, false, false, true);
  }

  @Override
  public JPopupMenu asPopupMenu() {
    return getPopup();
  }
}
