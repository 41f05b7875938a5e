package trader.extendedentry;

/**
 * Tag type of the package-internal constructor of ExtendedEditorStateButton; it has no instances,
 * callers pass null.
 */
final class StateButtonAccess {
    private StateButtonAccess() {
    }
}
