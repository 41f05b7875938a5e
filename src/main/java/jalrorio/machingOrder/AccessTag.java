package jalrorio.machingOrder;

/**
 * Tag type of the package-internal segment column constructor; it has no instances, callers
 * pass null.
 */
final class AccessTag {
    private AccessTag() {
    }
}
