/*
 * For each registry entry whose type needs a close price, requests the close price of its quote
 * contract, counting one open request per entry, and then calls start so the job finishes once
 * every counted request has ended.
 */
package feature.benchmarker.snapshot;

import java.util.Map;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.PriceType;
import jclient.Record;
import jclient.record.KeepAlivePreference;

/**
 * Запрашивает цены закрытия для инструментов реестра.
 */
class CloseSnapshotJob extends SnapshotJob {
    
  CloseSnapshotJob(PriceSnapshotRegistry registry){
    super(registry);
  }
  
  @Override
  void execute() {
    for (Map.Entry<Contract2, PriceSnapshotEntry> e : owner.getSnapshots().entrySet()) {
      Contract2 contract = e.getKey();
      PriceSnapshotEntry entry = e.getValue();
      PricesSnapshot.Type type = entry.getType();
      if (type.needsClosePrice()) {
        // The request is counted before it is sent, so a callback that ends early still finds its
        // own request in the count.
        beginRequest();
      }else{
        continue;
      }
      Contract2 quoteContract = resolveCode(contract);
      InstrumentState state = quoteContract.getRecord().getState(KeepAlivePreference.AS_IS);
      // The callback receives the state and the entry it will fill.
      state.requestPrice(PriceType.CLOSE, Record.PriceUsage.VALUE_POSITION, 6000, new ClosePriceCallback(this, state, entry));
    }
    // If no entry needs a close price, nothing was counted, and start finishes the job at once
    // unless the registry is destroyed.
    start();
  }
}
