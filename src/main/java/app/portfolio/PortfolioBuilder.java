package app.portfolio;

/**
 * Builds the account portfolios of the session for the analysis windows. Its settings say
 * whether the account-specific portfolio features are switched on for the user.
 */
public class PortfolioBuilder {

    /** What the builder is allowed to build. */
    public static class Settings {
        private volatile boolean enabled;

        /** Whether the account-specific portfolio features are on. */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Settings settings = new Settings();
    private volatile PortfolioSource portfolio;

    /** The logged-in user's account portfolio; null until it is built. */
    public PortfolioSource getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(PortfolioSource portfolio) {
        this.portfolio = portfolio;
    }

    public Settings settings() {
        return settings;
    }

    /** The exposure portfolios loaded in the session, by name. */
    private final java.util.Map<String, ExposurePortfolio> loaded = new java.util.concurrent.ConcurrentHashMap<>();

    /** The exposure portfolio loaded under the name; null when none is. */
    public ExposurePortfolio findPortfolio(String name) {
        return name == null ? null : loaded.get(name);
    }

    /** Reads the exposure portfolio saved in the file and keeps it under the name, in place of one loaded before. */
    public ExposurePortfolio loadPortfolio(java.io.File file, String name) {
        ExposurePortfolio portfolio = ExposurePortfolio.read(file, name);
        loaded.put(portfolio.getName(), portfolio);
        return portfolio;
    }

    /**
     * A new empty exposure portfolio for the account of the context: its cash ledger carries the
     * account's data (see createCustomerAccount). Without a context the portfolio stands for no
     * account, and the ledger is filled by the caller.
     */
    public static ExposurePortfolio createPortfolio(jclient.ClientContext context) {
        if (context == null) {
            return new ExposurePortfolio("");
        }
        CashLedger account = createCustomerAccount(context);
        ExposurePortfolio portfolio = new ExposurePortfolio(account.getAccountId());
        copyAccount(account, portfolio.getCashLedger());
        return portfolio;
    }

    /**
     * The account data of the context's current account as the risk service takes it: id, base
     * currency, cash or margin trading, net dividend and interest, and the cash of its balance.
     */
    public static CashLedger createCustomerAccount(jclient.ClientContext context) {
        CashLedger ledger = new CashLedger();
        trader.cm.BalanceService accounts = context == null ? null : context.getAccountManager();
        if (accounts == null) {
            return ledger;
        }
        String code = accounts.getDefaultAccountId();
        ledger.setAccountId(code);
        String base = accounts.getBaseCurrency();
        if (base != null && !base.trim().isEmpty()) {
            ledger.setBaseCurrency(new com.ib.jolt.ref.interest.Currency(base.trim()));
        }
        if (accounts.isCashAccount(code)) {
            ledger.setTradingType("CASH");
        } else if (accounts.isMarginAccount(code)) {
            ledger.setTradingType("MARGIN");
        }
        jalrotor.AccountBalance balance = accounts.getBalance(code);
        if (balance != null) {
            ledger.setNetDividend(balance.getNetDividend());
            ledger.setNetInterest(balance.getAccruedInterest());
            ledger.setBalances(java.util.Collections.singletonMap(code, balance));
        }
        return ledger;
    }

    private static void copyAccount(CashLedger from, CashLedger to) {
        to.setAccountId(from.getAccountId());
        to.setBaseCurrency(from.getBaseCurrency());
        to.setTradingType(from.getTradingType());
        to.setNetDividend(from.getNetDividend());
        to.setNetInterest(from.getNetInterest());
        to.setCashPositions(from.getCashPositions());
    }
}
