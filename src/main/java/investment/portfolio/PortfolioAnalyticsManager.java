/*
 * Requests portfolio analytics for one account or for every account, caches the returned
 * portfolios by account and period, and turns the cached figures into month- and year-to-date PnL
 * attributes on risk positions. requestData uses periodsByAccount to drop periods already asked
 * for every account, and sendRequest marks the remaining periods as requested before handing the
 * request to the adapter. ResponseRunnable routes replies through the static hooks: responseFor
 * stores portfolios and notifies the PortfolioDataListener, while rejectFor un-marks the periods
 * so they can be asked for again. decorateRiskPositions reads only portfoliosByAccount, so
 * positions get numbers once responses have been stored.
 */
package investment.portfolio;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.log.LogWriter;
import com.ib.risknav.pfanalytics.PeriodType;
import com.ib.risknav.pfanalytics.Portfolio;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsRequest;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsRequest.Builder;
import com.ib.risknav.pfanalytics.PortfolioAnalyticsResponse;
import com.ib.risknav.pfanalytics.Position;

import jalvatra.trading.PortfolioDataListener;
import jalvatra.trading.RiskPosition;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import feature.configure.AccountSpec2;

import jclient.ClientContext;

import jutils.StringUtils;

import calvarel.Directory;
import calvarel.IaAdapterIf;

import jalvatra.api.AccountITF;
import jalvatra.api.ExtendedAttributeDescriptor;
import jalvatra.api.RiskPositionDescriptors;

public class PortfolioAnalyticsManager {

    /**
     * Account name that stands for every account in the client's account model; isAllAccounts
     * treats an empty name the same way.
     */
    private final static String ALL_ACCOUNTS = "All";

    // account -> portfolios by period type
    private final Map<String, Map<PeriodType, Portfolio>> portfoliosByAccount = new HashMap<>();

    // account -> requested period types
    private final Map<String, Set<PeriodType>> periodsByAccount = new HashMap<>();

    // requestId -> request
    private final Map<String, PortfolioAnalyticsRequest> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Static, so the numeric suffix of request ids keeps rising across all manager instances.
     */
    private final static AtomicLong requestCounter = new AtomicLong(0);

    /**
     * One consumer is passed with every request; it is built with this manager so replies can be
     * routed back here.
     */
    private final Consumer<PortfolioAnalyticsResponse> responseConsumer = new PortfolioResponseListener(this);

    private final PortfolioDataListener listener;

    /**
     * Expands "All" or an empty name into the set of account names from the client's account
     * model; any other name becomes a one-element set.
     */
    private static Set<String> accountsOf(String account) {
        if (isAllAccounts(account)) {
            final List<AccountSpec2> availableAccounts = ClientContext.instance().accountSupport().accountModel().getAccountSpecs();
            final Set<String> accounts = new HashSet<>(availableAccounts.size(), 1.0f);
            for (AccountSpec2 accountSpec : availableAccounts) {
                accounts.add(accountSpec.account());
            }
            return accounts;
        } else {
            return Collections.singleton(account);
        }
    }

    /**
     * Union of contract ids over every cached period portfolio of the expanded accounts; accounts
     * with nothing stored add nothing, so the result is empty before any response arrives.
     */
    public Set<ContractID> getContractIds(String account) {
        final Set<String> accounts = accountsOf(account);
        final Set<ContractID> contractIds = new HashSet<>();
        for (String a : accounts) {
            final Map<PeriodType, Portfolio> pfByPeriods = portfoliosByAccount.get(a);
            if (pfByPeriods != null) {
                for (Portfolio pf : pfByPeriods.values()) {
                    contractIds.addAll(pf.getContractIds());
                }
            }
        }
        return contractIds;
    }

    /**
     * Sums the cached figures for this position's contract over every account behind its account
     * name, writes eight PnL attributes onto the position and returns the descriptors it actually
     * changed. Returns an empty set when nothing was ever requested, for model positions, and when
     * the position has no account.
     */
    public Set<ExtendedAttributeDescriptor<?>> decorateRiskPositions(RiskPosition position) {
        if (periodsByAccount.isEmpty()) {
            return Collections.emptySet();
        } else if (position.isModel()) {
            LogWriter.Warn(this, "Models are not supported in Portfolio Analytics!");
            return Collections.emptySet();
        }

        final AccountITF account = position.getAccount();
        if (account == null) {
            LogWriter.Warn(this, "Can't decorate risk pos with pa data due to missing account!", position);
            return Collections.emptySet();
        }

        // For example a position on "All" with accounts A and B holding Y realized PnL 10 and 5
        // for the contract gets 15 in the YTD realized attributes.
        final Set<String> pfAnalyticAccounts = accountsOf(account.account());
        double realizedMtdUBase = 0;
        double realizedMtdBase = 0;
        double realizedYtdUBase = 0;
        double realizedYtdBase = 0;
        double mtmMtdUBase = 0;
        double mtmMtdBase = 0;
        double mtmYtdUBase = 0;
        double mtmYtdBase = 0;
        final ContractID conId = position.getContractId();
        // Stays true only if every expanded account has stored portfolios; a contract absent from
        // a stored portfolio just adds nothing.
        boolean portfoliosAvailable = true;
        for (String pfAccount : pfAnalyticAccounts) {
            final Map<PeriodType, Portfolio> pfByPeriods = portfoliosByAccount.get(pfAccount);
            if (pfByPeriods != null) {
                for (Map.Entry<PeriodType, Portfolio> entry : pfByPeriods.entrySet()) {
                    final Position pa = entry.getValue().getPosition(conId);
                    if (pa != null) {
                        // Only period types Y and M feed the sums; any other stored period type is
                        // skipped.
                        switch (entry.getKey()) {
                        case Y:
                            realizedYtdUBase = addNullable(realizedYtdUBase, pa.getRealizedPnl());
                            realizedYtdBase = addNullable(realizedYtdBase, pa.getRealizedPnlInBaseCurrency());
                            mtmYtdUBase = addNullable(mtmYtdUBase, pa.getMtmPnl());
                            mtmYtdBase = addNullable(mtmYtdBase, pa.getMtmPnlInBaseCurrency());
                            break;
                        case M:
                            realizedMtdUBase = addNullable(realizedMtdUBase, pa.getRealizedPnl());
                            realizedMtdBase = addNullable(realizedMtdBase, pa.getRealizedPnlInBaseCurrency());
                            mtmMtdUBase = addNullable(mtmMtdUBase, pa.getMtmPnl());
                            mtmMtdBase = addNullable(mtmMtdBase, pa.getMtmPnlInBaseCurrency());
                            break;
                        }
                    }
                }
            } else {
                // no data for one of the accounts: the totals are unknown
                portfoliosAvailable = false;
                break;
            }
        }

        final double pnlRealizedYTDUnderlyingCurrency;
        final double pnlRealizedMTDUnderlyingCurrency;
        final double pnlRealizedYTD;
        final double pnlRealizedMTD;
        final double pnlMtmYTDUnderlyingCurrency;
        final double pnlMtmMTDUnderlyingCurrency;
        final double pnlMtmYTD;
        final double pnlMtmMTD;
        if (portfoliosAvailable) {
            pnlRealizedMTDUnderlyingCurrency = realizedMtdUBase;
            pnlRealizedMTD = realizedMtdBase;
            pnlRealizedYTDUnderlyingCurrency = realizedYtdUBase;
            pnlRealizedYTD = realizedYtdBase;

            pnlMtmMTDUnderlyingCurrency = mtmMtdUBase;
            pnlMtmMTD = mtmMtdBase;
            pnlMtmYTDUnderlyingCurrency = mtmYtdUBase;
            pnlMtmYTD = mtmYtdBase;
        } else {
            // With data missing for some account the totals are unknown, so every attribute gets
            // NaN instead of a partial sum.
            pnlRealizedYTDUnderlyingCurrency = pnlRealizedYTD = Double.NaN;
            pnlRealizedMTDUnderlyingCurrency = pnlRealizedMTD = Double.NaN;

            pnlMtmYTDUnderlyingCurrency = pnlMtmYTD = Double.NaN;
            pnlMtmMTDUnderlyingCurrency = pnlMtmMTD = Double.NaN;
        }

        // Only descriptors whose stored value differed get added, so the caller receives just the
        // changed attributes.
        final Set<ExtendedAttributeDescriptor<?>> attributeSet = new HashSet<>(8, 1.0f);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_REALIZED_MTD, pnlRealizedMTDUnderlyingCurrency);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_REALIZED_MTD_BASE, pnlRealizedMTD);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_REALIZED_YTD, pnlRealizedYTDUnderlyingCurrency);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_REALIZED_YTD_BASE, pnlRealizedYTD);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_MTM_MTD, pnlMtmMTDUnderlyingCurrency);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_MTM_MTD_BASE, pnlMtmMTD);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_MTM_YTD, pnlMtmYTDUnderlyingCurrency);
        setPnlAttribute(position, attributeSet, RiskPositionDescriptors.PNL_MTM_YTD_BASE, pnlMtmYTD);

        return attributeSet;
    }

    /**
     * Writes one attribute unless it already holds exactly this value; values StringUtils.isValid
     * rejects are stored as null.
     */
    private static void setPnlAttribute(RiskPosition position, Set<ExtendedAttributeDescriptor<?>> attributeSet,
            ExtendedAttributeDescriptor<BigDecimal> ead, double val) {
        final boolean attrChanged = isAttributeChanged(position, ead, val);
        if (attrChanged) {
            return;
        }
        if (StringUtils.isValid(val)) {
            position.setExtAttrByEAD(ead, new BigDecimal(val));
        } else {
            position.setExtAttrByEAD(ead, null);
        }
        attributeSet.add(ead);
    }

    // true when the stored attribute already holds the given value
    private static boolean isAttributeChanged(RiskPosition position, ExtendedAttributeDescriptor<BigDecimal> ead, Double val) {
        final BigDecimal beforeUpdate = position.getExtendedAttribute(ead);
        // With nothing stored the result is false, so a first value is always written.
        if (beforeUpdate == null) {
            return false;
        }
        // NaN never compares equal, so a NaN value is never treated as already stored.
        return beforeUpdate.doubleValue() == val;
    }

    /**
     * Null figures from a Position leave the running sum unchanged.
     */
    private static double addNullable(double prev, Double curr) {
        if (curr == null) {
            return prev;
        } else {
            return prev + curr;
        }
    }

    public PortfolioAnalyticsManager(PortfolioDataListener listener) {
        this.listener = listener;
    }

    /**
     * Drops cached portfolios, pending requests and the requested-period bookkeeping, so later
     * requestData calls ask for every period again.
     */
    public void clear() {
        portfoliosByAccount.clear();
        pendingRequests.clear();
        periodsByAccount.clear();
    }

    private static boolean isAllAccounts(String account) {
        return ALL_ACCOUNTS.equals(account)
                || "".equals(account);
    }

    /**
     * Builds and sends one request for the expanded accounts, leaving out periods already
     * requested for every one of them; if no period is left it logs and sends nothing. Returns at
     * once when the directory has no adapter.
     */
    public void requestData(Builder builder, String account) {
        final IaAdapterIf adapter = Directory.getInstance().getIaAdapter();
        if (adapter == null) {
            return;
        }

        final Set<String> foundAccounts = accountsOf(account);
        Builder requestBuilder = builder;
        final Set<PeriodType> requestedPeriods = requestBuilder.periods();
        // Starts as all requested periods and is narrowed to those already requested for each
        // account; asking Y and M for A (already Y and M) and B (already Y) leaves {Y}, so only M
        // is sent.
        final Set<PeriodType> notAvailable = new HashSet<>(requestedPeriods);

        for (String a : foundAccounts) {
            requestBuilder = builder.account(a);
            if (!notAvailable.isEmpty()) {
                final Set<PeriodType> alreadyRequested = periodsByAccount.get(a);
                // An account with no history makes every period new, so nothing can be skipped.
                if (alreadyRequested == null) {
                    notAvailable.clear();
                } else {
                    for (PeriodType pt : requestedPeriods) {
                        if (!alreadyRequested.contains(pt)) {
                            notAvailable.remove(pt);
                        }
                    }
                }
            }
        }

        // With no accounts the loop never runs, so every requested period stays here and is
        // removed.
        if (!notAvailable.isEmpty()) {
            requestBuilder = requestBuilder.removePeriods(notAvailable);
        }

        final PortfolioAnalyticsRequest request;
        if (requestBuilder.periods().isEmpty()) {
            LogWriter.Info(this, "Skip already requested data", account, requestedPeriods);
            return;
        } else {
            // Ids are the account name, "@" and the counter, e.g. "All@7" for the eighth id
            // issued.
            request = requestBuilder
                    .id(account + "@" + Long.toString(requestCounter.getAndIncrement()))
                    .build();
        }

        sendRequest(adapter, request);
    }

    /**
     * Periods are marked as requested before the adapter call, so a repeat requestData for the
     * same periods is skipped while this one is outstanding; handleRejected undoes the marking.
     */
    private void sendRequest(IaAdapterIf adapter, final PortfolioAnalyticsRequest request) {
        final Set<String> accounts = request.getAccounts();
        for (String a : accounts) {
            Set<PeriodType> alreadyRequested = periodsByAccount.get(a);
            if (alreadyRequested == null) {
                alreadyRequested = EnumSet.noneOf(PeriodType.class);
                periodsByAccount.put(a, alreadyRequested);
            }

            for (PeriodType pt : request.getPeriods()) {
                alreadyRequested.add(pt);
            }
        }

        // Kept under its id in a concurrent map, reachable through getPendingRequests.
        pendingRequests.put(request.getRequestId(), request);
        adapter.getPortfolioAnalytics(request, responseConsumer);
    }

    /**
     * Each returned portfolio replaces any earlier one for the same account and period; the
     * listener is notified once per response, after all are stored.
     */
    private void handleResponse(PortfolioAnalyticsRequest request, PortfolioAnalyticsResponse response) {
        LogWriter.Info(this, "Pfa response arrived!", request.getRequestId());

        for (Portfolio p : response.getPortfolios()) {
            final String account = p.getAccount();
            final PeriodType pType = p.getPeriod();
            Map<PeriodType, Portfolio> pfByAccount = portfoliosByAccount.get(account);
            if (pfByAccount == null) {
                pfByAccount = new EnumMap<>(PeriodType.class);
                portfoliosByAccount.put(account, pfByAccount);
            }
            pfByAccount.put(pType, p);
        }

        listener.onPortfolioAnalyticsDataReady();
    }

    /**
     * Removes the request's periods from each account's requested set so a later requestData can
     * ask for them again; cached portfolios are left as they are.
     */
    private void handleRejected(PortfolioAnalyticsRequest request, String rejectReason) {
        LogWriter.Warn(this, "Rejected pfa req!", rejectReason);

        for (String account : request.getAccounts()) {
            final Set<PeriodType> pTypes = periodsByAccount.get(account);
            if (pTypes == null) {
                continue;
            }

            for (PeriodType pt : request.getPeriods()) {
                pTypes.remove(pt);
            }
        }
    }

    /**
     * Static package-level hooks give other classes of the package access to the manager's private
     * state and handlers; ResponseRunnable uses rejectFor and responseFor.
     */
    static Map getPendingRequests(PortfolioAnalyticsManager manager) {
        return manager.pendingRequests;
    }

    static void rejectFor(PortfolioAnalyticsManager manager, PortfolioAnalyticsRequest request, String rejectReason) {
        manager.handleRejected(request, rejectReason);
    }

    static void responseFor(PortfolioAnalyticsManager manager, PortfolioAnalyticsRequest request, PortfolioAnalyticsResponse response) {
        manager.handleResponse(request, response);
    }

    static PortfolioDataListener getListener(PortfolioAnalyticsManager manager) {
        return manager.listener;
    }
}
