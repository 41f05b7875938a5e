package jfa.allocations.tool.win;

/**
 * Tag type of the package-internal constructors of the allocation tool panel's rows; it has no
 * instances, callers pass null.
 */
final class PanelAccessTag {
    private PanelAccessTag() {
    }
}
