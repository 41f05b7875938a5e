package feature.partitions;

/**
 * Whether a partition subscription also asks for the cash balances of its accounts.
 */
public enum SubscribeCashBalance {
    SUSBCRIBE,
    DO_NOT_SUBSCRIBE
}
