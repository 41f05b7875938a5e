package feature.performance;

/**
 * Whether the greeks of a performance scenario are shown per contract or for the whole position.
 */
public enum GreeksType {
    Portfolio,
    Contract;
}
