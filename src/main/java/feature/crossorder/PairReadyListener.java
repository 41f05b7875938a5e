package feature.crossorder;

/**
 * Told when both orders of a cross pair have their ids and are linked to each other.
 */
public interface PairReadyListener {

    void onPairReady(OrderPair pair);
}
