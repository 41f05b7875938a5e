package jalvatra.api;

/**
 * Observes the risk positions of a portfolio; the risk adapter hands out its observer.
 */
public interface RiskPositionObserverITF {
}
