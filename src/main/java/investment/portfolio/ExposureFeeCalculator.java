/*
 * Calculates exposure fees for the current portfolio, for a what-if portfolio, or for a portfolio
 * with proposed orders added. Each entry point makes a detached copy of the portfolio and sends it
 * to the on-demand risk service. The service reply goes through a transporter built by
 * createTransporter, which turns the report into an account → sector → fee map. That map is then
 * adapted for a notifier, a callback or a string consumer. For a named account, the portfolio is
 * first loaded asynchronously through ExposureFeeCashCallback and LedgerCashListener, and the
 * calculation runs in their completion callback.
 */
package investment.portfolio;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.Iterables;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Sets;
import com.ib.jolt.util.log.LogWriter;
import com.ib.odm.exposurefee.ExpFeeMsgTransporter;
import com.ib.odm.exposurefee.ExposureFeeDetailsDescriptor;
import com.ib.odm.exposurefee.ExposureFeeReport;
import com.ib.odm.exposurefee.ExposureFeeUtils;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.ModelStore;
import feature.partitions.PartitionContext2;
import feature.partitions.PartitionSource;

import app.portfolio.AppContext;
import app.portfolio.CashLedger;
import app.portfolio.ExerciseRules;
import app.portfolio.ExposurePortfolio;
import app.portfolio.IAUsageStatistics;
import app.portfolio.MultiAccountPortfolio;
import app.portfolio.PortfolioBuilder;
import app.portfolio.PortfolioSource;

import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.ContractDetails;

import jfix.ColumnFilter;

import ji18n.Language;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;

import bravania.OdRiskServiceControlIf;

import calvarel.ia.CustomerAccountIf;
import calvarel.ia.PortfolioIf;

import jalvatra.api.RiskPortfolioDescriptors;

import trader.cm.BalanceService;

/**
 * Provides methods to calculate the exposure fee.
 */
public class ExposureFeeCalculator {

    /**
     * Marker strings passed to the consumer in loadExposureFeeReal: RESET comes first, and SHOW or
     * HIDE comes last.
     */
    public static String resetText = "RESET";
    public static String showText = "SHOW";
    public static String hideText = "HIDE";

    /** Contract types that are left out of the order backup amount. */
    public static final Set<ColumnFilter> excludedContractTypes =
            Sets.asSet(new ColumnFilter[]{ColumnFilter.NO_RISK_INFO, ColumnFilter.PARTIAL_RISK_INFO});

    private ExposureFeeCalculator() { }

    private static ClientContext defaultClientEnv() {
        return ClientContext.getInstance();
    }

    /** Helper for creating account updates with an explicit currency code. */
    public static AccountUpdate newAccountEntry(AccountSpec a, String tag, String currCode, String val) {
        // The update is keyed by its tag, with zero for both numeric fields and an empty trailing
        // string.
        return new AccountUpdate(a, tag, tag, 0, val, currCode, 0, "");
    }

    /**
     * True only when the spec is non-null and valid, and the account manager does not report the
     * account as hidden.
     */
    public static boolean isEligibleAccount(AccountSpec acctSpec) {
        return acctSpec != null
                ? (!acctSpec.isValid()
                    ? false
                    : !defaultClientEnv().getAccountManager().isHidden(acctSpec.getAccountCode()))
                : false;
    }

    /**
     * Appends a horizontal rule and the localized fee explanation in small type, then converts the
     * whole text with StringUtils.toHtml.
     */
    public static String formatDescription(String description) {
        String fullDesc = description + "<hr><small>" + Language.getText("Exposure_fee_description") + "</small>";
        return StringUtils.toHtml(fullDesc);
    }

    /**
     * Calculates the exposure fee for a backup list of risk profile information.
     *
     * @param currency Currency of the exposure fee request.
     * @param rfiList A list of RFI objects.
     * @param ORDER_AMOUNT The amount of the order backup.
     * @param cashAccountID Currency of the cash position that is adjusted by the order amount.
     * @param notifier Is informed when the account and the exposureFeeBySectorMap is calculated.
     */
    public static void calculateExposureFee(Currency currency,
                                            List<NameMatchPredicate> rfiList,
                                            double ORDER_AMOUNT,
                                            Currency cashAccountID,
                                            ExposureFeeNotifier notifier) {
        // Copies the application portfolio so that the order simulation never mutates the live
        // one.
        ExposurePortfolio portfolio = toCustomerPortfolio(AppContext.getInstance().getPortfolioBuilder().getPortfolio());

        // calculate exposure fee
        calculateExposureFeeImpact(currency, rfiList, ORDER_AMOUNT, cashAccountID, notifier, portfolio);
    }

    /**
     * Runs asynchronously: the calculation only starts after the account's positions and ledger
     * cash have both arrived.
     */
    public static void calculateExposureFeeFor(ClientContext clientEnv,
                                               String accountNumber,
                                               List<NameMatchPredicate> rfiList,
                                               Currency currency,
                                               ExposureFeeNotifier exposureFeeNotifier) {
        loadPortfolioForAccount(clientEnv, accountNumber, pf -> calculateExposureFeeFromList(rfiList, currency, exposureFeeNotifier, pf));
    }

    /**
     * Merges the proposed orders into a copy of the portfolio and debits the order amount from the
     * cash position in cashAccountID. It then asks the risk service to compare the original
     * portfolio with the simulated one. The result reaches the notifier as fee changes per sector.
     */
    private static void calculateExposureFeeImpact(final Currency currency,
            final List<NameMatchPredicate> rfiList,
            final double ORDER_AMOUNT,
            final Currency cashAccountID,
            final ExposureFeeNotifier notifier,
            final ExposurePortfolio portfolio) {
        AppContext.getInstance()
            .getUsageStatistics()
            .track(IAUsageStatistics.IaFeature.ExposureFeeImpact);
        // copy internal portfolio
        ExposurePortfolio customerPortfolio = toCustomerPortfolio(portfolio);

        /* flag to turn on ORDER_AMOUNT parameter or use calculated number instead */
        boolean skipOrderAmount = StringUtils.isValid(ORDER_AMOUNT) == false || ORDER_AMOUNT == 0;
        // When skipOrderAmount is true, the order cost is rebuilt from the list. For example, 10 @
        // 5.0 plus -4 @ 2.5, both in the cash currency, gives 50 - 10 = 40.
        double newOrderAmount = 0;
        for (NameMatchPredicate rfi : rfiList) {
            // get already held position
            ExerciseRules rr = customerPortfolio.getRecord(rfi.getConid());

            // create new position and add current size to the new size
            ExerciseRules newRulesRecord = new ExerciseRules(
                    rfi.getConid(),
                    rr == null
                            ? Quantity.of(rfi.getQuantity(), JtsDecimal.Precision.QUANTITY)
                            : rr.getQuantity().add(rfi.getQuantity(), JtsDecimal.Precision.QUANTITY));
            // use the held price if the given price is invalid
            double price = rfi.getPrice();
            if (StringUtils.isValid(price) == false && rr != null) {
                price = rr.getPrice();
            }
            newRulesRecord.setPrice(price);
            // Replaces the held record, so each conid keeps one merged position in the copy.
            customerPortfolio.putRecord(newRulesRecord);
            // add to the order backup
            if (skipOrderAmount && StringUtils.isValid(price)) {
                // A contract only counts toward the amount if it is known, has no excluded
                // risk-info type, has no EV rule and is quoted in the cash account currency; the
                // other cases are logged.
                ContractDetails contract = defaultClientEnv().getContracts().find(rfi.getConid());
                if (contract == null) {
                    LogWriter.Warn(ExposureFeeCalculator.class, "Exclude unknown contract in backup", rfi.getConid());
                } else if (excludedContractTypes.contains(contract.getType()) == false) {
                    if (contract.hasEvRule()) {
                        LogWriter.Warn(ExposureFeeCalculator.class, "Exclude contract with EVRule in backup", rfi.getConid());
                    } else if (Objects.equals(rfi.getCurrency(), cashAccountID)) {
                        newOrderAmount += price * rfi.getQuantity();
                    } else {
                        LogWriter.Warn(ExposureFeeCalculator.class, "Skip conversion", rfi.getConid(),
                                rfi.getCurrency(), cashAccountID);
                    }
                }
            }
        }

        double orderAmount;
        if (skipOrderAmount) {
            LogWriter.Warn(ExposureFeeCalculator.class, "Backup order amount in exposure fee", newOrderAmount);
            // If the rebuilt sum is not valid, this falls back to the given ORDER_AMOUNT.
            orderAmount = StringUtils.isValid(newOrderAmount) ? newOrderAmount : ORDER_AMOUNT;
        } else {
            orderAmount = ORDER_AMOUNT;
        }

        // check for parameter
        if (StringUtils.isValid(orderAmount) == false) {
            LogWriter.Error(ExposureFeeCalculator.class,"Invalid order amount");
        } else {
            // apply virtual CashLedger
            Double amount = -1 * orderAmount;
            Double customerAccountAmount = customerPortfolio.getCustomerAccount().getCashPositions().get(cashAccountID);
            if (customerAccountAmount != null) {
                amount += customerAccountAmount;
            }
            LogWriter.Info(ExposureFeeCalculator.class, "Adjusted cash in Exposure Fee impact calculation", customerAccountAmount, amount);
            // add cashData to virtual cash ledger
            ((CashLedger) customerPortfolio.getCustomerAccount()).setCash(cashAccountID, amount);
        }

        // Account id and base currency for the notification come from the original portfolio, not
        // the copy.
        CustomerAccountIf customerAccount = portfolio.getCustomerAccount();
        Currency baseCurrency = customerAccount.getBaseCurrency();
        AppContext.getInstance()
                .ondemandRiskServiceMgr()
                .requestExposureFeeImpact(
                    createTransporter(exposureFeeBySectorMap ->
                        sendExposureFeeChanges(notifier, customerAccount, baseCurrency, exposureFeeBySectorMap)
                    ),
                    currency,
                    portfolio,
                    customerPortfolio);
    }

    /**
     * Requests the fees for the unmodified current portfolio. Results reach the client as a
     * sequence of account-update tags and marker strings (see emitEstimatedFees).
     */
    public static void loadExposureFeeReal(
            final Currency currency,
            final Consumer<String> client) {
        AppContext.getInstance()
            .getUsageStatistics()
            .track(IAUsageStatistics.IaFeature.ExposureFeeReal);

        ExposurePortfolio portfolio = toCustomerPortfolio(AppContext.getInstance().getPortfolioBuilder().getPortfolio());

        AccountSpec account = defaultClientEnv().getAccountSpec();
        // String.valueOf yields "null" for a null currency, and that text becomes the entry's
        // currency code.
        String currCode = String.valueOf(currency);

        whatIfExposureFee(createTransporter(exposureFeeBySectorMap ->
                emitEstimatedFees(client, account, currCode, exposureFeeBySectorMap)
            ),
            currency,
            portfolio);
    }

    /**
     * Creates an {@link AccountUpdate} entry and returns its tag.
     *
     * @param tagSuffix suffix appended to the tag of the entry
     */
    private static String createEstimatedFeeEntry(String tagSuffix, AccountSpec account, String currency, String value) {
        // An empty suffix gives the total entry tag; a sector name gives a per-sector tag, e.g.
        // "EstimatedNextExposureFeeSectorA".
        String entryTag = "EstimatedNextExposureFee" + tagSuffix;

        AccountUpdate au = newAccountEntry(account, entryTag, currency, value);

        // Registers the entry with the account manager so that consumers receiving the tag can
        // look up its value.
        defaultClientEnv().getAccountManager().addUpdate(au);

        return entryTag;
    }

    /**
     * The callback gets the sector fee map of the single account in the reply, or an empty map
     * otherwise.
     */
    public static void requestExposureFeeWhatIf(Currency currency,
                                                PortfolioIf pf,
                                                Callback<Map<String, Double>> callback) {
        whatIfExposureFee(createTransporter(exposureFeeBySectorMap ->
                        notifyExposureFees(callback, exposureFeeBySectorMap)),
                currency,
                pf);
    }

    public static OdRiskServiceControlIf whatIfExposureFee(final ExpFeeMsgTransporter transporter,
                                                           final Currency currency,
                                                           final PortfolioIf request) {
        AppContext.getInstance()
            .getUsageStatistics()
            .track(IAUsageStatistics.IaFeature.ExposureFeeWhatIf);

        // An ExposurePortfolio is sent as is, without copying; any other portfolio is copied and
        // aggregated first.
        ExposurePortfolio customerPortfolio = request instanceof ExposurePortfolio
                ? (ExposurePortfolio)request : toCustomerPortfolio(request);

        // Returns the service's control handle for the request.
        return AppContext.getInstance()
                .ondemandRiskServiceMgr()
                .requestExposureFee(transporter, currency, customerPortfolio);
    }

    /** Groups the fee entries of the given updates by account code. */
    public static Map<String, RiskPortfolioDescriptors.ExposureFeeMap>
                groupExposureFeesByAccount(Iterable<AccountUpdate> estimates) {
        // The map is created lazily, so the method returns null when the input has no update with
        // a tag.
        Map<String, RiskPortfolioDescriptors.ExposureFeeMap> map = null;
        for (AccountUpdate au : estimates) {
            String tag = au.getTag();
            if (tag == null) {
                continue;
            }

            String acctCode = au.getAccount().getAccountCode();
            if (map == null) {
                map = Maps.newHashMap();
            }
            RiskPortfolioDescriptors.ExposureFeeMap curMap = map.get(acctCode);
            if (curMap == null) {
                curMap = new RiskPortfolioDescriptors.ExposureFeeMap();
                map.put(acctCode, curMap);
            }
            // A repeated tag for the same account overwrites the earlier value.
            curMap.put(tag, StringUtils.parseDouble(au.getValue()));
        }
        return map;
    }

    private static void loadPortfolioForAccount(ClientContext clientEnv,
                                                String accountNumber,
                                                Consumer<ExposurePortfolio> callback) {
        AccountSpec account = new AccountSpec(accountNumber);

        // get positions
        PartitionSource request = ModelStore.getInstance().getSource(new Model2(account),
                ComboPositionAggregation.NONE, PartitionContext2.DEFAULT);
        // The listener builds the portfolio from the first snapshot, fetches ledger cash, and then
        // passes the result to callback.
        request.subscribe(new ExposureFeeCashCallback(clientEnv, accountNumber, callback, account, request));
    }

    // Exposure Fee Report to client callback through ExpFeeMsgTransporter
    private static ExpFeeMsgTransporter createTransporter(Consumer<Map<String, Map<String, Double>>> client) {
        // Every report, including a null one, is turned into an account → sector → fee map before
        // the client sees it.
        return new ExpFeeMsgTransporter(exposureReport -> emitExposureReport(client, exposureReport), 0, false);
    }

    /* Uses the contract descriptor primarily to get the sector. If no valid contract is defined,
    it uses the sector from the risk service. */
    private static String sectorKey(final ExposureFeeDetailsDescriptor fee) {
        // Example: the service reports "Tech" for a conid, and the contract lookup finds the
        // sector name "Technology", so "Technology" is used. If the lookup finds nothing, "Tech"
        // is kept.
        String sectorKey = fee.getSector();
        ContractID contractID = fee.getContractID();
        if (contractID != null) {
            ContractDetails contract = defaultClientEnv().getContracts().find(contractID.getConid());
            if (contract != null) {
                sectorKey = contract.getSectorName(false);
            }
            // sectorKey defined by the risk service even if null
        }
        return sectorKey;
    }

    /** Converts the given portfolio into a customer portfolio. */
    private static ExposurePortfolio toCustomerPortfolio(PortfolioIf pf) {
        // The copy is created without a client context, and its ledger is filled in by
        // copyPortfolioInto.
        ExposurePortfolio customerPf = PortfolioBuilder.createPortfolio((ClientContext) null);
        if (pf instanceof MultiAccountPortfolio) {
            // A multi-account portfolio is merged into one aggregate first, so the risk service
            // sees a single account.
            pf = ((MultiAccountPortfolio)pf).buildAggregate();
        }
        copyPortfolioInto(pf, customerPf);
        return customerPf;
    }


    /** Copies the given portfolio into new portfolio objects. */
    private static void copyPortfolioInto(final PortfolioIf portfolio,
                                          final ExposurePortfolio copyOut) {
        // Locks the source so that its records and cash are read as one consistent state by any
        // code that also synchronizes on it.
        synchronized (portfolio) {
            if (portfolio instanceof PortfolioSource) {
                for (ExerciseRules record : ((PortfolioSource)portfolio).getRecords()) {
                    // Each record is rebuilt from conid, quantity and price, so later putRecord
                    // calls on the copy do not touch the source records.
                    ExerciseRules clone = new ExerciseRules(
                            record.getConid(),
                            record.getQuantity());
                    clone.setPrice(record.getPrice());
                    copyOut.addRecord(clone);
                }
            } else {
                // Other formats contribute no positions; only the account and cash data below are
                // copied.
                StringUtils.warn("IA Warn! Unknown portfolio format in exposure fee request: %s / %s",
                        new Object[]{portfolio.getName(), portfolio.getClass().getName()});
            }

            CustomerAccountIf customerAccount = portfolio instanceof ExposurePortfolio
                    ? ((ExposurePortfolio)portfolio).getCustomerAccount()
                    : null;
            // Without an ExposurePortfolio source, a new customer account from the default client
            // context supplies the ledger fields.
            if (customerAccount == null)
                customerAccount = PortfolioBuilder.createCustomerAccount(defaultClientEnv());

            CashLedger ledger = copyOut.getCashLedger();
            ledger.setAccountId(customerAccount.getAccountId());
            ledger.setTradingType(customerAccount.getTradingType());
            ledger.setBaseCurrency(customerAccount.getBaseCurrency());
            ledger.setNetDividend(customerAccount.getNetDividend());
            ledger.setNetInterest(customerAccount.getNetInterest());
            ledger.setCashPositions(customerAccount.getCashPositions());
        }
    }

    public static boolean isExposureFeeApplicable() {
        ClientContext clientEnv = defaultClientEnv();
        BalanceService accountManager = clientEnv.getAccountManager();
        // In multi-account mode, any account with an exposure fee makes this true. Otherwise the
        // result depends on the default account alone.
        if (accountManager.isMultiAccount()) {
            for (Object value : accountManager.getAccounts()) {
                AccountSpec account = (AccountSpec) value;
                if (account != null && account.hasExposureFee()) {
                    return true;
                }
            }
        }
        AccountSpec account = clientEnv.getAccountManager().getDefaultAccount();
        return account != null && account.hasExposureFee();
    }

    // Listener implementation
    private static void emitExposureReport(final Consumer client,
                                           final ExposureFeeReport exposureReport) {
        // A missing report still answers the client, with an empty map, so callers are never left
        // waiting.
        if (exposureReport == null) {
            LogWriter.Warn(ExposureFeeCalculator.class, "Missing report");
            client.accept(Collections.emptyMap());
            return;
        }
        // Keyed by account id; each value is that account's sector map, ordered by fee.
        Map<String, Map<String, Double>> exposureFeeByAccount = Maps.newHashMap(2);

        exposureReport.getExposuresByaccount().forEach((accountId, fees) ->
                putSortedFees(exposureFeeByAccount, accountId, fees));

        client.accept(exposureFeeByAccount);
    }

    /** Puts the fees of the account by sector, sorted by fee in descending order. */
    private static void putSortedFees(Map exposureFeeByAccount, final String accountId, List<ExposureFeeDetailsDescriptor> fees) {
        // Sorting happens before collection, and the LinkedHashMap keeps that order. Example:
        // A:25, B:10, A:5 becomes {A:25, B:10}.
        exposureFeeByAccount.put(accountId,
                (Map<String, Double>)fees.stream()
                    .sorted(ExposureFeeCalculator::compareFeesDescending)
                    .collect(Collectors.toMap(ExposureFeeCalculator::sectorKey,
                                                ExposureFeeDetailsDescriptor::getFee, ExposureFeeCalculator::keepFirst, LinkedHashMap::new)));
    }

    // Return the older sector fee (when sector name is the same) SectorA:25, SectorA:5 -> (SectorA:25)
    private static Double keepFirst(final Double a, final Double b) {
        return a;
    }

    /** Descending sort order: larger fee on top. */
    private static int compareFeesDescending(ExposureFeeDetailsDescriptor first, ExposureFeeDetailsDescriptor second) {
        // Negating the comparison puts the larger fee first, e.g. 25 before 10.
        return Double.compare(first.getFee(), second.getFee()) * -1;
    }

    private static void notifyExposureFees(Callback callback,
                                           Map<String, Map<String, Double>> exposureFeeByAccount) {
        Map<String, Double> accountFees;
        // Only a reply with exactly one account is forwarded. A null reply, an empty reply or a
        // reply with several accounts gives an empty map.
        if (exposureFeeByAccount != null && exposureFeeByAccount.size() == 1) {
            accountFees = Iterables.first(exposureFeeByAccount.values());
        } else {
            callback.execute(Collections.emptyMap());
            return;
        }
        callback.execute(accountFees);
    }

    /**
     * The client receives, in order: RESET, one tag per sector, the total tag, and then HIDE when
     * fees exist or SHOW when they do not.
     */
    private static void emitEstimatedFees(
            final Consumer client,
            final AccountSpec account,
            final String currCode,
            final Map exposureFeeByAccount) {
        client.accept(resetText);

        Map<String, Double> exposureFeeBySectorMap = null;
        if (exposureFeeByAccount != null) {
            // Per-sector entries are only made when the reply covers exactly one account;
            // otherwise just the total of 0 is emitted.
            if (exposureFeeByAccount.size() == 1) {
                exposureFeeBySectorMap = (Map)Iterables.first(exposureFeeByAccount.values());
            }
        }
        boolean hasFees = false;
        double totalEstimate = 0;
        if (exposureFeeBySectorMap != null
            && exposureFeeBySectorMap.isEmpty() == false) {
            hasFees = true;
            // create est entries
            totalEstimate = exposureFeeBySectorMap
                    .values()
                    .stream()
                    .mapToDouble(ExposureFeeCalculator::unboxFee)
                    .sum();
            exposureFeeBySectorMap.forEach((productType, estimate) ->
                    emitFeeForProduct(account, currCode, client, productType, estimate));
        }
        // add total entry
        String tagSuffix = "";
        String entryTag = createEstimatedFeeEntry(tagSuffix, account, currCode, String.valueOf(totalEstimate));
        client.accept(entryTag);
        client.accept(hasFees ? hideText : showText);
    }

    private static void emitFeeForProduct(AccountSpec account,
                                          String currCode,
                                          Consumer client,
                                          String productType,
                                          Double estimate) {
        // A failure for one sector is logged and skipped, so the remaining sectors and the total
        // entry are still emitted.
        try {

        String entryTag = createEstimatedFeeEntry(productType, account, currCode, estimate.toString());
        client.accept(entryTag);
        } catch (Exception e) {
            LogWriter.Warn(ExposureFeeCalculator.class, "Skipped unknown exposure fee product type:", productType);
        }
    }

    /**
     * Auto-unboxing lets mapToDouble sum the boxed fees; a null fee would throw here.
     */
    private static double unboxFee(final Double fee) {
        return fee;
    }

    private static void sendExposureFeeChanges(ExposureFeeNotifier notifier,
                                               CustomerAccountIf customerAccount,
                                               Currency baseCurrency,
                                               Map exposureFeeBySectorMap) {
        // ExposureFeeUtils derives the changes from the sector map before the notifier receives
        // them.
        Map exposureFeeChanges = ExposureFeeUtils.getExposureFeeChanges(exposureFeeBySectorMap);
        notifier.onExposureFeeChanges(customerAccount.getAccountId(), exposureFeeChanges, baseCurrency);
    }

    private static void calculateExposureFeeFromList(List<NameMatchPredicate> rfiList,
                                                     Currency currency,
                                                     ExposureFeeNotifier exposureFeeNotifier,
                                                     ExposurePortfolio pf) {
        // NaN makes the impact calculation derive the order amount from the list. The given
        // currency is used as the cash account, and the request currency is null.
        calculateExposureFeeImpact(null, rfiList, Double.NaN, currency, exposureFeeNotifier, pf);
    }

}
