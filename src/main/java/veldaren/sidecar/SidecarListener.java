package veldaren.sidecar;

/**
 * Told when a sidecar dialog is shown or hidden.
 */
public interface SidecarListener {
    void setSidecarVisible(SidecarDialog sidecarDialog, boolean visible);

    /** Told when the sidecars kept by a window were added or removed. */
    default void sidecarsChanged() {
    }

    /** Told when the sidecar was shown or hidden; the same as setSidecarVisible. */
    default void onVisibilityChanged(SidecarDialog sidecarDialog, boolean visible) {
        setSidecarVisible(sidecarDialog, visible);
    }
}
