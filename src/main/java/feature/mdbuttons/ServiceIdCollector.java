/*
 * Callback used when PermissionButton.collectServiceIds meets an unresolved underlying reference.
 * On data, it adds the delivered underlying's service id to the shared set and restarts the walk
 * from the original contract. On failure, it logs and sends the permission request with the ids
 * gathered so far, so the click still ends in a request.
 */
package feature.mdbuttons;

import java.util.Set;

import jclient.Contract2;
import jclient.ServiceId;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class ServiceIdCollector implements DataCallback
{
   /**
    * The same set the walk is filling, so ids added here are present when the walk restarts.
    */
   final Set serviceIds;
   final Contract2 contract;
   final PermissionButton owner;

   ServiceIdCollector(PermissionButton button, Set set, Contract2 contract)
   {
      owner = button;
      serviceIds = set;
      this.contract = contract;
   }

   @Override
   public void onData(Contract2 underlying)
   {
      serviceIds.add( underlying.getServiceId() );

      // continue collecting along the underlying chain
      PermissionButton.collectServiceIdsFor ( owner, contract, serviceIds );
   }

   @Override
   public void onFailure(String cause)
   {
      StringUtils.log("Could not get service ids for the underlying contract");

      // request the permissions for the ids collected so far
      OverlinePanel.getSettings().getPermissionService().requestPermissions(false, PermissionButton.serviceIdsOf( owner ), (ServiceId [])serviceIds.toArray(new ServiceId[serviceIds.size()]));
   }
}
