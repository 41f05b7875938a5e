package jclient.record;

/**
 * A row shown against a contract's market data, such as a resting order or a strategy position.
 * Its keep-alive preference picks the live or the cached market it is shown from.
 */
public interface Displayable extends KeepAlivePreferenceProvider {
}
