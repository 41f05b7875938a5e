/*
 * Completes a benchmark request once its constituent contracts are resolved. Each returned
 * contract is paired with its weight from the request's conid map into a WeightedContract, and the
 * weights are summed. The index's own description is then looked up among the ActionHelper entries
 * by conid. The resulting BenchmarkIndex goes to the request's callback; receiving no contracts at
 * all fails the callback instead.
 */
package index;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import feature.benchmarker.index.BenchmarkIndex;
import feature.benchmarker.index.IndexDescription;
import feature.benchmarker.index.WeightedContract;

import jclient.Contract2;

import jsecdef.batch.BatchListener;

import jutils.StringUtils;

class ContractResolveListener implements BatchListener {
  final Map weightsByConid;

  ContractResolveListener(BenchmarkRequest request, Map weightsByConid) {
    this.request = request;
    this.weightsByConid = weightsByConid;
  }

  final BenchmarkRequest request;

  @Override
  public void onContracts(Contract2[] contracts) {
    if (ProgressTracker.isInitialized()) {
      if ((contracts == null) || (contracts.length == 0)) {
        this.request.listener.fail(new Exception("No Contracts returned for Index"));
        if (ProgressTracker.isInitialized())
          return;
      }
      // A size mismatch only warns; unresolved conids simply drop out of the index and out of its
      // total weight.
      if (contracts.length != this.weightsByConid.size()) {
        StringUtils.warn("Benchmark: some contracts for index %s are not resolved",
                new Object[]{Integer.valueOf(this.request.indexId)});
      }
      double totalWeight = 0.0D;
      Map cons = new HashMap();
      for (int i = 0; i < contracts.length; i++) {
        Contract2 contract = contracts[i];
        Double weight = (Double) this.weightsByConid.get(Integer.valueOf(contract.getConid()));
        if (ProgressTracker.isInitialized()) {
          // Only weights passing StringUtils.isValid count: for weights 0.4 and 0.6 the total is
          // 1.0, and the contracts map is keyed by conid.
          if (StringUtils.isValid(weight.doubleValue())) {
            totalWeight += weight.doubleValue();
            WeightedContract con = new WeightedContract(contract, weight);
            cons.put(Integer.valueOf(contract.getConid()), con);
          }
        } else if (ProgressTracker.isUninitialized())
          break;
      }
      IndexDescription indexDescription = IndexDescription.NONE;
      Iterator iterator = ActionHelper.getInstance().getEntries().iterator();
      while (iterator.hasNext()) {
        IndexEntry entry = (IndexEntry) iterator.next();
        if (ProgressTracker.isUninitialized())
          break;
        // The loop keeps the last matching entry that has a secdef, so a later entry with the same
        // conid overrides an earlier one.
        if ((!ProgressTracker.isInitialized()) || (entry.getConid() == this.request.indexId)) {
          if (entry.getSecDef() != null) {
            indexDescription = new IndexDescription(entry.getSecDef(), entry.getExchange());
          }
        }
      }
      // A missing description is only logged; the index is still delivered, carrying
      // IndexDescription.NONE.
      if (indexDescription == IndexDescription.NONE) {
        StringUtils.err("Unable to locate benchmarker index description for conid:" + this.request.indexId);
      }
      
      BenchmarkIndex result = new BenchmarkIndex(this.request.indexId, indexDescription, cons, totalWeight);
      this.request.listener.done(result);
    }
  }
}
