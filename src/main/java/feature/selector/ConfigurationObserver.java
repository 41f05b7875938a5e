package feature.selector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Follows the client's configuration: when it is (re)loaded the tracked layouts get the column
 * listeners again, so columns of disabled categories stay hidden.
 */
class ConfigurationObserver implements PropertyChangeListener {
   final ColumnSelector owner;

   ConfigurationObserver(ColumnSelector owner) {
      this.owner = owner;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      this.owner.attachColumnListeners();
   }
}
