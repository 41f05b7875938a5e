/*
 * Checks one model's accounts for positions that drift from the model. The constructor either
 * requests the model snapshot through IdealSnapshotCallback or sets the model NLV and subscribes
 * to account values at once. onAccountValues sums the NLV of valid, non-excluded accounts into
 * accountsNlv, queues those accounts and, when there are at least two, requests their definitions.
 * checkNextAccount then pops accounts one by one and issues a session request for each through
 * AccountModelCallback. verifyAccountBalance compares each model position with the account's
 * ledger, scaled by the account's share of the global NLV. The static accessors give the callback
 * classes access to this private state and these steps.
 */
package feature.models.checkbalance;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callbacks;
import jalrotor.position.LedgerPosition;

import java.util.LinkedList;
import java.util.Map;

import jclient.ClosePriceExplanationColumn;
import jclient.Contract2;
import jclient.PositionMap;

import jfix.ColumnFilter;
import jfix.LedgerData;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.AccountPosition;
import portfolio.model.AccountSnapshot2;
import portfolio.model.ModelInstance;

class ModelAccountChecker {
	/**
	 * Queue of accounts still to check, filled by onAccountValues in map iteration order and
	 * drained front-first by checkNextAccount.
	 */
	private final LinkedList<AccountSpec>		accounts	= new LinkedList<AccountSpec>();

	private final RendererTooltipGenerator					listener;
	private final String							modelName;
	private final PortfolioObserver					calculator;

	/**
	 * Null until the first onAccountValues; verifyAccountBalance and the final report in
	 * checkNextAccount look account NLVs up here, so they need that callback to have run and the
	 * account to be a key.
	 */
	private Map<AccountSpec, Double>			accountNlvs;
	/**
	 * accountsNlv holds the summed NLV of included accounts and modelNlv the model's own NLV;
	 * setPortfolioOf later gives both the same portfolio.
	 */
	private Checks								accountsNlv	= new Checks(null);
	private Checks								modelNlv	= new Checks(null);

	ModelAccountChecker(String modelName, RendererTooltipGenerator listener) {
		this.listener = listener;
		this.modelName = modelName;
		calculator = new PortfolioObserver(this.modelName);
		// Requests start from the constructor, so callbacks may arrive as soon as construction
		// ends.
		loadModelNlv();
	}

	private void loadModelNlv() {
		boolean hasModel = UnbalanceCheck.getClientStatic().getModelData().getModelRegistry().contains(modelName);

		// A registered model gets a snapshot request and returns here without subscribing;
		// subscribeToPositionsOf is exposed for that later step. An unregistered model gets
		// Double.MAX_VALUE as its NLV and subscribes directly.
		if (UnbalanceCheck.getArguments() == null) {
			if (hasModel) {
				ModelInstance modelInstance = new ModelInstance(UnbalanceCheck.getClientStatic().getModelData().getPortfolioProvider(),
						UnbalanceCheck.getClientStatic().getModelData().getAccountProvider());
				modelInstance.request(modelName, new IdealSnapshotCallback(this, modelInstance));
				if (UnbalanceCheck.getArguments() == null) {
					return;
				}
			}
			Checks.setNlv(modelNlv, Double.MAX_VALUE);
		}
		subscribeToPositions();
	}

	private void subscribeToPositions() {
		UnbalanceCheck.getDataServiceStatic().requestAccountValues(modelName, new ActionHelper(this));
	}

	/**
	 * An inactive listener drops the result silently, while a null map is reported as an error.
	 * Example: A=100000 and B=50000 are both valid and not excluded, so accountsNlv becomes
	 * 150000, the queue is [A, B], and the count of 2 leads on to requestAccounts.
	 */
	private void onAccountValues(PositionMap accountValues) {
		String[] arguments = UnbalanceCheck.getArguments();

		if (!listener.isActive())
			return;
		if (accountValues == null) {
			listener.onError();
			return;
		}
		accountNlvs = accountValues;
		double modelNlv = 0;
		// -1 marks that the count still has to be taken from the queue after the sum is stored.
		int accountCount = -1;
		for (Map.Entry<AccountSpec, Double> accountValue : accountValues.entrySet()) {
			boolean shouldAdd = StringUtils.isValid(accountValue.getValue().doubleValue());
			if (arguments != null) {
				accountCount = shouldAdd ? 1 : 0;
				break;
			}
			if (!shouldAdd)
				continue;
			/* Accounts found in the client's exclusion list are skipped */
			if (!StringUtils.contains(UnbalanceCheck.getClientStatic().getSettings().getExcludedAccounts(), accountValue.getKey().getAccountId())) {
				modelNlv += accountValue.getValue();
				accounts.add(accountValue.getKey());
			}
		}
		if (accountCount < 0) {
			Checks.setNlv(accountsNlv, modelNlv);
			if (arguments != null) {
				requestAccounts();
				return;
			}
			accountCount = accounts.size();
		}
		// With zero or one included account the check for this model ends here with onComplete.
		if (accountCount < 2) {
			listener.onComplete();
			if (arguments == null) {
				return;
			}
		}
		UnbalanceCheck.logMessage(modelName + " has accounts: " + accounts, new Object[0]);
		requestAccounts();
	}

	/**
	 * Requests account definitions for the model; the result goes to PercentLookupImpl. Nothing is
	 * sent once the listener is inactive.
	 */
	private void requestAccounts() {

		if (UnbalanceCheck.getArguments() == null) {
			if (!listener.isActive())
				return;

			UnbalanceCheck.getAccountServiceStatic().request(
					new DefinitionSource(this, UnbalanceCheck.getClientStatic().getModelData().getAccountProvider(), modelName),
					Callbacks.forRequest(new PercentLookupImpl(this)));
		}
	}

	/**
	 * True only when modelNlv holds a value and the summed account NLV is strictly positive; a
	 * zero or negative sum makes the model NLV unusable.
	 */
	private final boolean hasModelNlv() {
		boolean nlvGreaterThanNull = Checks.hasValue(modelNlv);
		if (UnbalanceCheck.getArguments() == null) {
			if (!nlvGreaterThanNull)
				return false;
			double accountNlv = Checks.getNlv(accountsNlv);
			nlvGreaterThanNull = accountNlv > 0 ? true : accountNlv == 0 ? false : false;
		}

		return nlvGreaterThanNull;
	}

	private double getNlvValue() {
		// Global NLV is the model's own NLV when usable, otherwise the accounts' sum. Example:
		// model 200000 with accounts 150000 gives 200000; an account sum of 0 falls back to
		// accountsNlv.
		return UnbalanceCheck.getArguments() == null && hasModelNlv() ? Checks.getNlv(modelNlv) : Checks.getNlv(accountsNlv);
	}

	private AccountSnapshot2 getPortfolioModel() {
		return UnbalanceCheck.getArguments() == null && hasModelNlv() ? Checks.getPortfolio(modelNlv) : Checks.getPortfolio(accountsNlv);
	}

	/**
	 * Once the queue is empty, the calculator gets a last pass over the portfolio, may report one
	 * unbalanced account, and the listener is told the check is complete. An inactive listener
	 * stops the chain.
	 */
	private void checkNextAccount() {
		boolean active = listener.isActive();
		boolean noAccountsLeft = active;

		if (UnbalanceCheck.getArguments() == null) {
			if (!active)
				return;
			noAccountsLeft = accounts.isEmpty();
		}
		if (noAccountsLeft) {
			double globalNLV = getNlvValue();
			AccountSnapshot2 portfolio = getPortfolioModel();
			ClearingHandler accountPortfolio = calculator.findUnbalancedAccount(portfolio);

			if (UnbalanceCheck.getArguments() == null) {
				if (accountPortfolio != null) {
					AccountSpec accountSpec = accountPortfolio.getAccount();
					listener.onUnbalanced(modelName, accountSpec.getAccountId(),
							globalNLV, accountPortfolio.position, accountNlvs.get(accountSpec).doubleValue(), accountPortfolio.getQuantity());
				}
				listener.onComplete();
			}
			return;
		}

		// Only one account request is in flight at a time; the callback is expected to drive the
		// next step.
		AccountSpec accountSpec = accounts.removeFirst();
		UnbalanceCheck.logMessage("Check account " + accountSpec, new Object[0]);
		UnbalanceCheck.getSessionStatic().request(new ClosePriceExplanationColumn(accountSpec),
				Callbacks.forRequest(new AccountModelCallback(this, accountSpec)));
	}

	/**
	 * Ratio is accountNlv/globalNlv, e.g. 50000/200000 = 0.25. Deviation is (modelSize*0.25 -
	 * accountSize)/lotSize: model 1000 with account 200 and lot 100 gives 0.5, which passes;
	 * account 50 gives 2.0, which is above 1.5 and is reported.
	 */
	private boolean verifyAccountBalance(LedgerData ledger, AccountSpec account) {
		UnbalanceCheck.logMessage(modelName + " verifing account balance: " + account, new Object[0]);

		double accountNlv = accountNlvs.get(account).doubleValue();
		double globalNlv = getNlvValue();
		UnbalanceCheck.logMessage("Model %s globalNlv %s account %s accountNLV %s",
				new Object[] { modelName, Double.valueOf(globalNlv), account, Double.valueOf(accountNlv) });

		AccountSnapshot2 portfolio = getPortfolioModel();
		double percentage = accountNlv / globalNlv;

		for (AccountPosition position : portfolio.getPositions()) {
			if (UnbalanceCheck.getArguments() == null) {
				if (position == null)
					continue;
			}
			Contract2 contract = position.getContract();
			if (UnbalanceCheck.getArguments() == null) {
				if (contract == null)
					continue;
				contract = position.getContract();
			}

			// Skipped contract types and positions the calculator excludes for this account and
			// ledger are not compared.
			if (contract.getType() == ColumnFilter.SKIPPED_TYPE || calculator.isExcluded(position, account, ledger)) {
				if (UnbalanceCheck.getArguments() == null)
					continue;
			}

			LedgerPosition lp = ledger.getPosition(position.getKey());
			// A position missing from the ledger counts as Quantity.NONE; an invalid quantity
			// makes calcDeviation return Double.MAX_VALUE, so it is reported with quantity 0.
			Quantity accountSize = lp == null ? Quantity.NONE : lp.getQuantity();
			double devP = UnbalanceCheck.calcDeviationOf(position.getModelPosition().getSize(), accountSize, percentage,
					position.getContract().getLotSize());
			if (Math.abs(devP) > 1.5) {
				int quantity = Quantity.isValid(accountSize) ? 1 : 0;
				if (UnbalanceCheck.getArguments() == null) {
					quantity = quantity != 0 ? accountSize.intValue() : 0;
				}
				listener.onUnbalanced(modelName, account.getAccountId(),
						globalNlv, position,
						accountNlv, quantity);
				// Returns false as soon as reporting leaves the listener inactive, ending the scan
				// early.
				boolean stillActive = listener.isActive();
				if (UnbalanceCheck.getArguments() != null)
					return stillActive;
				if (!stillActive)
					return false;
			}
			if (UnbalanceCheck.getArguments() != null)
				return true;
		}
		return true;
	}

	static Checks getModelNlvOf(ModelAccountChecker checker) {
		return checker.modelNlv;
	}

	/** Same as getModelNlvOf. */
	static Checks getModelNlv(ModelAccountChecker checker) {
		return getModelNlvOf(checker);
	}

	static String getModelNameOf(ModelAccountChecker checker) {
		return checker.modelName;
	}

	static void subscribeToPositionsOf(ModelAccountChecker checker) {
		checker.subscribeToPositions();
	}

	static void onAccountValuesOf(ModelAccountChecker checker, PositionMap accountValues) {
		checker.onAccountValues(accountValues);
	}

	static RendererTooltipGenerator getListener(ModelAccountChecker checker) {
		return checker.listener;
	}

	static Checks getAccountsNlvOf(ModelAccountChecker checker) {
		return checker.accountsNlv;
	}

	static void checkNextAccountOf(ModelAccountChecker checker) {
		checker.checkNextAccount();
	}

	static boolean verifyAccountBalanceOf(ModelAccountChecker checker, LedgerData ledger, AccountSpec account) {
		return checker.verifyAccountBalance(ledger, account);
	}

	/** Keeps the model's portfolio with both NLVs once it arrives. */
	static void setPortfolioOf(ModelAccountChecker checker, AccountSnapshot2 portfolio) {
		checker.accountsNlv = Checks.withPortfolio(checker.accountsNlv, portfolio);
		checker.modelNlv = Checks.withPortfolio(checker.modelNlv, portfolio);
	}

	static String getModelName(ModelAccountChecker checker) {
		return checker.modelName;
	}
}
