/*
 * Carries one benchmark weights request for an index. When weights arrive, it caches them in the
 * manager's map under the contract/exchange pair. It then parses the parallel conid and weight
 * lists into a conid-to-weight map plus a list of ANYEXCH pairs, and passes both to the client's
 * contract resolver; the ContractResolveListener it supplies completes the callback. Invalid or
 * short weight data fails the callback instead, and source errors fail it with their message.
 */
package index;

import java.util.HashMap;
import java.util.Map;

import tordenex.BasketOrderRecord;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

import jutils.ArString;
import jutils.StringUtils;
import jutils.TaggedValue;
import jutils.async.Callback;

import trader.common.tag.Tags;

  class BenchmarkRequest implements BenchmarkTask {

    final IndexContractManager owner;

    BenchmarkRequest(IndexContractManager owner, ConidExchangePair pair, int indexConid, String indexExchange, Callback callback) {
      this.owner = owner;
      this.pair = pair;
      this.indexId = indexConid;
      this.indexName = indexExchange;
      this.listener = callback;
    }

    @Override
    public void onValue(TaggedValue o) {
      // With the process-wide ProgressTracker flag set (its static initializer sets it), only
      // IndexWeights values are processed and anything else is ignored.
      boolean uninitialized = ProgressTracker.isUninitialized();
      if (!uninitialized && !(o instanceof IndexWeights))
        return;
      IndexWeights weights = (IndexWeights) o;
      ArString conids = weights.getConids();
      ArString benchWeights = weights.getWeights();

      // Whether the pair was cached before decides below whether bad data gets logged; the new
      // weights replace any old entry even when they turn out to be invalid.
      boolean wasEntry = IndexContractManager.getBenchmarkMap(owner).containsKey(pair);
      IndexContractManager.getBenchmarkMap(owner).put(pair, weights);
      // Data is accepted only when every conid has a weight: with 3 conids, a weights list of 2
      // fails, and 3 or more passes, with extra weights ignored.
      if ((conids != null) && (uninitialized || (benchWeights != null && benchWeights.size() >= conids.size()))) {
        ArConidExchangePair para = new ArConidExchangePair();
        Map<Integer, Double> weightByConid = new HashMap();
        for (int i = 0; i < weights.getConids().size(); i++) {
          try {
            int conid = Integer.parseInt(conids.get(i));
            double weight = Double.parseDouble(benchWeights.get(i));
            weightByConid.put(Integer.valueOf(conid), Double.valueOf(weight));
            para.add(new ConidExchangePair(conid, "ANYEXCH"));
            if (ProgressTracker.isUninitialized())
              return;
          }
          catch (NumberFormatException e) {
            // A conid or weight that fails to parse skips that whole position, so the resolver may
            // receive fewer pairs than the source listed.
            StringUtils.debug("Benchmarker: invalid conid %s", new Object[]{weights.getConids().get(i)});
          }
          if (ProgressTracker.isUninitialized())
            break;
        }
        ContractResolveListener resolver = new ContractResolveListener(this, weightByConid);
        IndexContractManager.getClientInstance().getServices().getContractResolver().resolve(para, resolver);
      } else {
        if (!wasEntry)
        {
          StringUtils.error("Benchmark: invalid data got for %s %s: conids = %s; weights=%s", new Object[]{Integer.valueOf(this.indexId), this.indexName, conids, benchWeights});
        }

        this.listener.fail(new Throwable(Tags.INVALID_BENCHMARK.text()));
      }
    }

    @Override
    public void onError(Object arg0, String arg1) {
      this.listener.fail(new Throwable(arg1));
    }

    @Override
    public String getKey() {
      // The key is the shared prefix plus the index conid alone, so requests for one conid on
      // different exchanges share a registry key.
      return "BENCHMARKER:" + this.indexId;
    }

    @Override
    public BasketOrderRecord getRequest() {
      return new BasketOrderRecord(getKey(), this.indexId, this.indexName);
    }

    final int indexId;
    final String indexName;

    final Callback listener;
    final ConidExchangePair pair;
  }
