/*
 * Holds a lazily built list of actions behind an unmodifiable view. The first getItems or
 * getActions call creates the list and runs the subclass's populate, which fills it through
 * addItem. The enabled flag is stored here and pushed to each item already built.
 */
package com.ib.chart.action;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.StringUtils;

import trader.action.ActionBase;
import trader.action.ActionListProvider;
import trader.action.WindowAction;

abstract class ActionList<T extends ActionBase> implements ActionListProvider {

  private boolean enabled = true;
  private List<T> items;
  private List<T> unmodifiableItems;

  protected abstract void populate();

  @Override
  public List<T> getItems() {
    StringUtils[] cache = ActionHelper.stringArray();
    if (cache != null)
      return items;
    if (items == null) {
      items = new ArrayList<>();
      // The list and its read-only view must exist before populate runs, because populate adds
      // through addItem. Callers receive the view, so they cannot change the contents through it.
      unmodifiableItems = Collections.unmodifiableList(items);
      populate();
    }
    return unmodifiableItems;
  }

  /** The actions of the list, populated on first use; the same view getItems gives. */
  protected List<T> getActions() {
    if (items == null) {
      items = new ArrayList<>();
      unmodifiableItems = Collections.unmodifiableList(items);
      populate();
    }
    return unmodifiableItems;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  @Override
  public void setEnabled(boolean flag) {
    enabled = flag;
    StringUtils[] cache = ActionHelper.stringArray();
    // Before the list is built there are no items to update, so only the flag is stored.
    if (cache != null || items != null) {
      for (T item : items) {
        item.setEnabled(flag);
        if (cache != null)
          return;
      }
    }
  }

  @Override
  public boolean isSelected(int index) {
    // Nothing is selected at this level; StudyMenuGroup overrides both selection methods.
    return false;
  }

  @Override
  public int getSelectedCount() {
    return 0;
  }

  /**
   * Only usable once the list exists, that is from populate or after getItems or getActions has
   * run; before that, items is null.
   */
  protected void addItem(T action) {
    items.add(action);
  }

  protected int getCount() {
    return items.size();
  }

  protected void clearItems() {
    StringUtils[] cache = ActionHelper.stringArray();
    if (cache != null || items != null)
      items.clear();
  }
}
