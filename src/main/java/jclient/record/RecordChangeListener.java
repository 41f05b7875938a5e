package jclient.record;

/**
 * Told when the values of a market record changed, with the record itself.
 */
public interface RecordChangeListener {

    /** The values of the record changed. */
    void onRecordChanged( MarketRecord record);
}
