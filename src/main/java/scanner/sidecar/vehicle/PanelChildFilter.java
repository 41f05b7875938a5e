/*
 * Matcher over ColumnFilterPanel components. matches expands the bound panel when the candidate is
 * that panel, collapses it for any other, and returns setExpanded's result.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;

class PanelChildFilter implements ComponentMatcher {
   final ColumnFilterPanel panel;

   PanelChildFilter(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public boolean matches(Component component) {
      ColumnFilterPanel target = this.panel;
      return target.setExpanded(target == component);
   }

   @Override
   public boolean accepts(Component component) {
      return component instanceof ColumnFilterPanel;
   }
}
