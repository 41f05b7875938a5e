package talrenex;

/**
 * Tag type of the package-internal constructors of the column header menu items; it has no
 * instances, callers pass null.
 */
final class MenuAccess {

    private MenuAccess() {
    }
}
