/*
 * Receives contracts loaded in a batch and records each one in the partitioner's contract map,
 * keyed by conid. It then asks the partitioner for a mark-price snapshot.
 */
package feature.folio.sleeveapi;

import jclient.Contract2;

import jsecdef.batch.ContractBatchCallback;

class ContractBatchListener implements ContractBatchCallback
{
  final SleevePartitioner owner;

  ContractBatchListener(SleevePartitioner owner)
  {
    this.owner = owner;
  }

  @Override
  public void onContracts(Contract2[] contract2s)
  {
    String[] strArray = SleevePartitioner.getRuntimeArgs();for (Contract2 contract : contract2s)
    {
      // Keying by conid lets batch-loaded contracts join the ones that requestContracts took from
      // the client cache.
      SleevePartitioner.getContracts(this.owner).put(Integer.valueOf(contract.getConid()), contract);
      if (strArray != null) return;
      if (strArray != null)
      {
        break;
      }
    }
    SleevePartitioner.runRequestPriceSnapshot(this.owner);
  }
}
