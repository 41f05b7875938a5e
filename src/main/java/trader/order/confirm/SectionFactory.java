package trader.order.confirm;

/**
 * Tag type of the package-visible constructors of the cost and charges strategies: it lets the
 * panel reach their private constructors through a distinct signature. Callers pass null; no
 * instance is ever made.
 */
final class SectionFactory {

    private SectionFactory() {
        throw new AssertionError("tag type, not instantiated");
    }
}
