package jclient.record;

/**
 * An empty interface extending RecordHandle that adds no members.
 */
public interface TopMarketDataMarker extends RecordHandle {

}
