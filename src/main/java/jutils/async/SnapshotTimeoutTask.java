package jutils.async;

/**
 * What to do when a snapshot did not arrive in time.
 */
public interface SnapshotTimeoutTask extends Runnable {
}
