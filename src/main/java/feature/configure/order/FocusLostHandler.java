/*
 * On every focus loss, has ScaledOrderPanel refresh the scale fields of the panel given at
 * construction.
 */
package feature.configure.order;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostHandler extends FocusAdapter
{
   final ScaledOrderPanel owner;

   FocusLostHandler(ScaledOrderPanel panel) {
      owner = panel;
   }

   @Override
   public void focusLost(FocusEvent e)
   {
      ScaledOrderPanel.refreshScaleFields(owner);
   }
}
