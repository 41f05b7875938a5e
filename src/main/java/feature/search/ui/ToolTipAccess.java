package feature.search.ui;

/** Marks the package-visible constructors of the search tooltip classes. */
final class ToolTipAccess {
    private ToolTipAccess() {
    }
}
