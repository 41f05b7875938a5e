/*
 * A ClearingResult variant whose isAllowed always returns true and whose permission-change
 * callback does nothing, so permission updates never change its answer.
 */
package feature.tape.navigation;

import feature.tape.TapeNavigator;

import jclient.record.ClearingResult;

class AlwaysAllowedTapeRecord extends ClearingResult {
   final TapeNavigator navigator;

   AlwaysAllowedTapeRecord(TapeNavigator navigator) {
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
