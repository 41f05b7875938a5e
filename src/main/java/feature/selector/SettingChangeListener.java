package feature.selector;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Reapplies the column filters of the selector when a setting changes.
 */
class SettingChangeListener implements PropertyChangeListener {
   final ColumnSelector owner;

   SettingChangeListener(ColumnSelector owner) {
      this.owner = owner;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // Only real changes matter; a setting stored again with the same value needs no resync.
      if (event.getOldValue() != null && event.getOldValue().equals(event.getNewValue())) {
         return;
      }
      this.owner.syncLayouts();
   }
}
