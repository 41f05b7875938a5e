package feature.tape.navigation;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Query manager of the official close tape of one contract. It keeps the navigator that shows the
 * closes and the contract they are queried for; the close notification task reads both through
 * the static accessors and logs through the shared logger.
 */
class PricingLoader {
    private static final Logger logger = LogManager.getLogger("OfficialCloseQueryManager");

    private final eventDescriptionFieldKey navigator;
    private final Contract2 target;
    private final dividendsSplitsKey closeCallback = new dividendsSplitsKey(this);

    PricingLoader(eventDescriptionFieldKey navigator, Contract2 target) {
        this.navigator = navigator;
        this.target = target;
    }

    /** Tells the manager the official close of its contract was published. */
    void notifyClose() {
        closeCallback.onClose();
    }

    static eventDescriptionFieldKey getNavigator(PricingLoader manager) {
        return manager.navigator;
    }

    static Contract2 getTarget(PricingLoader manager) {
        return manager.target;
    }

    /** Short text for the log: symbol and exchange of the queried contract. */
    static String describe(Contract2 contract) {
        if (contract == null) {
            return "<no contract>";
        }
        return contract.getSymbol() + "@" + contract.getExchange();
    }

    static Logger logger() {
        return logger;
    }
}
