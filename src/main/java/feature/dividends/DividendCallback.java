package feature.dividends;

/**
 * Told once the dividends of a contract asked for have come, or that none can be had.
 */
public interface DividendCallback {

    /** The dividends of the contract have come. */
    void onDividends(DividendData dividends);

    /** No dividends can be had for the contract. */
    void onUnavailable();
}
