/*
 * Builds an AccountSnapshot2 from a resolved model's targets and delivers it asynchronously to the
 * models callback. fetchModel resolves the model, or uses the default result in demo mode, and
 * buildSnapshotFromTargets then reads either vendor quantity targets or percent targets. It looks
 * up a contract for each target id, resolving missing ones through ExchangeCurrencyCallback, and
 * once none is pending it requests delivery and mark prices whose results go to
 * VendorModelTargetPositions. A percent model whose currency targets leave part of a notional
 * 1,000,000 unused gets the remainder as a base-currency balance. The callback receives null on
 * failure.
 */
package portfolio.model;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;
import jclient.currency.CurrencyRegistry;

import jcolumn.portfolio.PortfolioTarget;

import jfa.models.Model;
import jfa.models.ResolveResult;

import jutils.RunningTotal;
import jutils.StringUtils;

import trader.cm.BalanceService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AccountSnapshotBuilder {
	private static final Logger log = LogManager.getLogger(AccountSnapshotBuilder.class);
	private final ModelInstance context;
	private final Model model;
	private final ModelType dataSource;
	private final Callback<AccountSnapshot2> models;
	private final AccountSpec accountSpec;
	private final boolean vendorModel;
	private final AccountSnapshot2 snapshot;
	/**
	 * Fetched once per builder from the client singleton during construction.
	 */
	private final CurrencyRegistry currencies = getClient().getCurrencyService().getRegistry();
	private String baseModelName;
	/**
	 * Sum of the notional amounts given to currency targets; addBaseCurrencyAndUpdate subtracts it
	 * from 1,000,000.
	 */
	private final RunningTotal baseValueTracker = new RunningTotal();
	/**
	 * Contracts for the target ids, filled from the context's instruments and from resolved
	 * quotes; its values are what the price requests cover.
	 */
	private final Map<Integer, Contract2> exchangeQuotes = new HashMap();
	private final Map<Integer, PortfolioTarget> percentTargets = new HashMap();
	private final Map<Integer, Double> vendorTargets = new HashMap();
	private final VendorModelTargetPositions callbacks = new VendorModelTargetPositions(this, null);

	private boolean hasNoPositions() {
		// vendorModel picks the live map: vendor models keep quantities, the others keep percent
		// targets.
		return ModelInstance.getSentinel() != null && this.vendorModel ? this.vendorTargets.isEmpty()
				: this.percentTargets.isEmpty();
	}

	private Set<Integer> getPositionIds() {
		return ModelInstance.getSentinel() != null && this.vendorModel ? this.vendorTargets.keySet()
				: this.percentTargets.keySet();
	}

	private static ClientContext getClient() {
		return ClientContext.getInstance();
	}

	private static BalanceService getSettings() {
		return getClient().getBalanceService();
	}

	private static boolean isDemoMode() {
		return getClient().isDemo();
	}

	AccountSnapshotBuilder(ModelInstance context, Model model, ModelType dataSource, Callback<AccountSnapshot2> models) {
		// The emptiness test is inverted when the sentinel is set, so a model that carries string
		// values is treated as a vendor model.
		String[] sentinel = ModelInstance.getSentinel();
		this.context = context;
		this.model = model;
		this.dataSource = dataSource;
		this.models = models;
		this.accountSpec = new AccountSpec(this.context.getBaseAccount(), this.model.getName());
		boolean empty = this.model.getStringValues().isEmpty();
		if (sentinel != null) {
			empty = !empty;
		}
		this.vendorModel = empty;
		// The snapshot name joins "E", the context limit and the text of the account spec.
		this.snapshot = new AccountSnapshot2(this.accountSpec, "E" + this.context.getLimit() + this.accountSpec, false);
	}

	void fetchModel() {
		(isDemoMode() ? CompletableFuture.completedFuture(ResolveResult.DEFAULT) : this.model.resolveAsync())
				.thenAccept(this::buildSnapshotFromTargets)
				.exceptionally(ex -> {
					// Failures of resolveAsync and exceptions thrown inside
					// buildSnapshotFromTargets both end here, and the build is reported as failed
					// by passing null to the callback.
					log.error("Exception in fetchModel: model=" + this.accountSpec + "; e=" + ex, ex);
					this.models.execute(null);
					return null;
				});
	}

	private void queryExchangeCurrencies(Set<Integer> set) {
		String[] sentinel = ModelInstance.getSentinel();
		// Each id gets its own callback sharing the same pending set, and each callback removes
		// its id when it finishes. With a null sentinel only the first id is queried.
		for (Integer excgId : set) {
			getClient().getContractResolver().resolve(excgId.intValue(), "ANYEXCH", ExchangeProtocol.ANY,
					new ExchangeCurrencyCallback(this, set, excgId));
			if (sentinel == null) {
				break;
			}
		}
	}

	private void queryDlvAndMarkPrice() {
		// Both requests get copies of the context's multiplier and mark price maps, so the price
		// helpers do not write into the context's maps.
		PriceRequestHelper.requestDeliveryPrices(this.exchangeQuotes.values(),
				new HashMap(this.context.getMultipliers()), this.callbacks);
		PriceRequestHelper.requestMarkPrices(this.exchangeQuotes.values(), new HashMap<>(this.context.getMarkPrices()),
				this.callbacks);
	}

	private void collectExistingQuotes(Set<Integer> pending) {
		String[] sentinel = ModelInstance.getSentinel();
		// Contracts the context already knows go straight into exchangeQuotes and leave the
		// pending set, so only unknown or invalid ones are resolved.
		for (Integer id : this.getPositionIds()) {
			Contract2 contract = this.context.getInstruments().get(id);
			boolean invalid = Contract2.isInvalid(contract);
			if (sentinel != null && !invalid) {
				this.exchangeQuotes.put(id, contract);
				pending.remove(id);
			}
			if (sentinel == null) {
				break;
			}
		}
	}

	private void addBaseCurrencyAndUpdate() {
		// Remaining notional: for example, currency targets of 20% and 30% add 200,000 and
		// 300,000, leaving 500,000.
		double baseValueLeft = 1000000.0D - this.baseValueTracker.getTotal();
		String[] sentinel = ModelInstance.getSentinel();
		logInfo("addBaseCurrencyAndUpdateHandler: baseValueLeft=" + baseValueLeft);
		if (sentinel != null) {
			// Only percent models get the leftover, only when it is positive, and it is booked in
			// the currency taken from the resolve result.
			if (!this.vendorModel && StringUtils.isPositive(baseValueLeft)) {
				AccountBalance acctBal = new AccountBalance();
				acctBal.setAmount(baseValueLeft);
				acctBal.setAccount(this.accountSpec);
				acctBal.setCurrency(this.baseModelName);
				this.snapshot.addCurrencyPosition(acctBal);
			}
		}

		// The snapshot is delivered whether or not a leftover balance was added.
		this.models.execute(this.snapshot);
	}

	private void populatePercentTargets() {
		String[] sentinel = ModelInstance.getSentinel();
		for (Map.Entry<String, PortfolioTarget> e : this.model.getTargetValues().entrySet()) {
			double targetWeight = e.getValue().getPercent();
			if (sentinel != null) {
				if (!StringUtils.isValidNumber(targetWeight)) {
					log.info("Skip invalid entry {} {}", e.getKey(), e.getValue());
					continue;
				}

				String key = e.getKey();
				if (Model.isCurrencyPosition(key)) {
					// In demo mode a currency target other than "BASE" and the settings' base
					// currency becomes a balance: its notional amount counts toward the tracker
					// and is converted into that currency by the balance service. Outside demo
					// mode currency targets are dropped.
					if (isDemoMode() && !"BASE".equals(key) && !StringUtils.isEqual(getSettings().getBaseCurrency(), key)
							&& this.currencies.isCurrency(key)) {
						// targets are percentages of a notional 1,000,000
						double amount = 1000000.0D * e.getValue().getPercent() / 100.0D;
						this.baseValueTracker.add(amount);
						AccountBalance balance = new AccountBalance();
						balance.setAmount(getSettings().convert(amount, key));
						balance.setAccount(this.accountSpec);
						balance.setCurrency(key);
						this.snapshot.addCurrencyPosition(balance);
					}
				} else {
					// Other keys must parse as integer instrument ids; a non-numeric key throws
					// inside the thenAccept stage, so fetchModel reports a null snapshot.
					this.percentTargets.put(Integer.parseInt(key), e.getValue());
				}
			}

			if (sentinel == null) {
				break;
			}
		}
	}

	private void populateVendorTargets() {
		String[] sentinel = ModelInstance.getSentinel();
		for (Map.Entry<String, String> e : this.model.getStringValues().entrySet()) {
			String strPos = e.getValue();
			double position;
			try {
				position = Double.parseDouble(strPos);
			} catch (Throwable ex) {
				log.error("Exception in populateVendorModelPositionTargets: strPos=" + strPos + "; e=" + ex, ex);
				// An unparsable quantity becomes Double.MAX_VALUE and then goes through the same
				// validity check as any parsed value.
				position = Double.MAX_VALUE;
			}

			if (!StringUtils.isValidDouble(position)) {
				log.info("Skip invalid entry {} {}", e.getKey(), e.getValue());
				if (sentinel != null) {
					continue;
				}
			}

			String key = e.getKey();
			// Currency keys are not kept as vendor targets; other keys parse as integer ids and
			// fail the same way on a non-numeric key.
			if (sentinel != null && !Model.isCurrencyPosition(key)) {
				this.vendorTargets.put(Integer.parseInt(key), position);
			}

			if (sentinel == null) {
				break;
			}
		}
	}

	private static final void logInfo(String message) {
		ModelInstance.logMessage(message);
	}

	private static final void logFormatted(String message, Object... args) {
		ModelInstance.logFormatted(message, args);
	}

	public static final AccountSnapshotBuilder create(ModelInstance context, Model model, ModelType dataSource,
			Callback<AccountSnapshot2> models, Map<Integer, Contract2> quotes, Map<Integer, Double> weights,
			Map<Integer, Double> targets) {
		// The given maps prefill quotes and vendor targets, and one targets map serves as both the
		// mark prices and the per-contract delivery prices of the callbacks.
		AccountSnapshotBuilder builder = new AccountSnapshotBuilder(context, model, dataSource, models);
		
		builder.exchangeQuotes.putAll(quotes);
		builder.vendorTargets.putAll(weights);
		builder.callbacks.markPrices = targets;
		builder.callbacks.dlvPerContractPrices = targets;
		return builder;
		
	}

	public static final AccountSnapshot2 buildSnapshot(AccountSnapshotBuilder snapshot) {
		// Computes through VendorModelTargetPositions.refreshVendorModel on the prefilled
		// callbacks and returns the snapshot as that call leaves it, without fetchModel.
		VendorModelTargetPositions.refreshVendorModel(snapshot.callbacks);
		return snapshot.snapshot;
	}

	private void buildSnapshotFromTargets(ResolveResult result) {
		String[] sentinel = ModelInstance.getSentinel();
		this.baseModelName = result.getBaseCurrency();
		// Falls back to the balance service's base currency when the resolve result names none.
		if (sentinel != null && this.baseModelName == null) {
			this.baseModelName = getClient().getBalanceService().getBaseCurrency();
		}

		logInfo("Build SimpleAccountSnapshot from Target percentages: globalModel=" + this.accountSpec);
		if (sentinel != null && this.vendorModel) {
			this.populateVendorTargets();
		} else {
			this.populatePercentTargets();
		}

		// With no targets there is nothing to price, so the snapshot is completed at once, holding
		// at most the leftover base balance.
		if (sentinel == null || this.hasNoPositions()) {
			this.addBaseCurrencyAndUpdate();
			if (sentinel != null) {
				return;
			}
		}

		// A copy, because ids leave the pending set as contracts are found while the target maps
		// must stay whole.
		Set<Integer> pending = new HashSet<>(this.getPositionIds());
		logInfo("Querying ExchangeCurrency: " + pending);
		if (sentinel != null) {
			this.collectExistingQuotes(pending);
			// When every contract was already known, pricing starts now; otherwise the remaining
			// ids are resolved and the callback that empties the set starts pricing.
			if (pending.isEmpty()) {
				logInfo("Querying DLV and mark price: " + pending);
				this.queryDlvAndMarkPrice();
				return;
			}
		}

		this.queryExchangeCurrencies(pending);
	}

	/**
	 * Static accessors give the helper tasks access to the builder's private state.
	 */
	static ModelInstance getContext(AccountSnapshotBuilder builder) {
		return builder.context;
	}

	static Map getExchangeQuotes(AccountSnapshotBuilder builder) {
		return builder.exchangeQuotes;
	}

	static void logInfoMessage(String message) {
		logInfo(message);
	}

	static void runQueryDlv(AccountSnapshotBuilder builder) {
		builder.queryDlvAndMarkPrice();
	}

	static AccountSpec getAccountSpec(AccountSnapshotBuilder builder) {
		return builder.accountSpec;
	}

	static Logger getLogger() {
		return log;
	}

	static ModelType getDataSource(AccountSnapshotBuilder builder) {
		return builder.dataSource;
	}

	static Callback getModels(AccountSnapshotBuilder builder) {
		return builder.models;
	}

	static void logFormattedMessage(String message, Object[] args) {
		logFormatted(message, args);
	}

	static boolean isVendorModel(AccountSnapshotBuilder builder) {
		return builder.vendorModel;
	}

	static Map getPercentTargets(AccountSnapshotBuilder builder) {
		return builder.percentTargets;
	}

	static boolean isDemo() {
		return isDemoMode();
	}

	static boolean checkDemoMode() {
		return isDemoMode();
	}

	static void logFormattedArgs(String message, Object[] args) {
		logFormatted(message, args);
	}

	static RunningTotal getBaseValueTracker(AccountSnapshotBuilder builder) {
		return builder.baseValueTracker;
	}

	static AccountSnapshot2 getSnapshot(AccountSnapshotBuilder builder) {
		return builder.snapshot;
	}

	static void runAddBaseCurrency(AccountSnapshotBuilder builder) {
		builder.addBaseCurrencyAndUpdate();
	}

	static Model getModel(AccountSnapshotBuilder builder) {
		return builder.model;
	}

	static Map getVendorTargets(AccountSnapshotBuilder builder) {
		return builder.vendorTargets;
	}

	// Instance forms of the accessors, for the tasks that hold the builder.
	ModelInstance getContext() { return context; }
	Map<Integer, Contract2> getExchangeQuotes() { return exchangeQuotes; }
	AccountSpec getAccountSpec() { return accountSpec; }
	ModelType getDataSource() { return dataSource; }
	Callback<AccountSnapshot2> getModels() { return models; }
	Map<Integer, PortfolioTarget> getPercentTargets() { return percentTargets; }
	RunningTotal getBaseValueTracker() { return baseValueTracker; }
	AccountSnapshot2 getSnapshot() { return snapshot; }
	void runAddBaseCurrency() { addBaseCurrencyAndUpdate(); }
	Model getModel() { return model; }
	Map<Integer, Double> getVendorTargets() { return vendorTargets; }

	/** True when the model has no percent targets to size: a vendor model, whose targets are quantities. */
	boolean isNoTargets() { return vendorModel; }

}
