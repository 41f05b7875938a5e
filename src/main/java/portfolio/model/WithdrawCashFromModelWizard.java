/*
 * Runs a modal wizard that withdraws a share of cash from every account of one model. start hands
 * loading to the executor. The model summary yields cash per account, of which only positive
 * entries are kept and summed, and that count sizes the progress bar. Next the currency is
 * resolved, from a model snapshot or as null in base-currency mode. For excess-return models an
 * ideal-model snapshot is loaded, and then values are requested for each account. Each response is
 * deferred to onAccountLoaded, which records values, excludes negative-cash accounts and advances
 * past the info page once all have arrived. finish then sends one transfer per account, plus one
 * ideal-model transfer per currency.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import javax.swing.JProgressBar;

import jclient.AccountValueListener;
import jclient.AccountValueUpdater;
import jclient.ClientContext;
import jclient.CurrencyDataResult;
import jclient.ModelSummaryCache;
import jclient.PositionMap;

import jfix.AccountValuesMap;
import jfix.CashData;
import jfix.FixDimensionTransferRequest;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;

import feature.messages.Messages;
import feature.wizard.Wizard;
import feature.wizard.WizardContext;
import feature.wizard.WizardNavigator;
import feature.wizard.WizardPage;

import portfolio.CurrencyPosition;
import portfolio.IdGenerator;

import trader.common.AppMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WithdrawCashFromModelWizard implements Wizard {

    private static final Logger log = LogManager.getLogger(WithdrawCashFromModelWizard.class);

    private final String modelName;
    private final InfoPage initialStep;
    private final WithdrawPercentagePage errorStep;
    private final FinishStep finishStep;
    /**
     * Cash per account with only positive entries; null until the summary arrives. Its keys decide
     * which accounts are requested and how many responses isFullyLoaded waits for.
     */
    private PositionMap cashByAccount;
    /**
     * Account values are filled in as each response arrives; its size drives the progress bar and
     * completion.
     */
    private AccountValuesMap allocations = new AccountValuesMap();
    /**
     * Set only for excess-return models; while it is null, finish sends no ideal-model transfer.
     */
    private AccountSnapshot2 selectedModel;
    private final JProgressBar progressBar;
    private String currency;
    /**
     * Sum of positive summary cash, minus the summary cash of each account later found negative in
     * the chosen currency.
     */
    private double totalCash;
    /**
     * Sum of the non-negative account values in the chosen currency.
     */
    private double positiveTotal;
    /**
     * Set by cancel and onClose; the loading callbacks check it and stop.
     */
    private boolean cancelled;
    /**
     * Fraction of each account's cash to withdraw; the default of 1.0 withdraws all of it.
     */
    private double transferRatio = 1.0;
    private WizardNavigator navigator;
    private List<AccountSpec> excludedAccounts;
    private WithdrawPage activePage;

    @Override
    public String getTitle() {
        return Language.getText("Withdraw_Cash_from_Model", new String[]{AccountSpec.getModelDisplayName(modelName)});
    }

    public boolean canFinish() {
        return true;
    }

    protected WizardPage getCurrentStep() {
        return initialStep;
    }

    @Override
    public boolean hasNext() {
        // Always false on the info page, because leaving it is driven by onAccountLoaded through
        // navigator.showNext rather than by the user.
        return getActivePage() != initialStep && getActivePage().getNextPage() != null;
    }

    public boolean isLast() {
        return true;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean isResizable() {
        return false;
    }

    @Override
    public boolean hasCancel() {
        return true;
    }

    @Override
    public AppMode getMode() {
        return AppMode.MODELS;
    }

    /** Starts loading the model's cash and shows the info page meanwhile. */
    @Override
    public WizardPage start(WizardContext context, Window window) {
        start(context);
        return show((WithdrawPage) getCurrentStep(), context);
    }

    /** Moves on to the page the shown one names; without one the shown page stays. */
    @Override
    public WizardPage next(WizardContext context) {
        WizardPage next = getActivePage().getNextPage();
        return next == null ? getActivePage() : show((WithdrawPage) next, context);
    }

    /** From the finish step back to the percentage; the info page is not shown again. */
    @Override
    public WizardPage previous(WizardContext context) {
        return hasPrevious() ? show(errorStep, context) : getActivePage();
    }

    @Override
    public boolean hasPrevious() {
        return getActivePage() == finishStep;
    }

    /** Finishing is offered on the finish step, the page reached once the percentage is valid. */
    @Override
    public boolean isLastPage() {
        return canFinish() && isLast() && getActivePage() == finishStep;
    }

    @Override
    public void onClose() {
        cancelled = true;
    }

    /** The page shown now. */
    private WithdrawPage getActivePage() {
        return activePage;
    }

    /**
     * The page is made active before enter so that it is already current while entering. It is
     * then replaced by whatever page enter hands back, which must also be a WithdrawPage.
     */
    private WizardPage show(WithdrawPage page, WizardContext context) {
        activePage = page;
        activePage = (WithdrawPage) page.enter(context).getPage();
        return activePage;
    }

    private static ClientContext getContext() {
        return ClientContext.instance();
    }

    private static ModelSummaryCache getSettingsStore() {
        return getContext().getModelSummaryCache();
    }

    private static Dimension defaultSize() {
        return new Dimension(500, 150);
    }

    public WithdrawCashFromModelWizard(String modelName) {
        this.modelName = modelName;
        // The maximum of 1 is a placeholder until onCashLoaded sets it to the number of accounts.
        progressBar = new JProgressBar(0, 1);
        initialStep = new InfoPage(this);
        errorStep = new WithdrawPercentagePage(this);
        finishStep = new FinishStep(this);
    }

    /**
     * Keeps the navigator for the automatic advance and runs the loading chain on the client
     * executor, off the caller's thread.
     */
    public void start(WizardNavigator navigator) {
        this.navigator = navigator;
        getContext().getExecutor().execute(this::loadModels);
    }

    /**
     * Returns a future that the callback passed to the snapshot request completes with the model's
     * currency; in base-currency mode the future is already complete.
     */
    private CompletableFuture<String> requestCurrency(String modelName) {
        CompletableFuture<String> currencyRequest = new CompletableFuture<>();
        ClientContext client = ClientContext.instance();
        if (!client.getSettings().isBaseCurrencyMode()) {
            ModelInstance modelInstance = new ModelInstance(client.getSession().getModelService().getProxyAccount(), client.getSession().getModelService().getDataProvider());
            modelInstance.requestAccountSnapshot(modelName, new ModelLoadCallback2(this, modelName, client, currencyRequest));
        } else {
            // no currency is requested; null means each account's own base currency
            currencyRequest.complete(null);
        }
        return currencyRequest;
    }

    @Override
    public boolean cancel(Window window, WizardContext currentPane) {
        cancelled = true;
        return true;
    }

    @Override
    public void finish(WizardContext currentPane) {

        // One request id is shared by every transfer of this finish. Accounts without values,
        // excluded accounts and accounts lacking the currency are skipped. Each amount is rounded
        // to two decimals, and anything under 0.01 is dropped. For example, 1234.567 × 0.25 =
        // 308.64175 is sent as 308.64, while 0.03 × 0.1 rounds to 0 and is skipped.
        int requestId = IdGenerator.ID_COUNTER.incrementAndGet();
        HashSet<String> withdrawnCurrencies = new HashSet<>();
        String source = getContext().getSession().getModelSettings().getSourceAccount();
        double percentage = transferRatio;
        String currency = this.currency;
        for (AccountSpec accountSpec : allocations.accounts()) {
            CashData currencyMap = allocations.get(accountSpec);
            if (currencyMap == null) {
                continue;
            }
            if (!CollectionUtils2.isEmpty(excludedAccounts)) {
                if (excludedAccounts.contains(accountSpec)) {
                    continue;
                }
            }
            Double dbl = currencyMap.getValue(currency);
            if (dbl == null) {
                continue;
            }
            double transferAmount = StringUtils.round(dbl * percentage, 2);
            if (transferAmount >= 0.01) {
                addRegularModel(requestId, withdrawnCurrencies, source, percentage, transferAmount, accountSpec, currency);
            }
        }
    }

    /**
     * Always sends the account's own transfer first. Then, for excess-return models only, it sends
     * at most one transfer per currency from the source account for the ideal model, sized as the
     * model's currency position times the ratio. For example, a 10000 position at 0.5 sends 5000,
     * provided that meets MIN_TRANSFER_AMOUNT.
     */
    private void addRegularModel(int requestId, Set<String> withdrawnCurrencies, String source, double percentage, double transferAmount, AccountSpec accountSpec, String currency) {
        FixDimensionTransferRequest fixMessage = new FixDimensionTransferRequest(accountSpec.getAccountCode(), "Core", accountSpec.getModelName(), currency, new Fraction(transferAmount), requestId);
        log.debug("WithdrawCashFromModelWizard: RegularModel: {}", fixMessage);
        getContext().send(fixMessage);
        if (selectedModel == null) {
            return;
        }
        // the ideal model transfer is sent once per currency
        if (!withdrawnCurrencies.add(currency)) {
            return;
        }
        CurrencyPosition position = selectedModel.getPositionByName(currency);
        // A missing or invalid position counts as zero cash.
        double currencyCash = 0.0;
        if (position != null && StringUtils.isValid(position.getAmount())) {
            currencyCash = position.getAmount();
        }
        double amount = StringUtils.round(currencyCash * percentage, 2);
        if (amount >= MarketRules.MIN_TRANSFER_AMOUNT.toDouble()) {
            FixDimensionTransferRequest fixMessageMA = new FixDimensionTransferRequest(source, "Core", modelName, currency, new Fraction(amount), requestId, true);
            log.debug("WithdrawCashFromModelWizard: IdealModel: {}", fixMessageMA);
            getContext().send(fixMessageMA);
        } else {
            log.info("WithdrawCashFromModelWizard: amount not sufficient to withdraw from ideal model: model {} currency {} amount {} percentage {} transferAmount {}", modelName, currency, currencyCash, percentage, amount);
        }
    }

    /**
     * Builds a new map without null or non-positive entries; the input map is not changed.
     */
    private PositionMap positiveCash(PositionMap cashByAccount) {
        PositionMap result = new PositionMap();
        for (Map.Entry<AccountSpec, Double> position : cashByAccount.entrySet()) {
            Double cash = position.getValue();
            if (cash != null && StringUtils.isPositive(cash)) {
                result.put(position.getKey(), position.getValue());
            }
        }
        return result;
    }

    /**
     * Skips null and invalid values; callers pass only positive entries, so the result is a
     * positive total.
     */
    private double sumCash(Collection<Double> cashValues) {
        double positiveTotal = 0.0;
        for (Double cash : cashValues) {
            if (cash != null) {
                if (StringUtils.isValid(cash)) {
                    positiveTotal += cash;
                }
            }
        }
        return positiveTotal;
    }

    /**
     * Excess-return models first load the ideal-model snapshot, and onModelsLoaded continues to
     * requestAccountCash; other models request account cash directly.
     */
    private void withdrawFromModel(String currency) {
        boolean excessReturn = getContext().getSession().getModelSettings().isExcessReturn(modelName);
        if (excessReturn) {
            ModelInstance modelInstance = new ModelInstance(getContext().getSession().getModelService().getProxyAccount(), getContext().getSession().getModelService().getDataProvider());
            modelInstance.requestSimpleSnapshot(modelName, snapshot -> onModelsLoaded(modelInstance, currency, snapshot));
        } else {
            requestAccountCash(currency);
        }

    }

    /**
     * Sends one request per positive-cash account; every response funnels through scheduleAccount.
     */
    private void requestAccountCash(final String currency) {
        if (cancelled) {
            return;
        }
        final WithdrawCashFromModelWizard will = this;
        AccountValueListener loadEnd = (requestId, account, sum) -> will.scheduleAccount(currency, requestId, account, sum);
        AccountValueUpdater updater = getContext().accountService().getUpdater();
        for (AccountSpec accountSpec : cashByAccount.keySet()) {
            updater.request(accountSpec, loadEnd);
        }

    }

    /**
     * An empty currency, which includes the null from base-currency mode, falls back to the
     * session base currency. An account whose value is negative is excluded and its summary cash
     * is taken out of totalCash. For example, an account with 5000 in summary cash but -200 in the
     * currency lowers totalCash by 5000 and is skipped by finish.
     */
    private void onAccountLoaded(AccountSpec account, CashData accountValues, String currency) {
        if (cancelled) {
            return;
        }
        this.currency = currency;
        if (StringUtils.isEmpty(this.currency)) {
            this.currency = getContext().getSession().getBaseCurrency();
        }
        allocations.put(account, accountValues);
        Double netAccountValue = accountValues.getValue(this.currency);

        if (netAccountValue != null) {
            if (StringUtils.isValid(netAccountValue)) {
                if (netAccountValue < 0.0) {
                    // accounts with negative cash are left out of the transfer and the model total
                    if (excludedAccounts == null) {
                        excludedAccounts = new ArrayList<>();
                    }
                    excludedAccounts.add(account);

                    // The account came back from a request keyed by cashByAccount, so the lookup
                    // finds its summary cash.
                    final double accountCash = cashByAccount.get(account);
                    totalCash -= accountCash;

                    log.info("Account {} has negative base cash: {} NLV: {}", account, netAccountValue, accountCash);
                } else {
                    positiveTotal += netAccountValue;
                }
            }
        }
        progressBar.setValue(allocations.size());
        boolean finished = isFullyLoaded();

        if (!finished) {
            return;
        }
        // Once every account has answered, negative-cash accounts are reported together, and the
        // wizard advances only if the info page is still showing.
        if (!CollectionUtils2.isEmpty(excludedAccounts)) {
            Messages.show(excludedAccounts, Messages.NEGATIVE_CASH_ACCOUNTS, false);
        }
        if (getActivePage() != initialStep) {
            return;
        }
        navigator.showNext();
    }

    /**
     * Stays false until the summary has arrived. With no positive-cash accounts, no request is
     * sent at all, so onAccountLoaded never runs to use this.
     */
    private boolean isFullyLoaded() {
        if (cashByAccount != null) {
            int counted = allocations.size();
            if (counted == cashByAccount.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Defers handling through StringUtils.invokeLater instead of running it in the updater's
     * callback.
     */
    private void scheduleAccount(String currency, int requestId, AccountSpec account, CashData accountValues) {
        StringUtils.invokeLater(() -> handleAccount(account, accountValues, currency));
    }

    private void handleAccount(AccountSpec account, CashData accountValues, String currency) {
        onAccountLoaded(account, accountValues, currency);
    }

    /**
     * Disposes the temporary model instance and keeps the snapshot for the ideal-model transfers
     * in finish before requesting account cash.
     */
    private void onModelsLoaded(ModelInstance instance, String currency, AccountSnapshot2 account) {
        instance.dispose();
        selectedModel = account;
        requestAccountCash(currency);
    }

    private void loadModels() {
        // The cast picks CurrencyDataResult as the callback type for the method reference.
        getSettingsStore().requestSummary(modelName, (CurrencyDataResult) this::onCashLoaded);
    }

    /**
     * The steps run in order: filter to positive cash, total it, size the progress bar from the
     * filtered count, then resolve the currency.
     */
    private void onCashLoaded(PositionMap cashByAccount) {
        if (cancelled) {
            return;
        }
        this.cashByAccount = positiveCash(cashByAccount);
        totalCash = sumCash(this.cashByAccount.values());
        progressBar.setMaximum(this.cashByAccount.size());
        requestCurrency(modelName).thenAccept(this::onCurrency);
    }

    private void onCurrency(String currency) {
        withdrawFromModel(currency);
    }

    /**
     * The static accessors below expose the wizard's state and pages to callers that hold an
     * instance.
     */
    static ClientContext getClient() {
        return getContext();
    }

    static boolean isDone(WithdrawCashFromModelWizard instance) {
        return instance.isFullyLoaded();
    }

    static WithdrawPercentagePage getErrorStepOf(WithdrawCashFromModelWizard instance) {
        return instance.errorStep;
    }

    static JProgressBar getProgressBarOf(WithdrawCashFromModelWizard instance) {
        return instance.progressBar;
    }

    /**
     * Assigns the ratio that finish applies, and returns the value just stored.
     */
    static double setTransferRatio(WithdrawCashFromModelWizard instance, double ratio) {
        return instance.transferRatio = ratio;
    }

    static double getPositiveTotal(WithdrawCashFromModelWizard instance) {
        return instance.positiveTotal;
    }

    static double getTransferRatio(WithdrawCashFromModelWizard instance) {
        return instance.transferRatio;
    }

    static String getCurrencyOf(WithdrawCashFromModelWizard instance) {
        return instance.currency;
    }

    static AccountValuesMap getAllocations(WithdrawCashFromModelWizard instance) {
        return instance.allocations;
    }

    static PositionMap getCashByAccount(WithdrawCashFromModelWizard instance) {
        return instance.cashByAccount;
    }

    static FinishStep getFinishStepOf(WithdrawCashFromModelWizard instance) {
        return instance.finishStep;
    }

    static String getModelName(WithdrawCashFromModelWizard instance) {
        return instance.modelName;
    }

    static double getTotalCash(WithdrawCashFromModelWizard instance) {
        return instance.totalCash;
    }

    static Logger getLogger() {
        return log;
    }

    static Dimension getDefaultSize() {
        return defaultSize();
    }
}
