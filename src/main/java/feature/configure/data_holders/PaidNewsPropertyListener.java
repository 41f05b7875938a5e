/*
 * PropertyChangeListener that calls apply on its ConfigController when the changed property is
 * PAID_NEWS, PAID_TOPNEWS or IBIS-B, checked in that order. Any other property name is ignored.
 */
package feature.configure.data_holders;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PaidNewsPropertyListener implements PropertyChangeListener {

      final ConfigController owner;

      PaidNewsPropertyListener(ConfigController controller) {
         this.owner = controller;
      }

      @Override
      public void propertyChange(PropertyChangeEvent e) {
         int[] flags = RssSourcesPanel.getFlags();
         String expected = "PAID_NEWS";
         String propertyName = e.getPropertyName();
         if(flags == null) {
            if(expected.equals(propertyName)) {
               this.owner.apply();
               return;
            }

            expected = "PAID_TOPNEWS";
            propertyName = e.getPropertyName();
         }

         if(flags == null) {
            if(expected.equals(propertyName)) {
               this.owner.apply();
               return;
            }

            expected = "IBIS-B";
            propertyName = e.getPropertyName();
         }

         // When getFlags() returns null, expected is IBIS-B by this point, so this is the last of
         // the three checks; a null property name also returns here, because equals(null) is
         // false.
         if(!expected.equals(propertyName)) {
            return;
         }

         this.owner.apply();
      }
   }
