/*
 * Matcher over AbstractFilterPanel components. matches expands the ColumnFilterPanel when the
 * candidate is that panel's own filter panel, collapses it for any other candidate, and returns
 * setExpanded's result.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

class SecondaryChildFilter implements ComponentMatcher {
   final ColumnFilterPanel panel;

   SecondaryChildFilter(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public boolean matches(Component component) {
      return this.panel.setExpanded(ColumnFilterPanel.getFilterPanel(this.panel) == component);
   }

   @Override
   public boolean accepts(Component component) {
      return component instanceof AbstractFilterPanel;
   }
}
