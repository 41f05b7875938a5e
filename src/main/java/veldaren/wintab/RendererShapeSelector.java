package veldaren.wintab;

/**
 * How a wintab window looks contracts up: the settings its symbol searches run with. A window
 * without its own settings answers none.
 */
public interface RendererShapeSelector {
}
