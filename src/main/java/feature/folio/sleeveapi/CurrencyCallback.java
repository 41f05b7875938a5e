package feature.folio.sleeveapi;

import java.util.function.Consumer;

/**
 * Takes the account's currency for the partitioner, which then subscribes to the account's
 * partitions. Without a currency the chain ends with FALSE.
 */
class CurrencyCallback implements Consumer<String> {
    final SleevePartitioner owner;

    CurrencyCallback(SleevePartitioner owner) {
        this.owner = owner;
    }

    @Override
    public void accept(String currency) {
        if (currency == null || currency.isEmpty()) {
            SleevePartitioner.getLogger().error("SleevePartition: no currency for {}",
                    SleevePartitioner.getPartitionSpec(owner).getAccount());
            SleevePartitioner.getResultFuture(owner).complete(Boolean.FALSE);
            return;
        }
        SleevePartitioner.setAccountId(owner, currency);
        SleevePartitioner.runOnCurrency(owner);
    }
}
