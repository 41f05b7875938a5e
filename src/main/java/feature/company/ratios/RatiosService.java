package feature.company.ratios;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.record.RecordListener;

import torlerel.TorleRelType;

/**
 * Gets the fundamental ratios of companies. The ratios come with the contract's market data as
 * fundamental ratio ticks: a request has them requested for the contract and answers once they are
 * in the contract's fundamentals cache, at once when they are there already.
 */
public class RatiosService {
    private final Map<Integer, Waiting> waiting = new ConcurrentHashMap<>();
    /** The ratios the service last delivered. */
    private volatile RatingsSource lastRatios = RatingsSource.EMPTY;

    /** The ratios the service last delivered to a requester; RatingsSource.EMPTY before any. */
    public RatingsSource getLastRatios() {
        return lastRatios;
    }

    private void delivered(RatingsSource ratings) {
        if (ratings != null) {
            lastRatios = ratings;
        }
    }

    public void request(Contract2 contract, RatingsListener listener) {
        if (Contract2.isNull(contract)) {
            listener.onRatingsError(contract, "No contract");
            return;
        }
        if (!RatioHelper.hasRatios(contract)) {
            listener.onRatingsError(contract, "No ratios for the contract");
            return;
        }
        RatingsSource known = contract.fundamentalsCache().ratiosFor(null).ratings();
        if (!RatingsSource.isEmpty(known)) {
            delivered(known);
            listener.onRatings(contract, known);
            return;
        }
        Waiting w = waiting.computeIfAbsent(contract.getConid(), id -> new Waiting(contract));
        w.listeners.add(listener);
        contract.getGenericTicks().addListener(TorleRelType.FUNDAMENTAL_RATIOS, w);
    }

    /**
     * Requests the ratios for a callback: it is told when they are in, and then of every change of
     * them. A request that cannot be served is logged.
     */
    public void request(Contract2 contract, RatiosCallback callback) {
        request(contract, new RatingsListener() {
            @Override
            public void onRatings(Contract2 c, RatingsSource ratings) {
                callback.onRatiosLoaded(c, ratings);
                ratings.addListener(source -> callback.onRatiosChanged(c, source),
                        FundamentalRatios$FundamentalRatiosPriority.QUIET);
            }

            @Override
            public void onRatingsError(Contract2 c, String reason) {
                org.apache.logging.log4j.LogManager.getLogger(RatiosService.class)
                        .warn("No ratios for {}: {}", c, reason);
            }
        });
    }

    /** The listeners waiting for the ratios of one contract. */
    private final class Waiting implements RecordListener {
        final Contract2 contract;
        final List<RatingsListener> listeners = new CopyOnWriteArrayList<>();

        Waiting(Contract2 contract) {
            this.contract = contract;
        }

        @Override
        public void onRecordEvent(RecordEvent event) {
            RatingsSource ratings = contract.fundamentalsCache().ratiosFor(null).ratings();
            if (RatingsSource.isEmpty(ratings)) {
                return;
            }
            waiting.remove(contract.getConid());
            contract.getGenericTicks().removeListener(TorleRelType.FUNDAMENTAL_RATIOS, this);
            delivered(ratings);
            for (RatingsListener l : listeners) {
                l.onRatings(contract, ratings);
            }
        }
    }
}
