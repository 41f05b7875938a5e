package feature.company.fundamentals;

/** Told when the fundamentals of a record changed. */
public interface FundamentalsStateListener {

    void onStateChanged(FundamentalsState state);
}
