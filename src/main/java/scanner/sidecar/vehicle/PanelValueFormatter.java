/*
 * Adapts a ColumnFilterPanel to ValueDisplay. Formatting goes to the panel's formatValue, and
 * isDisplayed always reports false.
 */
package scanner.sidecar.vehicle;

class PanelValueFormatter implements ValueDisplay {
   final ColumnFilterPanel panel;

   PanelValueFormatter(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public String format(double value) {
      return this.panel.formatValue(value);
   }

   @Override
   public boolean isDisplayed() {
      return false;
   }
}
