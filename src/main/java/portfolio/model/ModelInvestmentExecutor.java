/*
 * Turns the fractional quotes for one investment into order plans, model positions and transfer
 * requests, and reports results back to an InvestmentModel listener. generateOrder is called once
 * per quote. It drops or reports quotes that cannot be traded, and when a core transfer is needed
 * it routes the order through the core account and records the matching transfers.
 * publishOrderPlans marks the executor finished, logs the collected plans as a table and notifies
 * the listener. handleAction then submits the single pending transfer once, guarded by
 * transferStarted, before passing the action back. The externally set resultModel decides the
 * divest status and whether core transfers are needed.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;

import jalrotor.models.AccountModel;
import jalrotor.models.Callback;
import jalrotor.models.ModelException;

import jclient.AppContext;
import jclient.Instrument2;
import jclient.SymbolUtils;

import jcolumn.style.StyleDecoratedRenderer;

import jfix.ColumnFilter;
import jfix.FixCharUtil;
import jfix.FixContract;
import jfix.FixDimensionTransferRequest;

import ji18n.Language;

import talnozo.Fraction;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.IdGenerator;

import trader.cm.BalanceService;
import trader.order.OrderKind;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class ModelInvestmentExecutor {
    /**
     * Minimum absolute amount for addTransferOfAmount to record a pending transfer: 0.005 is
     * dropped, 0.01 is kept.
     */
    private final static double MIN_TRANSFER_AMOUNT = 0.009;
    /**
     * Quantity that a transfer record's absolute size must exceed before addTransferRecord
     * forwards it to the listener.
     */
    private static final Quantity CORE_TRANSFER_TYPE = Quantity.MIN_TRANSFER;
    private static final Logger log = LogManager.getLogger(ModelInvestmentExecutor.class);
    /**
     * Receives errors, transfers, skipped and unknown contracts, and the finished notice from this
     * executor.
     */
    protected final InvestmentModel listener;
    /**
     * Taken from a shared counter, so each executor gets a distinct id that tags its transfer
     * requests and prefixes its log lines through description.
     */
    private final int executorId;
    private final Investment position;
    /**
     * Positions ready to be ordered, in whole units or lot units, appended by generateOrder.
     */
    protected final List<ModelPosition> orders;
    /**
     * One row per accepted quote, including fractional ones that produce no position.
     * publishOrderPlans prints these rows.
     */
    protected final List<OrderPlan> orderPlans;
    private final String description;
    /**
     * Set only by addTransferOfAmount, so a later call replaces an earlier one. processTransfer
     * submits it.
     */
    private FixDimensionTransferRequest pendingTransfer;
    /**
     * Makes processTransfer a one-shot, so the pending transfer is submitted at most once even if
     * handleAction runs repeatedly.
     */
    private boolean transferStarted;
    private boolean finished;
    private FixPosition resultModel;
    private FixPosition previousResultModel;
    
    public int getId() {
        return this.executorId;
    }
    
    public String getDescription() {
        return this.description;
    }
    
    public AccountSpec getAccountSpec() {
        return this.position.getAccount();
    }
    
    public List<ModelPosition> getOrders() {
        return this.orders;
    }
    
    /** The investment this executor carries out (same as getPosition). */
    public Investment getInvestment() {
        return position;
    }

    public Investment getPosition() {
        return this.position;
    }
    
    public InvestmentModel getListener() {
        return this.listener;
    }
    
    public FixDimensionTransferRequest getPendingTransfer() {
        return this.pendingTransfer;
    }
    
    /**
     * A FULL_DIVEST result gives true, and any other known result type gives false. No result
     * model also gives false. Only an UNKNOWN result type falls back on whether the position is
     * zero.
     */
    public boolean isFullyDivested() {
        if (this.resultModel == null) {
            return false;
        }
        if (this.resultModel.getResultType() == FixModelContractSizes.InvestmentResultType.FULL_DIVEST) {
            return true;
        }
        if (this.resultModel.getResultType() != FixModelContractSizes.InvestmentResultType.UNKNOWN) {
            return false;
        }
        return this.position.isZero();
    }
    
    public FixPosition getResultModel() {
        return this.resultModel;
    }
    
    public FixPosition getPreviousResultModel() {
        return this.previousResultModel;
    }
    
    public void setResultModel(final FixPosition resultModel) {
        this.resultModel = resultModel;
    }
    
    public void setPreviousResultModel(final FixPosition previousResultModel) {
        this.previousResultModel = previousResultModel;
    }
    
    protected static AppContext getClient() {
        return AppContext.getInstance();
    }
    
    protected static BalanceService getTrader() {
        return getClient().getBalanceService();
    }
    
    private static AccountModel getAccountModel() {
        return getTrader().getAccountModel();
    }
    
    /**
     * The description is built once from the fresh id and the position, and logMessage prefixes it
     * to every log line.
     */
    ModelInvestmentExecutor(final InvestmentModel listener, final Investment position) {
        this.executorId = IdGenerator.sequence.incrementAndGet();
        this.orders = new ArrayList<ModelPosition>();
        this.orderPlans = new ArrayList<OrderPlan>();
        this.position = position;
        this.listener = listener;
        this.description = String.format("ModelInvestmentExecutor %s for %s ", this.getId(), position);
    }
    
    /**
     * finished is set before anything else, and the listener is notified on both paths, so the
     * executor counts as finished even when no plan was created.
     */
    public void publishOrderPlans() {
        this.finished = true;
        if (this.orderPlans.isEmpty()) {
            this.logMessage("NO Order created");
            this.listener.executorFinished(this);
            return;
        }
        final String header = OrderPlan.getHeader();
        // Capacity guess of one header length per row plus the header itself.
        final StringBuilder sb = new StringBuilder(header.length() * (this.orderPlans.size() + 1));
        sb.append(header);
        final Formatter formatter = new Formatter(sb);
        final Iterator<OrderPlan> iterator = this.orderPlans.iterator();
        while (iterator.hasNext()) {
            final OrderPlan orderPlan = iterator.next();
            orderPlan.writeRow(formatter);
        }
        formatter.flush();
        this.logMessage("Order Plans:\n%s", formatter.toString());
        this.listener.executorFinished(this);
    }
    
    boolean isFinished() {
        return this.finished;
    }
    
    /**
     * Validates the quote's size, picks a price, routes through the core account when required,
     * and finally appends an OrderPlan and usually a ModelPosition. Each rejection either reports
     * an error to the listener, registers a skipped or unknown contract, or only logs, and then
     * returns without adding anything.
     */
    void generateOrder(final FractionQuote fractionQuote, final Instrument2 instrument2) {
        Fraction fraction = fractionQuote.getPrice();
        // a fractional size is only accepted where the instrument allows fractions
        if (instrument2.getColumnFilter() != ColumnFilter.CURRENCY
                && instrument2.getColumnFilter() != ColumnFilter.FRACTIONAL
                && !instrument2.allowsFractions()
                && fraction.reduce().denominator() != 1L) {
            // For an instrument that rejects a non-whole size, unknown and corporate-action
            // contracts are only logged and continue with the size unchanged. A zero position has
            // its size truncated and continues. Any other case is reported as an error and
            // generates nothing.
            if (Instrument2.isUnknown(instrument2)) {
                this.logMessage("Unknown EC: %s", instrument2.describe(false));
            } else if (SymbolUtils.isCorporateAction(instrument2.getSymbol())) {
                this.logMessage("Corp Act ticket %s", instrument2.describe(false));
            } else if (this.getPosition().isZero()) {
                fraction = fraction.truncate();
                ModelInvestmentExecutor.log.error("Fail to generate order:{} due to {} not allow to trade in fraction",
                        fractionQuote, Integer.valueOf(instrument2.getConid()));
            } else {
                final String message = String.format("Fail to generate order:" + fractionQuote + " due to "
                        + instrument2.getConid() + " not allow to trade in fraction");
                ModelInvestmentExecutor.log.error(message);
                this.listener.reportError(new ModelException(message),
                        Language.get("Model_Err_Instrument_Not_Allow_Fraction"), false);
                return;
            }
        }
        // Checked after the truncation above, so a truncated size is also tested here. A negative
        // size is an error, and a zero size means there is nothing to order.
        if (fraction.numerator() < 0L) {
            this.listener.reportError(new ModelException(fractionQuote + " for has negative quantity"),
                    fractionQuote + " for has negative quantity", false);
            return;
        }
        if (fraction.numerator() == 0L) {
            this.logMessage("No order to create");
            return;
        }
        final Integer orderId = fractionQuote.getId();
        final AccountSpec accountSpec = this.getAccountSpec();
        final boolean coreTransfer = this.requiresCoreTransfer();
        // Orders are generated only when the account is not restricted for this instrument.
        // Otherwise control falls through to the ignoring log at the end.
        if (!getClient().getAccountPermissions().getRestrictedAccounts(instrument2).contains(accountSpec.getAccountId())) {
            final String currency = getTrader().getBaseCurrency();
            final double price;
            // A valid tick on the quote always wins. Without one, unknown contracts get the 1.0E-4
            // placeholder and known contracts get a market price from the balance service.
            if (Instrument2.isUnknown(instrument2)) {
                if (fractionQuote.getTick() == null || !fractionQuote.getTick().isValid()) {
                    price = 1.0E-4;
                } else {
                    price = fractionQuote.getTick().doubleValue();
                }
            } else if (fractionQuote.getTick() == null || !fractionQuote.getTick().isValid()) {
                price = getTrader().getPrice(this.listener.getMarketDataKey(instrument2), instrument2.getExchange());
            } else {
                price = fractionQuote.getTick().doubleValue();
            }
            char side = fractionQuote.getSide();
            // Cash value of the order rounded to two decimals, for example 2.5 units at 4.1 gives
            // 10.25. It is used as the cash leg of a currency transfer.
            final double amount = Fraction.round(fraction.doubleValue() * price, 2);
            final AccountSpec orderAccount;
            // An order stays on the quoted account unless a core transfer is needed and the
            // account is not core. In that case a currency moves to Core and its cash value moves
            // back, while any other instrument gets a transfer request on the opposite side, and
            // the order is placed on the core account.
            if (!coreTransfer || accountSpec.isCore()) {
                orderAccount = accountSpec;
            } else {
                if (instrument2.getColumnFilter() == ColumnFilter.CURRENCY) {
                    this.addTransferRecord(accountSpec.getName(), "Core", fractionQuote.getSymbol(), fraction);
                    this.addTransferRecord("Core", accountSpec.getName(), currency, Fraction.fromDouble(amount));
                } else {
                    this.addTransferRequest(accountSpec.getName(), "Core", instrument2,
                            FixCharUtil.fromSide(FixCharUtil.opposite(side)), fraction, price);
                }
                orderAccount = accountSpec.getCoreAccount();
            }
            // Unknown contracts are registered with the listener only after any transfer records
            // above, and they produce no order.
            if (Instrument2.isUnknown(instrument2)) {
                this.listener.addUnknownContract(Integer.valueOf(instrument2.getConid()));
                return;
            }
            // A currency instrument in the base currency has its side flipped and its size
            // converted by the balance service and rounded to whole units, for example 2.6
            // converted to 2.6 becomes 3/1.
            if (instrument2.getColumnFilter() == ColumnFilter.CURRENCY
                    && StringUtils.isEqual(instrument2.getCurrency(), currency)) {
                side = FixCharUtil.opposite(side);
                final int quantity = (int) Math.round(getTrader().convert(fraction.doubleValue(), fractionQuote.getSymbol()));
                fraction = new Fraction(quantity, 1L);
            }
            final ModelSupportLevel supportLevel = ModelSupportLevels.find(instrument2, accountSpec, OrderKind.MODEL);
            final long lotSize = this.listener.getLotSize(instrument2);
            // The support level can exclude the contract, taking a full-divest result and the
            // listener's customer-only flag into account. Excluded contracts are reported together
            // with the core-transfer flag.
            if (supportLevel != null && supportLevel.excludes(instrument2,
                    this.resultModel != null
                            && this.resultModel.getResultType() == FixModelContractSizes.InvestmentResultType.FULL_DIVEST,
                    this.getListener().isCustomerOnly())) {
                this.listener.addSkippedContract(instrument2, coreTransfer);
                return;
            }
            // For a lot size of 1 with a non-whole, non-currency size, a positive position amount
            // is reported as an error. Otherwise the full fraction is planned, but only the whole
            // part becomes a position. For example 7/2 plans 7/2 and orders 3, while 1/2 is
            // planned only.
            if (lotSize == 1L && fraction.denominator() != 1L && instrument2.getColumnFilter() != ColumnFilter.CURRENCY) {
                if (this.getPosition().getAmount() > 0.0) {
                    this.listener.reportError(new ModelException("Model_Err_Account_Missing"),
                            Language.get("Model_Err_Account_Missing"), false);
                    return;
                }
                this.orderPlans.add(new OrderPlan(orderId, instrument2, true, side, fraction, Double.MAX_VALUE, price));
                if (fraction.numerator() <= fraction.denominator()) {
                    return;
                }
                final ModelPosition wholePart = new ModelPosition(this.getPosition(), instrument2, orderAccount, side,
                        fraction.numerator() / fraction.denominator(), 1L, price);
                this.orders.add(wholePart);
                return;
            }
            final OrderPlan orderPlan = new OrderPlan(orderId, instrument2, true, side, fraction, Double.MAX_VALUE, price);
            this.orderPlans.add(orderPlan);
            ModelPosition modelPosition;
            // A size not already expressed in lot units is rescaled with integer division, for
            // example 3/2 with lot size 100 becomes 150 over 100. Any remainder below one part is
            // lost.
            if (fraction.denominator() != lotSize) {
                modelPosition = new ModelPosition(this.getPosition(), instrument2, orderAccount, side,
                        fraction.numerator() * lotSize / fraction.denominator(), lotSize, price);
                this.orders.add(modelPosition);
                return;
            }
            // The denominator already equals the lot size, so numerator and denominator are passed
            // as they stand.
            modelPosition = new ModelPosition(this.getPosition(), instrument2, orderAccount, side,
                    fraction.numerator(), fraction.denominator(), price);
            this.orders.add(modelPosition);
            return;
        }
        // Reached only for restricted accounts. The restriction check is repeated purely for the
        // log text.
        this.logMessage("ignoring %s  %s  %s", orderId, StyleDecoratedRenderer.getTextContractDesc(instrument2),
                Boolean.valueOf(getClient().getAccountPermissions().getRestrictedAccounts(instrument2)
                        .contains(accountSpec.getAccountId())));
    }
    
    /**
     * Mapped result types 1 and 2 always need a core transfer. Type 3, and the case with no result
     * model, need one only when the position is zero or has a negative amount. Any other type
     * never needs one.
     */
    private boolean requiresCoreTransfer() {
        if (this.resultModel != null) {
            switch (EnumIndexMap.resultTypes[this.resultModel.getResultType().ordinal()]) {
                case 1:
                case 2:
                    return true;
                case 3:
                    return this.position.isZero() || this.position.getAmount() < 0.0;
                default:
                    return false;
            }
        }
        return this.position.isZero() || this.position.getAmount() < 0.0;
    }
    
    void addTransferOfAmount(final String s, final String s2, final String s3, final double n) {
        if (Math.abs(n) >= MIN_TRANSFER_AMOUNT) {
            this.pendingTransfer = this.createTransfer(s, s2, s3, Fraction.fromDouble(n));
        }
    }
    
    /**
     * The sign of the size picks the side and its magnitude becomes the transfer size, so -5
     * becomes a SELL of 5.
     */
    void addTransferBySize(final String s, final String s2, final Instrument2 instrument2, final int i, final double n2) {
        final FixCharUtil j = (i > 0) ? FixCharUtil.BUY : FixCharUtil.SELL;
        final int abs = Math.abs(i);
        this.addTransferRequest(s, s2, instrument2, j, new Fraction(abs), n2);
    }
    
    /**
     * Rejects non-positive sizes with an error to the listener. A known price is rounded by the
     * instrument's price rules and raised to at least 0.01 before the request is handed to the
     * listener.
     */
    void addTransferRequest(final String s, final String s2, final Instrument2 instrument2, final FixCharUtil fixCharUtil, final Fraction fraction, final double n) {
        if (fraction.numerator() <= 0L) {
            final String s3 = "Transfer size must be positive value:" + fraction;
            StringUtils.reportError(s3);
            this.listener.reportError(new ModelException(s3), "Transfer size must be positive value", false);
            return;
        }
        // the placeholder price of unknown contracts is passed on unrounded
        final double price = n != 1.0E-4 && !Instrument2.isUnknown(instrument2)
                ? Math.max(0.01, instrument2.getPriceRules().roundPrice(n))
                : n;
        final FixDimensionTransferRequest fixDimensionTransferRequest = new FixDimensionTransferRequest(this.getPosition().getAccountName(), s2, s, instrument2, fraction, price, fixCharUtil, this.getId());
        this.listener.addTransfer(fixDimensionTransferRequest);
    }
    
    /**
     * Takes the side from the sign and sends the absolute size. The price passes through
     * unrounded, and the request goes to the listener's addTransferOrder rather than addTransfer.
     */
    void addTransferOrder(final String s, final String s2, final Instrument2 instrument2, final Fraction fraction, final double n) {
        final FixCharUtil j = fraction.isPositive() ? FixCharUtil.BUY : FixCharUtil.SELL;
        final FixDimensionTransferRequest fixDimensionTransferRequest = new FixDimensionTransferRequest(this.getPosition().getAccountName(), s2, s, instrument2, fraction.abs(), n, j, this.getId());
        this.listener.addTransferOrder(fixDimensionTransferRequest);
    }
    
    /**
     * Records whose absolute size does not exceed CORE_TRANSFER_TYPE are silently dropped.
     */
    void addTransferRecord(final String s, final String s2, final String s3, final Fraction fraction) {
        if (fraction.toQuantity().abs().exceeds(ModelInvestmentExecutor.CORE_TRANSFER_TYPE)) {
            this.listener.addTransfer(this.createTransfer(s, s2, s3, fraction));
        }
    }
    
    /**
     * Recurses once at most, because the negated fraction is positive. A transfer of -5 from A to
     * B becomes a transfer of 5 from B to A.
     */
    private FixDimensionTransferRequest createTransfer(final String s, final String s2, final String s3, final Fraction fraction) {
        // a negative amount is sent the other way round
        if (fraction.isNegative()) {
            return this.createTransfer(s2, s, s3, fraction.multiply(-1L));
        }
        return new FixDimensionTransferRequest(this.getPosition().getAccountName(), s2, s, s3, fraction, this.getId());
    }
    
    /**
     * Mapped case 1 forwards Cancel at once without touching the transfer. Cases 2 and 3 submit
     * the pending transfer first and forward the action from the callback. Any other case is
     * ignored.
     */
    void handleAction(final InvestmentInstance.ActionType actionType) {
        switch (EnumIndexMap.actionTypes[actionType.ordinal()]) {
            case 1:
                this.listener.onAction(this, InvestmentInstance.ActionType.Cancel);
                return;
            case 2:
            case 3:
                break;
            default:
                return;
        }
        // The listener wraps the callback, and the callback re-enters through performAction with
        // the original action type.
        this.processTransfer(this.listener.wrapCallback(result -> this.performAction(actionType, result)));
    }
    
    /**
     * Transfers out of Core go straight to the client and report success immediately. Other
     * transfers go through the account model, and a refused submission reports false. With no
     * pending transfer, the callback gets true at once. A second call returns early and never runs
     * its callback.
     */
    private void processTransfer(final Callback<Boolean> callback) {
        if (this.transferStarted) {
            return;
        }
        this.transferStarted = true;
        if (this.pendingTransfer != null) {
            if (this.pendingTransfer.getFromAccount().equals("Core")) {
                getClient().submitTransfer(this.pendingTransfer);
                callback.execute(true);
            } else if (!getAccountModel().submitTransfer(this.pendingTransfer, new TransferCallback(callback))) {
                callback.execute(false);
            }
            this.logMessage("transfer %s ", this.pendingTransfer);
            return;
        }
        this.logMessage("Canceled Or Empty");
        callback.execute(true);
    }
    
    /**
     * s is used as a format string, so a literal percent sign in it must be doubled.
     */
    void logMessage(final String s, final Object... args) {
        ModelInvestmentExecutor.log.info(this.getDescription() + String.format(s, args));
    }
    
    /**
     * The transfer outcome is not consulted, so the action is forwarded whether the transfer
     * succeeded or not.
     */
    private void performAction(final InvestmentInstance.ActionType actionType, final Boolean b) {
        this.listener.onAction(this, actionType);
    }
}
