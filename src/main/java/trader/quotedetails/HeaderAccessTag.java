package trader.quotedetails;

/**
 * Tag type of the package-internal constructor of TickerAgeHeader; it has no instances, callers
 * pass null.
 */
final class HeaderAccessTag {
    private HeaderAccessTag() {
    }
}
