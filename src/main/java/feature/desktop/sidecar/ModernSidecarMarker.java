package feature.desktop.sidecar;

/**
 * Marks a sidecar dialog drawn in the modern style, which uses the tighter content insets.
 */
public interface ModernSidecarMarker {
}
