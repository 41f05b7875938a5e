/*
 * Turns a batch of model positions into internal offsets, transfer requests and market orders.
 * Positions are grouped by contract as they are added, and crossAll, which does its work only
 * once, processes each group. Within each account it matches opposite sides, crosses the remainder
 * against a shared map of core positions, and nets same-side positions. Groups that still need
 * trading become orders. Matches across currencies or with the core add entries to transfers. In
 * trial mode there is no netting and no orders, and core crossings are recorded as Crossing
 * entries instead.
 */
package portfolio.model;

import ia.PositionKey;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jclient.OrderCreator;
import jclient.PriceType;
import jclient.Record;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import jcolumn.style.StyleDecoratedRenderer;

import fa.allocations.AllocationParams;
import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixDimensionTransferRequest;

import talnozo.Fraction;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioConfig;
import portfolio.PortfolioPageModelsSupport;

import trader.order.ContractStatusColumn;
import trader.order.OrderOptions;

class OrderAggregator {

	private static final Logger logger = LogManager.getLogger(OrderAggregator.class);

	/**
	 * Each static key function below is created once and shared by all instances for grouping
	 * positions by contract, side, account, currency or flag.
	 */
	private static final KeyFunction<Contract2> contractKey;
	static {
		contractKey = new ContractKey();
	}

	private static final KeyFunction<Character> sideKey;
	static {
		sideKey = new SideKey();
	}

	private static final KeyFunction<String> accountKey;
	static {
		accountKey = new AccountKey();
	}

	private static final KeyFunction<String> currencyKey;
	static {
		currencyKey = new CurrencyKey();
	}

	private static final KeyFunction<Boolean> flagKey;
	static {
		flagKey = new FlagKey();
	}

	/**
	 * Filled by addOrders before crossAll, with one bucket of positions per contract key.
	 */
	private final ModelGrouper<Contract2, ModelPosition> ordersByContract = new ModelGrouper(OrderAggregator.contractKey);

	/**
	 * Every callback created by newCallback is appended here, one per order that reaches price
	 * request.
	 */
	private final LinkedList<OrderOptions> requests = new LinkedList<>();

	/**
	 * Each inner list is one order to place: positions of the same contract, currency and side
	 * that still have size after crossing.
	 */
	private final List<List<ModelPosition>> orders = new ArrayList<>();

	private final LinkedList<Order> pendingOrders = new LinkedList<>();

	private final ArrayList<FixDimensionTransferRequest> transfers = new ArrayList<>();

	private final boolean trial;

	private final Runnable onComplete;

	private final InvestmentModel session;

	/**
	 * Set at the start of crossAll, so crossing runs only once and later addOrders calls are
	 * refused.
	 */
	private boolean aggregated;

	/**
	 * Only filled in trial mode, with one entry per core crossing that would have happened.
	 */
	private final List<Crossing> crossedPairs;

	/**
	 * Progress for the order-creation phase, created in crossAll after the order groups are known.
	 */
	private ModelSubscription orderProgress;

	public PortfolioPageModelsSupport.InvestmentType getInvestmentType() {
		return this.session.getActionType();
	}

	public int getOrderCount() {
		return this.orders.size();
	}

	/**
	 * Returns the live list, not a copy, so callers see later changes.
	 */
	public List<Order> getPendingOrders() {
		return this.pendingOrders;
	}

	public List<FixDimensionTransferRequest> getTransfers() {
		return this.transfers;
	}

	public List<Crossing> getCrossedPairs() {
		// A read-only view: callers can read crossings but cannot add or remove them.
		return Collections.unmodifiableList(this.crossedPairs);
	}

	private PortfolioConfig getConfig() {
		return getSession().getServices().getPortfolio().getConfig();
	}

	/**
	 * Trial mode allows both crossing directions regardless of session settings, so a trial shows
	 * every possible crossing.
	 */
	private boolean canCrossOpen() {
		return this.trial || this.session.isCrossOpenAllowed();
	}

	private boolean canCrossClosed() {
		return this.trial || this.session.isCrossClosedAllowed();
	}

	private static ClientContext getSession() {
		return ClientContext.getInstance();
	}

	private static ContractStatusColumn getTradingAccount() {
		return getSession().getContractStatusColumn();
	}

	private static String contractDescription(Contract2 contract) {
		return StyleDecoratedRenderer.getTextContractDesc(contract);
	}

	public OrderAggregator(InvestmentModel investmentModel, boolean trial, Runnable onComplete) {

		this.session = investmentModel;
		this.trial = trial;
		this.onComplete = onComplete;
		this.crossedPairs = new ArrayList<>();
	}

	/**
	 * Positions added after crossAll would never be crossed or ordered, so they are rejected with
	 * a logged error instead.
	 */
	public void addOrders(List<ModelPosition> orderInfos) {
		if (this.aggregated) {
			OrderAggregator.logger.error("Error: unable to insert order after aggregated");
			return;
		}

		this.ordersByContract.addAll(orderInfos);
	}

	/**
	 * Unlike addOrders, this has no aggregated guard and appends to the same list the crossing
	 * code fills.
	 */
	public void addTransfer(FixDimensionTransferRequest request) {
		this.transfers.add(request);
	}

	/**
	 * The core map is requested only if some crossing direction is allowed, and is then shared and
	 * mutated across all contract groups, so earlier groups use up core quantity before later
	 * ones. With no orders or in trial mode the completion callback runs right away; otherwise
	 * each order group is placed.
	 */
	public void crossAll() {

		if (this.aggregated) {
			return;
		}

		this.aggregated = true;

		PortfolioConfig config = this.getConfig();

		Map<PositionKey, Long> amounts = this.session.getCorePositions(this.canCrossOpen() || this.canCrossClosed(), config.getCoreSettings());

		OrderAggregator.logger.debug("{} Start crossing {}", this.session.getId(), this.ordersByContract.values().size());
		ModelSubscription progress = this.session.createProgress("Starting_order_aggregation", this.ordersByContract.values().size());

		this.ordersByContract.values().forEach(contractGroup -> {
			OrderAggregator.this.crossGroup(contractGroup, amounts);
			progress.increment();
		});

		OrderAggregator.logger.debug("{} Done aggregate and order size = {}", this.session.getId(), this.orders.size());

		this.orderProgress = this.session.createProgress("Creating_orders", this.orders.size());

		if (this.orders.isEmpty() || this.trial) {
			this.onComplete.run();
			return;
		}

		this.orders.forEach(this::placeOrders);
	}

	/**
	 * Account-level passes run in a fixed order: match offsets (by currency, then by flag, then
	 * across the whole account), cross the rest with the core, then net same-side positions per
	 * currency. Only after every account is done are the contract's positions regrouped by
	 * currency and side into orders. Matching within the whole account leaves non-zero sizes on
	 * one side only, because matchOffsets stacks only same-side positions and every other position
	 * ends at zero.
	 */
	private void crossGroup(List<ModelPosition> contactOrdersGroup, Map<PositionKey, Long> crossValues) {

		for (List<ModelPosition> groupedByAccount : ModelGrouper.groupBy(contactOrdersGroup, OrderAggregator.accountKey)) {
			//Same contract and Same Account
			//Core offsets
			if (groupedByAccount.size() > 1) {
				for (List<ModelPosition> currencyGroup : ModelGrouper.groupBy(groupedByAccount, OrderAggregator.currencyKey))
					matchOffsets(currencyGroup);
				for (List<ModelPosition> flaggedGroup : ModelGrouper.groupBy(groupedByAccount, OrderAggregator.flagKey))
					matchOffsets(flaggedGroup);
				matchOffsets(groupedByAccount);
			}

			// An empty core map means nothing can be crossed, so the per-currency pass is skipped.
			if (!crossValues.isEmpty())
				for (List<ModelPosition> currencyGroup : ModelGrouper.groupBy(groupedByAccount, OrderAggregator.currencyKey))
					crossOpposing(currencyGroup, crossValues);

			//same Contract and same Currency
			if (this.trial)
				continue;

			for (List<ModelPosition> currencyGroup : ModelGrouper.groupBy(groupedByAccount, OrderAggregator.currencyKey)) {
				for (List<ModelPosition> accountCurrencyGroup : ModelGrouper.groupBy(currencyGroup, OrderAggregator.sideKey)) {
					this.netOffset(accountCurrencyGroup);
				}
			}
		}

		//same contract and same side
		if (this.trial) {
			return;
		}

		// When closing the core is not enabled, groups whose first account has no sub-account are
		// left open and logged rather than ordered.
		boolean leaveCoreOpen = !this.getConfig().isCloseCoreEnabled();

		for (List<ModelPosition> currencyGroup : ModelGrouper.groupBy(contactOrdersGroup, OrderAggregator.currencyKey)) {
			for (List<ModelPosition> consolidatedOffsetGroup : ModelGrouper.groupBy(currencyGroup, OrderAggregator.sideKey)) {
				//same contract and same side and same currencies

				if (consolidatedOffsetGroup.isEmpty() || consolidatedOffsetGroup.stream().allMatch(p -> p.getSize() == 0))
					continue;

				// Only the first position's account is checked; the decision applies to the whole
				// group.
				boolean hasSubAccount = consolidatedOffsetGroup.get(0).getAccountSpec().hasSubAccount();

				if (!hasSubAccount && leaveCoreOpen) {
					OrderAggregator.logger.info("Leave Core open:{}", consolidatedOffsetGroup);
					continue;
				}

				this.orders.add(consolidatedOffsetGroup);
			}
		}

	}

	/**
	 * Moves all size into the first position and zeroes the rest, so one position carries the
	 * group. Sizes 5, 3 and 2 become 10, 0 and 0. Groups of fewer than two positions are left
	 * unchanged.
	 */
	private void netOffset(List<ModelPosition> accountCurrencyGroup) {
		if (accountCurrencyGroup.size() < 2)
			return;

		ModelPosition firstPosition = accountCurrencyGroup.get(0);
		for (int idx = 1; idx < accountCurrencyGroup.size(); idx++) {
			ModelPosition otherPosition = accountCurrencyGroup.get(idx);
			firstPosition.increaseSize(otherPosition.getSize());
			otherPosition.increaseSize(-otherPosition.getSize());
		}
	}

	// Sums the non-zero positions into the first one and crosses the sum with the core position.
	private void crossOpposing(List<ModelPosition> sidedGroup, Map<PositionKey, Long> crossValues) {
		// The first position with non-zero size becomes the aggregate; stays null if all sizes are
		// zero, which crossWithCore ignores.
		ModelPosition aggregatedPosition = null;

		for (ModelPosition orderInfo : sidedGroup) {

			if (orderInfo.getSize() == 0)
				continue;

			if (aggregatedPosition == null)
				aggregatedPosition = orderInfo;
			else {
				aggregatedPosition.increaseSize(orderInfo.getSize());
				orderInfo.increaseSize(-orderInfo.getSize());
			}
		}

		this.crossWithCore(aggregatedPosition, crossValues);
	}

	/**
	 * Crosses part of a position with the core quantity stored for its contract id and name,
	 * reducing both by the same amount. A buy (side '1') uses a positive core value and a sell
	 * (side '2') a negative one. Example: a buy of 100 against core 60 crosses 60, leaving the
	 * position at 40 and removing the key because 60 - 60 = 0. A sell of 30 against core -50
	 * crosses 30 and stores -20.
	 */
	private void crossWithCore(ModelPosition aggregatedPosition, Map<PositionKey, Long> crossValues) {

		if (aggregatedPosition == null)
			return;

		long aggregatedSize = aggregatedPosition.getSize();

		if (aggregatedSize == 0)
			return;

		// In trial mode canCrossOpen and canCrossClosed are always true, so these session checks
		// are the only ones that can stop a trial crossing by delta sign.
		if (this.trial) {
			if (this.session.isCrossOpenAllowed() && aggregatedPosition.getModel().getDelta() < 0)
				return;
			if (this.session.isCrossClosedAllowed() && aggregatedPosition.getModel().getDelta() > 0)
				return;
		}

		String action = aggregatedPosition.getName();
		PositionKey model = new PositionKey(aggregatedPosition.getExchange().getConid(), action);

		Long crossValue = crossValues.get(model);
		if (crossValue == null)
			return;

		double delta = aggregatedPosition.getModel().getDelta();
		// Negative delta counts as opening: it needs canCrossOpen and is never done for CASH
		// contracts. Non-negative delta needs canCrossClosed.
		if (delta < 0) {
			if (!this.canCrossOpen() || aggregatedPosition.getExchange().getSecType() == ColumnFilter.CASH)
				return;
		} else if (!this.canCrossClosed())
			return;

		long transferQty = 0;

		if (aggregatedPosition.getSide() == '1' && crossValue > 0)
			transferQty = Math.min(aggregatedPosition.getSize(), crossValue);
		else if (aggregatedPosition.getSide() == '2' && crossValue < 0)
			transferQty = Math.min(aggregatedPosition.getSize(), -crossValue);
		if (transferQty == 0)
			return;

		this.log("CrossWithCore trial=%s %s %s %s conid=%s for %s", this.trial, FixCharUtil.sideLabel(aggregatedPosition.getSide()),
				transferQty, contractDescription(aggregatedPosition.getExchange()), aggregatedPosition.getExchange().getConid(), aggregatedPosition
						.getAccountSpec());

		if (this.trial)
			this.crossedPairs.add(new Crossing(aggregatedPosition, transferQty));

		aggregatedPosition.increaseSize(-transferQty);

		// The crossed quantity is taken off the position even when no transfer is created for it.
		boolean skipTransfers = aggregatedPosition.getAccountSpec().skipsTransfers();

		if (!skipTransfers)
			this.createTransfers(aggregatedPosition, transferQty,
					"Core");

		// Writing the reduced value back lets later groups of the same contract see only what is
		// left. A zero value is removed rather than stored.
		Long adjusted = crossValue + (aggregatedPosition.getSide() == '1' ? -transferQty : transferQty);
		if (adjusted != 0)
			crossValues.put(model, adjusted);
		else
			crossValues.remove(model);
	}

	/**
	 * Pairs opposite sides using a stack of open positions that all share one side. Each position
	 * either crosses against the top of the stack until it or the stack runs out, or is pushed.
	 * Example with buy 10 USD, sell 4 EUR, sell 8 USD: buy 10 is pushed; sell 4 crosses 4, with a
	 * transfer because the currencies differ, leaving buy 6; sell 8 crosses 6, which empties the
	 * stack; the remaining sell 2 is then pushed.
	 */
	private void matchOffsets(List<ModelPosition> sidedGroup) {
		if (sidedGroup.size() < 2)
			return;

		List<ModelPosition> openBuckets = new ArrayList<>(sidedGroup.size());

		for (ModelPosition orderInfo : sidedGroup) {
			while (orderInfo.getSize() != 0) {
				if (openBuckets.isEmpty()) {
					openBuckets.add(orderInfo);
					break;
				}

				int lastIndex = openBuckets.size() - 1;
				ModelPosition openBucket = openBuckets.get(lastIndex);
				if (openBucket.getSide() == orderInfo.getSide()) {
					openBuckets.add(orderInfo);
					break;
				}

				long openedSize = openBucket.getSize();
				long closeSize = orderInfo.getSize();

				long crossSize = Math.min(openedSize, closeSize);
				long leaveSize = Math.max(openedSize, closeSize) - crossSize;

				this.logger.debug(String
						.format("I%d %s [%s %-4.4s %d] [%s %-4.4s %d] for account %s cross %d leave %d at prices %.2f", this.session.getId(),
								OrderAggregator.contractDescription(orderInfo.getExchange()),
								orderInfo.getCurrency(), FixCharUtil.sideName(orderInfo.getSide()), orderInfo.getSize(),
								openBucket.getCurrency(), FixCharUtil.sideName(openBucket.getSide()), openBucket.getSize(),
								orderInfo.getName(), crossSize, leaveSize, this.session.getPrice(orderInfo.getExchange())));

				// A cross between different currencies moves the crossed size from the position's
				// currency to the bucket's currency through a transfer.
				if (!(orderInfo.getCurrency().equals(openBucket.getCurrency())))
					this.createTransfers(orderInfo, crossSize, openBucket.getCurrency());

				openBucket.increaseSize(-crossSize);
				orderInfo.increaseSize(-crossSize);

				// Only the top of the stack can reach zero here, so removing the last index keeps
				// the stack consistent.
				if (openBucket.getSize() == 0)
					openBuckets.remove(lastIndex);
			}
		}
	}

	/**
	 * Builds transfer requests for a crossed quantity between the position's currency and another
	 * currency label, which crossWithCore passes as "Core". CASH contracts get two opposite
	 * requests, for the underlying and for its cash value. Every other type gets one request
	 * carrying the side and a mark price.
	 */
	private void createTransfers(ModelPosition orderInfo, long size, String currency) {

		if (orderInfo.getExchange().getSecType() == ColumnFilter.CASH) {

			// For a sell (side '2') the underlying moves from the other currency to the position's
			// currency; for any other side it moves the other way. The cash request always runs
			// opposite to it.
			boolean sellLong = orderInfo.getSide() == '2';

			String fromCurrency = sellLong ? currency : orderInfo.getCurrency();
			String toCurrency = sellLong ? orderInfo.getCurrency() : currency;

			Fraction underlyingSize = new Fraction(Math.abs(size), orderInfo.getMagnifier(), false);
			FixDimensionTransferRequest underlyingRequest = new FixDimensionTransferRequest(orderInfo.getName(), fromCurrency, toCurrency,
					orderInfo.getExchange().getSymbol(), underlyingSize, this.session.getId());

			this.transfers.add(underlyingRequest);

			double markPrice = getSession().getAccountInfo().convertPrice(this.session.getPrice(orderInfo.getExchange()), orderInfo.getExchange()
					.getCurrency());
			// The mark price is floored at defaultLot. With size 200 and a mark price of 1.5 above
			// that floor, the cash value is 300, cut to a long.
			double monetaryValuePrice = Math.max(InvestmentModel.defaultLot, markPrice);
			long monetaryValueCash = (long) Math.abs(monetaryValuePrice * size);

			Fraction cashMonetary = new Fraction(Math.abs(monetaryValueCash), orderInfo.getMagnifier(), false);

			FixDimensionTransferRequest cashRequest = new FixDimensionTransferRequest(orderInfo.getName(), toCurrency, fromCurrency,
					orderInfo.getExchange().getCurrency(), cashMonetary,
					this.session.getId());

			this.transfers.add(cashRequest);

			this.logger.info("Created two opposing CASH transfers: conid={}, ec={}, markPrice={}", orderInfo.getExchange().getConid(),
					orderInfo.getExchange().getDescription(), monetaryValuePrice);
			this.logger.info("\t underlyingTransfer: {}", underlyingRequest.describeTransmission());
			this.logger.info("\t currencyTransfer: {}", cashRequest.describeTransmission());

			return;
		}

		// Unlike the CASH branch, the converted price is rounded to two decimals before the
		// defaultLot floor.
		double markPrice = StringUtils.round(getSession().getAccountInfo().convertPrice(this.session.getPrice(orderInfo.getExchange()), orderInfo.getExchange()
				.getCurrency()), 2);
		double monetaryValuePrice = Math.max(InvestmentModel.defaultLot, markPrice);

		String fromCurrency = orderInfo.getCurrency();
		String toCurrency = currency;
		int side = orderInfo.getSide();

		// The side is flipped and the currencies swapped when moving out of the core, or for side
		// '2' between two non-core currencies. So a side '2' position in USD matched against EUR
		// becomes an opposite-side transfer from EUR to USD. Transfers into the core keep their
		// side and direction.
		if (fromCurrency.equals("Core") || !toCurrency.equals("Core") && side == '2') {
			side = FixCharUtil.oppositeSide(orderInfo.getSide());
			//swap fromCurrency and toCurrency for transfers out of Core and for side '2' between other accounts
			String temp = fromCurrency;
			fromCurrency = toCurrency;
			toCurrency = temp;
		}

		Fraction monetaryValue = new Fraction(size, orderInfo.getMagnifier(), false);

		FixDimensionTransferRequest currencyRequest = new FixDimensionTransferRequest(orderInfo.getName(), fromCurrency, toCurrency,
				orderInfo.getExchange(), monetaryValue, monetaryValuePrice, FixCharUtil.sideName((char) side), this.session.getId());

		this.transfers.add(currencyRequest);
	}

	/**
	 * Builds one order from a group, using its first position for contract and side. It sends the
	 * order only after a price request completes: the ask for buys (side '1') and the bid
	 * otherwise, with the registered callback passed to OrderSubmitCallback.
	 */
	private void placeOrders(List<ModelPosition> orderInfos) {
		if (orderInfos == null || orderInfos.isEmpty())
			return;

		Contract2 ec = orderInfos.get(0).getExchange();
		OrderCreator orderCreator = OrderCreator.forSource(this.getInvestmentType().source());

		orderCreator.setActive(true);
		orderCreator.setSide(orderInfos.get(0).getSide());
		orderCreator.setPriceType(PriceType.DEFAULT);

		orderCreator.getAttributes().setClearing(Clearing.getOrCreate("", "IB"));
		orderCreator.setConfirm(false);
		orderCreator.getAttributes().setSource(this.getInvestmentType().source().getSource());

		orderCreator.setPreview(false);

		// CASH orders are flagged so their size is read as a cash quantity.
		if (ec.getSecType() == ColumnFilter.CASH) {
			orderCreator.getAttributes().setCashQuantity(true);
		}

		if (!this.allocate(orderInfos, orderCreator))
			return;

		OrderOptions callback = newCallback();
		Runnable submittedCallback = new OrderSubmitCallback(this, orderCreator, ec, callback);
		ec.getPriceRecord().withKeepAlive(KeepAlivePreference.AS_IS)
				.requestPrice(orderCreator.getSide() == '1' ? PriceType.ASK : PriceType.BID, Record.PriceUsage.PRICE_ORDER,
				6000, submittedCallback);
	}

	/**
	 * Sets the order size and allocations on the creator. orderSpec maps account id to size in
	 * magnifier units. Several positions, a sub-account, or a size not divisible by the magnifier
	 * take the allocation-profile path under the advisor account. A single whole-unit position is
	 * sent as a plain integer quantity instead.
	 */
	private strictfp boolean allocate(List<ModelPosition> orderInfos, OrderCreator creator) {

		boolean seemsBest = true;
		ModelPosition firstOrderInfo = orderInfos.get(0);
		AccountSpec a = firstOrderInfo.getAccountSpec();

		AllocationParams allocator = new AllocationParams();
		Map<String, Double> orderSpec = new HashMap<>();

		Contract2 ec = orderInfos.get(0).getExchange();

		long multiplierSpec = firstOrderInfo.getMagnifier();
		orderSpec.put(firstOrderInfo.getAccountSpec().getAccountId(), (double) firstOrderInfo.getSize() / multiplierSpec);

		// several orders, a sub-account or a partial unit need an allocation profile
		if (orderInfos.size() > 1 || a.hasSubAccount() || firstOrderInfo.getSize() % multiplierSpec != 0) {

			String splitMember = ClientContext.getInstance().getAccountInfo().getAdvisorAccount();
			AccountSpec subAcct = new AccountSpec(splitMember, a.hasSubAccount()
					? a.getSubAccount()
					: null);
			allocator.fromAccount(subAcct);

			// total sums the raw sizes of all positions, in magnifier units times the magnifier,
			// and feeds both the order size and the residual calculation.
			long total = firstOrderInfo.getSize();

			AllocationProfile profile = new AllocationProfile(null, firstOrderInfo.toAllocation(), 3);
			creator.setAllocationProfile(profile, false, firstOrderInfo.getExchange().getPrimaryExchange());
			ListOfAllocations allocations = profile.getAllocations();
			for (int ndx = 1; ndx < orderInfos.size(); ndx++) {
				ModelPosition orderInfo = orderInfos.get(ndx);
				allocations.addOrMerge(orderInfo.toAllocation());
				total += orderInfo.getSize();

				orderSpec.merge(orderInfo.getAccountSpec().getAccountId(), (double) orderInfo.getSize() / multiplierSpec, Double::sum);
			}

			long residueTotal = (long) Fraction.round((double) total / multiplierSpec);
			Fraction osize;
			// With a residual account configured, the order size is rounded to whole units and the
			// residual allocation added below makes up the difference. Otherwise the exact
			// fraction total / magnifier is used.
			if (!StringUtils.isEmpty(getSession().getUserSettings().getResidualAccount())) {
				osize = new Fraction(residueTotal, 1L);
			} else {
				osize = new Fraction(total, multiplierSpec);
			}
			creator.setSize(osize);

			// A fractional FUND size is expressed as money for buys, using the first position's
			// price converted by the contract's market rules and allocation type 4. For sells it
			// is expressed as a share amount. Each branch sets the other attribute to
			// Double.MAX_VALUE. A buy with an invalid price sets neither.
			if (ec.getSecType() == ColumnFilter.FUND) {
				boolean monetaryValueFundsShares = Fraction.isFractional(osize);
				if (monetaryValueFundsShares) {
					if (creator.getSide() == '1') {
						double price = firstOrderInfo.getPrice();

						if (StringUtils.isValid(price)) {
							double monetaryValue = osize.doubleValue() * price;
							double dollarValue = ec.getMarketRules()
									.toMonetaryValue(monetaryValue);
							this.log("setting monetary value for BUY FUND order: conid=%s osize=%s price=%s monetaryValue=%s",
									ec.getConid(), osize, price, dollarValue);
							creator.getAttributes().setMonetaryValue(dollarValue);
							creator.getAttributes().setMonetaryValueShares(Double.MAX_VALUE);
							profile.setType(4);
						}
					} else {
						double sharesValue = osize.doubleValue();
						this.log("setting monetary value shares for SELL FUND order: conid=%s osize=%s monetaryValueShares=%s",
								ec.getConid(), osize, sharesValue);
						creator.getAttributes().setMonetaryValueShares(sharesValue);
						creator.getAttributes().setMonetaryValue(Double.MAX_VALUE);
					}
				}
			}

			// the difference to the rounded size goes to the residual account
			if (!StringUtils.isEmpty(getSession().getUserSettings().getResidualAccount()) && ec.isFractional()) {
				// Example: total 250 with magnifier 100, if the rounding gives residueTotal 3,
				// then adjustedSize is 300 and the residual account gets (300 - 250) / 100 = 0.5.
				// This value replaces any existing orderSpec entry for that account instead of
				// adding to it.
				long residue = total % multiplierSpec;
				if (residue != 0 || allocations.size() > 1) {
					long adjustedSize = residueTotal * multiplierSpec;
					Allocation residueAllocation = new Allocation(getSession().getUserSettings().getResidualAccount(), (double) (adjustedSize - total) / multiplierSpec);
					allocations.addOrMerge(residueAllocation);
					orderSpec.put(getSession().getUserSettings().getResidualAccount(), (double) (adjustedSize - total) / multiplierSpec);
				}
			}
		} else {
			allocator.fromAccount(a.toBaseSpec());
			// Integer division is exact here, because this branch is taken only when the size
			// divides evenly by the magnifier.
			creator.setQuantity((int) (firstOrderInfo.getSize() / multiplierSpec));
		}

		if (seemsBest) {
			// The first position's price is applied to the whole order spec, whichever branch
			// built it.
			creator.getAttributes().setAllocations(firstOrderInfo.getPrice(), orderSpec);
			creator.setAllocationParams(allocator);
		}

		this.logger.debug("OrdersAggregator.allocate: ec={}, numOrderInfos={}, magnifier={}, orderSize={}",
				firstOrderInfo.getExchange() == null
						? "NULL" : firstOrderInfo.getExchange().getDescription(), orderInfos.size(), multiplierSpec, creator.getSize());

		return seemsBest;
	}

	/**
	 * Every message is prefixed with the session id so lines from concurrent sessions can be told
	 * apart.
	 */
	void log(String fmt, Object... params) {
		Object[] paramArray = params;

		this.logger.info(this.session.getId() + " " + String.format(fmt, paramArray));
	}

	private static void submitOrder(Contract2 ec, OrderCreator creator, OrderOptions callback) {
		// The send is wrapped and handed to StringUtils.invokeLater rather than run inline.
		Runnable sendOrder = new DeferredOrderSend(ec, creator, callback);
		StringUtils.invokeLater(sendOrder);
	}

	/**
	 * Registering the callback in requests ties each placed order to this aggregator's request
	 * list.
	 */
	private OrderOptions newCallback() {
		RequestCallback callback = new RequestCallback(this);
		this.requests.add(callback);
		return callback;
	}

	private static String describeOrder(ModelPosition info) {
		StringBuilder sb = new StringBuilder();
		String separator = " ";
		sb.append("ec=");
		sb.append(contractDescription(info.getExchange()));
		sb.append(separator);
		sb.append("side=");
		sb.append(FixCharUtil.sideText(info.getSide()));
		sb.append(separator);
		sb.append("qty=");
		sb.append(info.getSize());
		sb.append(separator);
		sb.append("acct=");
		sb.append(info.getAccountSpec());

		return sb.toString();
	}

	/**
	 * These static accessors expose this class's private helpers and an aggregator's private state
	 * to other classes in the package.
	 */
	static String describeContract(Contract2 ec) {
		return contractDescription(ec);
	}

	static void sendOrder(Contract2 ec, OrderCreator creator, OrderOptions callback) {
		submitOrder(ec, creator, callback);
	}

	static ContractStatusColumn getTradingSettings() {
		return getTradingAccount();
	}

	static InvestmentModel getContext(OrderAggregator aggregator) {
		return aggregator.session;
	}

	static LinkedList getRequests(OrderAggregator aggregator) {
		return aggregator.requests;
	}

	/**
	 * Returns the same live list as getPendingOrders.
	 */
	static LinkedList getPendingOrdersOf(OrderAggregator aggregator) {
		return aggregator.pendingOrders;
	}

	static ModelSubscription getProgress(OrderAggregator aggregator) {
		return aggregator.orderProgress;
	}

	/**
	 * The same callback crossAll runs directly when there is nothing to order or in trial mode.
	 */
	static Runnable getCompletionCallback(OrderAggregator aggregator) {
		return aggregator.onComplete;
	}

}
