package talrenex;

/** How a {@link PositionCounter} totals the positions of an account that has sub-accounts. */
public enum PositionCounter$GroupMode {
    /** Count the account's net position only. */
    USE_NET_POSITION,
    /** Count the positions of each sub-account. */
    USE_SUB_ACCOUNTS;

    public boolean usesSubAccounts() {
        return this == USE_SUB_ACCOUNTS;
    }
}
