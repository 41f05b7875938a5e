package jclient.record;

/**
 * A table row whose cells show the market data records of its contract.
 */
public interface RecordRow {
}
