/*
 * A ClearingResult variant that always reports itself allowed and does nothing on permission
 * changes, so it never blocks time-and-sales access.
 */
package feature.tape.navigation;

import jclient.record.ClearingResult;

class AlwaysAllowedTimeSalesRecord extends ClearingResult {
   final TimeSalesNavigator navigator;

   AlwaysAllowedTimeSalesRecord(TimeSalesNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public void onPermissionsChanged() {
   }

   @Override
   public boolean isAllowed() {
      return true;
   }
}
