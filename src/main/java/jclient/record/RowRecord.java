package jclient.record;

/**
 * A table row that is itself a market data record; columns key their cell state by it and read
 * the keep-alive preference its subscription was made with.
 */
public interface RowRecord extends KeepAlivePreferenceProvider {
}
