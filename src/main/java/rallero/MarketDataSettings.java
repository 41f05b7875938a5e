package rallero;

import java.io.Serializable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.marketdata.MarketDataType;

import belvalio.DelayedMarketDataList;

import jconnection.service.ServiceType;

/**
 * The market data choices saved with the settings: per service and kind of data, the symbols the
 * user was told get delayed data and those the user approved delayed data for.
 */
public class MarketDataSettings implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Map<Key, DelayedMarketDataList> delayedLists = new ConcurrentHashMap<>();
    private final SymbolList autosubscribed = new SymbolList();

    /** The delayed data list of the service and kind of data; an empty one is made the first time. */
    public DelayedMarketDataList getDelayedList(ServiceType serviceType, MarketDataType dataType) {
        return delayedLists.computeIfAbsent(new Key(serviceType, dataType), k -> new DelayedMarketDataList());
    }

    /** Forgets every delayed data choice. */
    public void clearDelayedLists() {
        delayedLists.clear();
    }

    /** The symbols whose market data is subscribed without the user asking. */
    public SymbolList getAutosubscribed() {
        return autosubscribed;
    }

    /** Symbols kept in the order they were added, each once. */
    public static final class SymbolList implements Serializable {
        private static final long serialVersionUID = 1L;

        private final Set<String> names = new LinkedHashSet<>();

        /** The listed symbols as they stand now. */
        public synchronized String[] getNames() {
            return names.toArray(new String[0]);
        }
    }

    /** A service and kind of data. */
    private static final class Key implements Serializable {
        private static final long serialVersionUID = 1L;

        private final ServiceType serviceType;
        private final MarketDataType dataType;

        Key(ServiceType serviceType, MarketDataType dataType) {
            this.serviceType = serviceType;
            this.dataType = dataType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Key && Objects.equals(((Key) o).serviceType, serviceType)
                    && Objects.equals(((Key) o).dataType, dataType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(serviceType, dataType);
        }
    }
}
