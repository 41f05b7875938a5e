package advisor.ui;

/**
 * Tag type of the package-internal constructor of AdvisorListCellRenderer; it has no instances,
 * callers pass null.
 */
final class CellRendererAccess {
    private CellRendererAccess() {
    }
}
