package feature.tape.navigation;

import jclient.record.ClearingResult;

/**
 * Permission record of a column tape navigator: the tape it collects is always allowed, so
 * permission changes do not affect it.
 */
class AlwaysAllowedRecordD extends ClearingResult {
   final ColumnTapeNavigator navigator;

   AlwaysAllowedRecordD(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public void onPermissionsChanged() {
      // Always allowed: a change of the permissions leaves the tape as it is.
   }

   @Override
   public boolean isAllowed() {
      return true;
   }
}
