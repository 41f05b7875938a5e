package talrenex;

/**
 * Tag type of the package-visible AnyExchangeLoader constructor that leads to the private one;
 * callers pass null and no instance is ever made.
 */
final class LoaderAccess {

    private LoaderAccess() {
        throw new AssertionError("tag type, not instantiated");
    }
}
