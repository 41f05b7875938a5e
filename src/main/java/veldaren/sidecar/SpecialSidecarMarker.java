package veldaren.sidecar;

/**
 * Marks sidecar windows that draw their own title, so the standard sidecar title bar is left out.
 */
public interface SpecialSidecarMarker {
}
