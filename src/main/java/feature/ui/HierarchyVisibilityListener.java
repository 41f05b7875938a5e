/*
 * On every hierarchy change, calls block on the tooltip while it is showing and dismisses it once
 * it no longer shows.
 */
package feature.ui;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class HierarchyVisibilityListener implements HierarchyListener {
  final ESGDisplayConfig tooltip;

  HierarchyVisibilityListener(ESGDisplayConfig config) {
    this.tooltip = config;
  }

  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    if (tooltip.isShowing()) {
      ESGDisplayConfig.block(tooltip);
    } else {
      ESGDisplayConfig.dismiss(tooltip);
    }
  }
}
