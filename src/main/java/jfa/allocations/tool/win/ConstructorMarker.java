package jfa.allocations.tool.win;

/**
 * Tag type of the package-internal constructors of the allocation tool's filter rows and
 * listeners; it has no instances, callers pass null.
 */
final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
