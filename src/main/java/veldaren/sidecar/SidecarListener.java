package veldaren.sidecar;

/**
 * Told when a sidecar dialog is shown or hidden.
 */
public interface SidecarListener {
    void setSidecarVisible(SidecarDialog sidecarDialog, boolean visible);
}
