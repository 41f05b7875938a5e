package trader.order.entry;

/** Told as the contract definitions an order entry needs are requested and arrive. */
public interface DefinitionUpdateListener {
    void onStockDefContentRequested();

    void onStockDefContentUpdated();

    void onFutureDefContentRequested();

    void onFutureDefContentUpdated();

    void onOptionDefContentUpdated();

    void onExpiryDatesUpdated();

    void onStrikesUpdated();

    void onRegionUpdated();
}
