package jclient;

/** The observer of a market data record, under the name the session's classes use. */
public interface RecordObserver extends jclient.record.RecordObserver {
}
