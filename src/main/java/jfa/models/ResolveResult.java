package jfa.models;

/**
 * Outcome of resolving a model's currency: the single currency its positions share, or one of the
 * shared markers when there is none (NONE, EMPTY, DEFAULT) or more than one (MULTIPLE).
 */
public final class ResolveResult {
    /** The positions name more than one currency. */
    public static final ResolveResult MULTIPLE = new ResolveResult(null, "multiple currencies");
    /** No position names a currency. */
    public static final ResolveResult NONE = new ResolveResult(null, null);
    /** There is no model to resolve. */
    public static final ResolveResult EMPTY = new ResolveResult(null, null);
    /** Nothing was resolved; callers fall back to the account's base currency. */
    public static final ResolveResult DEFAULT = new ResolveResult(null, null);

    private final String currency;
    private final String error;

    public ResolveResult(String currency, String error) {
        this.currency = currency;
        this.error = error;
    }

    /** The resolved currency, or null when none or several were found. */
    public String getCurrency() {
        return currency;
    }

    /** The currency the model is based in; same as getCurrency. */
    public String getBaseCurrency() {
        return currency;
    }

    /** The name the result is known by, which is its currency. */
    public String getName() {
        return currency;
    }

    public String getError() {
        return error;
    }

    public boolean isMultiple() {
        return this == MULTIPLE;
    }

    public boolean isResolved() {
        return currency != null;
    }

    @Override
    public String toString() {
        return isMultiple() ? "MULTIPLE" : String.valueOf(currency);
    }
}
