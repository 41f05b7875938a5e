/*
 * Turns CSV text from the vendor model web app into a model import on the rebalance view. process
 * parses the lines and returns a status, but only queues the import itself. A model name already
 * known to the account model is imported through runLater right away; otherwise the owner panel is
 * asked to add the model, and its callback starts the import. The import subscribes to an
 * AccountSpec built from the current account id and the model, then waits for the account
 * listener. Once subscribed, it brings the rebalance frame to the front and after a delay runs
 * VendorFileImporter on its portfolio table model.
 */
package feature.advisorsetup.models.vndmdl;

import feature.advisorsetup.models.AdvisorSetupModelsPanel;

import jalrotor.AccountListener;
import jalrotor.def.AccountSpec;
import jalrotor.models.AccountModel;

import java.io.IOException;
import java.util.List;

import jclient.ClientContext;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.ModelCallback;

import trader.cm.BalanceService;
import trader.rebalance.portfolio.ConfigGuard;
import trader.rebalance.vendormodel.ParsedLines;
import trader.rebalance.vendormodel.VendorFileImporter;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.thread.DelayedTask;

public class Flags {
    private static Logger LOG = LogManager.getLogger(Flags.class);

    private static ClientContext clientContext() {
        return ClientContext.instance();
    }

    private static BalanceService balanceService() {
        return clientContext().balanceService();
    }

    private static AccountModel accountModel() {
        return balanceService().accountModel();
    }

    private final AdvisorSetupModelsPanel owner;
    private final String csvTxt;
    private final List<String> csvLines;
    /**
     * The listener is built around this instance; it is added only while a subscription is pending
     * and is removed in onSubscribed.
     */
    private final AccountListener accountListener = new PercentLookupImpl(this);
    /**
     * accountSpec and parsedLines are set in subscribeAccount and read later by onSubscribed and
     * runImport, so subscribeAccount must run first.
     */
    private volatile AccountSpec accountSpec;
    private volatile ParsedLines parsedLines;

    public Flags(AdvisorSetupModelsPanel owner, String csvTxt, List<String> csvLines) {
        this.owner = owner;
        this.csvTxt = csvTxt;
        this.csvLines = csvLines;
    }

    public VendorModelsWebappCsvProcessor$CsvImportStatus process() {
        try {
            return importCsv();
        } catch (Throwable ex) {
            // Any failure during parsing or queuing is logged and reported as EXCEPTION_PARSING.
            LOG.info("Exception in VendorModelsWebappCsvProcessor: " + ex, ex);
        }
        return VendorModelsWebappCsvProcessor$CsvImportStatus.EXCEPTION_PARSING;
    }

    private VendorModelsWebappCsvProcessor$CsvImportStatus importCsv() throws IOException {
        var parsedLines = VendorFileImporter.parseList(csvLines);
        // A missing model, model name, currency line, or contract list makes the CSV invalid, and
        // nothing is queued.
        if (parsedLines == null
         || parsedLines.getModel() == null
         || parsedLines.getModel().hasModelName() == false
         || parsedLines.getCurrencyLine() == null
         || CollectionUtils2.isEmpty(parsedLines.getContracts())) {
            // The full CSV text and each line are dumped only when trace logging is enabled.
            if (LOG.isTraceEnabled()) {
                LOG.trace("VendorModelsWebappCsvProcessor: failed to parse CSV text");
                LOG.trace("csvNumLines: {}; csvTxt: \n{}", csvLines.size(), csvTxt);
                csvLines.forEach(Flags::logLine);
                LOG.trace("VendorModelsWebappCsvProcessor: status={}", VendorModelsWebappCsvProcessor$CsvImportStatus.INVALID_FORMAT);
            }
            return VendorModelsWebappCsvProcessor$CsvImportStatus.INVALID_FORMAT;
        }
        var modelName = EdtTask.modelName(parsedLines.getModel());
        var name = parsedLines.getModel().getModelDescription();
        // An empty description falls back to the model name; for example, a model named "M1" with
        // no description is added with the name "M1".
        if (StringUtils.isEmpty(name)) {
            name = modelName;
        }
        // A model name the account model already knows skips the add step in the owner panel.
        boolean modelExists = accountModel().modelNames().contains(modelName);
        if (modelExists) {
            retryImport(modelName, parsedLines);
            // SUCCESS means the import was queued, not that it has finished.
            return VendorModelsWebappCsvProcessor$CsvImportStatus.SUCCESS;
        }
        // The import uses the model name the callback supplies, not necessarily modelName.
        ModelCallback callback = r -> onModelSelected(parsedLines, r);
        owner.addModel(modelName, name, callback);
        return VendorModelsWebappCsvProcessor$CsvImportStatus.SUCCESS;
    }

    private void startImport(String model, ParsedLines parsedLines) {
        queueImport(model, parsedLines);
    }

    private void retryImport(String model, ParsedLines parsedLines) {
        queueImport(model, parsedLines);
    }

    private void queueImport(String model, ParsedLines parsedLines) {
        StringUtils.runLater(() -> subscribeAndImport(model, parsedLines));
    }

    private void subscribeAccount(String model, ParsedLines parsedLines) {
        LOG.info("VendorModelsWebappCsvProcessor: subscribeAccountAndContinue: model={}", model);
        // The rebalance tool is opened before subscribing, so its view is ready by the time
        // focusRebalanceTable looks it up.
        RebalanceTool.of(clientContext()).open(SelectionContext.DEFAULT);
        this.parsedLines = parsedLines;
        this.accountSpec = new AccountSpec(clientContext().accountContext().accountId(), model);
        // When this spec is already the current one, no listener is added and the flow continues
        // at once.
        if (StringUtils.areEqual(this.accountSpec, clientContext().currentAccountSpec())) {
            // already subscribed to this model
            onSubscribed(this.accountSpec);
            return;
        } else {
            clientContext().balanceService().addAccountListener(this.accountListener);
        }
        clientContext().subscribeAccount(this.accountSpec, true);
    }

    private void onSubscribed(AccountSpec accountSpec) {
        // The listener is removed first, so later account updates do not start a second import.
        clientContext().balanceService().removeAccountListener(accountListener);
        // A subscription to a different spec is logged, and no import runs.
        if (StringUtils.areEqual(this.accountSpec, accountSpec) == false) {
            LOG.error("VendorModelsWebappCsvProcessor: could not subscribe to model {}, currently subscribed to {}", this.accountSpec, accountSpec);
            return;
        }
        StringUtils.runLater(() -> focusRebalanceTable(accountSpec));
    }

    private void runImport(AccountSpec spec, ConfigGuard model) {
        try {
            // Uses the parsedLines saved in subscribeAccount, not the parsed result from the first
            // call.
            new VendorFileImporter(spec, model).importFromWebapp(this.parsedLines);
        } catch (Throwable e) {
            LOG.info("VendorModelsWebappCsvProcessor: exception importing csv: model=" + accountSpec + ", ex=" + e, e);
        }
    }

    private void focusRebalanceTable(AccountSpec accountSpec) {
        var facade = RebalanceTool.of(clientContext()).facade();
        var rebalanceFrame = facade == null ? null : facade.getView();
        var tableModel = rebalanceFrame == null ? null : rebalanceFrame.portfolioTableModel();
        // If the facade, frame, or table model is missing, the import is abandoned after logging.
        if (tableModel == null) {
            LOG.error("VendorModelsWebappCsvProcessor: could not get to PortfolioTableModel: facade={}, rebalanceFrame={}, tableModel={}",
                    facade != null, rebalanceFrame != null, false);
            return;
        }
        rebalanceFrame.toFront();
        // The import runs 3000 ms later through DelayedTask, not right away.
        DelayedTask.schedule(3000, () -> importIntoTable(accountSpec, tableModel));
    }

    private void importIntoTable(AccountSpec accountSpec, ConfigGuard tableModel) {
        runImport(accountSpec, tableModel);
    }

    private void subscribeAndImport(String model, ParsedLines parsedLines) {
        subscribeAccount(model, parsedLines);
    }

    private void onModelSelected(ParsedLines parsedLines, String model) {
        startImport(model, parsedLines);
    }

    private static void logLine(String l) {
        LOG.trace("  " + l);
    }

    // Entry point for the account listener once the subscription has arrived.
    static void notifySubscribed(Flags processor, AccountSpec accountSpec) {
        processor.onSubscribed(accountSpec);
    }
}
