package feature.evrule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import jclient.Contract2;
import jclient.PriceCallback;
import jclient.PriceType;
import jclient.record.ITopOrSnapshotObserver;
import jclient.record.TickSnapshot;

import talnozo.Fraction;

/**
 * Gives the mark price the market sets for a contract. Each request has a key; a newer request
 * under the same key replaces the older one, whose answer is then dropped.
 */
public class MarketRuleService {

    /** How long a request waits for the mark price before it is answered with an error. */
    public static final int TIMEOUT_MILLIS = 15000;

    private final Map<String, Object> pending = new ConcurrentHashMap<>();

    /**
     * Asks for the contract's mark price; the consumer gets it, or an error when none comes in
     * time. The answer may come at once when the price is already known.
     */
    public void requestRule(Contract2 contract, String key, Consumer<MarketRuleResult> consumer) {
        if (consumer == null) {
            return;
        }
        if (contract == null || Contract2.isInvalid(contract)) {
            consumer.accept(new MarketRuleResult(() -> "No contract for the market rule"));
            return;
        }
        final Object token = new Object();
        final String slot = key != null ? key : contract.getKey();
        pending.put(slot, token);
        // A snapshot is asked for so that the state gets data even without a live subscription.
        contract.getMarketBook().requestSnapshot(ITopOrSnapshotObserver.SnapshotRequestSource.UNKNOWN);
        contract.getQuote().requestPrice(PriceType.MARK_PRICE, null, TIMEOUT_MILLIS, new PriceCallback() {
            @Override
            public void onPrice(double price, TickSnapshot snapshot) {
                if (pending.remove(slot, token)) {
                    consumer.accept(new MarketRuleResult(Fraction.fromDouble(price)));
                }
            }

            @Override
            public void onStatus(boolean available) {
                if (!available && pending.remove(slot, token)) {
                    consumer.accept(new MarketRuleResult(EconomicValueKind.NOT_AVAILABLE));
                }
            }
        });
    }

    /** Drops the request under the key; its answer, when it comes, is not passed on. */
    public void cancel(String key) {
        if (key != null) {
            pending.remove(key);
        }
    }

    /** Whether a request under the key still waits for its answer. */
    public boolean isPending(String key) {
        return key != null && pending.containsKey(key);
    }
}
