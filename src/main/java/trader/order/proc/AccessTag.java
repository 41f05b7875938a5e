package trader.order.proc;

/**
 * Tag type of the package-internal constructor of OrderTicketHandler; it has no instances, callers
 * pass null.
 */
final class AccessTag {
    private AccessTag() {
    }
}
