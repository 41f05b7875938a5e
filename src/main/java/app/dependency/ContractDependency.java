/*
 * Set dependency for one contract. It becomes READY when any member reports ready, except that a
 * ready signal is ignored while the group's price cache holds no price for the contract and the
 * contract is either excluded by its column filter or a BASKET. Failures are handled as in
 * SetDependency.
 */
package app.dependency;

import com.ib.jolt.ref.contract.ContractID;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ColumnFilter;

/**
 * Set dependency for one contract within a MarkPriceCache group.
 */
class ContractDependency extends SetDependency {
      final ContractID contractId;
      final MarkPriceCache group;

      ContractDependency(MarkPriceCache g, ContractID id) {
            this.group = g;
            this.contractId = id;
    }

      @Override
      public void onDependencyReady(Dependable dep) {
            Contract2 ec = ClientContext.current().contracts().find(this.contractId.getConid());
            boolean debug = DependencyCache.isDebugMode();
            // The exclusion applies only when the contract is found and has no cached price. If
            // the contract is missing, or a price is already cached, the signal goes through.
            if (!debug && MarkPriceCache.getPriceCache(this.group).fetch(this.contractId) == null && ec != null) {
                  if (ec.getColumnFilter() == ColumnFilter.EXCLUDED) {
                        return;
                  }
                  if ("BASKET".equals(ec.getSecType())) {
                        return;
                  }
            }

            boolean checking = this.getStatus().isChecking();
            if (!debug) {
                  if (!checking) {
                        return;
                  }

                  checking = this.getDependencies().contains(dep);
            }
            if (!checking) {
                  return;
            }

            this.setStatusAndNotify(ResolvingStatus.READY);
            this.notifyListenersReady();
      }
}
