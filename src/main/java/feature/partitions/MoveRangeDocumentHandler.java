package feature.partitions;

import java.util.function.Consumer;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.def.AccountSpec;

/**
 * A partition source that asks a provider chosen by the subclass; the provider is looked up on
 * every request, so a replaced provider is used at once.
 */
public abstract class MoveRangeDocumentHandler {

    /** The provider the requests go to. */
    public abstract PartitionProvider getProvider();

    /** Subscribes the listener to the partition's source at the current provider. */
    public PartitionSource subscribe(Model2 model, ComboPositionAggregation aggregation, PartitionListener listener) {
        return getProvider().subscribe(model, aggregation, listener);
    }

    /** Tells the callback the currency the account's values are given in. */
    public void requestAccountCurrency(AccountSpec account, Consumer<String> callback) {
        getProvider().requestAccountCurrency(account, callback);
    }
}
