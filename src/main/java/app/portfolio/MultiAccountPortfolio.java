/*
 * Groups one AccountPortfolio per account of a multi-account user into a single portfolio, keyed
 * both by account id and by portfolio name. The constructor builds both maps once from the balance
 * service's account list, and leaves them empty when there is only one account or more than 150.
 * updatePosition routes each incoming position to its account's portfolio, then creates, refreshes
 * or removes the matching PositionSummary and copies cost, P&L and price through fillValues.
 * buildAggregate merges all account portfolios into an ExposurePortfolio whose cash ledger
 * receives balances, base currency and summed currency values.
 */
package app.portfolio;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.log.LogWriter;

import feature.combo.position.ComboPositionAggregation;
import feature.configure.AccountSpec2;
import feature.partitions.Position;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import jclient.ClientContext;

import jcolumn.UnrPnLColumn;
import jcolumn.UnrPnLColumn.ShowState;
import jcolumn.portfolio.PositionView;

import talrenex.calc.CalcResult;

import jfix.AccountAdditionInfo;

import talnozo.Numeric;

import jutils.Quantity;
import jutils.collection.ArrayCache;

import calvarel.ia.PortfolioIf;

import jalvatra.api.RiskPortfolioDescriptors;
import jalvatra.api.RiskPortfolioDescriptors.CurrencyValueMap;

import trader.cm.BalanceService;

public class MultiAccountPortfolio implements PortfolioIf {
    public static final String PORTFOLIO_NAME = "My Portfolios - Multi Account User";
    public static final String AGGREGATED_NAME = "Aggregated multiple portfolio";
    /**
     * Caps the number of accounts. Beyond it the constructor loads nothing, logs a warning and
     * tracks the count under RN.rejectedFA.
     */
    private static final int MAX_ACCOUNTS = 150;

    /**
     * Both maps hold the same AccountPortfolio objects. They are filled only in the constructor
     * and are immutable empty maps when nothing was loaded.
     */
    private final Map<String, AccountPortfolio> byAccount;
    private final Map<String, AccountPortfolio> byName;
    /**
     * True only when the account list was within the limit and the maps were filled.
     */
    private boolean loaded;

    public boolean isLoaded() {
        return this.loaded;
    }

    public MultiAccountPortfolio() {
        int[] flags = RuntimeFlags.get();
        ClientContext ctx = ClientContext.instance();
        if (flags != null) {
            if (ctx.hasMultipleAccounts()) {
                List<AccountSpec2> list = ctx.balanceService().accountInfo().accounts();
                // For example, 151 accounts exceed the limit, so loaded stays false and both
                // lookups return null for every account.
                if (list.size() > MAX_ACCOUNTS) {
                    this.loaded = false;
                    LogWriter.Warn(this, "Too many accounts for MultipleAccountPortfolio!", list.size());
                    AppContext.instance().tracker().track("RN.rejectedFA", Integer.toString(list.size()));
                    this.byAccount = this.byName = Collections.emptyMap();
                    return;
                }

                this.loaded = true;
                this.byAccount = Maps.newHashMap(list.size());
                this.byName = Maps.newHashMap(list.size());

                for (AccountSpec2 sp2 : list) {
                    AccountPortfolio portfolio = new AccountPortfolio(sp2);
                    this.byAccount.put(sp2.account(), portfolio);
                    // If two portfolios share a name, the later one replaces the earlier in
                    // byName, while byAccount keeps both.
                    this.byName.put(portfolio.getName(), portfolio);
                }
                return;
            }
            this.loaded = false;
        }
        this.byAccount = this.byName = Collections.emptyMap();
    }

    /**
     * Returns a copy, so callers may change it without touching the portfolio's map.
     */
    public Set<String> getAccountNames() {
        return new HashSet<>(this.byAccount.keySet());
    }

    public PortfolioSource getPortfolio(String pLookup) {
        return this.byName.get(pLookup);
    }

    public AccountPortfolio getPortfolioByAccount(String pAccount) {
        return this.byAccount.get(pAccount);
    }

    public boolean hasPortfolio(String pLookup) {
        return this.byName.containsKey(pLookup);
    }

    public PortfolioSource findPortfolio(String pLookup) {
        return this.byName.get(pLookup);
    }

    public List<AccountPortfolio> getPortfolios() {

        // The list is a copy in the map's iteration order, which a hash map does not fix.
        return new ArrayList<>(this.byAccount.values());
    }

    public void updatePosition(Position pPos) {
        String account = pPos.getAccount().accountId();
        int[] flags = RuntimeFlags.get();
        AccountPortfolio portfolio = getPortfolioByAccount(account);
        // Positions for accounts not loaded here are logged and ignored.
        if (flags != null && portfolio == null) {
            LogWriter.Error(this, "Not supported account!", account, pPos);
            return;
        }

        PositionSummary summary = portfolio.getSummary(pPos.instrument());
        if (flags != null) {
            if (summary != null) {
                // With an unchanged quantity, only prices and P&L are refreshed and no
                // quantity-change notice is sent.
                if (Objects.equals(summary.quantity(), pPos.quantity(ComboPositionAggregation.NONE))) {
                    fillValues(pPos, summary);
                    return;
                }

                Quantity newQuantity = pPos.quantity(ComboPositionAggregation.NONE);
                if (Quantity.isZero(newQuantity)) {
                    // Position closed: reset the quantity and drop the summary
                    if (!Quantity.isZero(summary.quantity())) {
                        // The old quantity is kept so onQuantityChanged receives both the previous
                        // value and the summary, which now stands at zero.
                        Quantity summBackUp = summary.quantity();
                        summary.setQuantity(Quantity.ZERO);
                        portfolio.onQuantityChanged(summary, summBackUp);
                    }

                    // Removal happens even when the summary already stood at zero, in which case
                    // no change notice is sent.
                    portfolio.removeSummary(summary);
                    return;
                }

                // For a change to a non-zero quantity, such as 100 to 150, values are refilled
                // first and the listener then hears of the change with 100 as the previous
                // quantity.
                fillValues(pPos, summary);
                Quantity summBackUp = summary.quantity();
                summary.setQuantity(pPos.quantity(ComboPositionAggregation.NONE));
                portfolio.onQuantityChanged(summary, summBackUp);
                return;
            }

            // This is the first position for the instrument in this account, so a new summary
            // takes the current quantity and is added after its descriptor and values are set.
            summary = new PositionSummary(pPos.instrument(), pPos.quantity(ComboPositionAggregation.NONE), null);
        }

        summary.setDescriptor(pPos.getAccount());
        fillValues(pPos, summary);
        portfolio.addSummary(summary);
    }

    /**
     * Copies average cost, realized and unrealized P&L and market price into the summary.
     * Unrealized P&L and price use no combo aggregation and the trades view, and with flags set
     * each missing result becomes NaN.
     */
    private static void fillValues(Position pPos, PositionSummary pSummary) {
        int[] flags = RuntimeFlags.get();
        CalcResult averageCost = pPos.averageCost();
        PositionSummary.setAverageCost(pSummary,
            (flags != null && averageCost == null) ? Double.NaN
                : averageCost.getPrecisionValue().toDouble());
        CalcResult unrealizedPnl = pPos.unrealizedPnl(ComboPositionAggregation.NONE, PositionView.TRADES,
            UnrPnLColumn.ShowState.SHOW_VALUE);
        PositionSummary.setUnrealizedPnl(pSummary,
            (flags != null && unrealizedPnl == null) ? Double.NaN
                : unrealizedPnl.getPrecisionValue().toDouble());
        CalcResult realizedPnl = pPos.realizedPnl();
        PositionSummary.setRealizedPnl(pSummary,
            (flags != null && realizedPnl == null) ? Double.NaN
                : realizedPnl.getPrecisionValue().toDouble());
        CalcResult marketPrice = pPos.marketPrice(ComboPositionAggregation.NONE, PositionView.TRADES);
        Numeric preciseValue = (flags != null && marketPrice == null) ? null
            : marketPrice.getPreciseValue();
        pSummary.setMarketPrice((flags != null && preciseValue == null) ? Double.NaN
            : preciseValue.toDouble());
    }

    public ExposurePortfolio buildAggregate() {
        int[] flags = RuntimeFlags.get();
        // Each account portfolio is added, and its currency values are summed into currVall.
        // currVall then becomes the ledger's currency totals, alongside the account balances and
        // base currency taken from the balance service.
        ExposurePortfolio expPortfolio = new ExposurePortfolio("Aggregated multiple portfolio");
        RiskPortfolioDescriptors.CurrencyValueMap currVall = new RiskPortfolioDescriptors.CurrencyValueMap();

        for (AccountPortfolio portfolio : this.byAccount.values()) {
            expPortfolio.addPortfolio(portfolio);
            ArrayCache.addWeights(currVall, portfolio.currencyValues());
            if (flags == null) {
                break;
            }
        }


        BalanceService balanceService = ClientContext.instance().balanceService();
        AccountAdditionInfo accountAdditionInfo = balanceService.accountInfo();
        CashLedger cashLedger = expPortfolio.cashLedger();
        cashLedger.setBalances(accountAdditionInfo.balances());
        cashLedger.setBaseCurrency(new Currency(balanceService.baseCurrency()));
        cashLedger.setCurrencyValues(currVall);
        return expPortfolio;
    }

    @Override
    public String getName() {
        return PORTFOLIO_NAME;
    }

    @Override
    public boolean isAccountSpecific() {
        return true;
    }

    @Override
    public boolean isReal() {
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public boolean hasOpenPosition() {
        // True as soon as any non-null account portfolio reports an open position, and false when
        // no accounts are loaded.
        return anyMatches(PortfolioSource::hasOpenPosition);
    }

    @Override
    public boolean hasOpenPositionInAnyAccount() {
        return anyMatches(PortfolioSource::hasOpenPositionInAnyAccount);
    }

    private boolean anyMatches(
        Predicate<? super AccountPortfolio> pFilter) {
        return this.byAccount.values()
            .stream()
            .filter(MultiAccountPortfolio::isNonNull)
            .filter(pFilter)
            .findAny()
            .isPresent();
    }

    private static boolean isNonNull(AccountPortfolio portfolio) {
        return portfolio != null;
    }


    @Override
    public Set<Integer> getConidSet() {
        int[] flags = RuntimeFlags.get();

        // Collects the union of contract ids across all account portfolios. Duplicates collapse in
        // the set, and an empty map gives an empty set.
        Set<Integer> conidSet = new HashSet<>();

        for (PortfolioIf pi : this.byAccount.values()) {
            if (flags == null) {
                return conidSet;
            }

            conidSet.addAll(pi.getConidSet());
        }


        return conidSet;
    }
}
