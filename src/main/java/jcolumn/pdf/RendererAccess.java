package jcolumn.pdf;

/**
 * Parameter type of the package constructor of BlackBackgroundCellRenderer; callers pass null.
 */
final class RendererAccess {
    private RendererAccess() {
    }
}
