package trader.configuration.data;

/**
 * Keeps the trading configuration that buttons are set up against. DEFAULT is the one of the
 * buttons windows, which lists no kind and so supports every kind of action.
 */
public class ConfigDataStore {

    public static final ConfigDataStore DEFAULT = new ConfigDataStore(new TradeData());

    private volatile TradeData data;

    public ConfigDataStore(TradeData data) {
        this.data = data;
    }

    public TradeData getData() {
        return data;
    }

    /** Replaces the configuration; null is ignored. */
    public void setData(TradeData data) {
        if (data != null) {
            this.data = data;
        }
    }
}
