package rallero;

/**
 * A recipient of market data that passes it on as a feed of its own, such as a link to another
 * application; the diagnostics show it by its description.
 */
public interface MarketDataFeed extends IMktDataRecipient {

    /** Where the data the feed passes on comes from. */
    DataSource getDataSource();
}
