/*
 * Imports a vendor model from a file, a URL or lines the webapp has already parsed. Each contract
 * line gets a secdef request and then a mark-price request. Every outcome for a line is stored in
 * tempStatuses, whether priced, rejected or unpriced. When the count of stored outcomes equals the
 * number of contract lines, percentages are computed and logged. The results and the cursor
 * restore are then queued through StringUtils.invokeLater. The fields hold the state of one
 * import, and no method here clears them.
 */
package trader.rebalance.vendormodel;

import jalrotor.CurrencyConverter;
import jalrotor.def.AccountSpec;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.PriceType;
import jclient.Record;
import jclient.Record.PriceUsage;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;
import jcolumn.portfolio.TargetValue.TargetUnit;

import ji18n.Language;

import talnozo.Fraction;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.data.DataCallback;
import trader.rebalance.portfolio.ConfigGuard;

/**
 * Controller for importing a vendor model, including recording the source
 * of the import.
 * <p>
 * Secdefs and mark prices for the contract lines are requested in the background.
 */
public class VendorFileImporter {
    private static final Logger logger = LogManager.getLogger(VendorFileImporter.class);
    private final static ClientContext getClient() { return ClientContext.getInstance(); }

    private final AccountSpec accountSpec;
    private final ConfigGuard context;

    // Accumulate, scope is the processing of one file of contract lines, drives the next stage of processing
    private volatile VendorFileImporter$ImportSource importSource;
    /**
     * Set from the parsed lines in applyImport; both are read later when percentages and results
     * are built.
     */
    private VendorModelMetadata summary;
    private ParsedCurrencyLine currencyRecord;

    /**
     * All contract lines of the import, in file order; its size is the target count for
     * checkAllReceived.
     */
    private final List<VendorModelParsedContractLine> secDefs = new ArrayList<>();
    /**
     * One outcome per line, keyed by the line object, so storing the same line again replaces its
     * entry instead of raising the count.
     */
    private final Map<VendorModelParsedContractLine, TempStatus> tempStatuses = new HashMap<>();
    /**
     * Filled by computePercentages in the same order as secDefs.
     */
    private final List<VendorModelContractLineData> records = new ArrayList<>();
    /**
     * Cursor the frame showed before the import, put back by restoreCursor.
     */
    private Cursor savedCursor;

    public VendorFileImporter(AccountSpec accountSpec, ConfigGuard context) {
        this.accountSpec = accountSpec;
        this.context = context;
    }

    /**
     * The busy cursor stays on after a normal return; it is restored later by finish or by
     * importFromList's error path. If reading or parsing throws, it is restored here before the
     * exception is rethrown.
     */
    public void importFromFile(File inputFile) throws IOException {
        logger.info("VendorFileImporter: Importing from vendor file: {}", inputFile.getAbsolutePath());
        importSource = VendorFileImporter$ImportSource.FILE;
        showBusyCursor();
        try {
            importFromList(VendorModelCsvReader.readLines(inputFile));
        }catch (Exception ex) {
            restoreCursor();
            throw ex;
        }
    }

    /**
     * Imports the lines fetched from a reimport URL.
     */
    public void importFromUrl(String url) throws IOException {
        logger.info("VendorFileImporter: Importing from reimportURL: {}", url);
        importSource = VendorFileImporter$ImportSource.REIMPORT_URL;
        showBusyCursor();
        try {
            importFromList(VendorModelCsvReader.fetchLines(url));
        }catch (Exception ex) {
            restoreCursor();
            throw ex;
        }
    }

    /**
     * Imports lines that the webapp has already parsed.
     */
    public void importFromWebapp(ParsedLines parsedLines) {
        logger.info("VendorFileImporter: Importing from Webapp");
        importSource = VendorFileImporter$ImportSource.WEBAPP;
        showBusyCursor();
        try {
            applyImport(parsedLines);
        }catch (Exception ex) {
            restoreCursor();
            throw ex;
        }
    }

    /**
     * A null from parseList means the model or currency line is missing, so the cursor is restored
     * and an error dialog is shown instead of starting any requests.
     */
    private void importFromList(List<String> list) throws IOException {
        ParsedLines parsedLines = parseList(list);
        if (parsedLines == null) {
            restoreCursor();
            StringUtils.showError(context.getParentComponent(), Language.getString("Model_Marketplace_import_file_error"));
            return;
        }
        applyImport(parsedLines);
    }

    /** returns null if errors. */
    static public final ParsedLines parseList(List<String> list) throws IOException {
        ParsedLines parsedLines = new VendorModelCsvReader().parse(list);
        return parsedLines == null || parsedLines.getModel() == null || parsedLines.getCurrencyLine() == null ? null : parsedLines;
    }

    /** returns null if errors. */
    static public final ParsedLines parseFile(File file) throws IOException {
        ParsedLines parsedLines = new VendorModelCsvReader().parse(VendorModelCsvReader.readLines(file));
        return parsedLines == null || parsedLines.getModel() == null || parsedLines.getCurrencyLine() == null ? null : parsedLines;
    }

    /**
     * secDefs is filled completely before any request starts. A callback that fires at once
     * therefore compares against the full count. With no contract lines nothing is requested and
     * checkAllReceived is called directly.
     */
    private void applyImport(ParsedLines parsedLines) {
        summary = parsedLines.getModel();
        currencyRecord = parsedLines.getCurrencyLine();
        secDefs.addAll(parsedLines.getContracts());
        for(VendorModelParsedContractLine p: parsedLines.getContracts()) {       //start all the downstream requests working
            requestSecDef(p);
        }
        if (secDefs.isEmpty()) {
            checkAllReceived();
        }
    }

    /**
     * Must run before restoreCursor, because restoreCursor sets whatever was saved here.
     */
    private void showBusyCursor() {
        savedCursor = context.getView().getFrame().getCursor();
        context.getView().getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    private void restoreCursor() {
        context.getView().getFrame().setCursor(savedCursor);
    }

    // Secdef is being requested for all contract lines in a single vendor model file
    private void requestSecDef(VendorModelParsedContractLine line) {
        // Invalid lines are stored as unpriced at once with no request, so they still count toward
        // completion.
        if (line.isInvalid()) {
            storeUnpriced(line);
            return;
        }
        // A rejected secdef is stored as unusable; a received contract goes on to the mark-price
        // request for the same line.
        getClient().getSecDefService().requestSecDef(line.getConid(), null, new DataCallback() {

            @Override
            public void onError(String error) {
                storeRejected(line, error);
            }

            @Override
            public void onData(Contract2 contract) {
                requestMarkPrice(line, contract);
            }

        });
    }

    private void requestMarkPrice(VendorModelParsedContractLine line, Contract2 contract) {
        logger.info("VendorFileImporter: requesting mark price - conid={}", line.getConid());
        // onPrice stores the line; onComplete stores it as unpriced if no price was stored.
        contract.getPriceProvider().requestPrice(PriceType.MARK_PRICE, Record.PriceUsage.VALUE_POSITION, 6000,
             new RendererShapeSelector() {

                    @Override
                    public void onPrice(double value) {
                        storePriced(line, contract, value);
                    }

                    @Override
                    public void onComplete() {
                        // onPrice may already have stored this line; the check keeps a priced
                        // entry from being overwritten with an unpriced one.
                        if (!tempStatuses.containsKey(line)) {
                            storeUnpriced(line);
                        }
                    }

            });
    }

    /**
     * The status symbol is the line's getStrPosition text, so the entry is usable only if that
     * text equals the contract's symbol.
     */
    private void storePriced(VendorModelParsedContractLine line, Contract2 contract, double nlv) {
        tempStatuses.put(line, new TempStatus(contract, nlv, line.getStrPosition()));
        checkAllReceived();
    }

    /**
     * A null contract and Double.MAX_VALUE make this status fail TempStatus.isUsable, so the line
     * gets no percentage.
     */
    private void storeRejected(VendorModelParsedContractLine line, String error) {
        logger.info("VendorFileImporter: secDef rejected: vmpl = {}; reason = {}", line, error);
        tempStatuses.put(line, new TempStatus(null, Double.MAX_VALUE, line.getStrPosition()));
        checkAllReceived();
    }

    /**
     * Same unusable status as a rejected secdef.
     */
    private void storeUnpriced(VendorModelParsedContractLine line) {
        tempStatuses.put(line, new TempStatus(null, Double.MAX_VALUE, line.getStrPosition()));
        checkAllReceived();
    }

    /**
     * Called after every stored outcome. Processing starts only on the call where the map holds an
     * entry for every line. For example, with 3 lines, the third distinct stored line triggers it.
     */
    private void checkAllReceived() {
        if (tempStatuses.size() != secDefs.size()) {
            return;
        }
        onAllSecDefsReceived();
    }

    // One file has been processed, here we are ready for it
    private void onAllSecDefsReceived() {
        logger.info("VendorFileImporter: ALL SECDEFS RECEIVED: number={}", secDefs.size());
        try {
            computePercentages();
            logProcessedRecords();
            logSymbolWarnings();
            // Only whether some valid record exists matters, because submitResults uses it just as
            // a null check.
            VendorModelContractLineData firstValid = records.stream().filter(VendorFileImporter::isValid).findAny().orElse(null);
            StringUtils.invokeLater(() -> submitResults( firstValid) );
        }finally {
            // Queued in finally, so the cursor is restored even if computing or logging throws; it
            // is queued after submitResults.
            StringUtils.invokeLater(this::finish);
        }
    }

    private void reportRecordErrors() {
        List<VendorModelContractLineData> invalidRecords = records.stream().filter(VendorFileImporter::isInvalid).collect(Collectors.toList());
        if (invalidRecords.isEmpty()) {
            return;
        }
        StringBuilder buffer = new StringBuilder();
        // The header gives the full count of invalid records, while at most four of their symbols
        // are listed below it.
        buffer.append(Language.getFormattedString("Model_Marketplace_import_records_error", new String[]{""+invalidRecords.size()}) + "\n");
        invalidRecords.stream().limit(4).forEach( r -> appendRecordLine(buffer, r));
        StringUtils.showWarning(context.getParentComponent(), buffer.toString());
    }

    private void logProcessedRecords() {
        StringBuilder buffer = new StringBuilder();
        // The count adds one for the currency record, which is logged before the contract records.
        buffer.append(String.format("VendorFileImporter: FINISHED PROCESSING RECORDS - number=%s%n", records.size() + 1));
        buffer.append(String.format("\tCurrency Record: %s%n", currencyRecord.describe()));
        int index = 0;
        for(VendorModelContractLineData l: records) {
            buffer.append(String.format("\tContract Record %s: %s%n", ++index, l.describe()));
        }
        logger.info(buffer.toString());
    }

    private void logSymbolWarnings() {
        StringBuilder buffer = new StringBuilder();
        int entries = 0;
        buffer.append(String.format("VendorFileImporter: SYMBOL DISCREPANCY WARNINGS: %n"));
        for(VendorModelContractLineData l: records) {
            String warning = l.describeSources();
            // Lines with no symbol discrepancy give null or empty text and are skipped; the block
            // is logged only if at least one entry was found.
            if (!StringUtils.isNotEmpty(warning)) {
                continue;
            }
            entries++;
            buffer.append(String.format("\t %s; line=%s%n", warning, l.getSymbol()));
        }
        if (entries > 0) {
            logger.info(buffer.toString());
        }
    }

    /**
     * A non-positive or invalid setting falls back to 1,000,000. Only the invalid case is logged
     * as an error.
     */
    private double computeIdealNlv() {
        double idealModelNlv = context.getIdealModelNlv();
        if (!StringUtils.isValid(idealModelNlv)) {
            logger.error("VendorFileImporter: null Ideal Model NLV for {}, hence using USD 1M", context.getName());
        }
        if (!StringUtils.isPositive(idealModelNlv)) {
            idealModelNlv = 1000000.0;
        }
        return idealModelNlv;
    }

    /**
     * Sums the base-currency value of usable lines as position × mark price × multiplier. For
     * example, 100 × 50 × 1 = 5000. Lines without a usable status add nothing.
     */
    private double computeTotalValue() {
        double totalValue = 0;
        for(VendorModelParsedContractLine secDef: secDefs) {
            TempStatus status = tempStatuses.get(secDef);
            if (status == null || !TempStatus.isUsable(status)) {
                continue;
            }
            double mvInTargetCcy = secDef.getPosition().doubleValue() * TempStatus.nlvOf(status)
                    * TempStatus.contractOf(status).getMultiplier();
            totalValue += convertToBase(mvInTargetCcy, TempStatus.contractOf(status).getCurrency());
        }
        // The cash position is part of the total only when the currency line is valid.
        if (!currencyRecord.isInvalid()) {
            totalValue += convertToBase(currencyRecord.getPosition().doubleValue(), currencyRecord.getCurrency());
        }
        logger.info("VendorFileImporter: Total Mkt Value of contracts and currency = {}", totalValue);
        return totalValue;
    }

    /**
     * If the converter gives an invalid result, the unconverted amount is used as is.
     */
    private double convertToBase(double mv, String currency) {
        double mvInBaseCurrency = CurrencyConverter.INSTANCE.toBaseCurrency(mv, currency);
        if (!StringUtils.isValid(mvInBaseCurrency)) {
            mvInBaseCurrency = mv;
        }
        return mvInBaseCurrency;
    }

    /**
     * A zero total leaves the factor at 1, which avoids dividing by zero.
     */
    private double computeScaleFactor( double idealModelNlv) {
        double totalValue = computeTotalValue();
        double scaleFactor = 1;
        // For example, an ideal NLV of 1,000,000 and a total of 250,000 give a factor of 4.
        if (!StringUtils.isZero(totalValue)) {
            scaleFactor = idealModelNlv / totalValue;
        }
        return scaleFactor;
    }

    /**
     * Because the scale factor is ideal/total, each percent works out to the line's share of the
     * total value. For example, 5000 × 4 × 100 / 1,000,000 = 2.0.
     */
    private void computePercentages() {
        double idealModelNlv = computeIdealNlv();
        double scaleFactor = computeScaleFactor(idealModelNlv);

        double totalPercentage = 0.0;

        for(VendorModelParsedContractLine secDef: secDefs) {
            TempStatus status = tempStatuses.get(secDef);
            // Double.MAX_VALUE marks the percent as unset for lines that are not usable, and such
            // records are then invalid.
            double percent = Double.MAX_VALUE;          //default unset
            if (status != null && TempStatus.isUsable(status)) {
                double mvInTargetCcy = secDef.getPosition().doubleValue() * TempStatus.nlvOf(status)
                        * TempStatus.contractOf(status).getMultiplier();
                double mvInBaseCcy = convertToBase(mvInTargetCcy, TempStatus.contractOf(status).getCurrency());

                //Round the % to 6 decimal places
                percent = Fraction.round((mvInBaseCcy * scaleFactor) * 100.0 / idealModelNlv, 6);
                totalPercentage += percent;
            }
            // A record is added for every line, usable or not, so records stays parallel to
            // secDefs.
            VendorModelContractLineData record = new VendorModelContractLineData( secDef,
                    TempStatus.contractOf(status), TempStatus.rawNlvOf(status), new PortfolioTarget(percent, TargetValue.TargetUnit.NLV),
                    idealModelNlv, scaleFactor);
            records.add(record);
        }
        // The currency line takes what is left of 100% after the usable lines. For example,
        // contract lines summing to 97.5 leave 2.5 for cash.
        currencyRecord.setPercent(new PortfolioTarget((100.0 - totalPercentage), TargetValue.TargetUnit.NLV));
        currencyRecord.setScale(scaleFactor);
    }

    private static final void appendRecordLine(StringBuilder buffer, VendorModelContractLineData record) {
        buffer.append("    " + record.getSymbol() + "\n");
    }

    private static final boolean isInvalid(VendorModelContractLineData record) {
        return !record.isValid();
    }

    private void finish() {
        restoreCursor();
    }

    /**
     * Reports record errors even when nothing is imported.
     */
    private void submitResults(VendorModelContractLineData firstValid) {
        // With no valid record, nothing is passed to the context.
        if (firstValid != null) {
            List<VendorModelContractRowData> rowsToDisplay =  records.stream().map( VendorFileImporter::toRowData).collect(Collectors.toList());
            context.onVendorModelImported(summary.getModelName(), currencyRecord.toCurrencyRecord(), rowsToDisplay, accountSpec, importSource);
        }
        reportRecordErrors();
    }

    private static final VendorModelContractRowData toRowData(VendorModelContractLineData record) {
        return record.toRowData();
    }

    private static final boolean isValid(VendorModelContractLineData record) {
        return record.isValid();
    }

}
