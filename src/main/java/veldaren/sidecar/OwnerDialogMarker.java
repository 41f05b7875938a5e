package veldaren.sidecar;

/**
 * Marks dialogs that may own sidecars: a sidecar opened from such a dialog stays attached to it.
 */
public interface OwnerDialogMarker {
}
