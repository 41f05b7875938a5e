package jtoolbar;

import java.awt.Component;
import java.awt.Font;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.SwingConstants;

import jclient.AppContext;

import trader.common.ButtonMetric;
import trader.tab.PageTracker;
import trader.tab.Tab;

/**
 * Builds the component of a toolbar item in the form the toolbar shows it: a plain button, an
 * icon button, or a button with its text wrapped below the icon. Each tab gets one page tracker,
 * which the buttons open their pages in.
 */
public final class ToolbarButtonFactory {

  private static final Map<Tab, PageTracker> TRACKERS = new WeakHashMap<>();

  private ToolbarButtonFactory() {
  }

  /** The page tracker of the tab; null for no tab. */
  static synchronized PageTracker trackerOf(Tab tab) {
    if (tab == null) {
      return null;
    }
    return TRACKERS.computeIfAbsent(tab, t -> new PageTracker(AppContext.getInstance()));
  }

  /** The item's own component. */
  public static Component createButton(ToolbarBase toolbar, ToolbarItem item, Tab tab, Font font) {
    return ToolbarComponentFactory.createComponent(toolbar, item, trackerOf(tab), font);
  }

  /** The item's icon component, its text shown as the metric says; the plain one when it has none. */
  public static Component createIconButton(ToolbarBase toolbar, ToolbarItem item, Tab tab, Font font, ButtonMetric metric) {
    Component component = ToolbarComponentFactory.createAlternateComponent(toolbar, item, trackerOf(tab), font);
    if (component == null) {
      component = createButton(toolbar, item, tab, font);
    }
    if (component instanceof ToolbarButton) {
      ((ToolbarButton) component).setShowText(metric.isTextShown());
    }
    return component;
  }

  /** A button with the item's text below its icon; separators keep their own component. */
  public static Component createWrappedButton(ToolbarBase toolbar, ToolbarItem item, Tab tab, Font font, ButtonMetric metric) {
    if (item.isSeparator()) {
      return createButton(toolbar, item, tab, font);
    }
    String text = metric.isTextShown() ? item.getText() : null;
    StackedToolbarButton button = new StackedToolbarButton(trackerOf(tab), text, item.getTooltip(),
        item.getSubItems(), item.getPage(), SwingConstants.CENTER, toolbar);
    button.setItemKey(item.getKey());
    button.setItemName(item.getText());
    if (font != null) {
      button.setFont(font);
    }
    return button;
  }
}
