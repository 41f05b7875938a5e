package trader.cm;

/** What is known of an account's balances; DEFAULT until the server answered. */
public enum BalanceState {
    DEFAULT,
    AVAILABLE,
    UNAVAILABLE
}
