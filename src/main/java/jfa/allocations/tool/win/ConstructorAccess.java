package jfa.allocations.tool.win;

/**
 * Tag type of the package-internal constructor of FilterRowPanel; it has no instances, callers
 * pass null.
 */
final class ConstructorAccess {
    private ConstructorAccess() {
    }
}
