/*
 * Builds and caches the volatility data of one expiry of an option class, from the option prices,
 * strike quotes, stored curves or a user curve under its strike and option nodes. The constructor
 * derives a composite DataKey from the option class and its parents, and that key names the data
 * in the RefDataStore and at the node container's data source. recalculate works out a forward
 * price, sums call and put prices per strike, picks a source by channel and feature flags, then
 * stores the result in the store and in cachedVolatility. The valid flag acts as a recalculation
 * request: setters raise it and schedule the ExpiryModelTask, and a successful recalculate clears
 * it. Changes to interest, volatility or price distribution push a refresh down to the option
 * nodes.
 */
package com.ib.nia.model.organizer;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.Volatility.VolUnit;
import com.ib.jolt.ref.contract.Contract;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.interest.DividendSchedule;
import com.ib.jolt.ref.price.ContractPrice;
import com.ib.jolt.ref.price.PriceDistributionIf;
import com.ib.jolt.ref.time.Expiry;
import com.ib.jolt.ref.time.Pair2;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.message.ResourceQueryMsg;
import com.ib.nia.env.IaEnvironment;
import com.ib.nia.model.QuadraticFitter;
import com.ib.nia.model.data.CachedContractData;
import com.ib.nia.model.data.ChannelData;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.model.data.ImpliedChannelData;
import com.ib.nia.model.data.ModelVolatility.VolSource;
import com.ib.nia.model.data.OptionPriceData;
import com.ib.nia.model.data.QuadFitModel;
import com.ib.nia.model.data.StrikeSums;
import com.ib.nia.model.data.VolCurveData;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.model.data.VolatilityData;
import com.ib.nia.model.task.ExpiryModelTask;
import com.ib.nia.model.task.ModelTask;
import com.ib.nia.model.task.TaskContext;
import com.ib.nia.model.task.TaskSettings;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.ChannelId;
import com.ib.nia.refstore.ChannelMode;
import com.ib.nia.refstore.ChannelStore;
import com.ib.nia.refstore.RefDataStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

//======================================================================================================================
/**
 *	A model vol node for a single underlying with options having common expiration.
 */
public class OptionVolatilityModel extends ExpiryBucket {

	/** This cached volatility data generated out of fitted curve. */
	private volatile ChannelData					cachedVolatility;
	/**
	 * Composite key of underlying, expiry, currencies, future expiry, styles, premium type and
	 * trading class; it addresses this model's data in the ref store and the data source, and goes
	 * into every ChannelData built here.
	 */
	private final DataKey							modelKey;
	/**
	 * Set only through setChannelStore, which also refreshes the parent option class; null until
	 * then.
	 */
	private ChannelStore							channelStore;
	private final ModelTask							modelTask;

	/** User volatility parameters. */
	private VolCurveData							userVolatility = null;

	/** Whether valid. */
	private volatile boolean						valid = true;

	/** Distribution function used for option prices calculation. */
	private PriceDistributionIf						priceDistribution;

	/** A data controller. */
	private final ControlChannel controller;

	/**
	 * Feature flags read once at construction; recalculate only acts on them when the request mode
	 * is the backend channel in Backend mode.
	 */
	private final boolean vsivEnabled;
	private final boolean mpivEnabled;
	/**
	 * Plain flag with its own getter and setter; recalculate does not read it.
	 */
	private boolean									enabled = false;

	//------------------------------------------------------------------------------------------------------------------
	public OptionVolatilityModel(
			TaskContext context,
			TaskSettings settings,
			ModelOrganizer parent,
			Expiry lte,
			Expiry canonicalExpiry,
			OptionClassNode optContract) {
		// The superclass holds the expiry, so getExpiryDate and getDaysToExpiry can already be
		// used below.
		super(parent, lte, canonicalExpiry);

		this.controller = context.getControl();

		ContractID conid = optContract.getUnderlying().getContract().getConid();
		boolean future = optContract.isFuturesBased();

		Expiry expiry = getExpiryDate();
		Currency currency = optContract.getCurrency();
		Currency baseCurrency = null;

		// For futures options the grandparent is cast to CurrencyNode; any other node type throws
		// ClassCastException here.
		if (future) baseCurrency = ((CurrencyNode) optContract.getParent().getParent()).getBaseCurrency();

		Expiry fopFutureExpiry = null;

		if ( future ) {
			// The parent of a futures-based option class is cast to FutureExpiry; its last trade
			// expiry becomes part of the key, so classes on different futures get different keys.
			fopFutureExpiry = ((FutureExpiry) optContract.getParent()).getLastTradeExpiry();
		} else {
			// Stock-like underlyings carry the present value of dividends up to expiry
			DividendSchedule dividends = optContract.getUnderlying().getDividendSchedule();
			// Only set when a schedule exists; recalculate subtracts getPvDividend from the
			// underlying price for classes that are not FOP.
			if ( dividends != null )
				setPvDividend(dividends.getPvDividend(getDaysToExpiry()));
		}

		OptionContract.ExStyle exStyle = optContract.getExStyle();
		OptionContract.OptStyle optStyle = optContract.getOptStyle();
		OptionContract.PremiumType premiumType = optContract.getPremiumType();
		String tradingClass = optContract.getTradingClass();

		this.modelKey = new DataKey(conid, expiry, currency, future, baseCurrency,
				fopFutureExpiry, exStyle, optStyle, premiumType, tradingClass);

		// The task receives this model and is disposed in destroy; setValid and
		// recalculate(boolean, boolean) mark it dirty and schedule it.
		this.modelTask = new ExpiryModelTask(context, settings, this);
		vsivEnabled = context.isFeatureEnabled(IaEnvironment.Feature.VSIV);
		mpivEnabled = context.isFeatureEnabled(IaEnvironment.Feature.MPIV);
	}

	//------------------------------------------------------------------------------------------------------------------
    /** {@inheritDoc} */
	@Override
	public void destroy() {
		// Removes the data source subscription for this expiry before the node itself is torn
		// down.
		updateSubscription(ResourceQueryMsg.SubscriptionType.REMOVE);

		super.destroy();
		modelTask.dispose();
		// Drops the backend-channel data stored under modelKey, so the store keeps no entry for a
		// destroyed model.
		getRefStore().removeData(modelKey, ChannelId.BACKEND, Channel.Mode.Backend);
	}

	//------------------------------------------------------------------------------------------------------------------
    /** subscribe/unsubscribe underlying contract */
	void updateSubscription(ResourceQueryMsg.SubscriptionType subscription) {
		// Without a node container the call is skipped silently.
		NodeContainer nodeContainer = getNodeContainer();
		if (nodeContainer != null) {
			nodeContainer.getDataSource().subscribe(nodeContainer.getConid(), getExpiryDate(), subscription);
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	public OptionClassNode getContract() {
		return ((OptionClassNode) getParent());
	}

	//------------------------------------------------------------------------------------------------------------------
	public boolean recalculate()
	{
		ChannelData vol = null;

		getContract().refreshValidity(false, this, false);
		RefDataStore refStore = getRefStore();
		// The second argument is true here and in getChannelMode, but false in writeXml.
		ChannelMode chnMode = refStore.getRequestMode(modelKey, true);

		// Work goes ahead when the flag is up, or when no user curve is set and the default
		// channel is requested; otherwise nothing is recomputed and the cached data stays as it
		// is.
		boolean valid = isValid() ||
				(userVolatility == null && ChannelId.DEFAULT.equals(chnMode.channel()));
		// The local copy is what gets returned; the field is cleared again at the end once data
		// has been produced.
		this.valid = valid;

		if (!valid)
			return valid;

		double price = Double.NaN;

		double undPrice = Double.NaN;

		// Backend means the backend channel in Backend mode; the vsiv and mpiv branches need it,
		// while the backend channel in any other mode falls through to the quadratic fit.
		boolean backend = ChannelId.BACKEND.equals(chnMode.channel()) && chnMode.mode() == Channel.Mode.Backend;
		// Shadows the field so that mpiv collection and the mpiv branch only apply in backend
		// mode.
		boolean mpivEnabled = backend && this.mpivEnabled;

		// Futures options take the future's price as it is, while other classes use the
		// underlying's preferred price less the present value of dividends.
		if (OptionContract.OptStyle.FOP.equals(getContract().getOptStyle()))
		{
			CachedContractData optDataModel = null;

			FutureExpiry fopFutures = (FutureExpiry) getContract().getParent();
			ContractPrice futPriceT = fopFutures.getContractPrice();

			if (futPriceT != null)
			{
				optDataModel = fopFutures.getCachedData();
				// When cached data exists the preferred price passes through its a method;
				// otherwise the raw preferred price is used.
				undPrice = (optDataModel == null) ? futPriceT.getPreferredPrice() : optDataModel.a( futPriceT.getPreferredPrice());
				price = undPrice;
			}
		}
		else
		{
			ContractPrice price2 = getContract().getUnderlying().getPrice();

			if (price2 != null)
			{
				CachedContractData marketData = getContract().getUnderlying().getMarketData();
				undPrice = (marketData == null) ? price2.getPreferredUndPrice() : marketData.a(price2.getPreferredUndPrice());

				// For example, an underlying at 100 with a dividend present value of 2 gives 98
				// before it is carried forward.
				price = undPrice - getPvDividend();
			}
		}

		// Carries the price forward to expiry: with interest 0.05 and term 0.5, the 98 above
		// becomes 98 × e^0.025 ≈ 100.46. A NaN price, left when no price is known, stays NaN.
		if (ContractPrice.isPriceValid(price))
			price *= Math.exp(getInterest() * getInterestTerm());

		// Call and put prices are accumulated per strike separately, and both sums go into every
		// ChannelData variant built below.
		StrikeSums sumsC = new StrikeSums();
		StrikeSums sumsP = new StrikeSums();

		// The maps only exist in mpiv mode; elsewhere they stay null and are passed on as null.
		Map<BigDecimal, Double> volsForCall = (mpivEnabled) ? new HashMap<>() : null;
		Map<BigDecimal, Double> volsForPut  = (mpivEnabled) ? new HashMap<>() : null;

		// Every child is cast to StrikeNode and every grandchild to OptionRightModel; any other
		// node type throws ClassCastException.
		for (PricingNode node : getChildren())
		{
			StrikeNode strikeNode = ((StrikeNode) node);

			BigDecimal strike = strikeNode.getStrike();

			sts:
			for (PricingNode optionNode : node.getChildren())
			{
				OptionRightModel optionNodeItem = (OptionRightModel)optionNode;

				// Excluded options contribute no price or mpiv vol and are not re-enabled.
				if (optionNodeItem.isExcluded())
					continue sts;

				StrikeSums sums = null;
				Map<BigDecimal, Double> volMap;

				OptionContract.Right right = optionNodeItem.getRight();

				// Only calls and puts are summed; any other right skips the option without
				// enabling it.
				switch( right) {
				case CALL:
					sums = sumsC;
					volMap = volsForCall;
					break;
				case PUT:
					sums = sumsP;
					volMap = volsForPut;
					break;
				default:
					continue sts;
				}

				OptionPriceData optionData = optionNodeItem.getPriceData();

				// Options without price data are still enabled and may still add an mpiv vol.
				if (optionData != null)
					sums.add(strike, optionData);

				if ( mpivEnabled) {
					VolatilityData volData = optionNodeItem.getMpivData();
					// NaN vols are left out, so each map holds only usable points per strike.
					if ( volData != null && !Double.isNaN(volData.getValue()))
						volMap.put(strike, volData.getValue());
				}
				// Every non-excluded call and put is enabled again on each recalculation.
				optionNodeItem.setEnabled(true);
			}
		}

		long currentTime = controller.getTime();

		// In backend vsiv mode the data source's curve is tried first (TICK_VOLCRV), then a curve
		// built from the strike quotes (TICK_VSIV).
		if ( backend && vsivEnabled) {
			VolCurveData curve = lookupVolatility();
			VolSource source = VolSource.TICK_VOLCRV;
			if ( curve == null) {
				curve = buildVolatilitySurface();
				source = VolSource.TICK_VSIV;
			}
			// With no curve, or a curve without implied vols, plain ChannelData carries the prices
			// and sums; a curve with implied vols becomes ImpliedChannelData, which takes no price
			// arguments.
			if ( curve == null || curve.getImpliedVols() == null) {
				vol = new ChannelData(currentTime, modelKey,
						sumsC, sumsP, curve, price, undPrice, VolUnit.PerYear, source == null ? VolSource.TICK_MPIV : source,
								volsForPut, volsForCall);
			} else {
				vol = new ImpliedChannelData(currentTime, modelKey,
						sumsC, sumsP, curve, VolUnit.PerYear,
						source, volsForPut, volsForCall);
			}
		} else if ( mpivEnabled) {
			// Mpiv-only mode stores the collected vols with no curve.
			vol = new ChannelData(currentTime, modelKey,
					sumsC, sumsP, null, price, undPrice, VolUnit.PerYear, VolSource.TICK_MPIV,
					volsForPut, volsForCall);
		} else if ( ChannelId.BACKEND.equals(chnMode.channel())) {
			// The backend channel outside Backend mode, or backend without vsiv or mpiv, fits a
			// quadratic to the strike sums.
			vol = createVolatility(modelKey, price, undPrice, sumsC, sumsP, currentTime);
		} else if ( ChannelId.LOCAL.equals(chnMode.channel())) {
			vol = createVolatility(modelKey, price, undPrice, sumsC, sumsP, currentTime);
		} else {
			// On the default or other channels a user curve wins, then the stored data for the
			// channel, and the quadratic fit is the last resort.
			if (userVolatility != null)
			{
				vol = new ChannelData(currentTime, modelKey,
						sumsC, sumsP, userVolatility, price, undPrice, VolUnit.PerYear, VolSource.USER);
			} else {
				vol = refStore.getOrLoadData(modelKey, chnMode.channel(), chnMode.mode());
				if ( vol != null) {
					// The loaded data gets the current price through setInterest and fresh strike
					// sums before it is stored again.
					vol.setInterest(price);
					vol.setSums(sumsC, sumsP);
				}
			}
			if ( vol == null) {
				vol = createVolatility(modelKey, price, undPrice, sumsC, sumsP, currentTime);
			}
		}
		// The same object goes into the store and then the cache, so getCachedVolatility returns
		// what the store holds.
		getRefStore().putData(vol);
		cachedVolatility = vol;

		// Clears the recalculation request; the local true is still returned, telling callers that
		// data was produced.
		if (vol != null)
			this.valid = false;

		return valid;
	}

	//------------------------------------------------------------------------------------------------------------------
	protected Volatility volatilityAt(double strike) {
		// NAN when nothing has been computed yet or the caches were cleared.
		ChannelData channelData = getCachedVolatility();
		return channelData == null ? Volatility.NAN : channelData.valueAt(strike);
	}

	//------------------------------------------------------------------------------------------------------------------
	private VolatilityCurve buildVolatilitySurface() {
		// Collects the quoted vols of all strikes into one curve that mergeStrike creates lazily;
		// with no quoted strike the reference stays empty and null is returned, which recalculate
		// treats as no curve.
		return getChildren().stream()
				.map(OptionVolatilityModel::asStrike)
				.filter(StrikeNode::hasQuote)
				.collect(AtomicReference<VolatilityCurve>::new, this::mergeStrike, this::logMerge)
				.get();
	}

	//------------------------------------------------------------------------------------------------------------------
	private static StrikeNode asStrike(PricingNode t) {
		return (StrikeNode)t;
	}

	//------------------------------------------------------------------------------------------------------------------
	private void logMerge(AtomicReference<VolatilityCurve> t, AtomicReference<VolatilityCurve> t2) {
		// Combiner of the collect call; only a parallel stream would invoke it, and it just logs
		// both curves without merging them.
		LogWriter.Warn(this, "Not supported merge", t.get(), t2.get());
	}

	//------------------------------------------------------------------------------------------------------------------
	private static QuadFitModel createVolatility(DataKey key, double price, double undPrice,
			StrikeSums sumsC, StrikeSums sumsP, long currentTime)
	{
		// The fit uses the forward price, and the resulting coefficients go unchanged into
		// QuadFitModel.
		double data[] = QuadraticFitter.fitCurve(sumsC, sumsP, price);

		QuadFitModel modVol = new QuadFitModel(currentTime, key,
				sumsC, sumsP, data, price, undPrice, VolUnit.PerYear);

		return modVol;
	}

	//------------------------------------------------------------------------------------------------------------------
	private void mergeStrike(AtomicReference<VolatilityCurve> container, StrikeNode strikeNode) {
		VolatilityCurve curve = container.get();
		if ( curve == null ) {
			container.set(curve = new VolatilityCurve(getModelKey(), VolUnit.PerYear));
		}
		// The quote is non-null here because buildVolatilitySurface filters on hasQuote.
		curve.addPoint(strikeNode.getStrike(), strikeNode.getQuote().getVol());
	}

	//------------------------------------------------------------------------------------------------------------------
	public boolean isValid() {
		return valid;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void setValid(boolean valid, boolean task) {
		// False only records the flag; true also marks the task dirty, and schedules it only when
		// task is true.
		this.valid = valid;
		if (valid) {
			ModelTask modelTask = getTask();
			modelTask.markDirty(8);
			if (task)
				modelTask.schedule();
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	public DataKey getModelKey() {
		return modelKey;
	}

	//------------------------------------------------------------------------------------------------------------------
	public ChannelData getCachedVolatility() {
		return cachedVolatility;
	}

	//------------------------------------------------------------------------------------------------------------------
	public ChannelMode getChannelMode() {
		return getRefStore().getRequestMode(modelKey, true);
	}

	//------------------------------------------------------------------------------------------------------------------
	public VolCurveData lookupVolatility() {
		return getNodeContainer().getDataSource().getVolatility(getModelKey());
	}

	//------------------------------------------------------------------------------------------------------------------
	public ModelTask getTask() {
		return modelTask;
	}

	//------------------------------------------------------------------------------------------------------------------
	public VolCurveData getUserVolatility() {
		return userVolatility;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void setUserVolatility(VolCurveData userVolatility) {
		// Normalizes the unit before storing; null clears the user curve, so the channel's stored
		// data is used again.
		if ( userVolatility != null) userVolatility.setUnit(VolUnit.PerYear);
		this.userVolatility = userVolatility;
		// Raising the flag forces recalculate past its check, and the task is scheduled afterwards
		// as well.
		this.valid = true;
		recalculate();
		getTask().schedule();
	}

	//------------------------------------------------------------------------------------------------------------------
	public boolean isEnabled() {
		return enabled;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	//------------------------------------------------------------------------------------------------------------------
	public PriceDistributionIf getPriceDistribution() {
		return priceDistribution;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void setPriceDistribution(PriceDistributionIf priceDistribution) {
		// Each option node is refreshed so its prices are recomputed with the new distribution.
		this.priceDistribution = priceDistribution;
		for (PricingNode node : getChildren() ) {
			for ( PricingNode onode : node.getChildren()) {
				((OptionRightModel)onode).fireRefresh();
			}
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	public Collection<ContractID> getConids()
	{
		final OptionClassNode optContract = getContract();

		final List<ContractID> conids = new ArrayList<>();

		// Futures options return every future of the parent FutureExpiry; other classes return
		// only the underlying contract.
		if (OptionContract.OptStyle.FOP.equals(getContract().getOptStyle())) {
			for (Contract cc : ((FutureExpiry) optContract.getParent()).getFutures() )
				conids.add( cc.getConid() );
			return conids;
		}

		conids.add( ((Underlying) optContract.getParent()).getContract().getConid() );

		return conids;
	}

	//------------------------------------------------------------------------------------------------------------------
	public List<Contract> getContracts()
	{
		// Flattens the contracts of every option node across all strikes, in child order.
		List<Contract> cs = new ArrayList<>();

		for (PricingNode node : getChildren())
			for (PricingNode optionNode : node.getChildren())
				cs.addAll( ((OptionRightModel) optionNode).getContracts() );

		return cs;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void clearCaches() {
		// Both are dropped, so the next updateChannelData recalculates because the cache is null.
		cachedVolatility = null;
		userVolatility = null;
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void setInterest(double interestRate) {
		// Option prices under each strike depend on the rate, so they are refreshed after the
		// change.
		super.setInterest(interestRate);
		// Strike pricing nodes have calculated prices => reset them

		for (PricingNode node : getChildren())
			((StrikeNode) node).resetOptions();
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	public void setVolatility(double volatility) {
		super.setVolatility(volatility);
		// Strike pricing nodes have calculated prices => reset them

		for (PricingNode node : getChildren())
			((StrikeNode) node).resetOptions();
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	protected void writeXml(final XmlValidation.XmlType type, final XmlWriter writer)
	{
		writer.write("<Expiry");

		Expiry expiry = getExpiryDate();
		writer.writeAttribute("expiry", expiry.toYYYYMMDD());

		// Passed as false, unlike recalculate and getChannelMode, which pass true.
		boolean checkLockOut = false;
        ChannelMode chn = getRefStore().getRequestMode(modelKey, checkLockOut);
		writer.writeAttribute("volCurveChannel", chn.channel().getName());
		writer.writeAttribute("volCurveChannelMode", chn.mode().name());

		// Interest and dividend value only appear in model images, and only when not NaN.
		if (XmlValidation.XmlType.MODEL_IMAGE.equals(type)) {
			if (!Double.isNaN(getInterest())) {
				writer.writeAttribute("interest", Double.valueOf(getInterest()));
			}
			if (!Double.isNaN(getPvDividend())) {
				writer.writeAttribute("pvDividend", Double.valueOf(getPvDividend()));
			}
		}
		int daysToExpiry = getDaysToExpiry();
		writer.writeAttribute("daysToExpiry", Integer.toString(daysToExpiry));

		// The expiry instant in epoch milliseconds, with the time zone id beside it.
		writer.writeAttribute("expiryTime", Long.valueOf(expiry.cal().getTimeInMillis()));
		writer.writeAttribute("timeZone", expiry.getTimeZone().getID());
		writer.writeRaw(">").newLine();

		writeChildren(type, writer);

		writer.write("</Expiry>").newLine();
	}

	//------------------------------------------------------------------------------------------------------------------
	public ChannelStore getChannelStore() {
		return channelStore;
	}

	//------------------------------------------------------------------------------------------------------------------
	public void setChannelStore(ChannelStore channelStore) {
		this.channelStore = channelStore;
		// The parent option class is refreshed after every change of store.
		getContractModel().refresh();
	}

	//------------------------------------------------------------------------------------------------------------------
	public OptionClassNode getContractModel() {
		return (OptionClassNode) getParent();
	}

	//------------------------------------------------------------------------------------------------------------------
	@Override
	protected void addChild(PricingNode child) {
		super.addChild(child);
		// New strikes are announced to this expiry's data source; other child types or a missing
		// container skip this.
		if ( child instanceof StrikeNode) {
			NodeContainer nodeContainer = getNodeContainer();
			if (nodeContainer != null) {
				nodeContainer.getDataSource().addStrike(getExpiryDate(), ((StrikeNode) child).getStrike());
			}
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	/** The strike node of the strike; null when there is none. */
	public StrikeNode findStrikeNode(BigDecimal strike) {
		return findLegByStrike(strike);
	}

	//------------------------------------------------------------------------------------------------------------------
	/** Adds a new strike below the expiry. */
	public void onStrikeAdded(StrikeNode node) {
		addChild(node);
	}

	//------------------------------------------------------------------------------------------------------------------
	/** The expiry the options are priced to: the real expiration when it differs from the last trading day. */
	public Expiry getAlternateExpiry() {
		return getPricingExpiry();
	}

	//------------------------------------------------------------------------------------------------------------------
	/** Recalculates the volatility when none is cached or the model is marked valid. */
	public void updateChannelData() {
		// A null cache forces a first computation even when the recalculation flag is down.
		if (cachedVolatility == null || isValid()) {
			recalculate();
		}
	}

	//------------------------------------------------------------------------------------------------------------------
	public ChannelData getChannelData() {
		return getCachedVolatility();
	}

	//------------------------------------------------------------------------------------------------------------------
	/** The volatility of the cached data at the strike. */
	public Volatility getVolatility(double strike) {
		return volatilityAt(strike);
	}

	//------------------------------------------------------------------------------------------------------------------
	public double getInterestRate() {
		return getInterest();
	}

	//------------------------------------------------------------------------------------------------------------------
	/** The node holding the option class of the expiry. */
	public NodeContainer getNodeContainer() {
		return getContract().getContainer();
	}

	//------------------------------------------------------------------------------------------------------------------
	/**
	 * Marks the model valid after a price change; it is recalculated at once when asked, else on its
	 * task's next run.
	 */
	public boolean recalculate(boolean priceUpdate, boolean now) {
		// With now, the result of recalculate is returned directly; without it, the task is marked
		// dirty and scheduled and the current flag is returned.
		if (priceUpdate) {
			valid = true;
		}
		if (now) {
			return recalculate();
		}
		modelTask.markDirty(8);
		modelTask.schedule();
		return valid;
	}

	//------------------------------------------------------------------------------------------------------------------
	/** Where the data of this expiry is subscribed: the data source of the node and the expiry; null without a node. */
	public Pair2<DataSource, Expiry> getSubscriptionTarget() {
		NodeContainer nodeContainer = getNodeContainer();
		return nodeContainer == null ? null : new Pair2<>(nodeContainer.getDataSource(), getExpiryDate());
	}

	//------------------------------------------------------------------------------------------------------------------
	/** Subscribes or unsubscribes the data of the contracts at the target. */
	public static void updateSubscriptions(Collection<ContractID> contractIds, Pair2<DataSource, Expiry> target,
			ResourceQueryMsg.SubscriptionType subscription) {
		// A null target or data source leaves nothing to subscribe at; otherwise each conid is
		// subscribed on its own for the target expiry.
		if (target == null || target.getFirst() == null) {
			return;
		}
		for (ContractID conid : contractIds) {
			target.getFirst().subscribe(conid, target.getSecond(), subscription);
		}
	}
}
