/*
 * Builds a sleeve invest, divest or rebalance request for one account and model, and hands it back
 * through a future. The constructor fixes the no-trade flag and the target cash amount, then picks
 * a strategy object from the investment type and from whether the sleeve starts with no holdings.
 * awaitResult runs that strategy's prepare step, resolves contracts for the collected conids (from
 * the cache, else through the contract loader), starts a mark-price snapshot, and then blocks
 * until completeEmpty or completeWithOrders fills the future. One of four plan builders turns
 * holdings or target weights into plan items with current and target positions, and keeps cash
 * notionals per conid and a residual cash figure. submitOrders passes the plan to the order
 * builder, and the finished OrderPlan is turned into per-order rows plus any corporate-action
 * rows.
 */
package feature.folio.sleeveapi;

import feature.benchmarker.snapshot.ContractPriceData;
import feature.benchmarker.snapshot.PricesSnapshot;
import feature.benchmarker.snapshot.PricesSnapshotData;
import feature.benchmarker.snapshot.PricesSnapshotLoader;
import feature.benchmarker.snapshot.PricesSnapshotRequest;
import feature.partitions.PartitionOrder;
import feature.pb.data.CheckResult;
import feature.pb.data.Exposure;
import feature.pb.data.InvestmentPlan;
import feature.pb.data.InvestmentType;
import feature.pb.data.OrderLists;
import feature.pb.data.OrderPlan;
import feature.pb.data.PartitionNlv;
import feature.pb.data.PartitionPosition;
import feature.pb.data.PlanItem;
import feature.pb.data.order.InvestmentOrderBuilder;
import feature.pb.data.order.InvestmentOrderStrategy;
import feature.pb.data.order.PlannedOrder;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import tordenex.SizeRoundPolicy;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.SaveTargetsButton;
import jclient.SymbolUtils;

import jfix.ArConidExchangePair;
import jfix.ColumnFilter;
import jfix.ConidExchangePair;
import jfix.FixCharUtil;

import syvivio.OrderType;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.Numeric;

import belvalio.OrderDefault;

import jutils.StringUtils;
import jutils.async.AsyncCallback;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.order.Amount;
import trader.order.OrderKind;
import trader.order.Unit;

import twslaunch.jutils.CollectionUtils2;

public class SleeveOrdersCreator
{
    private static final Logger logger = LogManager.getLogger(SleeveOrdersCreator.class);

    private final ClientContext client;
    private final ClientContext getClient() { return client; }
    /**
     * Echoed into a successful response; completeEmpty reports -1 instead.
     */
    private final int portfolioId;
    private final String accountId;
    private final String modelCode;
    /**
     * Built once from accountId and modelCode and passed to the order builder in submitOrders.
     */
    private final AccountSpec accountSpec;
    /**
     * Signed cash amount as requested by the caller; divests arrive negative, which computeNoTrade
     * relies on when it adds this to the sleeve value.
     */
    private final double amount;
    private final boolean forceFlag;
    /**
     * Amount the plans actually target: equal to amount, except a no-trade divest, which targets
     * minus the whole sleeve value.
     */
    private final double investAmount;
    /**
     * True only for divests that empty the sleeve; when set, completeWithOrders also computes the
     * cash adjustment.
     */
    private final boolean noTrade;
    private final InvestmentType investmentType;
    private final ModelAndTargets sleeve;
    private final PartitionNlv portfolio;
    private final List<SleeveHolding> positions;

    /**
     * Completed exactly once by completeEmpty or completeWithOrders; awaitResult waits on it for
     * at most 10 seconds.
     */
    private final CompletableFuture<InvestDivestRequest> result = new CompletableFuture<>();
    /**
     * True when the sleeve has no holdings, which makes an invest use NewSleeveInvestStrategy in
     * place of InvestStrategy.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Conids to resolve; it must be filled before loadContracts iterates it, and awaitResult calls
     * strategy.prepare first for that reason. Being a set, a conid found in both targets and
     * holdings is loaded once.
     */
    private final Set<Integer> conids = new HashSet<>();
    /**
     * Resolved contracts by conid, in insertion order, which is the order handed to the price
     * snapshot request.
     */
    private final Map<Integer, Contract2> contracts = new LinkedHashMap<>();
    /**
     * Cash notional per conid, written by the plan builders and read in completeWithOrders to fill
     * the cash quantity and notional columns of each order row.
     */
    private final Map<Integer, Double> pendingAmounts = new HashMap<>();
    private final OptionContract2 strategy;
    /**
     * Positions in corporate-action contracts, kept out of the plan and appended to the response
     * as separate rows.
     */
    private final List<PartitionOrder> corporateActions = new ArrayList<>();
    private final List<PartitionOrder> orders = new ArrayList<>();

    /**
     * These fields are volatile so that values stored while loading and building are visible to
     * the thread that later reads them.
     */
    private volatile PricesSnapshotLoader marketDataRequest;
    private volatile PricesSnapshotData priceSnapshot;
    private volatile InvestmentPlan orderBatch;
    private volatile OrderPlan orderPlan;
    /**
     * Cash left outside the positions: the scaled cash for proportional plans, the uninvested
     * weight for target plans, minus all cash when closing, zero for position plans.
     */
    private volatile double residual;
    private volatile double costEstimate;
    private volatile double feeEstimate;
    private volatile double adjustment;
    /**
     * Receives the finished OrderPlan when submitPlan is called with an empty plan.
     */
    final PlanListener listener = new PlanListener(this, null);

    public SleeveOrdersCreator(ClientContext client,
                               int portfolioId,
                               String accountId,
                               String modelCode,
                               double amount,
                               boolean forceFlag,
                               InvestmentType investmentType,
                               ModelAndTargets sleeve,
                               PartitionNlv portfolio,
                               List<SleeveHolding> positions)
    {
        this.client = client;
        this.portfolioId = portfolioId;
        this.accountId = accountId;
        this.modelCode = modelCode;
        this.accountSpec = new AccountSpec(this.accountId, this.modelCode);
        this.amount = amount;
        this.forceFlag = forceFlag;
        this.investmentType = investmentType;
        this.sleeve = sleeve;
        this.portfolio = portfolio;
        this.positions = positions;
        // An empty or absent holdings list marks the sleeve as new; createStrategy reads this
        // flag, so it has to be set before that call.
        this.initialized.set(CollectionUtils2.isEmpty(positions));
        // Order matters: computeTargetAmount reads noTrade, and createStrategy reads initialized.
        noTrade = computeNoTrade();
        investAmount = computeTargetAmount();
        strategy = createStrategy();
    }


    /**
     * Chooses the strategy: an invest on a new sleeve gets NewSleeveInvestStrategy and one on an
     * existing sleeve gets InvestStrategy; a divest gets DivestStrategy; any other type gets
     * DefaultStrategy.
     */
    private OptionContract2 createStrategy()
    {
        if(investmentType == InvestmentType.INVEST)
            return initialized.get() ? new NewSleeveInvestStrategy(this, null) : new InvestStrategy(this, null);
        if(investmentType == InvestmentType.DIVEST)
            return new DivestStrategy(this, null);
        return new DefaultStrategy(this, null);
    }

    // true for a forced divest, or when the divest amount matches or exceeds the sleeve's total value
    private final boolean computeNoTrade()
    {
        if(investmentType != InvestmentType.DIVEST)
            return false;

        boolean flag = forceFlag;
        // Example: with a sleeve value of 10,000 and an amount of -9,999.5, the sum is 0.5, which
        // is below 1, so the divest counts as emptying the sleeve.
        if(!flag) {
            double amountTotal = amount + portfolio.getTotalValue();
            double d = Math.abs(amountTotal);
            flag = d < (double)1.0F;
        }
        // Example: an amount of -12,000 against a value of 10,000 gives 12,000 > 10,000, so the
        // flag is set; an amount of -5,000 passes neither check and stays false.
        if(!flag) {
            double d = Math.abs(amount);
            flag = d > portfolio.getTotalValue();
        }
        return flag;
    }

    private double computeTargetAmount()
    {
        double d;
        if(investmentType == InvestmentType.DIVEST) {
            // Example: a no-trade divest of a sleeve worth 10,000 targets -10,000 whatever amount
            // was requested.
            if(noTrade)
                d = portfolio.getTotalValue() * (double)-1.0F;
            else
                d = amount;
        } else {
            d = amount;
        }
        return d;
    }

    /**
     * Blocks the caller. prepare and loadContracts run on this thread first; after that only the
     * future is awaited. A timeout, an interruption or an exceptional completion is logged, and
     * the method returns null.
     */
    public InvestDivestRequest awaitResult()
    {
        strategy.prepare();
        loadContracts();
        InvestDivestRequest result1;
        try {
            result1 = result.get(10, TimeUnit.SECONDS);
        } catch(ExecutionException | InterruptedException | TimeoutException ex) {
            logger.info("SleeveOrdersCreator: ERROR: exception creating orders: {}", ex.toString());
            logger.catching(ex);
            result1 = null;
        }
        return result1;
    }

    /**
     * Contracts already in the client cache go straight into contracts. Missing ones are batched
     * with an ANYEXCH exchange for the contract loader, whose callback gets this instance. When
     * nothing is missing, mark prices are requested at once.
     */
    private void loadContracts()
    {
        ArConidExchangePair pairs = new ArConidExchangePair();
        Iterator iterator = conids.iterator();

        while(iterator.hasNext()) {
            Integer conid = (Integer)iterator.next();
            Contract2 contract = getClient().contractCache().getContract(conid.intValue());
            if(Contract2.isMissing(contract)) {
                pairs.add(new ConidExchangePair(conid.intValue(), "ANYEXCH"));
            } else {
                contracts.put(conid, contract);
            }
        }

        boolean f = CollectionUtils2.isEmpty(pairs);
        if(f) {
            requestMarkPrices();
        } else {
            getClient().services().contractLoader().load(pairs, new ContractsLoadedCallback(this));
        }
    }

    private void requestMarkPrices()
    {
        // Asks for MARK prices for every resolved contract; the callback receives this instance,
        // and priceSnapshot is what applyMarkPrice and the holding-based builders read.
        PricesSnapshotRequest request = new PricesSnapshotRequest(PricesSnapshot.Type.MARK, contracts.values());
        marketDataRequest = new PricesSnapshotLoader(request, new MarkPricesCallback(this));
        marketDataRequest.start();
    }

    /**
     * Runs once prices are in: the strategy picks one of the build methods, and the result is kept
     * in orderBatch, which submitOrders and completeWithOrders both read.
     */
    private void prepareOrders()
    {
        orderBatch = strategy.buildPlan();
        submitOrders();
    }

    /**
     * Scales every holding by the ratio of the invest amount to the sleeve value. Example:
     * investing 1,000 into a sleeve worth 10,000 gives a ratio of 0.1. A holding worth 2,000 at a
     * price of 50 then gives 200 in cash and a delta of 4 units, so the target is the current
     * position plus 4. A divest of -1,000 gives -4, and the cash amount is not kept because it is
     * negative.
     */
    private InvestmentPlan buildProportionalOrders()
    {
        InvestmentPlan plan = new InvestmentPlan(investmentType, new Amount(investAmount, Unit.CASH, portfolio.getCurrency()), portfolio);
        plan.setTargetAmount(new Amount(investAmount, Unit.CASH, portfolio.getCurrency()));
        double ratio = investAmount / portfolio.getTotalValue();
        plan.setExposure(new Exposure(portfolio.getLongRatio(), portfolio.getShortRatio()));

        for(PartitionPosition holding : portfolio.getPositions()) {
            double quantity = ratio * holding.getValue();
            Contract2 contract = holding.getContract();
            ContractPriceData snapshot = priceSnapshot.getByConid(holding.getConid().intValue());
            // The holding's own contract is preferred; the snapshot's contract only fills the gap.
            if(contract == null && snapshot != null) {
                contract = snapshot.getContract();
            }

            boolean f = !Contract2.isMissing(contract) && SymbolUtils.isCorporateAction(contract.getSecType());

            // Corporate-action holdings with a valid position skip sizing and become separate
            // corporate-action rows.
            if(f && Numeric.isValid(holding.getPosition())) {
                addCorporateAction(holding, contract);
                continue;
            }

            Fraction remainderFraction = toQuantityFraction(contract, quantity / holding.getPrice());
            // A delta that rounds to zero adds no item, so unchanged holdings do not show up in
            // the plan.
            if(remainderFraction.isZero()) {
                continue;
            }

            PlanItem item = new PlanItem(holding.getConid());
            plan.addItem(item);
            // The item is added before this check, so a holding without price data still appears,
            // but carries a no-contract error.
            if(snapshot == null) {
                item.setError(Tags.NO_CONTRACT.text());
                continue;
            }
            item.setContract(snapshot.getContract());
            item.setCurrentPosition(new Fraction(holding.getPosition()));
            item.setTargetPosition(remainderFraction.add(holding.getPosition()));
            if(quantity > (double)0.0F) {
                pendingAmounts.put(contract.getConid(), Math.abs(quantity));
            }
            applyMarkPrice(item);
        }

        HashMap cashFractions = new HashMap();
        // Example: a ratio of 0.1 with 500 in cash gives 50 as the residual.
        double cashQuantity = ratio * portfolio.getCashValue();
        if(Math.abs(cashQuantity) > 0.01) {
            cashFractions.put(portfolio.getCurrency(), new Fraction(cashQuantity));
        }

        residual = cashQuantity;
        return plan;
    }

    /**
     * Records the whole current position as a corporate-action order: the quantity is sent as an
     * absolute value, and its sign picks between the two side codes.
     */
    private void addCorporateAction(PartitionPosition position, Contract2 contract)
    {
        logger.info("SleeveOrdersCreator: corporate action contract found: conid {}, symbol={}", contract.getConid(), contract.getSymbol());
        Fraction quantity = new Fraction(position.getPosition());
        PartitionOrder action = buildCorporateActionItem(contract, quantity.abs(), FixCharUtil.of((char)(quantity.isPositive() ? 50 : 49)));
        corporateActions.add(action);
    }

    private PartitionOrder buildCorporateActionItem(Contract2 contract,
                                                    Fraction quantity,
                                                    FixCharUtil side)
    {
        // The fixed 0.0001 fills the price argument that fromOrder fills with the rounded mark
        // price.
        PartitionOrder orderDescription = new PartitionOrder(contract, quantity, side, 0.0001);
        return orderDescription;
    }

    /**
     * Sizes each target from zero for a fresh sleeve. Example: investing 10,000 with a weight of
     * 0.3 gives 3,000 in cash; at a price of 60 that is 50 units, and the current position is
     * zero. With an invested ratio of 0.9, the residual cash is 1,000.
     */
    private InvestmentPlan buildTargetOrders()
    {
        InvestmentPlan plan = new InvestmentPlan(investmentType, new Amount(investAmount, Unit.CASH, portfolio.getCurrency()), portfolio);
        plan.setTargetAmount(new Amount(investAmount, Unit.CASH, portfolio.getCurrency()));
        plan.setExposure(new Exposure(sleeve.getInvestedRatio(), (double)0.0F));
        Iterator iterator = sleeve.getTargets().iterator();

        while(iterator.hasNext()) {
            TargetWeight targetSleeve = (TargetWeight)iterator.next();
            int conid1 = targetSleeve.getConid();
            PlanItem item = new PlanItem(conid1);
            boolean f = false;
            plan.addItem(item);
            Contract2 contract = contracts.get(conid1);
            // Unknown contracts and corporate-action contracts get an error item but no
            // quantities; the rest are priced first, and sizing is skipped when pricing failed.
            f = Contract2.isUnknown(contract);
            if(f) {
                logger.info("SleeveOrdersCreator: can't find contract ec for conid-2 {}", conid1);
                item.setError(Tags.NO_CONTRACT.text());
            } else {
                f = SymbolUtils.isCorporateAction(contract.getSecType());
                if(f) {
                    logger.info("SleeveOrdersCreator: ERROR: corporate action contract not allowed in Targets: conid {}, symbol={}", conid1, contract.getSymbol());
                    item.setError("Corporate action contracts not allowed in Targets");
                } else {
                    item.setContract(contract);
                    applyMarkPrice(item);
                    f = item.hasError();
                    if(!f) {
                        double proportion = targetSleeve.getWeight();
                        double quantity = investAmount * proportion;
                        // The whole target cash amount is kept, even for items later found to have
                        // no size.
                        pendingAmounts.put(conid1, quantity);
                        Fraction remainderFraction = Fraction.ZERO;
                        Fraction roundedQuantity = toQuantityFraction(contract, quantity / item.getPrice());
                        item.setCurrentPosition(remainderFraction);
                        item.setTargetPosition(roundedQuantity);
                    }
                }
            }
        }

        double cashProportion = (double)1.0F - sleeve.getInvestedRatio();
        residual = cashProportion * investAmount;
        return plan;
    }

    /**
     * Closes every non-zero holding to a target of zero and targets minus the whole sleeve value.
     * Corporate-action holdings go to the corporate-action list instead, and any cash is removed
     * through a negative residual.
     */
    private InvestmentPlan buildClosingOrders()
    {
        boolean f = false;
        InvestmentPlan plan = new InvestmentPlan(investmentType, new Amount(-(double)1.0F * portfolio.getTotalValue(), Unit.CASH, portfolio.getCurrency()), portfolio);
        plan.setTargetAmount(new Amount((double)-1.0F * portfolio.getTotalValue(), Unit.CASH, portfolio.getCurrency()));
        plan.setExposure(new Exposure(portfolio.getLongRatio(), portfolio.getShortRatio()));
        plan.setClosing(true);
        Iterator iterator = portfolio.getPositions().iterator();

        while(iterator.hasNext()) {
            PartitionPosition holding = (PartitionPosition)iterator.next();
            if(!holding.getPosition().isZero()) {
                Integer conid = holding.getConid();
                ContractPriceData snapshot = priceSnapshot.getByConid(holding.getConid().intValue());
                // Without snapshot data, Contract2.priceKey stands in, so the corporate-action
                // test sees no real contract and the holding gets a no-contract error item.
                Contract2 contract2 = snapshot == null ? Contract2.priceKey : snapshot.getContract();
                f = !Contract2.isMissing(contract2) && SymbolUtils.isCorporateAction(contract2.getSecType());

                if(f && Numeric.isValid(holding.getPosition())) {
                    addCorporateAction(holding, contract2);
                } else {
                    PlanItem item = new PlanItem(conid);
                    plan.addItem(item);
                    if(snapshot == null) {
                        logger.info("SleeveOrdersCreator: can't find contract ec for position item {}", holding.getConid());
                        item.setError(Tags.NO_CONTRACT.text());
                    } else {
                        item.setContract(snapshot.getContract());
                        item.setCurrentPosition(new Fraction(holding.getPosition()));
                        item.setTargetPosition(Fraction.ZERO);
                        applyMarkPrice(item);
                    }
                }
            }
        }

        HashMap cashFractions = new HashMap();
        double cashQuantity = (double)-1.0F * portfolio.getCashValue();
        if(Math.abs(cashQuantity) > 0.01) {
            cashFractions.put(portfolio.getCurrency(), new Fraction(cashQuantity));
        }

        residual = cashQuantity;
        return plan;
    }

    /**
     * Rebalances existing holdings to the target weights of the current sleeve value. Example:
     * with a value of 20,000 and a weight of 0.25, the cash target is 5,000; at a price of 100 the
     * target is 50 units. Against a current holding of 30, the pending cash is 5,000 - 30 × 100 =
     * 2,000. Targets at or below the current position keep no cash amount.
     */
    private InvestmentPlan buildPositionOrders()
    {
        double portfolioValue = portfolio.getTotalValue();
        InvestmentPlan plan = new InvestmentPlan(investmentType, new Amount(portfolioValue, Unit.CASH, portfolio.getCurrency()), portfolio);
        plan.setTargetAmount(new Amount(portfolioValue, Unit.CASH, portfolio.getCurrency()));
        plan.setExposure(new Exposure(sleeve.getInvestedRatio(), (double)0.0F));
        Iterator iterator = sleeve.getTargets().iterator();

        while(iterator.hasNext()) {
            TargetWeight targetSleeve = (TargetWeight)iterator.next();
            int conid = targetSleeve.getConid();
            Contract2 contract = contracts.get(conid);
            PartitionPosition pos = portfolio.findPosition(Integer.valueOf(conid));
            boolean f = !Contract2.isMissing(contract) && SymbolUtils.isCorporateAction(contract.getSecType());

            // A corporate-action target is only split out when the sleeve already holds a valid
            // position in it; otherwise it goes down the normal path, which sets no
            // corporate-action check.
            if(f && pos != null && Numeric.isValid(pos.getPosition())) {
                addCorporateAction(pos, contract);
            } else {
                PlanItem item = new PlanItem(conid);
                plan.addItem(item);
                boolean f2 = Contract2.isUnknown(contract);
                if(f2) {
                    logger.info("SleeveOrdersCreator: can't find contract ec for conid-1 {}", conid);
                    item.setError(Tags.NO_CONTRACT.text());
                } else {
                    item.setContract(contract);
                    applyMarkPrice(item);
                    f2 = item.hasError();
                    if(!f2) {
                        double proportion = targetSleeve.getWeight();
                        double quantity = portfolioValue * proportion;
                        Fraction pendingQuantity;
                        // Conids with no holding, or an invalid one, start from zero.
                        if(pos != null && Numeric.isValid(pos.getPosition())) {
                            pendingQuantity = new Fraction(pos.getPosition());
                        } else {
                            pendingQuantity = Fraction.ZERO;
                        }

                        Fraction roundedQuantity = toQuantityFraction(contract, quantity / item.getPrice());
                        item.setCurrentPosition(pendingQuantity);
                        item.setTargetPosition(roundedQuantity);
                        if(roundedQuantity.isGreaterThan(pendingQuantity)) {
                            double diffQuantity = quantity - pendingQuantity.doubleValue() * item.getPrice();
                            pendingAmounts.put(conid, diffQuantity);
                        }
                    }
                }
            }
        }

        // The whole value is spread over the target weights, so no residual cash is kept.
        residual = (double)0.0F;
        return plan;
    }

    /**
     * A non-empty plan goes to InvestmentOrderBuilder, with the order type taken from the default
     * order settings or, if none are found, from OrderType.DEFAULT_TYPE. The builder's definition
     * source gets this instance and the plan. An empty plan skips the builder and goes straight to
     * submitPlan with empty lists.
     */
    private void submitOrders()
    {
        OrderPlan plan = new OrderPlan(orderBatch, SizeRoundPolicy.defaultPolicy());
        if(!orderBatch.isEmpty()) {
            InvestmentOrderBuilder orderBuilder = new InvestmentOrderBuilder();
            OrderDefault orderDefault = getClient().settings().orderDefaults().find(ColumnFilter.DEFAULTS_GROUP, ColumnFilter.DEFAULTS_KEY, null, null, false);
            OrderType orderType = orderDefault == null ? OrderType.DEFAULT_TYPE : orderDefault.getOrderType();
            // This local strategy is an order-execution strategy, separate from the sleeve
            // strategy field that it shadows here.
            InvestmentOrderStrategy strategy = InvestmentOrderStrategy.getStrategyForOrderType(orderType);
            orderBuilder.build(OrderKind.INVESTMENT, accountSpec, strategy, false, (double)0.0F, (double)0.0F, plan.getOrderRequests(), new DefinitionSource(this, plan));
        } else {
            submitPlan(Collections.emptyList(), Collections.emptyList(), null, plan, listener);
        }
    }

    /**
     * Attaches the plain and adjustment orders before marking the plan complete, so the listener
     * only ever sees a plan that already holds its orders; a null listener simply skips the
     * notification.
     */
    protected void submitPlan(List<PlannedOrder> plainOrders,
                              List<PlannedOrder> adjustmentOrders,
                              CheckResult checkResult,
                              OrderPlan plan,
                              AsyncCallback<OrderPlan> listener)
    {
        plan.setOrderLists(new OrderLists(plainOrders, adjustmentOrders));
        plan.complete();
        if(listener != null) {
            listener.onResult(plan);
        }
    }

    /**
     * Reads the snapshot's PRICE_ORDER price for the item's contract. If the price cannot be
     * confirmed valid, the item gets a no-mark-price error; otherwise that price becomes both its
     * mark price and its working price. The target and position builders look at hasError right
     * after this call.
     */
    private void applyMarkPrice(PlanItem item)
    {
        Contract2 contract = item.getContract();
        double markPrice = Double.MAX_VALUE;
        boolean f = false;
        if(priceSnapshot == null) {
            f = StringUtils.isValid(markPrice);
        } else {
            ContractPriceData snapshot = priceSnapshot.getByContract(contract);
            if(snapshot == null) {
                f = StringUtils.isValid(markPrice);
            } else {
                f = StringUtils.isValid(snapshot.getPrice(Record.PriceUsage.PRICE_ORDER));
                if(f) {
                    markPrice = snapshot.getPrice(Record.PriceUsage.PRICE_ORDER);
                }
                f = StringUtils.isValid(markPrice);
            }
        }

        if(!f) {
            logger.info("SleeveOrdersCreator: mark price for contract {} is unknown", contract.getConid());
            item.setError(Tags.NO_MARK_PRICE.text());
        } else {
            item.setMarkPrice(markPrice);
            item.setPrice(markPrice);
        }
    }

    /**
     * Without fractional trading, or without a known contract that allows fractions, the value is
     * cut to whole units: 4.9 gives 4 and -4.9 gives -4. Otherwise it is rounded to the contract's
     * size increment.
     */
    protected static Fraction toQuantityFraction(Contract2 contract, double quantity)
    {
        Fraction fraction;
        if(!ClientContext.isFractionalEnabled() || Contract2.isUnknown(contract) || !contract.allowsFractions()) {
            fraction = new Fraction((int)quantity);
        } else {
            Fraction sizeCacheFraction = AccountNames.getSizeIncrement(contract);
            fraction = Fraction.round(quantity, sizeCacheFraction.getNumerator(), sizeCacheFraction.getDenominator());
        }

        return fraction;
    }

    /**
     * A null plan ends in the empty result; any other plan is turned into order rows.
     */
    private void setOrderPlan(OrderPlan plan)
    {
        orderPlan = plan;
        if(orderPlan == null) {
            completeEmpty();
        } else {
            completeWithOrders();
        }
    }

    private void completeEmpty()
    {
        // The failure response carries portfolio id -1, status 1 and the orders-not-created text,
        // and the request carries Double.MAX_VALUE for both estimates.
        InvestDivestResponse response = new InvestDivestResponse(-1, 1, Tags.ORDERS_NOT_CREATED.text(), (double)0.0F, Collections.emptyList(), Collections.emptyList());
        InvestDivestRequest result = new InvestDivestRequest(accountId, modelCode, investAmount, noTrade, null, response, investmentType, portfolio.getCurrency(), Double.MAX_VALUE, Double.MAX_VALUE, Collections.emptyList(), Collections.emptyList());
        this.result.complete(result);
    }

    /**
     * Builds one response row per planned order, plus one per corporate action. Every order is
     * marked as a sleeve order, and each order with errors also gets a diagnostic entry keyed by
     * its conid.
     */
    private void completeWithOrders()
    {
        List<MouseHandler> clientContact = new ArrayList<>();
        List<InvestDivestOrder> positionValues = new ArrayList<>();

        for(Iterator iterator = orderPlan.getOrderLists().getAllOrders().iterator(); iterator.hasNext();) {
            PlannedOrder orderItem = (PlannedOrder)iterator.next();
            Order order = orderItem.getOrder();
            order.getAttributes().setSleeveOrder(true);
            String errorDiagnostic = orderItem.getErrors("\n");
            if(StringUtils.isNotEmpty(errorDiagnostic)) {
                clientContact.add(new MouseHandler(order.getConid(), errorDiagnostic));
            }

            // Orders with a cash amount are shown by cash. Example: 3,000 at a mark price of 60 is
            // 50 units; with a multiplier of 100 the value column is 5,000. Orders without a cash
            // amount use the order's own quantity, and the value column is left null.
            Double notionalAmount = pendingAmounts.get(order.getConid());
            Fraction notionalFraction = notionalAmount != null ? new Fraction(notionalAmount.doubleValue()) : null;
            Fraction markFraction = null;
            double markPrice = orderBatch.getItem(order.getConid()).getMarkPrice();
            Fraction setFraction;
            if(Fraction.isValid(notionalFraction)) {
                double quantity = notionalFraction.doubleValue();
                order.getAttributes().setCashQuantity(quantity);
                double multiplier = SaveTargetsButton.getMultiplier(order);
                double notionalQuantity = quantity / markPrice;
                double notionalValue = notionalQuantity * multiplier;
                setFraction = new Fraction(notionalQuantity);
                markFraction = new Fraction(notionalValue);
            } else {
                setFraction = Fraction.ONE.multiply(order.getQuantity());
            }

            String changePercentStr = order.formatPrice(order.getLimitPrice());
            Fraction changePercentFraction = changePercentStr != null ? new Fraction(changePercentStr) : null;
            String changeDeltaStr = order.formatPrice(markPrice);
            Fraction changeDeltaFraction = changeDeltaStr != null ? new Fraction(changeDeltaStr) : null;
            // Price precision comes from the contract's market rules, or is 1 when there is no
            // contract or no rules.
            int rule;
            if(Contract2.isMissing(order.getContract())) {
                rule = 1;
            } else {
                MarketRules tickSizeRules = order.getContract().getMarketRules();
                rule = tickSizeRules != null ? order.getContract().getMarketRules().getPrecision() : 1;
            }
            InvestDivestOrder investDivestOrder = new InvestDivestOrder(order.getConid(), setFraction, markFraction, notionalFraction, order.getContract().getMultiplier(), changeDeltaFraction, order.getStatus().getText(), order.getDescription(), changePercentFraction, rule, noTrade, false);
            positionValues.add(investDivestOrder);
        }

        for(PartitionOrder itemx : corporateActions) {
            // Corporate-action rows carry only the conid and quantity, with a multiplier of 1 and
            // precision 1; the last flag is set to mark them apart from the order rows.
            positionValues.add(new InvestDivestOrder(itemx.getContract().getConid(), itemx.getQuantity(), null, null, (double)1.0F, null, null, null, null, 1, noTrade, true));
        }

        InvestDivestResponse response = new InvestDivestResponse(portfolioId, 0, "", portfolio.getTotalValue(), clientContact, positionValues);
        List<PartitionOrder> items = strategy.includeOrderItems() ? mapOrderItems() : Collections.emptyList();
        orders.addAll(items);
        if(noTrade) {
            // Example: order items worth 9,500 and 500 in cash give an adjustment of 9,000.
            adjustment = items.stream().mapToDouble(SleeveOrdersCreator::getItemValue).sum() - portfolio.getCashValue();
        }

        // The estimates come from the sleeve strategy after the orders are built, just before the
        // future is completed.
        costEstimate = strategy.getCostEstimate();
        feeEstimate = strategy.getFeeEstimate();
        InvestDivestRequest result = new InvestDivestRequest(accountId, modelCode, investAmount, noTrade, orderPlan, response, investmentType, portfolio.getCurrency(), costEstimate, feeEstimate, orders, corporateActions);
        this.result.complete(result);
    }

    /**
     * Converts each planned order into a PartitionOrder first. A second pass then copies each
     * order template's algo strategy id onto its order; the items built before that pass read only
     * the contract, quantity, side and price.
     */
    private List<PartitionOrder> mapOrderItems()
    {
        List<PlannedOrder> plannedOrders = orderPlan.getOrderLists().getAllOrders();
        List<PartitionOrder> items = plannedOrders.stream().map(SleeveOrdersCreator::unwrapBatchOrder).map(SleeveOrdersCreator::fromOrder)
                .collect(Collectors.toList());
        plannedOrders.stream().map(SleeveOrdersCreator::unwrapOrder).forEach(SleeveOrdersCreator::applyTradeFlag);
        return items;
    }

    private void collectTargetConids()
    {
        // Adds each distinct target conid to the set that loadContracts later resolves.
        sleeve.getTargets().stream().mapToInt(SleeveOrdersCreator::getTargetConid).distinct().forEach(this::addTargetConid);
    }

    private void collectHoldingConids()
    {
        // Adds each distinct held conid to that same set.
        positions.stream().mapToInt(SleeveOrdersCreator::getConid).distinct().forEach(this::addConid);
    }

    private static void applyTradeFlag(Order order)
    {
        int algoStrategyId = order.getOrderTemplate().getAlgoStrategyId();
        order.setAlgoStrategyId(algoStrategyId);
    }

    private static Order unwrapOrder(PlannedOrder plannedOrder)
    {
        Order result = plannedOrder.getOrder();
        return result;
    }

    private static Order unwrapBatchOrder(PlannedOrder plannedOrder)
    {
        Order result = plannedOrder.getOrder();
        return result;
    }

    private static double getItemValue(PartitionOrder action)
    {
        double result = action.getValue();
        return result;
    }

    /**
     * Prices the item at the contract's PRICE_ORDER price, rounded by its market rules when there
     * are any; quantity and side are taken from the order.
     */
    public static PartitionOrder fromOrder(Order order)
    {
        Contract2 contract = order.getContract();
        MarketRules rules = contract.getMarketRules();
        double markPrice = contract.getPrices().getPrice(Record.PriceUsage.PRICE_ORDER);
        if(rules != null)
            markPrice = rules.roundPrice(markPrice);
        return new PartitionOrder(contract, order.getQuantity(), FixCharUtil.of(order.getSide()), markPrice);
    }

    private void addConid(int conid)
    {
        conids.add(conid);
    }

    private static int getConid(SleeveHolding holding)
    {
        int result = holding.getConid();
        return result;
    }

    private void addTargetConid(int conid)
    {
        conids.add(conid);
    }

    private static int getTargetConid(TargetWeight target)
    {
        int result = target.getConid();
        return result;
    }

}
