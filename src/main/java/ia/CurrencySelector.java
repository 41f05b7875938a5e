package ia;

/**
 * A portfolio content that loads its portfolio before it can be shown; the portfolio is
 * registered with the store only once the content is loaded.
 */
public interface CurrencySelector {

    /** Whether the content has finished loading its portfolio. */
    boolean isLoaded();
}
