package jclient.record;

/**
 * Template for {@link RecordHandle} that is also a {@link MarketDataFlag}.
 */
public abstract class RecordTemplate extends RecordBase implements MarketDataFlag {

}
