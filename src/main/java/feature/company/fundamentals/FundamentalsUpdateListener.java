package feature.company.fundamentals;

/** Told when the fundamentals offered to the user changed, e.g. after a subscription change. */
public interface FundamentalsUpdateListener {

    void onFundamentalsUpdated();
}
