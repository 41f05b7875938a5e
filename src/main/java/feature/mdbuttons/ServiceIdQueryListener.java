/*
 * Click handler that starts a permission request for one contract. It seeds a new set with the
 * contract's own service id and passes it to PermissionButton.collectServiceIds, which adds the
 * underlying chain. A fresh set per click keeps ids from earlier clicks out of the request.
 */
package feature.mdbuttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import jclient.Contract2;

class ServiceIdQueryListener implements ActionListener
{
   final Contract2 contract;
   final PermissionButton owner;

   ServiceIdQueryListener(PermissionButton button, Contract2 contract)
   {
      owner = button;
      this.contract = contract;
   }

   @Override
   public void actionPerformed(ActionEvent eventType)
   {
      Set set = new HashSet<>();
      set.add ( contract.getServiceId() );

      PermissionButton.collectServiceIdsFor ( owner, contract, set );
   }
}
