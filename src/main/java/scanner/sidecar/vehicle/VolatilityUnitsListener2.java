/*
 * Reacts only to the property named "Volatility Units" and ignores every other property. For that
 * one it queues a VolatilityRefreshTask for the panel through StringUtils.runOnEdt.
 */
package scanner.sidecar.vehicle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import jutils.StringUtils;

class VolatilityUnitsListener2 implements PropertyChangeListener {
   final ColumnFilterPanel panel;

   VolatilityUnitsListener2(ColumnFilterPanel panel) {
      this.panel = panel;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      if(StringUtils.safeEquals(event.getPropertyName(), "Volatility Units")) {
         VolatilityRefreshTask task = new VolatilityRefreshTask(this);
         StringUtils.runOnEdt(task);
      }

   }
}
