package feature.dividends;

/**
 * Answered once with the dividend schedule of a contract, or with why it could not be had.
 */
public interface DividendQueryCallback {

    void onDividendSchedule(DerivedSchedule schedule);

    void onDividendError(String message);
}
