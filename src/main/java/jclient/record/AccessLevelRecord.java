package jclient.record;

/**
 * A record whose market data access is followed, such as a row of a quote table: its access
 * listeners are on its contract's access (Contract2.accessManager().forRecord(record)).
 */
public interface AccessLevelRecord extends KeepAlivePreferenceProvider {
}
