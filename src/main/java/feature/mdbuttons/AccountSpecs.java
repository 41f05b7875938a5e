package feature.mdbuttons;

import jclient.record.IAccessLevelListener;

/**
 * Watches the market data access of a record: told when the server confirms, limits or refuses
 * it, and asked whether the record may be kept subscribed meanwhile.
 *
 * @param <T> the record the access belongs to
 */
public interface AccountSpecs<T> extends IAccessLevelListener {

   /** Whether the record may stay subscribed while it is watched. */
   boolean keepAliveAllowed();

   /** The access of the record changed. */
   void onAccessLevelChanged(T record, IAccessLevelListener.Action action);
}
