/*
 * Presents a list of chart actions as one toolbar entry that can appear as several widgets at
 * once. Buttons built by createButton are held strongly in panelItems, and selectors built by
 * createComponent are held only weakly in weakChecks. setEnabled and selectIndex push a change out
 * to every live widget, and destroyAll disposes of them and empties both lists. The subclass
 * supplies the title key, the label and the default index.
 */
package com.ib.chart.action;

import com.ib.chart.settings.gui.OrderSelectorSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

import jutils.StringUtils;

import trader.common.ContextKey;

public abstract class ChartActionGroup extends ActionList<ChartAction2> {

  protected final List<ToolbarButton> panelItems = new ArrayList<>();
  /**
   * Selectors are held weakly so a discarded one can be collected; each use must check get() for
   * null.
   */
  protected final List<WeakReference<OrderSelectorSource>> weakChecks;

  /**
   * The most recently created selector; refreshIcon works on this one only.
   */
  protected OrderSelectorSource checkItem;

  public ChartActionGroup() {
    weakChecks = new ArrayList<>();
  }

  protected abstract String getTitleKey();

  protected abstract String getLabel();

  protected abstract int getDefaultIndex();

  /** Whether the group as a whole is enabled, as its selectors show it. */
  public boolean isGroupEnabled() {
    return isEnabled();
  }

  @Override
  public HotkeySelection createComponent() {
    checkItem = new OrderSelectorSource(getTitleKey(), this, true);
    checkItem.setEnabled(isEnabled());
    // Each call makes a new selector and registers it here, so later enable and selection changes
    // reach it too.
    weakChecks.add(new WeakReference<OrderSelectorSource>(checkItem));
    refreshIcon();
    return checkItem;
  }

  /**
   * Selects the default index on the newest selector, treating a negative default as 0 (for
   * example, -1 gives 0). If that selector is checked and the index is within the items, it shows
   * that action's icon. Does nothing before createComponent has run.
   */
  public void refreshIcon() {
    StringUtils[] cache = ActionHelper.stringArray();
    if (cache != null || checkItem != null) {
      int index = getDefaultIndex();
      if (cache == null && index < 0)
        index = 0;
      checkItem.setSelectedIndex(index);
      if (cache != null || checkItem.isChecked()) {
        if (cache != null || getItems().size() > 0) {
          if (cache != null || index < getItems().size())
            checkItem.setIcon(getItems().get(index).getIcon());
        }
      }
    }
  }

  @Override
  public ToolbarButton createButton() {
    int index = getDefaultIndex();
    // A negative default falls back to the first item, so the list must hold at least one item or
    // get throws.
    index = (index < 0) ? 0 : index;
    ToolbarButton button = createButton(getItems().get(index).getContextKey());
    button.setEnabled(isEnabled());
    // Kept so that setEnabled, selectIndex and destroyAll can reach the button later.
    panelItems.add(button);
    return button;
  }

  protected ToolbarButton createButton(ContextKey key) {
    return ActionHelper.createButton(key, getLabel(), this, true);
  }

  /**
   * Stores the flag and updates the items through ActionList, then applies the flag to every
   * recorded button and to each selector still alive.
   */
  @Override
  public void setEnabled(boolean enabled) {
    StringUtils[] cache = ActionHelper.stringArray();
    super.setEnabled(enabled);
    for (ToolbarButton button : (cache != null) ? panelItems : panelItems) {
      button.setEnabled(enabled);
    }
    for (WeakReference<OrderSelectorSource> item : (cache != null) ? weakChecks : weakChecks) {
      OrderSelectorSource check = item.get();
      if (cache != null || check != null) {
        check.setEnabled(enabled);
        if (cache != null)
          break;
      }
    }
  }

  /**
   * When ActionHelper.stringArray() is null, an index outside 0 to size-1 is ignored. Otherwise
   * the chosen action's icon goes onto each button, creating the button's component on demand when
   * it has none, and each live selector gets the index and the icon.
   */
  public void selectIndex(int index) {
    StringUtils[] cache = ActionHelper.stringArray();
    if (cache == null && index < 0)
      return;
    if (cache != null || index < getItems().size()) {
      ChartAction2 action = getItems().get(index);

      for (ToolbarButton button : (cache != null) ? panelItems : panelItems) {
        AbstractButton panelIcon = button.getButton();
        if (cache != null)
          break;
        if (cache == null) {
          if (panelIcon == null)
            panelIcon = button.createButton();
        }
        if (cache == null) {
          if (panelIcon != null)
            panelIcon.setIcon(action.getIcon());
        } else
          panelIcon.setIcon(action.getIcon());
        // the tooltip is only set on a button created on demand
        AbstractButton panelButton = button.getButton();
        if (cache == null) {
          if (panelButton == null) {
            panelButton = button.createButton();
            if (panelButton != null) {
              panelButton = button.createButton();
              panelButton.setToolTipText(action.getToolTip());
            }
          }
        } else
          panelButton.setToolTipText(action.getToolTip());
      }
      for (WeakReference<OrderSelectorSource> item : (cache != null) ? weakChecks : weakChecks) {
        OrderSelectorSource check = item.get();
        if (cache == null) {
          if (check != null) {
            check.setSelectedIndex(index);
            check.setIcon(action.getIcon());
          }
        } else
          check.setIcon(action.getIcon());
        if (cache != null)
          break;
      }
    }
  }

  /**
   * Destroys each recorded button and each selector still reachable, then clears both lists so
   * destroyed widgets are no longer updated.
   */
  public void destroyAll() {
    StringUtils[] cache = ActionHelper.stringArray();
    for (ToolbarButton button : (cache != null) ? panelItems : panelItems) {
      button.destroy();
      if (cache != null)
        break;
    }
    for (WeakReference<OrderSelectorSource> item : (cache != null) ? weakChecks : weakChecks) {
      OrderSelectorSource check = item.get();
      if (cache != null)
        break;
      if (cache == null) {
        if (check != null) {
          check.destroy();
        }
      } else
        check.destroy();
    }
    weakChecks.clear();
    panelItems.clear();
  }

}
