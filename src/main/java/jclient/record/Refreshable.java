package jclient.record;

/**
 * A subscription that is renewed at intervals by the refresh scheduler it is added to.
 */
public interface Refreshable extends Subscribable {
}
