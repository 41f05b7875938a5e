package scanner.permission;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Runs from the link of a restriction tooltip: shows the restriction dialog of the primary feature,
 * which tells the user which subscriptions provide it.
 */
class ScanAction implements ActionListener {
   private final ScannerAccessPermissions permissions;

   ScanAction(ScannerAccessPermissions permissions) {
      this.permissions = permissions;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      Feature2 primary = permissions.getPrimaryFeature();
      permissions.checkAccess(primary == null ? "" : primary.getName(), null);
   }
}
