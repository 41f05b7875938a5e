/*
 * Relays every notification from the observed trader configuration to its view; the observable and
 * its argument are ignored.
 */
package veldaren.wintab;

import java.util.Observable;
import java.util.Observer;

class ConfigurationObserver implements Observer {
   final AbstractWintabView view;

   ConfigurationObserver(AbstractWintabView view) {
      this.view = view;
   }

   @Override
   public void update(Observable o, Object arg) {
      view.onActiveConfigurationDataChanged();
   }
}
