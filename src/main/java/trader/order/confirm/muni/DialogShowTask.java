/*
 * Each run registers the stored pricing listener for a comparable-bonds request keyed by the owner
 * bond's security-definition id, then adds the stored callback to the owner host's callbacks, in
 * that order.
 */
package trader.order.confirm.muni;

import jclient.PortfolioTableListener;
import jclient.RequestCallback;

class DialogShowTask implements Runnable
{  final PortfolioTableListener request;
   final RequestCallback callback;
   final ComparableBondsPanel2 owner;
   DialogShowTask(ComparableBondsPanel2 owner,
        PortfolioTableListener b1Pricing,
        RequestCallback callback)
   {  this.owner = owner;
      this.request = b1Pricing;
      this.callback = callback;
   }

   @Override
   public void run()
   {  owner.getController().portfolioListeners()
         .register(new ComparableBondsRequest(owner.getBond()
               .getSecurityDefinition().getId()), request);
      owner.getHost().getCallbacks().add(callback);
   }
}
