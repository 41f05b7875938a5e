package portfolio.model;

import java.util.Map;

import jclient.ClientContext;

import jfix.FixDimensionTransferRequest;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * What the model transfer panels share: their log, the way transfers go to the server, exchange
 * rates to the base currency and the mark prices transfers carry.
 */
final class Owner {
    private static final Logger logger = LogManager.getLogger(Owner.class);

    /** Sends transfer requests; false when one did not go out. */
    interface TransferSender {
        boolean send(FixDimensionTransferRequest request);
    }

    /** Sends through the session's connection, logging a transfer that did not go out. */
    private static final TransferSender sender = request -> {
        boolean sent = ClientContext.getInstance().send(request);
        if (!sent) {
            logger.warn("transfer not sent {}", request);
        }
        return sent;
    };

    /** Rates this owner looked up, by currency. */
    private final Map<String, Double> rates = new java.util.HashMap<>();

    Owner() {
    }

    /** The rate of the currency to the base currency, looked up once for this owner. */
    double rateOf(String currency) {
        return getRate(rates, currency);
    }

    static Logger logger() {
        return logger;
    }

    static TransferSender getTransferSender() {
        return sender;
    }

    /**
     * The rate of the currency to the base currency, looked up once per currency and kept in the
     * caller's map. An unknown rate counts as 0, so the currency adds nothing.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static double getRate(Map rates, String currency) {
        Object known = rates.get(currency);
        if (known instanceof Double) {
            return (Double) known;
        }
        double rate = ClientContext.getInstance().getAccountManager().getExchangeRate(currency);
        if (!StringUtils.isValid(rate)) {
            rate = 0;
        }
        rates.put(currency, rate);
        return rate;
    }

    /** The price a transfer carries: the mark price, or 0 while there is none. */
    static double toMarkPrice(double value) {
        return StringUtils.isValid(value) ? value : 0;
    }
}
