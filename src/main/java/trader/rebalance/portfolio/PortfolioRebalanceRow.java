/*
 * Models one contract's row in the portfolio rebalance table. The row keeps a target, checks it
 * and passes it on, and derives its own figures from it. The price and quantity come first from
 * portfolioView, then from fallbackPortfolio, and otherwise from the contract and the account's
 * position or trading data. updateRow recomputes the figures in a fixed order: trade value, target
 * and rounded value, NLV percent, percent, display value, and model quantity. Each change is
 * reported to the host's update listener as an old/new pair. Double.MAX_VALUE is the initial value
 * of every derived field, and the compute methods return it whenever an input is missing.
 * setTarget validates edits made in a cell, then notifies the host and refreshes the rebalance
 * panel and summary. refreshRow clears the row before it is reloaded.
 */
package trader.rebalance.portfolio;

import feature.combo.position.ComboPositionAggregation;
import feature.description.Description;
import feature.indicator.quotedetail.QuoteDetail;

import ia.ExerciseRules;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import java.util.function.Consumer;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.Record.PriceUsage;
import jclient.RecordEvent;
import jclient.SymbolUtils;
import jclient.TopView;
import jclient.record.FundamentalsNotification;
import jclient.record.ITopOrSnapshotObserver.SnapshotRequestSource;
import jclient.record.KeepAlivePreference;

import jcolumn.AbstractPositionColumn;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.PositionView;
import jcolumn.portfolio.TargetValue.TargetUnit;

import jalrorio.ExpiryFormatter;

import talrenex.AccountTradingSummary;
import talrenex.ChameleonGroup;
import talrenex.calc.CalcResult;

import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.HintTextRenderer;
import jtable.basic.RowRenderer;
import jtable.row.PositionCalculator;

import jutils.Quantity;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.PortfolioPosition;
import portfolio.model.ModelRestrictionSupport;
import portfolio.model.ModelSupportLevel;
import portfolio.model.RebalanceContractEntry;

import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.rebalance.RebalanceManager;
import trader.rebalance.data.RebalanceData;
import trader.rebalance.portfolio.IRebalanceRow$RebalanceType;
import trader.rebalance.portfolio.IRebalanceRow.ValueType;

/**
 * A table row bound to one Contract2 that takes part in rebalancing. It holds the current target,
 * a set of cached derived values, and an optional model entry that it keeps fed with the current
 * position.
 */
@SuppressWarnings("rawtypes")
public class PortfolioRebalanceRow extends ChildOrder implements RebalanceRow {

    /** Subscribes the observer of the snapshot asked for the row's contract. */
    public void setSnapshotObserver(PortfolioSnapshotObserver observer) {
        // Going through subscribe also switches the row's top view to REGULAR_OR_SNAPSHOT and
        // records the observer, so that refreshRow can unsubscribe it later.
        subscribe(observer);
    }
    private static final Logger logger = LogManager.getLogger(PortfolioRebalanceRow.class);

    /**
     * The row's target, or null when none is set. The constructor may restore a target the host
     * has saved, and setTarget replaces it.
     */
    private PortfolioTarget target;
    /**
     * Written by applyQuoteValue as the ask, or the bid when the ask is not positive.
     * isRebalanceAllowed uses it as the target value for the MIN rebalance type.
     */
    private double cachedValue = Double.MAX_VALUE;
    private ChameleonGroup calcContext;
    /**
     * Records where the current target came from. CLEAR blocks most rebalance types in
     * isRebalanceAllowed. A CELL value cannot be overwritten by a CALC update in setTarget.
     */
    private ValueType valueType = ValueType.CLEAR;
    private String label;
    /**
     * The model position quantity most recently stored by computeNlvValue, as a side effect of
     * that computation.
     */
    private double amount;
    private RebalanceContractEntry model;
    /**
     * Derived figures that updateRow fills in. Each starts at Double.MAX_VALUE, the same value the
     * compute methods return when a price, quantity or total is missing. resetValues puts most of
     * them back to it.
     */
    private double targetAmount = Double.MAX_VALUE, roundedValue = Double.MAX_VALUE, percentValue = Double.MAX_VALUE, lastNlv = Double.MAX_VALUE,
        nlvPercent = Double.MAX_VALUE, roundedPercent = Double.MAX_VALUE, tradeValue = Double.MAX_VALUE, roundedTrade = Double.MAX_VALUE,
        aggregateValue = Double.MAX_VALUE,
        pctBase = Double.MAX_VALUE, baseAmount = Double.MAX_VALUE;
    /**
     * True only while resetValues runs. It makes updateRow return at once, so no recomputation
     * interleaves with the reset.
     */
    private boolean suspended;
    /**
     * Null until subscribe runs. After that it overrides the superclass's top view in both
     * getTopView methods.
     */
    private TopView topView;
    /**
     * The observer that subscribe last registered. refreshRow unsubscribes it before reloading.
     */
    private FundamentalsNotification snapshotObserver;
    /**
     * The order of precedence for price and quantity: portfolioView wins when present;
     * fallbackPortfolio comes next and yields no quantity, no trade value and a unit fx rate; with
     * neither, the contract and account data are used.
     */
    private PortfolioPosition portfolioView, fallbackPortfolio;

    @Override
    public AccountSpec getAccountSpec() {
        return getHost().getAccountSpec();
    }

    @Override
    public PortfolioTarget getTarget() {
        return target;
    }

    @Override
    public Contract2 getPosition() {
        return getInstrument();
    }

    @Override
    public double getMarketValue() {
        // Returns the contract's price multiplier, not a market value. getUnitValue and
        // computeNlvValue multiply the price by this figure.
        return getInstrument().getPriceMultiplier();
    }

    /** The value the row holds, as the cash rows sum it. */
    public double getFxRate() {
        // No rate is computed here; this returns the same figure as getTargetAmount.
        // getFxRate(boolean) is the method that derives a conversion rate.
        return getTargetAmount();
    }

    /** The value the row holds, rounded as the account rounds it. */
    public double getNetValue() {
        return getRoundedValue();
    }

    @Override
    public QuoteDetail getQuoteDetail() {
        // The host's quote is looked up by the conid as text. adjustQuote then converts it into
        // the display currency when the preferences require it.
        return adjustQuote(getHost().getQuote("" + getInstrument().getConid()), getInstrument());
    }

    @Override
    public int getDisplayLevel() { return 6; }

    @Override
    public int getIndentLevel() { return 0; }

    @Override
    public int getSpan() { return 0; }

    @Override
    public boolean isSelectable() { return true; }

    @Override
    public boolean isSameRow(RebalanceRow other) {
        // Compares the Contract2 objects by identity, so two rows count as the same only when they
        // share one contract instance, not merely an equal conid.
        return other instanceof PortfolioRebalanceRow && getInstrument() == ((PortfolioRebalanceRow ) other).getInstrument();
    }

    @Override
    public ChameleonGroup getCalcContext() { return calcContext; }

    @Override
    public ValueType getValueType() { return valueType; }

    public int getConid() {
        return getInstrument().getConid();
    }

    /**
     * The conid as text. It keys saved targets in the constructor and the round-lot lookup in
     * computeFallbackTarget.
     */
    @Override
    public String getKey() { return "" + getInstrument().getConid(); }

    @Override
    public double getCachedValue() { return cachedValue; }

    @Override
    public jclient.Instrument2 getInstrument() {
        // Never returns null. When the superclass has no instrument, a wrapper around
        // Contract2.EMPTY is returned, so the empty checks elsewhere see an empty contract instead
        // of failing.
        return super.getInstrument() == null ? jclient.Instrument2.of(Contract2.EMPTY) : super.getInstrument();
    }

    @Override
    public boolean hasTarget() { return target != null; }

    @Override
    public boolean supportsRebalance() { return true; }

    public String getLabel() {
        return label;
    }

    public double getAmount() {
        return amount;
    }

    @Override
    public boolean isLocked() {
        // Combo contracts are reported as locked. All other contracts are not.
        return getInstrument().isCombo();
    }

    @Override
    public ColumnFilter getInstrumentType() {
        return getInstrument().getSecType();
    }

    @Override
    public double getPctBase() {
        return pctBase;
    }

    @Override
    public double getBaseAmount() {
        return baseAmount;
    }

    @Override
    public double getRoundedValue() {
        return roundedValue;
    }

    @Override
    public void setCachedValue(double cachedValue) {
        this.cachedValue = cachedValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPortfolioView(PortfolioPosition portfolioView) {
        this.portfolioView = portfolioView;
    }

    public void setFallbackPortfolio(PortfolioPosition fallbackPortfolio) {
        this.fallbackPortfolio = fallbackPortfolio;
    }

    @Override
    public PortfolioTableModel getHost() {
        return (PortfolioTableModel ) super.getHost();
    }

    public RebalanceManager getRebalancer() {
        return getHost().getRebalanceManager();
    }

    private HotkeyHandler2 getHotkeys() {
        return getRebalancer().getPanel().getHotkeyHandler();
    }

    /**
     * The constructor needs the instrument to be set first, because getKey reads its conid. An
     * explicit target wins. Without one, a target saved in the host under the conid is restored
     * and marked SAVED. Otherwise the target stays null and the value type stays CLEAR.
     */
    public PortfolioRebalanceRow(PortfolioTableModel host, Contract2 instrument, PortfolioTarget pct, ChameleonGroup calcContextId) {
        super(host);

        setInstrument(instrument);
        target = pct;
        if (target == null) {
            PortfolioTarget savedTarget = host.getSavedTarget(getKey());
            if (savedTarget != null) {
                target = savedTarget;
                valueType = ValueType.SAVED;
            }
        }

        calcContext = calcContextId;
    }

    @Override
    public boolean isRebalanceable() {
        return true;
    }

    public void setModel(RebalanceContractEntry model) {
        this.model = model;
        // The model is fed the current position and price immediately, so it does not wait for the
        // next updateRow.
        updateModelQuantity();
    }

    public void clearModel() {
        this.model = null;
    }

    @Override
    public RowRenderer getRenderer() {
        Contract2 instrument = getInstrument();
        // EMPTY is chosen for an empty contract, a contract the host won't edit, an invalid price,
        // an expired contract, or a hidden fractional symbol. INACTIVE is chosen for an editable
        // but inactive row. DEFAULT is chosen for cash and for any other priced, visible contract.
        return Contract2.isEmpty(instrument) ? HintTextRenderer.EMPTY //
                : (getHost().isEditable(instrument) ? (isInactive() //
                        ? HintTextRenderer.INACTIVE //
                        : (Contract2.isCash((ExchangeInfo) instrument) ? HintTextRenderer.DEFAULT //
                                : (StringUtils.isValid(getPrice()) //
                                        ? (getInstrument().isExpired() ? HintTextRenderer.EMPTY //
                                                : (isHidden(getInstrument(), getAccountSpec().isFractionalEnabled()) ? HintTextRenderer.EMPTY : HintTextRenderer.DEFAULT)) //
                                        : HintTextRenderer.EMPTY))) //
                        : HintTextRenderer.EMPTY);
    }

    /**
     * True only when the contract is valid, its symbol supports fractions, and fractional trading
     * is off. For example, a fraction-capable symbol in an account without fractional trading is
     * hidden, while the same symbol with fractional trading on is shown.
     */
    public static boolean isHidden(Contract2 instrument, boolean fractional) {
        return Contract2.isInvalid(instrument) ? false : (SymbolUtils.supportsFractions(instrument.getSymbol()) == false) ? false : (!fractional ? true : false);
    }

    @Override
    public boolean isRebalanceAllowed(IRebalanceRow$RebalanceType rebalType) {
        // In NLV mode nothing can be rebalanced while the panel is busy, whatever the type.
        if (getHost().isNlvMode() && getHost().getPanel().isBusy()) {
            return false;
        }

        Contract2 instrument = getPosition();
        PortfolioTarget target = null;
        // Builds the target the checks below look at. MIN uses the cached quote value, MAX the
        // rounded NLV percent, and FUND the model value, each as an NLV-unit target. Every other
        // type uses the row's own target.
        switch (rebalType) {
        case MIN:
            target = new PortfolioTarget(getCachedValue(), TargetUnit.NLV);
            break;
        case MAX:
            target = new PortfolioTarget(getRoundedPercent(), TargetUnit.NLV);
            break;
        case FUND:
            target = new PortfolioTarget(getModelValue(), TargetUnit.NLV);
            break;
        default:
            target = this.target;
        }

        // The checks apply in order: an empty contract or a missing or zero price refuses, and so
        // does a missing or invalid target. A CLEAR value type refuses every type except FUND,
        // MODEL and MAX. An account that cannot trade refuses. A zero target is allowed even for a
        // blocked currency. Any other target needs an unblocked currency.
        if (Contract2.isEmpty(instrument) || !StringUtils.isValidNonZero(this.getPrice())) {
            return false;
        } else if (target == null || StringUtils.isValid(target.getValue()) == false) {
            return false;
        } else if (rebalType != IRebalanceRow$RebalanceType.FUND && rebalType != IRebalanceRow$RebalanceType.MODEL && rebalType != IRebalanceRow$RebalanceType.MAX && valueType == ValueType.CLEAR) {
            return false;
        } else if (getContext().getAccountSettings().getAccountManager().canTrade(getContext().getAccountSettings().getCurrentAccount()) == false) {
            return false;
        } else if (target.getValue() == 0) {
            return true;
        } else if (getHost().isBlocked(instrument.getCurrency()) == false) {
            return true;
        }
        return false;
    }

    @Override
    public boolean hasCounterpart() {
        // Only derivative rows in accounts that support pairs can have a counterpart. The
        // counterpart is the row holding the tradable underlying contract.
        if (!getAccountSpec().supportsPairs() || getInstrument().getSecType() != ColumnFilter.DERIVATIVE) {
            return false;
        }

        PortfolioRebalanceRow items = findCounterpart();
        return items != null;
    }

    @Override
    public String getTargetText() {
        // Without a target, the current percent is shown instead. NOT_AVAILABLE appears when that
        // percent is not valid either.
        if (target != null) {
            return target.getText();
        }

        double value = getPercentValue();
        if (!StringUtils.isValid(value)) {
            return StringUtils.NOT_AVAILABLE;
        }
        return PortfolioTarget.format(getPercentValue());
    }

    private double applyFxRate(double value) {
        // Uses the rate with fromInst set, so contract types that need no conversion get a rate of
        // 1. An invalid value is passed through unscaled.
        double fxRate = getFxRate(true);
        return StringUtils.isValid(value) ? value * fxRate : value;
    }

    /**
     * For derivatives with an STK-unit target, the target is a percent of the counterpart's
     * aggregate value. For example, a counterpart at 2000 with a target of 25 gives 2000 × 25 /
     * 100 = 500. A missing or invalid counterpart gives Double.MAX_VALUE. All other targets use
     * their raw value.
     */
    private double getEffectiveTarget() {
        if (target == null) {
            return Double.MAX_VALUE;
        } else if (getPosition().getSecType() == ColumnFilter.DERIVATIVE) {
            if (target.getUnit() == TargetUnit.STK) {
                PortfolioRebalanceRow counter = findCounterpart();
                double stk = counter == null ? Double.MAX_VALUE : counter.getAggregateValue();
                return StringUtils.isValid(stk) ? stk * target.getValue() / 100 : Double.MAX_VALUE;
            } else {
                return target.getValue();
            }
        } else {
            return target == null ? Double.MAX_VALUE : target.getValue();
        }
    }

    private PortfolioRebalanceRow findCounterpart() {
        Contract2 instrument = findPairedPosition(getInstrument());
        // Looks up the row whose instrument is the very same object as the paired contract. No row
        // matches when the pair is invalid.
        return Contract2.isInvalid(instrument) ? null : getHost().findRow(row -> row.getInstrument() == instrument);
    }

    private static Contract2 findPairedPosition(Contract2 instrument) {
        if (Contract2.isInvalid(instrument)) {
            return null;
        }
        // An underlying conid of 0 means there is no pair. Otherwise the contract is fetched from
        // the client-wide contract store, and it is kept only if it is valid and tradable.
        instrument = instrument.getUnderlyingConid() == 0 ? null
                : ClientContext.getInstance().getContracts().getContract(instrument.getUnderlyingConid());
        return Contract2.isInvalid(instrument)
                ? null : (instrument.isTradable() ? instrument : null);
    }

    @Override
    public void refresh() {
        super.refresh();
        if (getInstrument() == null) {
            return;
        }

        // Recomputes the cells first, then the row's derived values, and only then fires the
        // change, so listeners see the updated figures.
        updateCells();
        updateRow();
        fireRowChanged();
    }

    @Override
    public void clearTarget() {
        setTarget(null, ValueType.CLEAR);
    }

    @Override
    public void setFullTarget() {
        // An STK target becomes an STK target with Double.MAX_VALUE as its value, marked ACTION.
        // Any other existing target is cleared to null but still marked ACTION. With no target at
        // all, the row stays cleared as CLEAR.
        PortfolioTarget pct = target == null ? null : (target.getUnit() == TargetUnit.STK ? new PortfolioTarget(Double.MAX_VALUE, TargetUnit.STK) : null);
        setTarget(pct, target == null ? ValueType.CLEAR : ValueType.ACTION);
    }

    @Override
    public void applyCurrentPercent() {
        // Rows whose contract is restricted for rebalance orders ignore this action and the other
        // apply actions below.
        if (ModelRestrictionSupport.getSupport(getInstrument(), getAccountSpec(), OrderKind.REBALANCE).isRestricted()) {
            return;
        }
        setTargetAmount(getPercentValue(), ValueType.ACTION);
    }

    @Override
    public void applyQuoteAction() {
        if (ModelRestrictionSupport.getSupport(getInstrument(), getAccountSpec(), OrderKind.REBALANCE).isRestricted()) {
            return;
        }
        double amount = 0;
        QuoteDetail quote = getQuoteDetail();
        if (quote == null) {
            applyCurrentPercent();
        } else {
            // Prefers a positive ask, and otherwise takes the bid even if the bid is not positive.
            // When there is no quote, the action falls back to applyCurrentPercent.
            amount = quote.getAsk() > 0 ? quote.getAsk() : quote.getBid();
            setTargetAmount(amount, ValueType.ACTION);
        }
    }

    @Override
    public void applyNlvAction() {
        if (ModelRestrictionSupport.getSupport(getInstrument(), getAccountSpec(), OrderKind.REBALANCE).isRestricted()) {
            return;
        }
        double modelAmount = getModelValue();
        setTargetAmount(modelAmount, ValueType.ACTION);
    }

    private void setTargetAmount(double amount, ValueType valueType) {
        // An invalid amount clears the target instead of storing an unusable one. fireRowUpdated
        // then runs whether or not setTarget accepted the change.
        PortfolioTarget value = StringUtils.isValid(amount) ? new PortfolioTarget(amount, TargetUnit.NLV) : null;
        setTarget(value, valueType);
        fireRowUpdated();
    }

    @Override
    public void applyQuoteValue() {
        QuoteDetail quote = getQuoteDetail();
        double value = 0;
        if (quote == null) {
            value = 0;
        } else {
            // A missing quote stores 0 rather than Double.MAX_VALUE, so a MIN check sees a zero
            // target.
            value = quote.getAsk() > 0 ? quote.getAsk() : quote.getBid();
        }
        setCachedValue(value);
    }

    /**
     * A null quote and the host's NO_QUOTE marker both give null. A domestic contract, or a
     * preference for the instrument currency, returns the quote unchanged. Otherwise bid and ask
     * are multiplied by the inverse of getFxRate(false). For example, a rate of 2 gives a factor
     * of 0.5, so bid 10 and ask 12 become 5 and 6. When the factor is not positive, the two are
     * scaled and swapped.
     */
    private QuoteDetail adjustQuote(QuoteDetail quote, Contract2 instrument) {
        if (quote == null) {
            return null;
        } else if (quote != PortfolioTableModel.NO_QUOTE) {
            if (instrument.isForeignCurrency() == false || getContext().getPreferences().isInstrumentCurrency()) {
                return quote;
            }
            double fxRate = 1 / getFxRate(false);
            if (fxRate > 0) {
                return new QuoteDetail(quote.getBid() * fxRate, quote.getAsk() * fxRate);
            } else {
                return new QuoteDetail(quote.getAsk() * fxRate, quote.getBid() * fxRate);
            }
        }
        return null;
    }

    public static PortfolioRebalanceRow findRow(PortfolioRebalanceRow[] items, Contract2 instrument) {
        // A linear scan that matches by contract identity and returns the first hit, or null.
        for (int i = 0; i < items.length; i++) {
            if (items[i].getInstrument() == instrument) {
                return items[i];
            }
        }
        return null;
    }

    @Override
    public void createOrders(OrderCreator creator, Consumer<Order> orders) {
        // The hotkey handler builds the orders for this contract. Each order gets the row's
        // rebalance data when RebalData.from yields any, and is then passed on to the consumer.
        getHotkeys().createOrders(creator, getInstrument(),
          (order, pos, i) -> {
              RebalData data = RebalData.from(this);
              if (data != null) {
                  order.setRebalData(data);
              }
              orders.accept(order);
          });
    }

    @Override
    public void setTarget(PortfolioTarget target, ValueType valueType) {
        // A target typed into a cell is never overwritten by a CALC update. The call is dropped
        // silently.
        if (this.valueType == ValueType.CELL && valueType == ValueType.CALC) {
            return;
        }

        Contract2 instrument = getInstrument();
        // Only cell edits are validated. Each failing check shows an error, except the last one,
        // and leaves the target and value type untouched. The checks cover: a contract whose
        // target the host disallows, a non-zero target on cash, a model support level that rejects
        // the target, a non-zero target in a target-restricted account, and a non-zero target on
        // non-cash when the base account is not allowed, which fails silently.
        if (valueType == ValueType.CELL) {
            if (Contract2.isInvalid(instrument) == false && getHost().isTargetAllowed(instrument) == false) {
                StringUtils.showError(getHost().getPanel(), Language.get("Position_Target_Not_Allowed", new String[]{instrument.getCurrency()}));
                return;
            }
            if (Contract2.isCash((ExchangeInfo) instrument) && StringUtils.isValidNonZero(target.getValue())) {
                StringUtils.showError(getHost().getPanel(), Language.get("Position_Target_Not_Allowed", new String[]{instrument.getCurrency()}));
                return;
            }

            boolean fractional = getAccountSpec().isFractionalEnabled();
            ModelSupportLevel support = ModelRestrictionSupport.getSupportLevel(instrument, true, fractional == false, null);
            if (support != null && support.rejects(target)) {
                StringUtils.showError(getHost().getPanel(), support.getMessage());
                return;
            } else if (Contract2.isInvalid(instrument) == false && getAccountSpec().isTargetRestricted() && StringUtils.isValidNonZero(target.getValue())) {
                StringUtils.showError(getHost().getPanel(), Tags.TARGET_NOT_ALLOWED.getText());
                return;
            } else if (Contract2.isCash((ExchangeInfo) instrument) == false && getHost().isAccountAllowed(getBaseAccount()) == false && target.getValue() != 0) {
                return;
            }
        }

        // A trace is logged only when the target or the value type actually changes.
        if (StringUtils.areEqual(this.target, target) == false) {
          logger.trace("Changing rebal percent: conid={}, oldPct={}, newPct={}, oldValueType={}, newValueType={}", getConid(), this.target, target, this.valueType, valueType);
        }
        else {
          if (this.valueType != valueType)
            logger.trace("Changing rebal percent: conid={}, oldPct={}, newPct={}, oldValueType={}, newValueType={}", getConid(), this.target, target, this.valueType, valueType);
        }

        // The new state is stored before the host is notified and the row is recomputed, so
        // onTargetChanged and updateRow see the new target.
        this.valueType = valueType;
        this.target = target;
        getHost().onTargetChanged(this, target);
        updateRow();

        // Only cell edits are saved per contract. They also reset vendor model percentages when
        // they no longer match the vendor model, and trigger a full recalculation and table
        // refresh.
        if (this.valueType == ValueType.CELL) {
            if (Contract2.isEmpty(instrument) == false) {
                getHost().saveTarget(instrument, target);
            }

            if (getHost().matchesVendorModel((RebalanceRow ) this, target) == false) {
                getHost().resetVendorModelPercentages(PortfolioTableModel.VendorModelPercentagesResetReason.USER_MODIFIED_PERCENTAGE);
            }

            getHost().recalculate();
            getHost().fireTableDataChanged();
        }

        // The panel totals, buttons, status and summary refresh for every accepted change,
        // whatever its value type.
        getRebalancer().getPanel().updateTotals();
        getRebalancer().getPanel().updateButtons();
        getRebalancer().getPanel().updateStatus();
        getRebalancer().getSummary().refresh();
    }

    @Override
    public int getColumnIndex() { return '\7'; }

    @Override
    public String getDescription() {
        Contract2 instrument = getInstrument();
        return Contract2.isInvalid(instrument) ? null : instrument.getDescription();
    }

    /** The value of one unit: the price times the instrument's multiplier. */
    @Override
    public double getUnitValue() {
        double price = getPrice();
        // The price Double.MAX_VALUE is passed through, because multiplying it by a multiplier
        // above 1 would overflow to infinity. For example, price 50 with multiplier 100 gives
        // 5000.
        return price == Double.MAX_VALUE ? Double.MAX_VALUE : price * getMarketValue();
    }

    @Override
    public double getPrice() {
        Contract2 instrument = getInstrument();
        // An empty or expired contract has no price. Otherwise the price comes from portfolioView,
        // then fallbackPortfolio, and otherwise from the contract's last price.
        return Contract2.isEmpty(instrument) ? Double.MAX_VALUE : (instrument.isExpired() ? Double.MAX_VALUE : (portfolioView != null ? portfolioView.getMarketPrice() : (fallbackPortfolio == null ? instrument.getLastPrice() : fallbackPortfolio.getMarketPrice())));
    }

    @Override
    public final void refreshValues(boolean forceUpdate) {
        // targetAmount is always recomputed. The rounded value and the listener event follow only
        // when forceUpdate is set, which updateRow passes as the host not being deferred.
        targetAmount = computeTargetValue();
        if (!forceUpdate) {
            return;
        }
        double origValue = roundedValue;
        // Rounded with the account settings for the base account. computeNlvPercent reads the
        // result, so updateRow must call this method before updatePercentChange.
        roundedValue = getContext().getAccountSettings().round(targetAmount, getBaseAccount());

        // Inactive or expired rows still update their fields but send no listener events. The same
        // rule holds in every notify method below.
        if (isInactive() || getInstrument().isExpired()) {
            return;
        }
        getUpdateListener().valueChanged(origValue, roundedValue);
    }

    @Override
    public final void refreshPercent() {
        // Percent of NLV is only maintained in NLV mode. Otherwise nlvPercent and roundedPercent
        // keep their previous values.
        if (getHost().isNlvMode() == false) {
            return;
        }

        double origValue = roundedPercent;
        nlvPercent = computeNlvValue();
        double totalLiq = getRebalancer().getRebalanceData().getNetLiquidation(getHost().getTargetAccount().getAccountId());

        // The model value as a share of the target account's net liquidation. For example, 2500 of
        // 50000 gives 5. A missing value, or zero or missing liquidation, gives Double.MAX_VALUE.
        if (StringUtils.isValid(nlvPercent) && StringUtils.isValidNonZero(totalLiq)) {
            roundedPercent = (nlvPercent / totalLiq) * 100;
        } else {
            roundedPercent = Double.MAX_VALUE;
        }

        if (isInactive() || getInstrument().isExpired()) {
            return;
        }
        getUpdateListener().nlvPercentChanged(origValue, roundedPercent);
    }

    @Override
    public boolean isPositionless() {
        // A row with either portfolio is never positionless. For an away account, the quantity
        // must be non-zero. Otherwise the contract's own hasPosition decides.
        if (portfolioView != null) {
            return false;
        } else if (fallbackPortfolio == null) {
            AccountSpec targetAcc = getContext().getSelectedAccount();
            if (targetAcc != null && getContext().getAccountSettings().getAccountManager().isAwayAccount(targetAcc)) {
                return Quantity.isNonZero(getPriceFor(null)) == false ? true : false;
            }
            if (getInstrument() == null) {
                return false;
            }
            return getInstrument().hasPosition() == false ? true : false;
        } else {
            return false;
        }
    }

    protected double computeTargetValue() {
        Contract2 instrument = getInstrument();
        // Contract types that require quotes have their host cache entry cleared before valuing.
        // computeNlvValue does the same.
        if (instrument.getSecType().requiresQuote()) {
            getHost().clearCached(instrument.getConid());
        }

        // The market value from portfolioView is used when present. A fallback portfolio gives no
        // value. Otherwise the value is price × quantity from the calcContext trading summary:
        // price 20 and quantity 150 give 3000. Every result is rounded with MarketRules.DEFAULT.
        if (portfolioView != null) {
            double amountLiq = portfolioView.getMarketValue(getAggregation());
            return MarketRules.DEFAULT.round(amountLiq);
        } else if (fallbackPortfolio != null) {
            return Double.MAX_VALUE;
        } else {
            double value = getPrice();
            if (StringUtils.isValid(value)) {
                Quantity quantity = getPriceFor(calcContext);
                if (Quantity.isValid(quantity)) {
                    double amountLiq = value * quantity.doubleValue();
                    return MarketRules.DEFAULT.round(amountLiq);
                } else {
                    return Double.MAX_VALUE;
                }
            } else {
                return Double.MAX_VALUE;
            }
        }
    }

    /**
     * Values the model quantity from computeFallbackTarget as price × quantity × multiplier. For
     * example, 20 × 10 × 100 gives 20000. The quantity is kept in amount. A missing price, or a
     * quantity ExerciseRules rejects, gives Double.MAX_VALUE.
     */
    protected double computeNlvValue() {
        double price = getPrice();
        if (StringUtils.isValid(price)) {
            Contract2 instrument = getInstrument();
            if (instrument.getSecType().requiresQuote()) {
                getHost().clearCached(instrument.getConid());
            }
            double modelPosQty = computeFallbackTarget();
            if (!ExerciseRules.isValidQuantity(modelPosQty)) {
                return Double.MAX_VALUE;
            }
            amount = modelPosQty;
            return MarketRules.DEFAULT.round(price * modelPosQty * getMarketValue());
        } else {
            price = Double.MAX_VALUE;
            return price;
        }
    }

    /**
     * Expresses roundedValue as a percent of the host's total NLV. For example, 3000 of 60000
     * gives 5. baseAmount and pctBase record the inputs even when the value is invalid and
     * Double.MAX_VALUE is returned.
     */
    protected double computeNlvPercent() {
        double value = roundedValue;
        baseAmount = value;
        double totNlv = getHost().getTotalNlv();
        pctBase = totNlv;
        if (StringUtils.isValid(value)) {
            value /= totNlv;
        } else {
            return Double.MAX_VALUE;
        }
        return value * 100;
    }

    private void updateTradeValue() {
        // Both fields are reset first, so any branch that computes nothing, such as the fallback
        // portfolio, leaves them unavailable.
        tradeValue = Double.MAX_VALUE;
        roundedTrade = Double.MAX_VALUE;

        if (portfolioView != null) {
            CalcResult trades = portfolioView.getResult(getAggregation(), PositionView.TRADES);
            // A stale or missing trades result counts as unavailable rather than as zero.
            tradeValue = trades != null && trades.hasValue() ? (trades.isStale() ? Double.MAX_VALUE : trades.getValue()) : Double.MAX_VALUE;
        } else if (fallbackPortfolio != null) {
            // fallback positions have no trade value
        } else {
            Contract2 instrument = getPositionContract();
            if (Contract2.isEmpty(instrument) == false) {
            	// Combos with combo positions enabled take the back-out trade value per unit and
            	// scale it by the row's quantity. For example, 1200 over a back-out quantity of 4,
            	// times 2, gives 600. Other contracts go through PositionCalculator.
            	if (instrument.isCombo() && getContext().getPortfolioService().getComboPositions().isEnabled()) {
                	PortfolioPosition portfolio = getContext().getPortfolioService().getComboPositions().getPosition(instrument, PositionView.TRADES);
                	if(portfolio != null) {
                    	CalcResult comboTrades = portfolio.getResult(ComboPositionAggregation.BACKOUT, PositionView.TRADES);
                    	Quantity price = getPriceFor(calcContext);
                    	if (comboTrades != null && comboTrades.isStale() == false && StringUtils.isValid(comboTrades.getValue())
                    	  && Quantity.isValid(price)) {
                    		tradeValue = comboTrades.getValue()
                    			/ StringUtils.toDouble(portfolio.getQuantity(ComboPositionAggregation.BACKOUT))
                    			* price.doubleValue();
                    	}
                	}
            	}
            	else
                    tradeValue = PositionCalculator.calculate(getInstrument(), instrument, getPriceFor(calcContext)).getValue();
            }
        }
        // Cash trade values are kept unrounded. All others are rounded with the account settings
        // for the base account.
        roundedTrade = StringUtils.isValid(tradeValue) ? (Contract2.isCash((ExchangeInfo) getInstrument()) ? tradeValue : getContext().getAccountSettings().round(tradeValue, getBaseAccount())) : Double.MAX_VALUE;
    }

    /**
     * Uses the effective target when available, and otherwise the current percent. The result is
     * converted with the instrument fx rate. When neither is available the display value is 0
     * rather than Double.MAX_VALUE.
     */
    private double computeDisplayValue() {
        double display = getEffectiveTarget();
        display = StringUtils.isValid(display) ? display : getPercentValue();
        display = StringUtils.isValid(display) ? applyFxRate(display) : display;
        return StringUtils.isValid(display) ? display : (0);
    }

    @Override
    public double getTargetAmount() {
        return targetAmount;
    }

    @Override
    public double getNlvPercent() {
        return this.nlvPercent;
    }

    @Override
    public double getPercentValue() {
        return percentValue;
    }

    @Override
    public double getModelValue() {
        return model == null ? Double.MAX_VALUE : model.getValue();
    }

    @Override
    public double getRoundedPercent() {
        return roundedPercent;
    }

    @Override
    public double getTradeValue() {
        return tradeValue;
    }

    @Override
    public double getRoundedTrade() {
        return roundedTrade;
    }

    @Override
    public double getAggregateValue() {
        return aggregateValue;
    }

    /**
     * Ratio of the record's position price times the multiplier to the position's value;
     * 1 when either is unavailable, or when converting from the instrument and no conversion is needed.
     **/
    @Override
    public double getFxRate(boolean fromInst) {
        // For example, a VALUE_POSITION price of 10, a multiplier of 100 and a position value of
        // 500 give 10 × 100 / 500 = 2. The rate is 1 in these cases: the caller converts from the
        // instrument and the type needs no conversion, a fallback portfolio is present, or the
        // price or position value is missing or zero.
        if (fromInst && getInstrument().getSecType().needsConversion() == false) {
            return 1;
        }

        double positionValue;
        if (portfolioView != null) {
            positionValue = portfolioView.getMarketValue(getAggregation());
        } else if (fallbackPortfolio != null) {
            return 1;
        } else {
            positionValue = getInstrument().getLastPrice();
        }

        double price = getInstrument().getRecord().getPrice(PriceUsage.VALUE_POSITION);
        double multiplier = getInstrument().getMultiplier();
        if (!StringUtils.isValidNonZero(price) || !StringUtils.isValidNonZero(positionValue)) {
            return 1;
        }
        return price * multiplier / positionValue;
    }

    @Override
    public double getLotUnits() {
        // The lot units are the quantity from getPriceFor(null), converted to double.
        return StringUtils.toDouble(getPriceFor(null));
    }

    /**
     * Despite its name, this returns a quantity. portfolioView supplies it first, and a fallback
     * portfolio gives NONE. A preferred group reads the trading summary for the conid. Otherwise
     * the combo position service supplies it in the trades or portfolio view, or, for an away
     * account, the away portfolio. A missing source gives NONE.
     */
    public Quantity getPriceFor(ChameleonGroup preferredGroup) {
        if (portfolioView != null) {
            return portfolioView.getQuantity(getAggregation());
        } else if (fallbackPortfolio != null) {
            return Quantity.NONE;
        } else {
            Contract2 instrument = getPosition();
            if (Contract2.isEmpty(instrument) == false) {
                if (preferredGroup != null) {
                    AccountTradingSummary summary = getContext().getTradingSummaries().getSummary(preferredGroup);
                    return summary == null ? Quantity.NONE : summary.getQuantity(instrument.getConid());
                }
                PortfolioPosition portfolio;
                AccountSpec targetAcc = getContext().getSelectedAccount();
                if (targetAcc == null) {
                    portfolio = getContext().getPortfolioService().getComboPositions().getPosition(instrument, getContext().getAccountSettings().useTradesView() ? PositionView.TRADES : PositionView.PORTFOLIO);
                } else {
                    if (getContext().getAccountSettings().getAccountManager().isAwayAccount(targetAcc) == false) {
                        portfolio = getContext().getPortfolioService().getComboPositions().getPosition(instrument, getContext().getAccountSettings().useTradesView() ? PositionView.TRADES : PositionView.PORTFOLIO);
                    } else {
                        portfolio = PortfolioType.AWAY.portfolio().getPosition(instrument.getConid());
                    }
                }
                return portfolio == null ? Quantity.NONE : portfolio.getQuantity(getAggregation());
            } else {
                return Quantity.NONE;
            }
        }
    }

    public double computeFallbackTarget() {
        // With a fallback portfolio, its unaggregated quantity is used. Otherwise the result is 0
        // when there is no target account or the contract is empty. Stocks take the round-lot
        // quantity and other types the model quantity. An invalid result becomes 0.
        if (fallbackPortfolio == null) {
            double fallback = 0;
            Contract2 instrument = getPosition();
            AccountSpec acc = getHost().getTargetAccount();
            if (AccountSpec.NONE.equals(acc) || Contract2.isEmpty(instrument)) {
                return fallback;
            }

            boolean avoidOddLots = ColumnFilter.STOCK == getInstrumentType();
            RebalanceData data = getRebalancer().getRebalanceData();
            fallback = avoidOddLots ? data.getRoundLotQuantity(getKey(), acc) : StringUtils.toDouble(data.getModelQuantity(getConid(), acc));
            fallback = StringUtils.isValid(fallback) ? fallback : (0);
            return fallback;
        }
        return StringUtils.toDouble(fallbackPortfolio.getQuantity(ComboPositionAggregation.NONE));
    }

    @Override
    public String getTitle() {
        // A detailed title appends the formatted expiry to the display name.
        if (isDetailedTitle()) {
            return formatTitle(getInstrument());
        } else {
            return getInstrument().getDisplayName();
        }
    }

    protected String formatTitle(Contract2 instrument) {
        return instrument.getDisplayName() + " " + ExpiryFormatter.format(instrument.getExpiry());
    }

    @Override
    public void onRefresh(RecordEvent event) {
        // The row recomputes and fires before the totals refresh. Totals are skipped for synthetic
        // contract types or when the host is missing.
        updateRow();
        fireRowChanged();

        if (getInstrument().getSecType().isSynthetic() == false) {
            PortfolioTableModel host = getHost();
            if (host == null) {
                return;
            }
            host.refreshTotals();
        }
    }

    /**
     * Synchronized with resetValues. The order of steps matters: the trade value comes first, then
     * refreshValues sets the roundedValue that updatePercentChange reads, and the display value is
     * recomputed inside updatePercentChange after the percent it may fall back on.
     */
    synchronized void updateRow() {
        // While resetValues runs with suspended set, no recomputation happens here.
        if (suspended) {
            return;
        }
        notifyAmountChange();
        refreshValues(!getHost().isDeferred());
        refreshPercent();
        updatePercentChange();
        updateModelQuantity();
    }

    private final void notifyAmountChange() {
        double origValue = roundedTrade;
        updateTradeValue();
        if (isInactive() || getInstrument().isExpired()) {
            return;
        }
        // The listener receives the rounded trade before and after updateTradeValue, not the raw
        // trade value.
        getUpdateListener().tradeChanged(origValue, roundedTrade);
    }

    @Override
    final public void updatePercentChange() {
        double origValue = percentValue;
        percentValue = computeNlvPercent();
        if (isInactive() || getInstrument().isExpired()) {
        } else {
            getUpdateListener().percentChanged(origValue, percentValue);
        }
        // Runs after the percent is updated, even for inactive or expired rows, because
        // computeDisplayValue may use percentValue.
        updateUnitChange();
    }

    private final void updateUnitChange() {
        double origValue = aggregateValue;
        aggregateValue = computeDisplayValue();
        if (isInactive() || getInstrument().isExpired()) {
            return;
        }

        getUpdateListener().displayChanged(origValue, aggregateValue);
    }

    private final void updateModelQuantity() {
        // Without a model this does nothing. Otherwise the managed position from calculatePosition
        // is scaled by the multiplier and rounded with the account settings for the contract
        // currency. For example, 3 × 100 gives 300. The model is then updated with that amount and
        // the current price, and the host is notified.
        if (model != null) {
            Contract2 instrument = getPositionContract();
            if (Contract2.isEmpty(instrument)) {
                return;
            }
            double amount = AbstractPositionColumn.calculatePosition(instrument, getInstrument(), KeepAlivePreference.MANAGED_INTERNALLY, true).getValue();
            amount = StringUtils.isValid(amount) ? (amount * getInstrument().getMultiplier()) : Double.MAX_VALUE;
            amount = getContext().getAccountSettings().round(amount, getInstrument().getCurrency());
            model.update(new Fraction(amount), getPrice());
            getHost().fireModelChanged();
        }
    }

    @Override
    public void notifyNlvChange() {
        // lastNlv tracks the model value, so the listener sees the change from the previously
        // reported model value.
        double origValue = lastNlv;
        double modelValue = getModelValue();
        lastNlv = modelValue;
        if (isInactive() || getInstrument().isExpired()) {
            return;
        }
        getUpdateListener().modelChanged(origValue, lastNlv);
    }

    @SuppressWarnings("unchecked")
    private SeriesPoint getUpdateListener() {
        // Without a host, events go to SeriesPoint.NONE instead of the rebalance view's listener.
        return getHost() == null ? SeriesPoint.NONE : getHost().getRebalanceView().getUpdateListener();
    }

    private final synchronized void resetValues() {
        // suspended stops updateRow from running during the reset. For active, unexpired rows the
        // listener is told that the trade, value, percent, model and display values all went to
        // Double.MAX_VALUE before the fields are cleared.
        suspended = true;
        if (isInactive() || getInstrument().isExpired()) {
        } else {
            getUpdateListener().tradeChanged(roundedTrade, Double.MAX_VALUE);
            getUpdateListener().valueChanged(roundedValue, Double.MAX_VALUE);
            getUpdateListener().percentChanged(percentValue, Double.MAX_VALUE);
            getUpdateListener().modelChanged(lastNlv, Double.MAX_VALUE);
            getUpdateListener().displayChanged(aggregateValue, Double.MAX_VALUE);
        }
        tradeValue = roundedTrade = targetAmount = roundedValue = lastNlv = percentValue = aggregateValue = Double.MAX_VALUE;
        suspended = false;
    }

    @Override
    public void refreshRow(int delay) {
        // The cached quote is dropped, composite rows are rebuilt, and the values are reset before
        // the current snapshot observer is removed and the superclass reloads the row.
        getHost().clearCached(getInstrument().getConid());

        if (getInstrument().isComposite()) {
            getHost().rebuildRows();
        }

        resetValues();

        if (snapshotObserver != null) {
            unsubscribe(snapshotObserver);
        }
        super.refreshRow(delay);
    }

    @Override
    public void requestSnapshot() {
        // The snapshot request is tagged as coming from portfolio rebalancing, and the row is
        // marked updated right away.
        getInstrument().getQuoteRecord().requestSnapshot(SnapshotRequestSource.REBALANCE_PORTFOLIO);
        fireRowUpdated();
    }

    @Override
    public void subscribe(FundamentalsNotification observer) {
        // The top view is switched even when the contract is unavailable and no subscription is
        // made.
        topView = TopView.REGULAR_OR_SNAPSHOT;
        Contract2 instrument = getInstrument();
        if (Contract2.isUnavailable(instrument)) {
            return;
        }
        snapshotObserver = observer;
        instrument.getQuoteRecord().subscribe(observer, 6);
    }

    @Override
    public void unsubscribe(FundamentalsNotification observer) {
        Contract2 instrument = getInstrument();
        if (Contract2.isUnavailable(instrument)) {
            return;
        }
        instrument.getQuoteRecord().unsubscribe(observer);
    }

    @Override
    public TopView getTopView() {
        // Falls back to the superclass's view until subscribe has run.
        return topView != null ? topView : super.getTopView();
    }

    @Override
    public TopView getTopViewFor(Contract2 instrument) {
        return topView != null ? topView : super.getTopViewFor(instrument);
    }

    @Override
    public CellContext getTable() {
        return getHost();
    }

    static Logger getLogger() {
        return logger;
    }

}
