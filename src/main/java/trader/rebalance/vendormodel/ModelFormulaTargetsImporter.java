/*
 * Turns a vendor model's string map of positions into per-contract and cash target percentages of
 * net liquidation value, and publishes them. startImport splits the model's keys into a currency
 * key and integer conids, then requests contract details for each conid. Each SecDefCallback
 * either requests a mark price or reports a rejection, and every finished conid gets an entry in
 * contractStatuses. When that map holds as many entries as conids, targets are computed from USD
 * market values, bad rows are logged, and a RecordsCollection is handed to the SummaryModel on
 * another task. The TempCashStatus and TempContractStatus objects are the state that this path
 * fills and then changes.
 */
package trader.rebalance.vendormodel;

import jfa.models.Model;
import jalrotor.CurrencyConverter;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;
import talnozo.Fraction;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.rebalance.portfolio.ConfigGuard;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

public class ModelFormulaTargetsImporter {

    private final static Logger logger = LogManager.getLogger(ModelFormulaTargetsImporter.class);

    private static final ClientContext getClient() {
        return ClientContext.getInstance();
    }

    private final Model model;
    private final ConfigGuard portfolio;
    private final SummaryModel recordsSink;
    /**
     * Stays null until startImport sets it, and is read only after every contract has reported
     * back.
     */
    private volatile TempCashStatus cashStatus = null;
    /**
     * The conids still expected; its size is the count that checkAllSecDefsReceived waits for.
     */
    private final Set<Integer> conids = new HashSet<>();
    /**
     * Keyed by conid, so a second callback for the same conid replaces its entry rather than
     * adding one.
     */
    private final Map<Integer, TempContractStatus> contractStatuses = new HashMap<>();

    public ModelFormulaTargetsImporter(Model model, ConfigGuard portfolio, SummaryModel recordsSink) {
        this.model = model;
        this.portfolio = portfolio;
        this.recordsSink = recordsSink;
    }

    /**
     * Nothing is requested at construction; this call starts all the asynchronous work and should
     * run once.
     */
    public void startImport() {
        logger.info("ModelFormulaTargetsImporter.startImport: Importing model {}", model);

        String currency = "";
        final Set<Integer> conids = new HashSet<>();
        for (Map.Entry<String, String> entry : model.getStringValues().entrySet()) {
            // Keys for which Model.isNumericPosition holds are taken as the cash currency, and if
            // several do, the last one iterated wins. Every other key must parse as an int conid;
            // otherwise parseInt throws NumberFormatException before any request is sent.
            final boolean isCurrency = Model.isNumericPosition(entry.getKey());
            if (isCurrency) {
                currency = entry.getKey();
            } else {
                conids.add(Integer.parseInt(entry.getKey()));
            }
        }
        // Built even when no currency key was found; the currency then stays empty and
        // TempCashStatus.isValid fails for it.
        this.cashStatus = new TempCashStatus(currency, model.getStringValue(currency));
        // Filled before any request goes out, so the completion check sees the full count. With no
        // conids, nothing is requested and onAllSecDefsReceived never runs.
        this.conids.addAll(conids);

        for (Integer conid : conids) {
            requestContractDetails(conid);
        }
    }

    private void requestContractDetails(int conid) {
        getClient().getContractRequester().requestContractDetails(conid, null, new SecDefCallback(this, conid));
    }

    private void requestMarkPrice(Contract2 contract) {
        logger.info("ModelFormulaTargetsImporter: requesting mark price - conid={}", contract.getConid());
        // The price reply goes to a FixRequestEntry built with this importer and the contract.
        contract.getMarketData().requestPrice(PriceType.MARK_PRICE, Record.PriceUsage.VALUE_POSITION, 6_000, new FixRequestEntry(this, contract));
    }

    private void addContractStatus(Contract2 contract, double markPrice) {
        // The model's value for this conid is the position string, which TempContractStatus parses
        // into a quantity.
        String quantity = model.getStringValue(contract.getConid() + "");
        contractStatuses.put(contract.getConid(), new TempContractStatus(contract.getConid(), contract, markPrice, quantity));
        checkAllSecDefsReceived();
    }

    private void onSecDefRejected(int conid, String reason) {
        logger.info("ModelFormulaTargetsImporter: secDef rejected: conid = {}; reason = {}", conid, reason);
        String quantity = model.getStringValue(conid + "");
        // A rejected conid still gets an entry, with a null contract and a Double.MAX_VALUE price,
        // so the completion count can still be reached.
        contractStatuses.put(
            conid,
            new TempContractStatus(conid, null, Double.MAX_VALUE, quantity)
        );
        checkAllSecDefsReceived();
    }

    private void checkAllSecDefsReceived() {
        // Equal sizes is the only completion test, and both the success path and the rejection
        // path call it.
        if (contractStatuses.size() == conids.size()) {
            onAllSecDefsReceived();
        }
    }

    /**
     * Targets must be set first, because logInvalidRecords and createRecordsCollection both check
     * whether a target is present.
     */
    private void onAllSecDefsReceived() {
        logger.info("ModelFormulaTargetsImporter: ALL SECDEFS RECEIVED: number={}", conids.size());
        computeTargetPercents();
        logInvalidRecords();
        final RecordsCollection records = createRecordsCollection();
        // The collection may be null when createRecordsCollection fails, and it is still passed on
        // to publish.
        StringUtils.runAsync(() -> publish(records));
    }

    private void logInvalidRecords() {
        // Gathers a line for each bad cash or contract row and logs them together; the
        // AtomicInteger gives the forEach lambda a counter it can change.
        final AtomicInteger numInvalid = new AtomicInteger();
        final StringBuilder details = new StringBuilder();

        if (null == cashStatus) {
            details.append(String.format("\t NULL cash status row%n"));
            numInvalid.incrementAndGet();
        } else if (!TempCashStatus.isValidStatus(cashStatus)) {
            details.append(String.format(
                    "\t Invalid cash record: currency=%s position=%s%n",
                    TempCashStatus.currencyOf(cashStatus),
                    TempCashStatus.positionOf(cashStatus)
            ));
            numInvalid.incrementAndGet();
        } else if (!TempCashStatus.hasTarget(cashStatus)) {
            details.append(String.format(
                    "\t Invalid cash record: currency=%s position=%s%n",
                    TempCashStatus.currencyOf(cashStatus),
                    TempCashStatus.positionOf(cashStatus)
            ));
            numInvalid.incrementAndGet();
        }

        contractStatuses.values().stream()
            .filter(ModelFormulaTargetsImporter::lacksTargetPercent)
            .forEach(status -> appendInvalidContract(details, numInvalid, status));

        if (details.length() != 0) {
            logger.error("Invalid records in ModelFormulaTargetsImporter: numInvalid={} model={}",
                numInvalid.get(),
                model
            );
            logger.error(details.toString());
        }
    }

    private RecordsCollection createRecordsCollection() {
        // Returns null unless the cash row is valid and has a target, and at least one contract
        // row is both valid and targeted.
        if (null == cashStatus || !TempCashStatus.isValidStatus(cashStatus) || !TempCashStatus.hasTarget(cashStatus)) {
            logger.error("Error in ModelFormulaTargetsImporter.createVendorModelRecordsCollection(): unable to obtain valid cash record: model={}", model);
            return null;
        }

        boolean hasRecords = contractStatuses.values().stream().anyMatch(ModelFormulaTargetsImporter::isComplete);
        if (!hasRecords) {
            logger.error("Error in ModelFormulaTargetsImporter.createVendorModelRecordsCollection(): unable to obtain valid contract record: model={}", model);
            return null;
        }

        final VendorModelCurrencyRowData cashRecord = TempCashStatus.recordOf(cashStatus);
        // Every contract status becomes a record, including invalid ones, which carry the
        // Double.MAX_VALUE target from computeTargetPercents.
        final List<VendorModelContractRowData> contractRecords =
            contractStatuses.values()
                .stream()
                .map(ModelFormulaTargetsImporter::toRecord)
                .filter(ModelFormulaTargetsImporter::isPresent)
                .collect(Collectors.toList());
        // The model's formula target supplies both the parsed scale and the stored formula text.
        final double scale = RecordsCollection.parseScale(model.getFormulaTarget());
        return new RecordsCollection(cashRecord, contractRecords, model.getName(), scale, model.getFormulaTarget());
    }

    private double getIdealModelNlv() {
        // An invalid NLV is logged; any value that is not positive is then replaced by 1_000_000.
        double result = portfolio.getNlv();
        if (!StringUtils.isValidNumber(result)) {
            logger.error("ModelFormulaTargetsImporter: null Ideal Model NLV for {}, hence using USD 1M", portfolio.getContext());
        }
        if (!StringUtils.isPositive(result)) {
            result = 1_000_000;
        }
        return result;
    }

    private double toFraction(double nlv) {
        final double sum = sumMarketValues();
        // Gives the ratio of ideal NLV to the model's total USD value; a zero total gives 1.0 and
        // so avoids dividing by zero.
        return (StringUtils.isZero(sum)) ? 1.0 : nlv / sum;
    }

    private double sumMarketValues() {
        // Adds quantity × mark price × multiplier in USD for each valid contract, plus the cash
        // market value when the cash row is valid.
        double result = 0;

        for (TempContractStatus singleStatus : contractStatuses.values()) {
            if (TempContractStatus.isValidStatus(singleStatus)) {
                result += convertToUsd(
                        TempContractStatus.getQuantity(singleStatus) *
                                TempContractStatus.getMarkPriceOf(singleStatus) *
                                TempContractStatus.getContractOf(singleStatus).getMultiplier(),
                        TempContractStatus.getContractOf(singleStatus).getCurrency()
                );
            }
        }
        if ((cashStatus != null) && TempCashStatus.isValidStatus(cashStatus)) {
            result += convertToUsd(TempCashStatus.marketValueOf(cashStatus), TempCashStatus.currencyField(cashStatus));
        }

        logger.info("ModelFormulaTargetsImporter: Total Mkt Value of contracts and currency = {}", result);
        return result;
    }

    private double convertToUsd(double toConv, String currency) {
        double converted = CurrencyConverter.instance.convert(toConv, currency);
        // If the converted amount is not a valid number, the unconverted amount is used as if it
        // were already in USD.
        return (StringUtils.isValidNumber(converted)) ? converted : toConv; // TODO - consider what to do with null rates
    }

    private void computeTargetPercents() {
        // A valid contract's percent is its USD value × scale × 100 / ideal NLV, which reduces to
        // its share of sumMarketValues. For example, 10 × 50 × multiplier 1 = 500 USD with 500 USD
        // cash gives a total of 1000. With an NLV of 200000 the scale is 200, so 500 × 200 × 100 /
        // 200000 = 50, and cash gets 100 − 50 = 50.
        final double idealPortfolioNlv = getIdealModelNlv();
        final double scale = toFraction(idealPortfolioNlv);
        double sumOfComputedPercents = 0;

        for (TempContractStatus singleStatus : contractStatuses.values()) {
            // Invalid contracts keep this value as their target and add nothing to the sum.
            double targetVal = Double.MAX_VALUE;
            if (TempContractStatus.isValidStatus(singleStatus)) {
                // Rounded to 6 places before being summed, so the cash remainder matches the
                // rounded contract figures.
                targetVal = Fraction.round(
                        convertToUsd(
                                TempContractStatus.getQuantity(singleStatus) *
                                        TempContractStatus.getMarkPriceOf(singleStatus) *
                                        TempContractStatus.getContractOf(singleStatus).getMultiplier(),
                                TempContractStatus.getContractOf(singleStatus).getCurrency()
                        ) * scale * 100.0 / idealPortfolioNlv,
                        6);
                // only valid contracts count towards the sum; the cash row gets the remainder
                sumOfComputedPercents += targetVal;
            }
            TempContractStatus.setTargetFor(
                singleStatus,
                new PortfolioTarget(targetVal, TargetValue.TargetUnit.NLV)
            );
        }
        // Cash takes whatever percent the contracts leave, which is negative if the contracts add
        // up to more than 100.
        if (cashStatus != null) {
            TempCashStatus.setTargetFor(
                cashStatus,
                new PortfolioTarget(100.0d - sumOfComputedPercents, TargetValue.TargetUnit.NLV)
            );
        }
    }

    private static boolean isPresent(final VendorModelContractRowData o) {
        return null != o;
    }

    private static VendorModelContractRowData toRecord(final TempContractStatus o) {
        return TempContractStatus.recordOf(o);
    }

    private static boolean isComplete(final TempContractStatus o) {
        return TempContractStatus.isValidStatus(o) && TempContractStatus.hasTargetOf(o);
    }

    private static void appendInvalidContract(
            final StringBuilder details,
            final AtomicInteger numInvalid,
            final TempContractStatus status) {
        details.append(String.format(
                "\t Invalid contract record: conid=%s position=%s markPrice=%s percent=%s%n",
                TempContractStatus.getConidOf(status),
                TempContractStatus.getPositionOf(status),
                TempContractStatus.getMarkPriceOf(status),
                TempContractStatus.getTargetOf(status)
        ));
        numInvalid.incrementAndGet();
    }

    private static boolean lacksTargetPercent(final TempContractStatus o) {
        return !(TempContractStatus.isValidStatus(o)) || !TempContractStatus.hasTargetOf(o);
    }

    private void publish(final RecordsCollection result) {
        recordsSink.publish(result);
    }

    /**
     * These package-level entry points let the callback classes in this package reach the private
     * handlers.
     */
    static void requestMarkPriceFor(final ModelFormulaTargetsImporter importer, final Contract2 contract) {
        importer.requestMarkPrice(contract);
    }

    static void rejectSecDefFor(final ModelFormulaTargetsImporter importer, final int conid, final String reason) {
        importer.onSecDefRejected(conid, reason);
    }

    /**
     * Shared so that the status classes log through this class's logger.
     */
    static Logger getLogger() {
        return logger;
    }

    static void addContractStatusFor(final ModelFormulaTargetsImporter importer,
                                     final Contract2 contract,
                                     final double markPrice) {
        importer.addContractStatus(contract, markPrice);
    }
}
