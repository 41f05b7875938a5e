package jclient.record;

/**
 * An AccessLevelListener subtype with no extra members; FrozenStateUpdater treats its presence as
 * a reason to freeze.
 */
public interface ScopedAccessLevelListener<R> extends AccessLevelListener<R> {

}
