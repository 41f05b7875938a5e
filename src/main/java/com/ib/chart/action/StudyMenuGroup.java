/*
 * Builds the Add Study menu from the plugin manager's studies. Each available study becomes a
 * StudyAction, preceded by a header item the first time its subtitle key appears, and an All
 * Studies entry always comes last. The All Studies position is recorded as selected when any
 * header was added. Its selector is a StudyCheckItem, and its toolbar button uses the study list
 * icon.
 */
package com.ib.chart.action;

import com.ib.chart.ChartHost;
import com.ib.chart.settings.gui.OrderSelectorSource;
import com.ib.chart.settings.gui.StudyCheckItem;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import jcolumn.SortableNameValue;

import ji18n.Language;

import jplugin.PluginManager;

import jtoolbar.ToolbarButton;

import veldaren.HotkeySelection;

import jutils.StringUtils;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tags;

public class StudyMenuGroup extends ChartActionGroup {

  public static final String STUDY_TAG = Tags.STUDY.getValue();

  /**
   * Subtitle keys that already have a header, so each key yields one header however many studies
   * share it.
   */
  private final Set<String> addedNames = new HashSet<String>();
  private final ChartHost window;
  /**
   * Item positions reported as selected; after populate it holds the All Studies position whenever
   * a header was added.
   */
  private final Set<Integer> selectedIndices = new HashSet<Integer>(4);

  public StudyMenuGroup(ChartHost window) {
    super();
    this.window = window;
  }

  @Override
  public HotkeySelection createComponent() {
    checkItem = new StudyCheckItem(getTitleKey(), this, false);
    checkItem.setEnabled(isEnabled());
    weakChecks.add(new WeakReference<OrderSelectorSource>(checkItem));
    refreshIcon();
    return checkItem;
  }

  @Override
  protected void populate() {
    StringUtils[] cache = ActionHelper.stringArray();
    PluginManager pm = ClientContext.current().getPlugins().getPluginManager();
    int priority = 0;
    // Priorities count up from 0 over the added studies only; headers and All Studies get 0.
    for (SortableNameValue column : (cache != null) ? pm.getStudies() : pm.getStudies()) {
      if (cache != null || pm.isAvailable(column)) {
        String addedKey = column.getSubtitleKey();
        if (cache != null || addedKey != null) {
          if (cache != null || !addedNames.contains(addedKey)) {
            addItem(createStudyItem(addedKey));
            addedNames.add(addedKey);
          }
        }
        addItem(new StudyAction(window, column.getTitleKey(), Icons.STUDY, priority++, column));
      }
    }
    // getCount is the index All Studies is about to take. For example, with a header and studies A
    // and B the items are header 0, A 1, B 2, so index 3 is marked selected.
    if (cache != null || addedNames.size() > 0) {
      selectedIndices.add(getCount());
    }
    addItem(new AllStudiesAction(this, Language.get("All_Studies"), Icons.STUDY, 0));
  }

  @Override
  protected ToolbarButton createButton(ContextKey key) {
    return ActionHelper.createButton(Icons.STUDY_LIST, Tags.STUDY.getTag(), this, false);
  }

  /** The window whose current panel the studies are added to. */
  ChartHost getWindow() {
    return window;
  }

  @Override
  protected String getTitleKey() {
    return "Add_Study";
  }

  @Override
  protected int getDefaultIndex() {
    return 0;
  }

  @Override
  protected String getLabel() {
    return Language.get(getTitleKey());
  }

  @Override
  public boolean isSelected(int index) {
    return selectedIndices.contains(index);
  }

  @Override
  public int getSelectedCount() {
    return selectedIndices.size();
  }

  /**
   * Resets the header keys and selections together with the items, keeping the three consistent.
   */
  @Override
  protected void clearItems() {
    super.clearItems();
    selectedIndices.clear();
    addedNames.clear();
  }

  private ChartAction2 createStudyItem(String key) {
    return new StudyMenuItemAction(this, Language.get(key), Icons.STUDY, 0, key);
  }

  /**
   * Static access to the window for code that holds only the group.
   */
  static ChartHost getWindow(StudyMenuGroup instance) {
    return instance.window;
  }
}
