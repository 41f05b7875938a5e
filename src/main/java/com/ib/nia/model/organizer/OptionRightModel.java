/*
 * Prices one option right, a call or a put, as a node in a pricing tree. The node holds the
 * right's contracts, its latest market price, its volatilities by price type and the results it
 * computes. refreshVolatility picks an input volatility. It tries MPIV/MID/LAST or the strike's
 * adjusted data when the primary channel is in backend mode, and otherwise the owner's channel
 * data. updateVolatility then configures an OptionModel through calculate and stores an
 * AdjustedEntry. recalculate and applyCalculation solve mid, bid, ask and last implied
 * volatilities from the contract price, seeding the solver from a small cache, then publish
 * PriceData and ask the owner to recalculate. Casts fix the tree shape: the parent is a
 * StrikeNode, the grandparent the owning volatility model and the great-grandparent the
 * OptionClassNode.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.OptionChainModelParameters;
import com.ib.jolt.ref.OptionModelParameters;
import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.contract.OptionContract.PremiumType;
import com.ib.jolt.ref.contract.OptionContract.Right;
import com.ib.jolt.ref.dividend.DividendEntry;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.InterestRateSource;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.ContractPrice.PreferPriceMethod;
import com.ib.jolt.ref.price.MarkPriceType;
import com.ib.jolt.ref.time.Expiry;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.env.IaEnvironment.Feature;
import com.ib.nia.model.GreekCalculator;
import com.ib.nia.model.OptionCalculator.Flag;
import com.ib.nia.model.OptionModel;
import com.ib.nia.model.data.AdjustedEntry;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.Greeks;
import com.ib.nia.model.data.GreeksData;
import com.ib.nia.model.data.ImpliedVolData;
import com.ib.nia.model.data.ModelVolatility.VolPriceType;
import com.ib.nia.model.data.PriceData;
import com.ib.nia.model.data.SettingsData;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.organizer.XmlValidation.XmlType;
import com.ib.nia.model.task.BasePricingTask;
import com.ib.nia.model.task.FixedVolPricingTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.refstore.Channel.Mode;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.refstore.ConidUnderlyingRef;
import com.ib.nia.refstore.DataChannel;
import com.ib.nia.refstore.RefDataStore;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Holds pricing model information for one option right (call or put).
 * <p>
 * The option contracts of this right can be retrieved by calling <code>getContracts()</code>.
 */
public class OptionRightModel extends PricingNode {

	/**
	 * Root of the tree, held weakly; getModel walks up the parents and refills it whenever it is
	 * unset or cleared.
	 */
	private WeakReference<Underlying> modelRef = new WeakReference<>(null);
	private final Right right;

	/**
	 * Seed volatility of 0.16 per year, used by the solver when no better start exists; a solved
	 * mid exactly equal to it keeps the node flagged for recomputation.
	 */
	private static final double VOLATILITY_THRESHOLD = 0.16;

	/**
	 * Starts as the INVALID_PRICE sentinel; while it stays that way, the non-server path of
	 * applyCalculation clears the price data instead of pricing.
	 */
	private ContractPrice contractPrice = ContractPrice.INVALID_PRICE;
	/**
	 * Published implied volatilities and greeks; every set goes through setPriceData, which also
	 * re-enables this node and its children.
	 */
	private PriceData priceData;
	/**
	 * Model value and greeks built by updateVolatility from the accepted volatility.
	 */
	private AdjustedEntry optionData;

	/**
	 * Read and written by isDirty/setDirty and by the mid solve; when false, recalculate and
	 * applyCalculation return early unless a price update forces them.
	 */
	private boolean volatilityValid = true;
	/**
	 * Cleared after a successful updateVolatility so the work is not repeated until setPriceData,
	 * refresh or setEnabled(true) turns it back on.
	 */
	private boolean enabled = true;

	/**
	 * Volatility chosen by refreshVolatility through acceptVolData; input to updateVolatility and
	 * the last seed for the mid solve in applyCalculation.
	 */
	private VolatilityData volData;

	/**
	 * Server volatilities keyed by price type, filled through putVolData and read on the server
	 * path of applyCalculation and by selectVolatility.
	 */
	private final Map<VolPriceType, VolatilityData> volDataByType = new EnumMap<>(VolPriceType.class);

	private final SettingsData settings = new SettingsData();

	/**
	 * Insertion order fixes the order of the XML output and of the fallback price scan in
	 * setContractPrice.
	 */
	private final Set<OptionContract> contracts = new LinkedHashSet<>();
	/**
	 * fireRefresh calls refresh on each of these; notifyTasks updates each of the next set once
	 * per contract id.
	 */
	private final Set<BasePricingTask> refreshTasks = new LinkedHashSet<>();
	private final Set<FixedVolPricingTask> notifyTasks = new LinkedHashSet<>();
	private final ControlChannel env;

	/**
	 * Read once at construction; they decide whether refreshVolatility may take MPIV or the
	 * strike's adjusted data and whether applyCalculation uses server volatilities.
	 */
	private final boolean vsivEnabled;
	private final boolean mpivEnabled;

	public OptionRightModel(TaskContext taskCtx, ModelOrganizer modelOrganizer, Right right) {
		super(modelOrganizer);
		this.env = taskCtx.getControl();
		this.right = right;
		vsivEnabled = taskCtx.isEnabled(Feature.VSIV);
		mpivEnabled = taskCtx.isEnabled(Feature.MPIV);
	}

	@Override
	public Object getKey() {
		return right;
	}

	/**
	 * @return the contractPrice
	 */
	public ContractPrice getContractPrice() {
		return contractPrice;
	}

	/**
	 * @param contractPrice the contractPrice to set
	 */
	public void setContractPrice(ContractPrice contractPrice) {
		// A real price replaces the current one. Otherwise the first contract whose id has a
		// non-null price in the store supplies it, and with none the old price stays. Both paths
		// set the dirty flag.
		if (contractPrice != ContractPrice.INVALID_PRICE && contractPrice != null) {
			this.contractPrice = contractPrice;
			setDirty(true);
			return;
		}
		// fall back to a price held by the reference data store
		RefDataStore refStore = getRefStore();
		for (OptionContract contract : contracts) {
			if (refStore.hasPrice(contract.getConid())) {
				ContractPrice storePrice = refStore.getPrice(contract.getConid());
				if (storePrice != null) {
					this.contractPrice = storePrice;
					break;
				}
			}
		}
		setDirty(true);
	}

	/**
	 * @return the right
	 */
	public Right getRight() {
		return right;
	}

	@Override
	protected void writeXml(XmlType type, XmlWriter xw) {
		// Emits a Right element carrying the right, one empty Option element per contract, then
		// the children's XML, and closes the element.
		xw.write("<Right");
		xw.attribute("right", right.toString());
		xw.endTag(">").newLine();
		writeContracts(xw);
		writeChildren(type, xw);
		xw.write("</Right>").newLine();
	}

	private void writeContracts(XmlWriter xw) {
		// Contract lines sit one level deeper than the Right tag and indentation is restored
		// afterwards, so the children's XML keeps the Right level.
		xw.indent();
		for (OptionContract ctr : contracts) {
			xw.write("<Option");
			xw.attribute("conid", ctr.getConid().toString());
			xw.endTag(" />").newLine();
		}
		xw.unindent();
	}

	public void addContract(OptionContract ctr) {
		contracts.add(ctr);
	}

	public boolean removeContract(OptionContract ctr) {
		return contracts.remove(ctr);
	}

	@Deprecated
	public double getImpliedVolatility() {
		// NaN when no price data exists; applyCalculation uses this as its second seed for the mid
		// solve.
		return priceData == null ? Double.NaN : priceData.getImpliedVolatility();
	}

	public VolatilityData getMpivData() {
		return volDataByType.get(VolPriceType.MPIV);
	}

	/**
	 * @return the priceData
	 */
	public PriceData getPriceData() {
		return priceData;
	}

	/**
	 * @param priceData the priceData to set
	 */
	public void setPriceData(PriceData priceData) {
		this.priceData = priceData;
		setEnabled(true);
	}

	public Currency getCurrency() {
		return getSettings().getCurrency();
	}

	public OptionClassNode getSettings() {
		// Great-grandparent in the tree; this class node supplies the settings, flags and factory
		// for every calculation made here.
		return (OptionClassNode) getParent().getParent().getParent();
	}

	public OptionVolatilityModel getOwnerNode() {
		return (OptionVolatilityModel) getParent().getParent();
	}

	public Underlying getModel() {
		// On a miss the loop climbs to the node with no parent and casts it, so the root must be
		// an Underlying.
		Underlying model = modelRef.get();
		if (model == null) {
			PricingNode node = getParent();
			while (node.getParent() != null) {
				node = node.getParent();
			}
			model = (Underlying) node;
			this.modelRef = new WeakReference<>(model);
		}
		return model;
	}

	public OptionVolatilityModel getOwner() {
		return (OptionVolatilityModel) getParent().getParent();
	}

	public OptionModel getCalculation(boolean priceBased) {
		// The flag picks the kind of model the class creates; updateVolatility passes the
		// volatility's own price basis, and recalculate passes hasAnyCalculated.
		return getSettings().createCalculation(priceBased);
	}

	/**
	 * Forces refresh of volatility data.
	 */
	public void refresh() {
		// Marks the node dirty, re-enables it with its children and asks the owner to recalculate
		// as if prices had changed.
		setDirty(true);
		setEnabled(true);
		getOwner().recalculate(true, false);
	}

	/**
	 * Notifies the registered tasks for each contract of this model.
	 */
	public void notifyTasks() {
		if (notifyTasks.isEmpty()) {
			return;
		}
		// Each task gets one update per contract id; the id set is rebuilt from the contracts on
		// every call.
		for (FixedVolPricingTask task : notifyTasks) {
			for (ContractID conid : getContractIds()) {
				task.update(conid, Boolean.TRUE);
			}
		}
	}

	public boolean isDirty() {
		return volatilityValid;
	}

	public void setDirty(boolean dirty) {
		this.volatilityValid = dirty;
	}

	/**
	 * @return the contracts
	 */
	public Set<OptionContract> getContracts() {
		return contracts;
	}

	@Override
	public boolean isEmpty() {
		// The node counts as empty only when it has no contracts and the base node is also empty.
		return contracts.isEmpty() && super.isEmpty();
	}

	public long getPriceTime() {
		// 0 when no price data has been published.
		return priceData == null ? 0 : priceData.getTime();
	}

	public void updateVolatility() {
		// A disabled node skips the whole update, including the volatility refresh.
		if (!enabled) {
			return;
		}
		refreshVolatility();
		// With no accepted volatility, nothing is priced and the node stays enabled, so the next
		// call tries again.
		if (volData == null) {
			return; // no calculation
		}
		Volatility vol = Volatility.notNull(volData.getVolatility());
		OptionModel calc = getCalculation(vol.isPriceBased());
		// A model that is null or not calculable leaves optionData unchanged and the node enabled.
		if (!tryCalculate(calc)) {
			return;
		}
		optionData = computeOptionData(calc, vol);
		setEnabled(false);
	}

	public boolean hasMatchingExpiry() {
		// Returns false when the owner has no expiry, or when the alternate expiry formats to the
		// same YYYYMMDD string. Otherwise it returns true as soon as any conid of the organizer
		// has that expiry in the store. A true result makes pricing here publish NaN placeholders.
		Expiry rightExpiry = getOwner().getExpiry();
		Expiry strikeExpiry = getOwner().getAlternateExpiry();

		RefDataStore refStore = getRefStore();

		if (rightExpiry == null) {
			return false;
		}
		String expiry = rightExpiry.toYYYYMMDD();

		if (strikeExpiry != null) {
			if (expiry.equals(strikeExpiry.toYYYYMMDD())) {
				return false;
			}
		}

		for (ContractID ctr : getOrganizer().getConids()) {
			if (refStore.hasExpiry(ctr, expiry)) {
				return true; // expiries match somewhere
			}
		}
		return false; // no matching expiry found
	}

	/**
	 * The model must already be configured by calculate; this sets the volatility and reads
	 * forward and dividends before any pricing mode change.
	 */
	private AdjustedEntry computeOptionData(OptionModel optionModel, Volatility volatility) {
		if (volatility == null) {
			return null;
		}
		boolean hasMatchingExpiry = hasMatchingExpiry();

		optionModel.setVolatility(volatility.getVol());

		final double underPrice = optionModel.getUnderlyingForward();
		final double dividends = optionModel.getDividendValue();
		double optionPrice;
		GreeksData greeks;

		if (!hasMatchingExpiry) {
			optionModel.setPricingMode(1);
			double optionValue = optionModel.getOptionValue();

			// A negative model value is clamped to zero before any scaling.
			optionPrice = optionValue < 0 ? 0 : optionValue;
			greeks = optionModel.getGreeks();
			// Futures options carry delta by exp(r*T) and gamma by its square. For example, r =
			// 0.05 and T = 0.5 give about 1.0253, so delta 0.5 becomes about 0.5127 and gamma
			// grows by about 1.0513.
			if (getSettings().isFuturesOption()) {
				ExpiryBucket bucket = (ExpiryBucket) getOwner().getParent().getParent();
				double timeToExpiry = bucket.getTimeToExpiry();
				double discountRate = bucket.getRate();
				double discount = Math.exp(discountRate * timeToExpiry);

				Greeks g = greeks;
				// A copy of the model's greeks is adjusted; the original g supplies the unscaled
				// delta and gamma.
				greeks = new GreeksData(optionModel.getGreeks());
				greeks.setDelta(g.getDelta() * discount);
				greeks.setGamma(g.getGamma() * discount * discount);
				greeks.setDiscount(discount);
			}
			// Classes quoted per unit of time divide price and greeks by the year fraction; a
			// fraction of 0.25 multiplies both by 4. adjustForTerm is the inverse for target
			// prices.
			if (usesTimeToExpiry()) {
				double adjustment = 1 / getYearFraction();
				optionPrice *= adjustment;
				greeks.scale(adjustment);
			}

			computeGreeks(optionModel, optionPrice, underPrice, greeks);
		} else {
			// With a matching expiry, the entry still records forward, rates and dividends, but
			// the greeks are empty and the price is NaN.
			greeks = new GreeksData();
			optionPrice = Double.NaN;
		}
		return new AdjustedEntry(
				env.currentTime(),
				optionPrice,
				underPrice,
				getMarkPriceType(),
				optionModel.getRate(),
				optionModel.getCarry(),
				optionModel.getTime(),
				optionModel.getForward(),
				dividends,
				this.volData,
				greeks);
	}

	public boolean tryCalculate(OptionModel calc) {
		// A null model counts as a failed configuration; the date check is applied.
		return calc == null ? false : calculate(calc, false);
	}

	/**
	 * Collects the class flags and lets the class configure the model first. It then rejects
	 * non-calculable cases unless ignoreDate is set, and configures strike, time, rate and
	 * dividends. The dividend yield comes from the foreign yield for two-currency classes, from
	 * the owner's yield for plain options, and is NaN for futures and volatility options.
	 */
	public boolean calculate(OptionModel calc, boolean ignoreDate) {
		OptionClassNode clazz = getSettings();

		Set<Flag> flags = EnumSet.noneOf(Flag.class);

		boolean futuresOption = clazz.isFuturesOption();
		if (futuresOption) {
			flags.add(Flag.FutureOption);
		}
		boolean volOption = clazz.isVolatilityOption();
		if (volOption) {
			flags.add(Flag.VolatilityOption);
		}
		if (getRefStore().isTaxAdjustedDividend()) {
			flags.add(Flag.TaxAdjustedDividend);
		}
		getSettings().configureCalculation(calc, getOwner(), volOption, Double.NaN, getModel());

		// With ignoreDate true, isCalculable is still called but its result is ignored.
		if (!clazz.isCalculable(calc, getOwner(), ignoreDate) && !ignoreDate) {
			return false;
		}
		ExpiryBucket owner = getOwner();

		double strike = ((StrikeNode) getParent()).getStrike().doubleValue();
		double tte = owner.getTimeToExpiry(); // time to expiry
		double rate = owner.getRate();

		double dividendYield = Double.NaN;
		// Two-currency classes take the foreign dividend yield and may add the Quanto flag, then
		// return without reaching the plain branch below.
		if (clazz.hasSecondCurrency()) {

			dividendYield = owner.getForeignDividendYield();

			if (clazz.isQuanto()) {
				flags.add(Flag.Quanto);
			}
			OptionModel.configure(calc, right, getModel().getDividends(), dividendYield, strike, tte, rate,
					owner.getDividendAmount(), clazz.getPremiumType(), flags);
			return true;
		}
		if (!futuresOption && !volOption) {
			dividendYield = owner.getDividendYield();
		}
		OptionModel.configure(calc, right, getModel().getDividends(), dividendYield, strike, tte, rate,
				owner.getDividendAmount(), clazz.getPremiumType(), flags);
		return true;
	}

	/**
	 * Searches contract by contract. First it tries the trading-class list and needs a matching
	 * multiplier; a non-null list without a match skips to the next contract. Without that list, a
	 * lone entry in the full list wins at once. Otherwise an entry needs both the last trading day
	 * key and the multiplier. Returns null if nothing matches.
	 */
	public OptionModelParameters findModelParameters() {

		for (OptionContract contract : contracts) {
			ContractID conid = contract.getDirectUnderlying().getConid();
			OptionChainModelParameters params = getRefStore().getModelParameters(conid);
			if (params == null) {
				continue;
			}
			List list = params.getOptionModelParameters(contract.getTradingClass());
			if (list != null) {
				for (Object o : list) {
					OptionModelParameters p = (OptionModelParameters) o;
					if (p.getKey().getMultipliers().contains(contract.getMultiplier().doubleValue())) {
						return p;
					}
				}
				continue;
			}
			list = params.getAllOptionModelParameters();
			if (list.size() == 1) {
				return (OptionModelParameters) list.get(0);
			}
			String ltd = contract.getLastTradingDay().toYYYYMMDD();
			for (Object o : list) {
				OptionModelParameters p = (OptionModelParameters) o;
				if (p.getParamsByLTD().containsKey(ltd)) {
					if (p.getKey().getMultipliers().contains(contract.getMultiplier().doubleValue())) {
						return p;
					}
				}

			}
		}
		return null;
	}

	public MarkPriceType getMarkPriceType() {
		// Futures options read the mark type from the FutureExpiry above the class node; others
		// read it from the underlying.
		if (isFuturesOption()) {
			FutureExpiry expiry = (FutureExpiry) getSettings().getParent();
			return expiry.getMarkPriceType();
		}
		return getModel().getMarkPriceType();
	}

	public String getDisplayKey() {
		String exchangeName = getRefStore().getExchangeName(getModel().getContract().getConid());
		String currencyName = getRefStore().getCurrencyName(getCurrency());
		// Gives the exchange name and currency name on two lines; a null name is left out.
		return joinLines(new String[] { exchangeName, currencyName });
	}

	/**
	 * Null entries are skipped, and the result is null when nothing remains. For example, {"A",
	 * null} gives "A", and {"A", "B"} gives "A\nB". A single-element array is returned as its
	 * element unchanged.
	 */
	private static String joinLines(String... lines) {
		if (lines == null) {
			return null;
		}
		int size = lines.length;
		if (size == 0) {
			return null;
		}
		if (size == 1) {
			return lines[0];
		}
		StringBuilder sb = new StringBuilder();
		for (String s : lines) {
			if (s == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(s);
		}
		return sb.length() <= 0 ? null : sb.toString();
	}

	/**
	 * Configures the model like calculate, but first loads interest rate sources into the class.
	 * It fails when the currency's source or the dividends are missing, or when a second currency
	 * has no source. No calculability check is made here.
	 */
	public boolean calculateWithDividends(OptionModel calc) {
		OptionClassNode clazz = getSettings();

		boolean isAmerican = isFuturesOption();
		boolean volOption = clazz.isVolatilityOption();


		// The flag here equals isFuturesOption; futures and volatility options get no dividends, a
		// NaN yield and a zero dividend amount below.
		DividendEntry dividends = isAmerican ?
				DividendEntry.NONE :
				volOption ?
						DividendEntry.NONE :
						getModel().getDividends();

		double dividendYield = isAmerican ?
				Double.NaN :
				volOption ?
						Double.NaN :
						getOwner().getDividendYield();

		RefDataStore refStore = getRefStore();
		InterestRateSource irSource = refStore.getInterestRateSource(getCurrency());
		boolean hasSecondCurrency = clazz.hasSecondCurrency();
		InterestRateSource divFutSource = null;
		if (hasSecondCurrency) {
			divFutSource = refStore.getInterestRateSource(clazz.getSecondCurrency());
		}
		if (irSource == null || dividends == null) {
			return false;
		}

		if (hasSecondCurrency && divFutSource == null) {
			return false;
		}
		// Rates, dividends and foreign rates are pushed only when the class reports it needs them.
		if (clazz.needsRates()) {
			clazz.setRates(irSource, dividends);
		}
		if (!isAmerican && !volOption && clazz.needsDividends()) {
			clazz.setDividends(dividends);
		}
		if (divFutSource != null && clazz.needsForeignRates()) {
			clazz.setForeignRates(divFutSource);
		}
		ExpiryBucket owner = getOwner();

		double strike = ((StrikeNode) getParent()).getStrike().doubleValue();
		double tte = owner.getTimeToExpiry(); // time to expiry
		double rate = owner.getRate();

		double divValue = isAmerican || volOption ? 0 : owner.getDividendAmount();

		PremiumType type = clazz.getPremiumType();

		// A second currency replaces the yield chosen above with the foreign dividend yield.
		if (hasSecondCurrency) {
			dividendYield = owner.getForeignDividendYield();
		}
		Set<Flag> flags = EnumSet.noneOf(Flag.class);

		if (isAmerican) {
			flags.add(Flag.FutureOption);
		}
		if (volOption) {
			flags.add(Flag.VolatilityOption);
		}
		if (hasSecondCurrency) {
			if (clazz.isQuanto()) {
				flags.add(Flag.Quanto);
			}
			if (getRefStore().isTaxAdjustedDividend()) {
				flags.add(Flag.TaxAdjustedDividend);
			}
		} else {
			if (getRefStore().isTaxAdjustedDividend()) {
				flags.add(Flag.TaxAdjustedDividend);
			}
		}

		OptionModel.configure(calc, right, dividends, dividendYield, strike, tte, rate, divValue, type, flags);
		return true;
	}

	/**
	 * @return the volData
	 */
	public VolatilityData getVolData() {
		return volData;
	}

	/**
	 * @param volData the volData to set
	 */
	public void setVolData(VolatilityData volData) {
		// Only the first value is kept; later changes go through acceptVolData.
		if (this.volData != null) {
			return;
		}
		this.volData = volData;
	}

	public boolean putVolData(VolPriceType type, VolatilityData data) {
		// Returns true when the type is new or its volatility changed; equal or both-null
		// volatilities return false.
		VolatilityData old = volDataByType.put(type, data);
		if (old == null) {
			return true;
		}
		return !Objects.equals(old.getVolatility(), data.getVolatility());
	}

	public VolatilityData getVolDataByType(VolPriceType type) {
		return volDataByType.get(type);
	}

	public boolean acceptVolData(VolatilityData data) {
		// Only a valid volatility replaces volData. The result tells refreshVolatility whether
		// this source was taken, and false makes it fall through to the next source.
		if (data == null) {
			return false;
		}
		if (Volatility.isValid(data.getVolatility())) {
			volData = data;
			return true;
		}
		return false;
	}

	public double getUnderlyingPrice() {
		return ((StrikeNode) getParent()).getStrike().doubleValue();
	}

	public boolean isBackendChannel() {
		// True only for the primary channel in backend mode; this gates the MPIV and VSIV sources
		// and the server path of applyCalculation.
		ChannelMode channel = getRefStore().getChannelMode(getOwner().getContract(), false);
		return DataChannel.PRIMARY.equals(channel.channel())
				&& channel.mode() == Mode.Backend;
	}

	/**
	 * Updates aggregated volatility incorporating the following sources in order
	 * of precedence: MPIV, VSIV, published channel data
	 */
	public void refreshVolatility() {

		// time of the current volatility data
		long publishedTime = volData == null ? 0 : volData.getTime();

		// Server sources are tried only for backend data and only when their feature is on. The
		// first accepted source ends the search, and channel history is the fallback.
		if (isBackendChannel()) {
			if (mpivEnabled && selectVolatility()) {
				return;
			}
			if (vsivEnabled && updateFromModelPrice()) {
				return;
			}
		}
		tryUpdateFromHistory(publishedTime);
	}

	/**
	 * Refreshes the owner's channel data. Returns true when its time equals publishedTime or a
	 * valid volatility was taken; this node's price picks the point on the curve. For example, a
	 * publishedTime of 0 against data time 100 differs, so a new volatility is read.
	 */
	private boolean tryUpdateFromHistory(long publishedTime) {
		OptionVolatilityModel owner = getOwner();
		owner.updateChannelData();
		ChannelData data = owner.getChannelData();

		if (data != null) {
			int check = Long.compare(publishedTime, data.getTime());

			if (check != 0) {
				Volatility volatility = data.getVolatility(getUnderlyingPrice());
				if (volatility.isValid()) {
					acceptVolData(new VolatilityData(
							volatility,
							data.getSource(),
							data.getTime()));
					return true;
				}
				return false;
			}
			return true;

		}
		return false;
	}

	/**
	 * Each fallback is taken only when the previous entry is missing or invalid. LAST is passed on
	 * even when invalid, and acceptVolData then rejects it.
	 */
	private boolean selectVolatility() {
		VolatilityData mpiv = getVolDataByType(VolPriceType.MPIV);
		mpiv = mpiv != null && Volatility.isValid(mpiv.getVolatility())
				? mpiv
				: getVolDataByType(VolPriceType.MID);
		mpiv = mpiv != null && Volatility.isValid(mpiv.getVolatility())
				? mpiv
				: getVolDataByType(VolPriceType.LAST);
		return acceptVolData(mpiv);
	}

	private boolean updateFromModelPrice() {
		VolatilityData adjustedData = ((StrikeNode) getParent()).getAdjustedVolData();
		return acceptVolData(adjustedData);
	}

	private boolean hasAnyCalculated() {
		// True when any stored volatility is price based or the class itself is; this picks the
		// model kind in recalculate.
		for (VolatilityData volatility : volDataByType.values()) {
			if (volatility.isPriceBased()) {
				return true;
			}
		}
		return getSettings().isPriceBased();
	}

	public void recalculate(boolean priceUpdate, boolean hasRegularTradingHours) {
		// A clean node is skipped unless a price update forces the work.
		if (!volatilityValid && !priceUpdate) {
			return;
		}
		// A matching expiry publishes a placeholder with NaN volatilities, no greeks and an
		// invalid conid, then asks the owner to recalculate.
		if (hasMatchingExpiry()) {
			// publish placeholder price data without usable values
			ImpliedVolData sampleVolData = new ImpliedVolData(Volatility.NAN, new GreeksData(), //
					Double.NaN, MarkPriceType.UNSPECIFIED);
			PriceData priceData = new PriceData( //
					env.currentTime(), PreferPriceMethod.SERVER, //
					sampleVolData, sampleVolData, sampleVolData, sampleVolData, sampleVolData, //
					Double.NaN, ContractID.INVALID_CONID, Double.NaN, Double.NaN, Double.NaN, 0.0, //
					MarkPriceType.UNSPECIFIED, true, false);
			setPriceData(priceData);
			getOwner().recalculate(true, false);
			return;
		}
		OptionModel calculation = getCalculation(hasAnyCalculated());
		if (!tryCalculate(calculation)) {
			return;
		}
		// priceUpdate doubles as the flag that overrides the validity check in applyCalculation.
		applyCalculation(calculation, priceUpdate, hasRegularTradingHours);
	}

	protected void applyCalculation(OptionModel calculation, boolean ignoreValidity, boolean hasRegularTradingHours) {
		// A clean, unforced call is skipped when the existing price data is valid or prices are
		// outside regular hours; invalid data in regular hours is recomputed.
		if (!volatilityValid && !ignoreValidity) {
			if (priceData != null && (priceData.isValid() || !hasRegularTradingHours)) {
				return; // nothing to calculate or recalculate
			}
		}
		ContractPrice noTicks = getContractPrice();

		long now = env.currentTime();
		double underlyingPrice = calculation.getUnderlyingPrice();
		MarkPriceType markPriceType = getMarkPriceType();
		ContractID exchangeConid = getModel().getContract().getConid();
		DataChannel dataSource = getModel().getDataChannel();
		// The source is the conid of a ConidUnderlyingRef channel, otherwise the underlying's own
		// contract.
		ContractID modelSource = dataSource instanceof ConidUnderlyingRef
				? ((ConidUnderlyingRef) dataSource).getConid()
				: exchangeConid;


		Volatility mid, bid, ask, last, mpiv;
		mid = bid = ask = last = mpiv = Volatility.NAN;

		double calculatedMidPrice = noTicks.getPreferredPrice();
		final MarkPriceType calculatedMarkPriceType = noTicks.getMarkPriceType();
		double dividends = calculation.getDividendValue();
		double calculatedBidPrice = noTicks.getBid();
		double calculatedAskPrice = noTicks.getAsk();
		double calculatedLastPrice = noTicks.getLast();
		double calculatedMarkPrice = noTicks.getMark();

		// With MPIV or VSIV on a backend channel, server volatilities are used instead of solving
		// from prices.
		final boolean calculateAll = isMpivUsable();
		final PreferPriceMethod preferPriceMethod;

		if (calculateAll) {
			// volatilities published by the server
			mid = toVolatility(volDataByType.get(VolPriceType.MID));
			// Local bid/ask first solves a mid volatility from the mid price seeded with the
			// server mid, then uses it as the last seed for the bid and ask solves.
			if (getRefStore().computeBidAskLocally()) {
				double implied = impliedFromPrice(mid.getVol(), calculation, calculatedMidPrice);
				bid = new Volatility(
						impliedFromQuote(calculation, implied, underlyingPrice, calculatedBidPrice,
								priceData == null ? Double.NaN : priceData.getBidVolatility()),
						VolUnit.PerYear, calculation.isHighPrecision() ? 3 : 1);
				ask = new Volatility(
						impliedFromQuote(calculation, implied, underlyingPrice, calculatedAskPrice,
								priceData == null ? Double.NaN : priceData.getAskVolatility()),
						VolUnit.PerYear, calculation.isHighPrecision() ? 3 : 1);
			} else {
				bid = toVolatility(volDataByType.get(VolPriceType.BID));
				ask = toVolatility(volDataByType.get(VolPriceType.ASK));
			}
			last = toVolatility(volDataByType.get(VolPriceType.LAST));
			mpiv = toVolatility(volDataByType.get(VolPriceType.MPIV));
			preferPriceMethod = PreferPriceMethod.SERVER;
		} else {
			// Without server volatilities an invalid price clears the published data, which also
			// re-enables the node, and nothing else is published.
			if (noTicks == ContractPrice.INVALID_PRICE) {
				setPriceData(null);
				return;
			}

			// Mid seeds, in order: the cached volatility for this underlying and mid price, the
			// previously published implied volatility, then the accepted volData value.
			double implied = lookupVolatility(underlyingPrice, calculatedMidPrice);
			if (Double.isNaN(implied)) {
				implied = getImpliedVolatility();
			}
			if (Double.isNaN(implied)) {
				implied = volData == null ? Double.NaN : volData.getValue();
			}

			mid = new Volatility(impliedFromPrice(implied, calculation, calculatedMidPrice), VolUnit.PerYear,
					calculation.isHighPrecision() ? 3 : 1);

			recordVolatility(underlyingPrice, calculatedMidPrice, mid.getVol());
			// stays dirty while the volatility is missing or still equals the default seed
			volatilityValid = !mid.isValid() || mid.getVol() == VOLATILITY_THRESHOLD;
			bid = new Volatility(
					impliedFromQuote(calculation, mid.getVol(), underlyingPrice, calculatedBidPrice,
							priceData == null ? Double.NaN : priceData.getBidVolatility()),
					VolUnit.PerYear, calculation.isHighPrecision() ? 3 : 1);
			ask = new Volatility(
					impliedFromQuote(calculation, mid.getVol(), underlyingPrice, calculatedAskPrice,
							priceData == null ? Double.NaN : priceData.getAskVolatility()),
					VolUnit.PerYear, calculation.isHighPrecision() ? 3 : 1);
			// Last is solved only in regular hours for a finite price other than Double.MAX_VALUE;
			// otherwise it stays NaN. Seeds are the cached value, the current last and the solved
			// mid.
			if (hasRegularTradingHours) {
				if (Double.isFinite(calculatedLastPrice)) {
					if (calculatedLastPrice != Double.MAX_VALUE) {
						double tickLast = lookupVolatility(underlyingPrice, calculatedLastPrice);
						double[] lastVolatilities = new double[] { tickLast, last.getVol(), mid.getVol() };
						tickLast = pickVolatility(lastVolatilities, calculation, calculatedLastPrice);
						last = new Volatility(tickLast, VolUnit.PerYear, calculation.isHighPrecision() ? 3 : 1);
						recordVolatility(underlyingPrice, calculatedLastPrice, last.getVol());
					}
				}
			}
			preferPriceMethod = noTicks.getPreferPriceMethod();
		}

		ImpliedVolData midData, bidData, askData, lastData, markData;

		// Outside regular hours no greeks are computed and GreeksData.NULL is stored; mark data
		// never carries greeks.
		midData = hasRegularTradingHours
				? buildImpliedVolData(calculation, mid, calculatedMidPrice, calculatedMarkPriceType)
				: new ImpliedVolData(mid, GreeksData.NULL, calculatedMidPrice, calculatedMarkPriceType);
		bidData = hasRegularTradingHours
				? buildImpliedVolData(calculation, bid, calculatedBidPrice, calculatedMarkPriceType)
				: new ImpliedVolData(bid, GreeksData.NULL, calculatedBidPrice, calculatedMarkPriceType);
		askData = hasRegularTradingHours
				? buildImpliedVolData(calculation, ask, calculatedAskPrice, calculatedMarkPriceType)
				: new ImpliedVolData(ask, GreeksData.NULL, calculatedAskPrice, calculatedMarkPriceType);
		lastData = hasRegularTradingHours
				? buildImpliedVolData(calculation, last, calculatedLastPrice, calculatedMarkPriceType)
				: new ImpliedVolData(last, GreeksData.NULL, calculatedLastPrice, calculatedMarkPriceType);
		markData = new ImpliedVolData(mpiv, GreeksData.NULL, calculatedMarkPrice, calculatedMarkPriceType);

		PriceData pd = new PriceData(now, preferPriceMethod, midData, bidData, askData, lastData, markData, //
				underlyingPrice, modelSource, dividends, //
				calculation.getForward(), calculation.getTime(), calculation.getCarry(), //
				markPriceType, hasRegularTradingHours,
				calculation.isHighPrecision());
		// A zero mid price marks the data invalid unless the model is high precision; isExcluded
		// then keeps this right out of the fit.
		if (calculatedMidPrice == 0 && !calculation.isHighPrecision()) {
			pd.setValid(false);
		}
		setPriceData(pd);
		// The owner is told only when there is a usable mid or MPIV volatility.
		if (mid.isValid() || mpiv.isValid()) {
			getOwner().recalculate(true, false);
		}
	}

	private boolean isMpivUsable() {
		return (mpivEnabled || vsivEnabled) && isBackendChannel();
	}

	/**
	 * Seeds are the cached volatility for this quote, the previously published one and the mid's;
	 * the first that is not NaN starts the solver, and the result is cached for this quote.
	 */
	private double impliedFromQuote(OptionModel calculation, double implied, double underlyingPrice, double quotePrice,
			double previousVolatility) {

		double[] candidates = new double[] { lookupVolatility(underlyingPrice, quotePrice), previousVolatility, implied };
		double quoteVolatility = pickVolatility(candidates, calculation, quotePrice);
		recordVolatility(underlyingPrice, quotePrice, quoteVolatility);
		return quoteVolatility;
	}

	/**
	 * Missing data or volatility becomes Volatility.NAN; otherwise the value is converted to
	 * per-year units so all sides share one unit.
	 */
	private static Volatility toVolatility(VolatilityData data) {
		Volatility vol = data == null ? null : data.getVolatility();
		if (vol == null) {
			return Volatility.NAN;
		}
		return vol.inUnit(VolUnit.PerYear);
	}

	/**
	 * Solves for the term-adjusted price. The first seed is the given volatility unless it is NaN
	 * or exactly the 0.16 seed. If the solve gives NaN, the owner's volatility at this node's
	 * price is tried when positive, then 0.16, or 0 when the target price is 0.
	 */
	protected double impliedFromPrice(double implied, OptionModel optionModel, double value) {
		double forwardPrice = adjustForTerm(value);
		if (Double.isNaN(forwardPrice)) {
			return Double.NaN;
		}
		GreekCalculator shared = optionModel.getSolver();
		optionModel.setTargetPrice(forwardPrice);
		double underlyingPrice = getUnderlyingPrice();
		double volatility = Double.NaN;
		if (!Double.isNaN(implied) && implied != VOLATILITY_THRESHOLD) {
			volatility = shared.solve(implied);
		}
		if (Double.isNaN(volatility)) {
			implied = getOwner().getVolatility(underlyingPrice).getVol();
			if (!Double.isNaN(implied) && implied > 0) {
				volatility = shared.solve(implied);
			}
		}
		if (Double.isNaN(volatility)) {
			double vol = forwardPrice == 0 ? 0 : VOLATILITY_THRESHOLD;
			volatility = shared.solve(vol);
		}
		return volatility;
	}

	/**
	 * A matching expiry gives NaN. Otherwise only the first candidate that is not NaN seeds the
	 * solver and its result is returned directly. When all are NaN, 0.16 is used, or 0 for a zero
	 * target.
	 */
	private double pickVolatility(double[] impliedVolatilities, OptionModel optionModel, double forwardPrice) {
		if (hasMatchingExpiry()) {
			return Double.NaN;
		}
		forwardPrice = adjustForTerm(forwardPrice);
		if (Double.isNaN(forwardPrice)) {
			return Double.NaN;
		}
		GreekCalculator shared = optionModel.getSolver();
		optionModel.setTargetPrice(forwardPrice);
		double volatility = Double.NaN;
		for (int i = 0; i < impliedVolatilities.length; ++i) {
			if (Double.isNaN(impliedVolatilities[i])) {
				continue;
			}
			volatility = shared.solve(impliedVolatilities[i]);
			return volatility;
		}
		volatility = forwardPrice == 0 ? 0 : VOLATILITY_THRESHOLD;
		return shared.solve(volatility);
	}

	/**
	 * Time-quoted classes multiply the price by the year fraction; 2.0 with a fraction of 0.25
	 * becomes a target of 0.5. This undoes the division in computeOptionData.
	 */
	private double adjustForTerm(double vol) {
		if (usesTimeToExpiry()) {
			double Tfrac = getYearFraction();
			vol = vol * Tfrac;
		}
		return vol;
	}

	/**
	 * Greeks from the volatility are computed only when it is valid. A NaN price falls back to the
	 * model price for fillGreeks, but the entry stores the price as passed.
	 */
	private ImpliedVolData buildImpliedVolData(OptionModel optionModel, Volatility implied, double underlyingForward, MarkPriceType markPriceType) {
		GreeksData greeksData = new GreeksData();
		if (implied.isValid()) {
			optionModel.setVolatility(implied.getVol());
			optionModel.calculateGreeks(implied.getVol(), greeksData);
		}
		double forwardPrice = Double.isNaN(underlyingForward) ? optionModel.getModelPrice() : underlyingForward;

		computeGreeks(optionModel, forwardPrice, optionModel.getUnderlyingForward(), greeksData);
		return new ImpliedVolData(implied, greeksData, underlyingForward, markPriceType);
	}

	public void computeGreeks(OptionModel optionModel, double forwardPrice, double underlyingForward, GreeksData greeksData) {
		optionModel.fillGreeks(forwardPrice, underlyingForward, greeksData);
	}

	private void recordVolatility(double underlyingPrice, double mid, double implied) {
		// Any NaN input skips caching, so the cache never returns a NaN and lookupVolatility uses
		// NaN to mean not found.
		if (Double.isNaN(implied) || Double.isNaN(underlyingPrice) || Double.isNaN(mid)) {
			return;
		}
		storeVolatility(underlyingPrice, mid, implied);
	}

	/**
	 * @return the optionData
	 */
	public AdjustedEntry getOptionData() {
		return optionData;
	}

	/**
	 * Sets the enabled flag; enabling also enables all child nodes.
	 *
	 * @param enabled the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		// Disabling affects only this node, while enabling goes down through all children, each
		// cast to OptionRightModel.
		this.enabled = enabled;
		if (!enabled) {
			return;
		}
		for (PricingNode node : getChildren()) {
			((OptionRightModel) node).setEnabled(true);
		}
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void addRefreshTask(BasePricingTask task) {
		refreshTasks.add(task);
	}

	public void removeRefreshTask(BasePricingTask task) {
		refreshTasks.remove(task);
	}

	public void addNotifyTask(FixedVolPricingTask task) {
		notifyTasks.add(task);
	}

	public void removeNotifyTask(FixedVolPricingTask task) {
		notifyTasks.remove(task);
	}

	public void fireRefresh() {
		for (BasePricingTask pt : refreshTasks) {
			pt.refresh();
		}
	}

	public boolean usesTimeToExpiry() {
		return getSettings().usesTimeToExpiry();
	}

	public boolean isFuturesOption() {
		return getSettings().isFuturesOption();
	}

	public boolean isVolatilityOption() {
		return getSettings().isVolatilityOption();
	}

	protected double getYearFraction() {
		return getSettings().getYearFraction();
	}

	protected Set<ContractID> getContractIds() {
		// A new set on each call, so callers can change it freely; contracts with equal conids
		// collapse to one id.
		Set<ContractID> ids = new HashSet<>();
		for (Contract contract : contracts) {
			ids.add(contract.getConid());
		}
		return ids;
	}

	/** How many solved volatilities are remembered per right. */
	private static final int VOLATILITY_CACHE_SIZE = 64;

	/** Volatilities solved before, by underlying price and option price; the oldest is dropped first. */
	private final Map<List<Double>, Double> solvedVolatilities = new java.util.LinkedHashMap<List<Double>, Double>() {
		private static final long serialVersionUID = 1L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<List<Double>, Double> eldest) {
			return size() > VOLATILITY_CACHE_SIZE;
		}
	};

	/** The volatility solved before at the underlying and option price; NaN when none was. */
	protected double lookupVolatility(double underlyingPrice, double price) {
		Double vol = solvedVolatilities.get(java.util.Arrays.asList(underlyingPrice, price));
		return vol == null ? Double.NaN : vol;
	}

	/** Remembers the volatility solved at the underlying and option price. */
	protected void storeVolatility(double underlyingPrice, double price, double volatility) {
		solvedVolatilities.put(java.util.Arrays.asList(underlyingPrice, price), volatility);
	}

	/** Brings the volatility up to date and prices the right again. */
	public void recompute() {
		// The volatility is refreshed first so the forced recalculation, treated as regular hours,
		// solves from current inputs.
		updateVolatility();
		recalculate(true, true);
	}

	public boolean isDisabled() {
		return !isEnabled();
	}

	public ContractPrice getPrice() {
		return getContractPrice();
	}

	public void setData(PriceData data) {
		setPriceData(data);
	}

	/**
	 * Prices the right with the model its class prepared; while the market is closed the prices
	 * are taken as outside regular hours.
	 */
	public boolean calculate(OptionModel calc, boolean mktClosed, boolean smirkUpdate) {
		// smirkUpdate acts as ignoreDate. A successful configuration is then always applied,
		// forced past the validity check, with regular hours meaning the market is open.
		if (!calculate(calc, smirkUpdate)) {
			return false;
		}
		applyCalculation(calc, true, !mktClosed);
		return true;
	}

	/** A right without contracts, or with price data marked invalid, stays out of the curve fit. */
	public boolean isExcluded() {
		return contracts.isEmpty() || (priceData != null && !priceData.isValid());
	}

	/** Options on futures have their delta and gamma carried at the rate to expiry. */
	public boolean isRateAdjusted() {
		return isFuturesOption();
	}

	/**
	 * Whether the right's greeks are carried to the close of its expiry at the rate to expiry; the
	 * same as isRateAdjusted.
	 */
	public boolean isExpiryClose() {
		return isRateAdjusted();
	}

	/** Same as getVolData. */
	public VolatilityData getVolatilityData() {
		return getVolData();
	}
}
