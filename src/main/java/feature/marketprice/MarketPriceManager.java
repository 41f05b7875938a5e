package feature.marketprice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the last market price known for each instrument; set up once at trading start. */
public class MarketPriceManager {
    private static MarketPriceManager s_instance;

    private final Map<String, Double> m_prices = new ConcurrentHashMap<>();

    /** Creates the shared manager on first call; later calls keep the one there is. */
    public static synchronized void initialize() {
        if (s_instance == null) {
            s_instance = new MarketPriceManager();
        }
    }

    /** The shared manager, created when missing. */
    public static synchronized MarketPriceManager getInstance() {
        initialize();
        return s_instance;
    }

    /** Forgets the stored prices so they are taken afresh from the market data that follows. */
    public void refresh() {
        m_prices.clear();
    }

    public void setPrice(String instrument, double price) {
        m_prices.put(instrument, price);
    }

    /** The last price stored for the instrument, or NaN when none is known. */
    public double getPrice(String instrument) {
        Double p = m_prices.get(instrument);
        return p == null ? Double.NaN : p;
    }
}
