/*
 * Runs a modal wizard that collects the positions and cash balances of the selected accounts so
 * they can be moved into a named model. On start it resolves the model asynchronously, unless
 * lookup is disabled, and checks on the Swing thread that the model name and the ids of the
 * account portfolios name at most one model; then it bootstraps ideal models if enabled and
 * dispatches one account request per portfolio. When the first page hands over its accounts,
 * loadAccounts replaces the shared maps, blocks until every account and every mark price has
 * answered, and keeps only currencies held by every account. Navigation runs through activePage,
 * which show sets, and the pages and handlers reach the shared maps through the static accessors.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;

import jclient.AccountRequest;
import jclient.ClientContext;
import jclient.Contract2;

import jfa.models.Model;
import jfa.models.ResolveResult;

import feature.configure.AccountSpec2;
import feature.wizard.Wizard;
import feature.wizard.WizardContext;
import feature.wizard.WizardPage;

import jfix.ColumnFilter;
import jfix.FxConverter;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.TextRenderer;

import jutils.StringUtils;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;
import portfolio.IdGenerator;
import portfolio.PortfolioConfig;

import trader.common.AppMode;
import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.OrderKind;

/**
 * Class for wizard to tranfer positions from accounts to models
 */
public class ModelTransferWizard implements Wizard {

	private final static Logger LOGGER = LogManager.getLogger(ModelTransferWizard.class);

	private static final TextRenderer textRenderer = new TextRenderer();

	private final GroupAccountSelectionPage positionsPage;


	private final CashPage cashPage;
	private final CurrencySelectionPage summaryPage;

	/**
	 * One transfer per contract, created by routePosition; all three maps are replaced, not
	 * cleared, by loadAccounts, so a reference fetched earlier still points to the old map.
	 */
	private Map<Contract2, PositionTransfer> positionTransfers;
	/**
	 * One bucket per currency, filled by handleAccountData and then cut down to the currencies
	 * every account holds.
	 */
	private Map<String, PositionBucket> accountBalances;
	/**
	 * One portfolio per selected account, keyed by account id; empty until loadAccounts runs.
	 */
	private Map<String, AccountPortfolio> accountTransfers;
	private final String modelName;
	/** The page shown now, and the window the wizard was started over. */
	private PortfolioWizardPage activePage;
	/**
	 * Kept so finish can pass it to onFinish.
	 */
	private Window owner;

	@Override
	public AppMode getMode() {
		return AppMode.MODELS;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	@Override
	public String getTitle() {
		// The model name is formatted and set into the localized title text.
		return Language.get("Model_Positions_Transfer", new String[]{AccountSpec.formatName(modelName)});
	}

	@Override
	public boolean isModal() {
		return true;
	}
	
	protected WizardPage getFirstPage() {
		return positionsPage;
	}

	public boolean hasFinishButton() {
		return true;
	}
	
	protected Dimension getDialogSize() {
		// Only the starting size, since the dialog can be resized.
		return new Dimension(800, 400);
	}

	@Override
	public boolean hasCancel() {
		return true;
	}

	/** Starts loading the model's data and shows the first page. */
	@Override
	public WizardPage start(WizardContext context, Window window) {
		// The owner is stored first, and the first page is shown at once, while the model may
		// still be resolving.
		owner = window;
		start(context);
		return show((PortfolioWizardPage) getFirstPage(), context);
	}

	/** Lets the shown page take its input, then shows the page it names; without one it stays. */
	@Override
	public WizardPage next(WizardContext context) throws ValidationException {
		// If apply throws ValidationException, getNextPage is never reached and the same page
		// stays shown.
		activePage.apply(context);
		WizardPage next = activePage.getNextPage();
		return next == null ? activePage : show((PortfolioWizardPage) next, context);
	}

	@Override
	public WizardPage previous(WizardContext context) {
		WizardPage previous = activePage.getPreviousPage();
		return previous == null ? activePage : show((PortfolioWizardPage) previous, context);
	}

	/** Next is offered once the shown page is complete and names a page after it. */
	@Override
	public boolean hasNext() {
		return activePage != null && activePage.isComplete() && activePage.getNextPage() != null;
	}

	@Override
	public boolean hasPrevious() {
		return activePage != null && activePage.getPreviousPage() != null;
	}

	/** Finishing is offered on a complete page that names no page after it. */
	@Override
	public boolean isLastPage() {
		return hasFinishButton() && activePage != null && activePage.isComplete() && activePage.getNextPage() == null;
	}

	/** The shown page takes its input, then the wizard ends as onFinish says. */
	@Override
	public void finish(WizardContext context) throws ValidationException {
		// A failing apply throws before onFinish, so the wizard does not end.
		activePage.apply(context);
		onFinish(owner, context);
	}

	@Override
	public boolean cancel(Window window, WizardContext context) {
		// Cancel is always allowed, with no cleanup here; pages are disposed in onClose.
		return true;
	}

	private WizardPage show(PortfolioWizardPage page, WizardContext context) {
		// activePage points to the new page while it enters; then the page that enter returns is
		// tracked instead, so enter can send the wizard to another page.
		activePage = page;
		activePage = (PortfolioWizardPage) page.enter(context).getPage();
		return activePage;
	}

	protected final static ClientContext context() {
		return ClientContext.getInstance();
	}

	public ModelTransferWizard(String modelName) {
		// Each page gets this wizard so it can reach the shared maps through the static accessors.
		positionsPage = new GroupAccountSelectionPage(this);
		cashPage = new CashPage(this);
		summaryPage = new CurrencySelectionPage(this);
		positionTransfers = new HashMap<>();
		accountBalances = new HashMap<>();
		accountTransfers = new HashMap<>();
		this.modelName = modelName;
	}

	public void start(WizardContext wiz) {
		// With lookup disabled there is no model resolution and no conflict check; data setup runs
		// on the calling thread.
		if (context().getConfig().isModelLookupDisabled()) {
			initializeData(wiz);
			return;
		}
		Model  m = context().getModelService().getModels().get(modelName);
		// An unknown model name gives an already completed empty result, so onModelLoaded still
		// runs, with the empty result's name.
		CompletableFuture<ResolveResult> f = (m == null) ? CompletableFuture.completedFuture(ResolveResult.EMPTY) : m.resolveAsync();
		// onModelLoaded is handed to the Swing thread, where the account maps are replaced and
		// filled.
		f.thenApply(ResolveResult::getName).thenAccept(x -> SwingUtilities.invokeLater(() -> onModelLoaded(wiz, x)));
	}

	private void initializeData(WizardContext wizard) {
		// Every portfolio gets the current positionTransfers map before any account is requested.
		for (AccountPortfolio z : accountTransfers.values()) {
			AccountPortfolio.sendPositionsOf(z, positionTransfers);
		}
		if (context().getConfig().isIdealModelsEnabled()) {
			// With ideal models the account requests wait for the bootstrap, and go out only when
			// onBootstrapResult sees OK.
			context().getAccountManager().getModelRegistry().bootstrap(new TransferScheduler(this, null), this::onBootstrapResult);
			return;
		}
		subscribeToPrices();
	}

	private void subscribeToPrices() {
		// startTransfers runs through the client's dispatcher, not on the calling thread.
		ClientContext.getInstance().getDispatcher().dispatch(this::startTransfers);
	}


	@Override
	public void onClose() {
		positionsPage.dispose();
		cashPage.dispose();
		summaryPage.dispose();
	}

	public boolean onFinish(Window owner, WizardContext wizard) {
		// Always true and does nothing else here; a subclass can override it to act on finishing.
		return true;
	}

	static Logger getLogger() {
		return LOGGER;
	}


	private void loadAccounts(List<AccountSpec2> selectedAccounts) {
		// New maps come first, so the handlers invoked by the account requests fill these and not
		// the ones from an earlier selection.
		positionTransfers = new HashMap<>();
		accountBalances = new HashMap<>();
		Map<String, AccountPortfolio> accounts = new HashMap<>();
		for(AccountSpec2 account : selectedAccounts) {
			// A repeated account id replaces the earlier portfolio, so each account appears once.
			accounts.put(account.account(), new AccountPortfolio(account.account(), modelName));
		}
		accountTransfers = accounts;
		int accountCount;
		// An empty selection leaves all three maps empty and sends no request.
		if(selectedAccounts.isEmpty()) {
			LOGGER.info("No accounts have been selected");
			return;
		} else {
			// Order matters: mark prices are asked for the position transfers that the account
			// data just created. The count compares against the page's current selection, not the
			// list passed in.
			waitForAccountData(selectedAccounts);
			waitForMarkPrices();
			accountCount = positionsPage.getSelectedAccounts().size();
		}

		// keep only currencies held by every selected account
		Iterator<Map.Entry<String, PositionBucket>> p = accountBalances.entrySet().iterator();
		while(p.hasNext()) {
			Map.Entry<String, PositionBucket> e = p.next();
			// For example, with three accounts selected, a EUR bucket whose countActive is 2 is
			// removed and one whose countActive is 3 is kept.
			if ( e.getValue().countActive() < accountCount) {  
				p.remove(); 
			}
		}
	}

	/**
	 * Lombok lets checked exceptions from these waits leave without a throws clause.
	 */
	@SneakyThrows
	private void waitForAccountData(List<AccountSpec2> selectedAccounts) {

		SynchronousQueue result = new SynchronousQueue<>();
		// Ids go into a synchronized set, so duplicate accounts count once; the handler gets the
		// set and the queue.
		Set<String> accountsToTransfer = Collections.synchronizedSet(selectedAccounts.stream().map(ModelTransferWizard::getAccountId).collect(Collectors.toSet()));
		AccountRequestHandler accountHandler = new AccountRequestHandler(this, accountsToTransfer, result);
		for(AccountSpec2 account : selectedAccounts) {
			// Every request shares one handler, and each is made with the "Core" tag.
			context().getAccountService().request(AccountRequest.of(account.account(), "Core"), accountHandler);
		}
		// Once a request went out, the take waits for the set the handler puts when the last
		// account answered, also when that answer came before this line.
		if(!selectedAccounts.isEmpty()) {
			try {
				// Blocks the calling thread until the handler puts into the queue.
				result.take();
			} catch (InterruptedException x) {
				// an interrupted wait goes on without the missing data
			}
		}
		LOGGER.debug("all account data loaded for model transfer: model={}", modelName);
	}

	@SneakyThrows
	private void waitForMarkPrices() {
		SynchronousQueue latch = new SynchronousQueue<>();
		// Contracts with the same id count once; each task gets the shared set, its map entry and
		// the queue.
		Set<Integer> remaining = Collections.synchronizedSet(positionTransfers.keySet().stream().map(ModelTransferWizard::getPositionId).collect(Collectors.toSet()));

		for(Map.Entry<Contract2, PositionTransfer> e : positionTransfers.entrySet()) {
			e.getValue().requestMarkPrices(new PendingRemovalTask(this, remaining, e, latch));
		}
		// Checked after every request has gone out, so no wait happens when the set is empty by
		// then, as with no positions at all.
		if(!remaining.isEmpty()) {
			try {
				latch.take();
			} catch (InterruptedException x) {
				// an interrupted wait goes on without the missing prices
			}
		}
		LOGGER.debug("all Mark Prices loaded for model transfer: model={}", modelName);
	}

	/**
	 * A position is skipped when it has no contract, when the contract or the position is
	 * excluded, when transfer support is anything but SUPPORTED, or when the contract type is not
	 * an allocation; the rest are grouped by contract.
	 */
	private void routePosition(AccountPosition x) {
		Contract2 c = x.getContract();
		if(c == null) {
			return;
		}
		if (c.getFilter() == ColumnFilter.EXCLUDED || x.getState() == ColumnFilter.EXCLUDED) {
			return;
		}

		if (ModelRestrictionSupport.getSupport(c, x.getAccount(), OrderKind.TRANSFER) != ModelSupportLevel.SUPPORTED) {
			return;
		}
		if (!c.getTypeInfo().isAllocation()) {
			return;
		}

		PositionTransfer y = positionTransfers.get(c);
		// The first position of a contract creates its transfer, and later ones join it.
		if (y == null) {
			y = new PositionTransfer(this, c);
			positionTransfers.put(c, y);
		}
		y.add(x);
	}

	private void handleAccountData(AccountSnapshot2 x) {

		for (AccountPosition pos : x.getPositions()) {
			routePosition(pos);
		}
		for (CurrencyPosition cp  : x.getCurrencyPositions()) {
			// BASE entries and currencies without a balance are skipped; an account with USD cash
			// and a BASE line adds only to the USD bucket.
			if ("BASE".equals(cp.getCurrency()) || !cp.hasBalance()) {
				continue;
			}
			PositionBucket mt = accountBalances.get(cp.getCurrency());
			if (mt == null) {
				mt = new PositionBucket(this, cp.getCurrency());
				accountBalances.put(cp.getCurrency(), mt);
			}
			mt.addPosition(cp);
		}
		LOGGER.info(" handled account {}", x.getSpec());
	}

	/**
	 * An invalid price gives 0.01; a valid one is rounded by the default market rules and raised
	 * to 0.01 if below, so a price that rounds to 0.0 also gives 0.01.
	 */
	public static double clampPrice(double price) {
		return (StringUtils.isValid(price)) ?
				Math.max(0.01, MarketRules.DEFAULT.roundPrice(price))
				: 0.01;
	}

	private static double getCachedPrice(Map<String, Double> prices, String currency) {
		// Caches each rate in the caller's map, so a currency's rate is fetched once per map.
		return prices.computeIfAbsent(currency, c -> FxConverter.getInstance().getRate(c));

	}

	private static Integer getPositionId(Contract2 x) {
		return x.getId();
	}

	private static String getAccountId(AccountSpec2 x) {
		return x.account();
	}

	private void startTransfers() {
		for (AccountPortfolio x : accountTransfers.values()) {
			LOGGER.debug("Transfer account {} m={}", AccountPortfolio.getAccountId(x), AccountPortfolio.getFxRate(x));
			// Each portfolio requests its own account data; portfolios exist only after
			// loadAccounts has run.
			x.requestAccount();
		}
	}

	private void onBootstrapResult(IdealModelsManager$BootstrapResult result) {
		// Any result other than OK is only logged, and the account requests never go out.
		if (result != IdealModelsManager$BootstrapResult.OK) {
			LOGGER.info("Ideal model bootstrap error: {}", result);
		} else {
			subscribeToPrices();
		}
	}


	/**
	 * The parameter is the resolved name and hides the field. Starting from that name, each
	 * portfolio's ids are added; once more than one distinct value is present, a conflict is shown
	 * and setup stops. For example, resolved M1 with ids {M1} continues, while ids {M2} make the
	 * set size 2.
	 */
	private void onModelLoaded(WizardContext wizard, String modelName) {
		Set<String> accounts = new HashSet<>();
		if (modelName != null) {
			accounts.add(modelName);
		}
		for (AccountPortfolio v : accountTransfers.values()) {
			accounts.addAll(AccountPortfolio.getIds(v));
			if (accounts.size() > 1) {
				if (modelName != null) {
					// With a resolved name the detail line names it, and without one the detail is
					// empty.
					modelName = Tags.MODEL_CONFLICT_DETAIL.format(new String[]{modelName}) + "\n";
				} else {
					modelName = StringUtils.EMPTY;
				}
				// Copied into a final local so the lambda can capture it.
				String message = modelName;
				// The message is shown later on the Swing thread, after this method returns.
				SwingUtilities.invokeLater(() -> showMessage(message));
				return;
			}
		}


		initializeData(wizard);
	}

	private static void showMessage(String message) {
		// The detail is wrapped in the conflict text and shown over the main frame.
		StringUtils.showMessage(context().getMainFrame(), Tags.MODEL_CONFLICT.format(new String[]{message}));
	}

	static double lookupPrice(Map<String, Double> roundedPrices, String currency) {
		return getCachedPrice(roundedPrices, currency);
	}

	static void forwardAccountData(ModelTransferWizard wizard, AccountSnapshot2 x) {
		wizard.handleAccountData(x);
	}

	static CashPage cashPageOf(ModelTransferWizard owner) {
		return owner.cashPage;
	}

	static void forwardAccounts(ModelTransferWizard owner, List<AccountSpec2> selectedAccounts) {
		owner.loadAccounts(selectedAccounts);
	}

	static CurrencySelectionPage summaryPageOf(ModelTransferWizard owner) {
		return owner.summaryPage;
	}

	static GroupAccountSelectionPage positionsPageOf(ModelTransferWizard owner) {
		return owner.positionsPage;
	}

	/**
	 * Returns the live map; a reference fetched before loadAccounts still points to the replaced
	 * map.
	 */
	static Map positionTransfersOf(ModelTransferWizard owner) {
		return owner.positionTransfers;
	}

	static Map accountTransfersOf(ModelTransferWizard owner) {
		return owner.accountTransfers;
	}

	static Map accountBalancesOf(ModelTransferWizard owner) {
		return owner.accountBalances;
	}

	static String modelNameOf(ModelTransferWizard owner) {
		return owner.modelName;
	}

	static TextRenderer getTextRenderer() {
		return textRenderer;
	}

	/** The session's portfolio settings, which say whether cash may end negative. */
	static PortfolioConfig getSettings(ModelTransferWizard wizard) {
		return IdGenerator.getConfig();
	}

	/** Same as getLogger. */
	static Logger logger() {
		return LOGGER;
	}

	/** Same as context. */
	static ClientContext getClient() {
		return context();
	}

	/** Takes in the positions of an account that arrived; same as forwardAccountData. */
	static void recordAccount(ModelTransferWizard wizard, AccountSnapshot2 snapshot) {
		forwardAccountData(wizard, snapshot);
	}

	/** Loads the accounts picked on the first page; same as forwardAccounts. */
	static void setSelectedAccounts(ModelTransferWizard wizard, List<AccountSpec2> accounts) {
		forwardAccounts(wizard, accounts);
	}

	/** The cash per currency to transfer, by currency. */
	static Map getBuckets(ModelTransferWizard wizard) {
		return wizard.accountBalances;
	}

	/** The transfer of each account, by account key. */
	static Map getAccountTransfers(ModelTransferWizard wizard) {
		return wizard.accountTransfers;
	}

	/** The transfer of each account, by account key; same as getAccountTransfers. */
	static Map getPortfolios(ModelTransferWizard wizard) {
		return wizard.accountTransfers;
	}

	/** The page after the account selection, where the positions to transfer are picked. */
	static CashPage getPositionsPage(ModelTransferWizard wizard) {
		return wizard.cashPage;
	}

	/** The last page, where the currencies to transfer are picked. */
	static CurrencySelectionPage getSelectionPage(ModelTransferWizard wizard) {
		return wizard.summaryPage;
	}
}
