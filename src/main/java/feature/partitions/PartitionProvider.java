package feature.partitions;

import java.util.function.Consumer;

import feature.combo.position.ComboPositionAggregation;

import jalrotor.CurrencyConverter;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

/**
 * Where partitioned portfolios are asked for: the shared sources of the model store, in the
 * default context.
 */
public class PartitionProvider {
    private final ModelStore store;

    /** Asks the session's store, looked up on each request. */
    public PartitionProvider() {
        this(null);
    }

    public PartitionProvider(ModelStore store) {
        this.store = store;
    }

    /**
     * Tells the callback the currency the account's values are given in: the base currency of the
     * session.
     */
    public void requestAccountCurrency(AccountSpec account, Consumer<String> callback) {
        ClientContext context = ClientContext.getInstance();
        String currency = context == null ? null : context.getBaseCurrency();
        if (currency == null || currency.isEmpty()) {
            currency = CurrencyConverter.getBaseCurrency();
        }
        callback.accept(currency);
    }

    /** The source of the partition, with the listener subscribed to it. */
    public PartitionSource subscribe(Model2 model, ComboPositionAggregation aggregation, PartitionListener listener) {
        PartitionSource source = (store != null ? store : ModelStore.getInstance()).getSource(model, aggregation, PartitionContext2.DEFAULT);
        source.subscribe(listener);
        return source;
    }
}
