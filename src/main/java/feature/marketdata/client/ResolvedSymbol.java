package feature.marketdata.client;

/**
 * A symbol as a contract message names it, made ready for display: valid when it named anything.
 */
public final class ResolvedSymbol extends Converter {

    /** No symbol. */
    public static final ResolvedSymbol NONE = new ResolvedSymbol(null);

    ResolvedSymbol(String displayName) {
        super(displayName);
    }
}
