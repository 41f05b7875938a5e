package trader.extendedentry;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Brings the buttons of an extended order panel up to date when its order source reports a
 * change.
 */
class ButtonsRefreshListener implements WintabEventListener {
   private final ExtendedOrderPanel panel;

   ButtonsRefreshListener(ExtendedOrderPanel panel) {
      this.panel = panel;
   }

   @Override
   public void onEvent(WintabEvent event) {
      if (SwingUtilities.isEventDispatchThread()) {
         panel.updateButtonsEnabled();
      } else {
         SwingUtilities.invokeLater(panel::updateButtonsEnabled);
      }
   }
}
