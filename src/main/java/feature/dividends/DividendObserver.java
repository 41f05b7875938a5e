package feature.dividends;

/**
 * Follows a DividendData: told each time its upcoming schedule changes.
 */
public interface DividendObserver {

    void onDividendsChanged(DividendData dividends);
}
