/*
 * Base for chart actions that carry a priority and appear as toolbar menu entries. A toolbar
 * request builds the large icon-and-name item, and an action event is forwarded to onAction, which
 * subclasses override.
 */
package com.ib.chart.action;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

import pelbetec.HotkeyAction;
import pelbetec.HotkeyMgr;

import jtoolbar.ToolbarMenuEntry;

import trader.action.ActionBase;
import trader.common.ContextKey;

public abstract class ChartAction2 extends ActionBase implements ToolbarMenuEntry {

  /**
   * Shared zero-length array for places that need an empty array of these actions.
   */
  public static final ChartAction2[] EMPTY = new ChartAction2[0];

  private final int priority;

  public int getPriority() {
    return priority;
  }

  public ChartAction2(String title, ContextKey contextKey, int priority) {
    super(title, contextKey);
    this.priority = priority;
  }

  @Override
  public Class<? extends HotkeyAction> getHotkeyClass() {
    // No hotkey class is tied to these actions.
    return null;
  }

  @Override
  public JComponent createComponent(HotkeyMgr hotkey, boolean large) {
    // Both the hotkey manager and the large flag are ignored, so the toolbar always gets the large
    // item.
    return createDefaultComponent(true);
  }

  @Override
  public void handleAction(ActionEvent e) {
    onAction();
  }

  public void onAction() {}

  /** A large item with the icon and the name, or a button. */
  protected JComponent createDefaultComponent(boolean large) {
    return large ? createToolbarItem() : createButton();
  }

  /** The tooltip of the action's buttons: its short description. */
  public String getToolTip() {
    return getTooltip();
  }
}
