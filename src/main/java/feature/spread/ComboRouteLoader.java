package feature.spread;

import java.util.List;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;

import jfix.ArConidExchangePair;
import jfix.ConidExchangePair;

/** Loads the routes of a combo (bag) contract on a list of exchanges. */
public final class ComboRouteLoader {

    private ComboRouteLoader() {
    }

    /**
     * Asks for the bag on each of the exchanges in one batch; the callback gets the route
     * contracts the server knows (none when there is no session or nothing to ask).
     */
    public static void subscribe(Contract2 bag, List<String> exchanges, Consumer<Contract2[]> callback) {
        ArConidExchangePair pairs = new ArConidExchangePair(exchanges == null ? 0 : exchanges.size());
        if (exchanges != null && !Contract2.isEmpty(bag)) {
            for (String exchange : exchanges) {
                pairs.add(new ConidExchangePair(bag.getConid(), exchange));
            }
        }
        if (pairs.isEmpty() || !ClientContext.hasInstance()) {
            callback.accept(new Contract2[0]);
            return;
        }
        ClientContext.getInstance().getQuoteManager().load(pairs, callback);
    }
}
