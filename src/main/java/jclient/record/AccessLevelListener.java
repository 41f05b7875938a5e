/*
 * Receives a record of type R together with the access-level change action.
 */
package jclient.record;

public interface AccessLevelListener<R> {

    void onAccessLevelChanged(R record, IAccessLevelListener.Action action);
}
