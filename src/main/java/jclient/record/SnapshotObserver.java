package jclient.record;

/**
 * Observes the snapshots of a quote details panel.
 */
public interface SnapshotObserver {
}
