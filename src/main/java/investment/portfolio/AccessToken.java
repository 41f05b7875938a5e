package investment.portfolio;

/**
 * Tag type of the package-internal constructor of PortfolioWindowOpener; it has no instances,
 * callers pass null.
 */
final class AccessToken {
    private AccessToken() {
    }
}
