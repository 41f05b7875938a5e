package feature.configure;

/**
 * Account choices of the configuration: the account whose partitions get no Core model while the
 * session is connected.
 */
public final class ConfigureAccounts {

    /** The account id that gets no Core model; empty for none. */
    public static volatile String coreExcludedAccount = "";

    private ConfigureAccounts() {
    }

    public static void setCoreExcludedAccount(String account) {
        coreExcludedAccount = account == null ? "" : account;
    }

    public static String getCoreExcludedAccount() {
        return coreExcludedAccount;
    }
}
