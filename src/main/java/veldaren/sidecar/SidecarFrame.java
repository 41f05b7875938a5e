package veldaren.sidecar;

/**
 * A sidecar window drawn as a frame around its content, with a pointer towards its anchor; its
 * panels paint through a transparent buffer.
 */
public interface SidecarFrame extends SidecarWindow
{
}
