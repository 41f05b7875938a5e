/*
 * Renders the ask price of order rows: formats child-order ask prices, colours cells from
 * instrument state and quotes, builds tooltips, and supplies numeric, scaled, sort and spread
 * values. prepareRenderer decorates the component from the market view, while the static
 * applyColors, reached through renderCell and paintPriceCell, sets colours from activity, trading
 * status, state flags, the bid/ask relationship and any colour rule, in that order.
 * Double.MAX_VALUE serves as the no-price marker for both the market quotes read and the values
 * returned. Many methods branch on Column.isPrimaryPath or Column.isSecondaryPath.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.BlotterComponent;
import jclient.ChildOrder;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MarketPriceRenderer;
import jclient.OrderRow;
import jclient.TopView;
import jclient.TradingStatus;
import jclient.record.ColorRule;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.MarketBook;
import jclient.record.MarketDataUnit;
import jclient.record.MarketViewManager;
import jclient.record.SpreadCalculator;

import jfix.ColumnFilter;

import feature.customspread.SpreadPriceSource;
import feature.market.PriceDepth;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.TickDot;
import jtable.basic.IColumn.CellColoringRule;

import jutils.ColorPalette;
import jutils.StringUtils;

import optionmodel.VolatilityPriceMethod;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

public class AskPriceColumn extends VolatilitySensitiveTickerColumn implements ChartWarningLabels, ColumnSelectable, SpreadPriceSource, MarketPriceRenderer {
    /**
     * Only ask-price market data is requested for this column.
     */
    private static final List<MarketDataUnit> askUnits = unitList(MarketDataUnit.ASK_PRICE);
    /**
     * Right-side tick dot built on first request by getTickDot; transient, so it is not serialized
     * and is recreated after deserialization.
     */
    private transient TickDotData tickDot;

    public AskPriceColumn() {
        // Default setup: properties 5, sort index 1150, market-data column spec.
        this(5, 1150, ColumnType.MARKET_DATA);
    }

    /**
     * Used by subclasses that pass their own properties, sort index and spec; alignment, header,
     * tip and the width of 67 are fixed here for all of them.
     */
    protected AskPriceColumn(int properties, int sortIndex, ColumnSpec columnSpec) {
        super(properties, sortIndex, columnSpec);
        setAlignment(4);
        setHeaderText(Tags.ASK_PRICE_HEADER.getText());
        setIdentifier(Language.get("Column_Tip_8"));
        setWidth(67);
    }

    @Override
    public TickDot getTickDot() {
        // When isSecondaryPath is false, the tick dot is created once and the cached instance is
        // returned on later calls; when true, the field is returned as it is, possibly null.
        boolean z = Column.isSecondaryPath();
        TickDotData tickDotData = this.tickDot;
        TickDotData tickDotData2 = tickDotData;
        if (!z) {
            if (tickDotData2 == null) {
                tickDotData = new TickDotData(TickDotLocation.RIGHT);
                tickDotData2 = tickDotData;
                this.tickDot = tickDotData;
            }
            tickDotData2 = this.tickDot;
        }
        return tickDotData2;
    }

    @Override
    public boolean acceptsFilter(ColumnFilter columnFilter) {
        // A null filter is rejected; any other filter is accepted exactly when isPriceFilter is
        // true.
        boolean z = Column.isPrimaryPath();
        ColumnFilter columnFilter2 = columnFilter;
        if (z) {
            if (columnFilter2 == null) {
                return false;
            }
            columnFilter2 = columnFilter;
        }
        boolean accepted = columnFilter2.isPriceFilter();
        if (!z) {
            return accepted;
        }
        if (accepted) {
            return true;
        }
        return false;
    }

    @Override
    protected String formatValue(OrderRow row, boolean isJoinedGroupRow, boolean shortFormat) {
        // When isPrimaryPath is true, only ChildOrder rows are formatted, through
        // ChildOrder.formatPrice with the market contract and top view, and other rows give null;
        // otherwise the row must be a ChildOrder, since it is cast without a check.
        boolean z = Column.isPrimaryPath();
        Contract2 contract = row.getMarketContract();
        OrderRow orderRow = row;
        String str;
        if (z) {
            if (!(orderRow instanceof ChildOrder)) {
                str = null;
            } else {
                orderRow = row;
                str = ((ChildOrder) orderRow).formatPrice(this, isJoinedGroupRow, shortFormat, contract, row.getTopView());
            }
        } else {
            str = ((ChildOrder) orderRow).formatPrice(this, isJoinedGroupRow, shortFormat, contract, row.getTopView());
        }
        return str;
    }

    @Override
    public void prepareRenderer(CellContext p, Object value, Component rendererComp, boolean hasFocus, boolean isSelected) {
        super.prepareRenderer(p, value, rendererComp, hasFocus, isSelected);
        // super.prepareRenderer has already run, and the market decoration below is applied after
        // it.
        boolean z = Column.isPrimaryPath();
        // The value must be an OrderRow; it is cast without a check.
        OrderRow row = (OrderRow) value;
        Contract2 contract = row.getMarketContract();
        boolean flag = isSpecialRecord(row);
        // Decoration happens only for special records whose contract is valid and has a market
        // view manager; any other row keeps the base rendering.
        if (z) {
            if (!flag) {
                return;
            }
            flag = Contract2.isInvalid(contract);
        }
        if (flag) {
            return;
        }
        MarketViewManager manager = contract.getMarketViewManager();
        if (z) {
            if (manager == null) {
                return;
            }
            manager = contract.getMarketViewManager();
        }
        // The market for the row's top view and keep-alive preference decorates the component,
        // then isCompactSelected is called with the same row and component.
        manager.getMarket(row.getTopView(), getKeepAlivePreference((Object) row)).decorate(rendererComp);
        isCompactSelected(row, rendererComp);
    }

    @Override
    public final boolean isCustomRendered() {
        return true;
    }

    @Override
    protected String getVolatilityText(OrderRow row) {
        // Starts as null; with isSecondaryPath false it stays null for non-special rows, empty
        // contracts or contracts without a market book, and flushRecord runs before the book is
        // read.
        String str = null;
        Contract2 contract = row.getMarketContract();
        boolean z = Column.isSecondaryPath();
        boolean flag = isSpecialRecord(row);
        if (!z) {
            if (!flag) {
                return str;
            }
            flag = Contract2.isEmpty(contract);
        }
        if (flag) {
            return str;
        }
        flushRecord(contract);
        if (contract.getMarketBook() == null) {
            return null;
        }
        KeepAlivePreference keepAlivePreference = getKeepAlivePreference((Object) row);
        InstrumentState state = contract.getMarketBook().getState(keepAlivePreference);
        // Yield-quoted instruments take their text from YieldAskColumn; if that text is non-empty
        // it is returned without looking at the ask.
        if (contract.getDetails().isYieldQuoted()) {
            str = YieldAskColumn.getYieldText(row, state);
        }
        String str2 = str;
        if (z) {
            return str2;
        }
        if (StringUtils.isEmpty(str2)) {
            // A missing market view manager returns str as it is, null or empty.
            MarketViewManager manager = contract.getMarketViewManager();
            if (!z) {
                if (manager == null) {
                    return str;
                }
                manager = contract.getMarketViewManager();
            }
            double ask = manager.getMarket(row.getTopView(), keepAlivePreference).getAsk();
            // Compares the ask with Double.MAX_VALUE: 1 if greater, 0 if equal (no ask), -1
            // otherwise. With an ask of 101.25, i is -1 and the halted flag is checked next; with
            // Double.MAX_VALUE, i is 0 and super's volatility text is used.
            int i = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
            if (!z) {
                if (i == 0) {
                    str = super.getVolatilityText(row);
                    return str;
                }
                i = state.getHaltedFlag();
            }
            // A halted flag of 1 gives the ask-halted text; any other value falls back to super's
            // volatility text.
            if (i == 1) {
                str = Tags.ASK_HALTED_TEXT.getText();
                if (z) {
                    str = super.getVolatilityText(row);
                }
            } else {
                str = super.getVolatilityText(row);
            }
        }
        return str;
    }

    @Override
    public void renderCell(KeepAlivePreferenceProvider keepAlivePreferenceProvider, Component rendererComp, Contract2 contract, TopView topView) {
        // Same colouring as paintPriceCell, using this column's layout and the provider's
        // keep-alive preference.
        applyColors(rendererComp, contract, this.layout, topView, keepAlivePreferenceProvider.getKeepAlivePreference());
    }

    /** Same as applyColors. */
    public static void paintPriceCell(Component component, Contract2 priceKey, Layout layout2, TopView topView, KeepAlivePreference keepAlivePreference) {
        applyColors(component, priceKey, layout2, topView, keepAlivePreference);
    }

    // Colours an ask cell from the instrument's market state, trading status and colour rule.
    public static void applyColors(Component component, Contract2 priceKey, Layout layout2, TopView topView, KeepAlivePreference keepAlivePreference) {
        // Returns without touching the component when the contract is invalid or lacks a market
        // book or market view manager, so such cells keep their current colours; the steps below
        // are those run when isPrimaryPath is true.
        boolean z = Column.isPrimaryPath();
        Contract2 contract = priceKey;
        if (z) {
            if (Contract2.isInvalid(contract)) {
                return;
            }
            contract = priceKey;
        }
        if (z) {
            if (contract.getMarketBook() == null) {
                return;
            }
            contract = priceKey;
        }
        if (z) {
            if (contract.getMarketViewManager() == null) {
                return;
            }
            contract = priceKey;
        }
        // State and market both use the same keep-alive preference; the market comes from the
        // given top view.
        InstrumentState state = contract.getMarketBook().getState(keepAlivePreference);
        PriceDepth market = priceKey.getMarketViewManager().getMarket(topView, keepAlivePreference);
        MarketBook book;
        l1: {
            int flag;
            l2: {
                l3: {
                    l4: {
                        if (z) {
                            // An inactive instrument only gets the inactive foreground, its
                            // background left alone, and then jumps straight to the colour-rule
                            // step.
                            if (state.isActive()) {
                                break l4;
                            }
                            component.setForeground(ColorPalette.INACTIVE_FOREGROUND);
                        }
                        if (z) {
                            break l3;
                        }
                    }
                    // A known trading status that is closed gives red text on the closed
                    // background and skips the remaining state checks; a null or unknown status
                    // falls through to the stale flag.
                    TradingStatus status = priceKey.getTradingStatus();
                    l5: {
                        if (z) {
                            if (status == null) {
                                flag = state.getStaleFlag();
                                break l5;
                            }
                            status = priceKey.getTradingStatus();
                        }
                        flag = status.isKnown() ? 1 : 0;
                        if (z) {
                            if (flag != 0) {
                                flag = priceKey.getTradingStatus().isOpen() ? 1 : 0;
                                if (z) {
                                    if (flag == 0) {
                                        component.setBackground(ColorPalette.CLOSED_BACKGROUND);
                                        component.setForeground(Color.red);
                                        if (z) {
                                            break l3;
                                        }
                                    }
                                    flag = state.getStaleFlag();
                                }
                            } else {
                                flag = state.getStaleFlag();
                            }
                        }
                    }
                    int i = 1;
                    l6: {
                        if (z) {
                            // A stale flag of 1, then a frozen flag of 1, sets its colours and
                            // skips to the colour-rule step; these two are checked whether or not
                            // quotes exist.
                            if (flag == i) {
                                setForegroundColor(component, ColorPalette.STALE_FOREGROUND);
                                if (z) {
                                    break l3;
                                }
                            }
                            flag = state.getFrozenFlag();
                            if (!z) {
                                break l6;
                            }
                            i = 1;
                        }
                        if (flag == i) {
                            setForegroundColor(component, layout2.getFrozenForeground());
                            setBackgroundColor(component, layout2.getFrozenBackground());
                            if (z) {
                                break l3;
                            }
                        }
                        // From here flag holds the ask compared with Double.MAX_VALUE, 0 meaning
                        // no ask; while it is 0 the delayed, halted and live checks are skipped.
                        double ask = market.getAsk();
                        flag = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
                    }
                    if (z) {
                        double ask;
                        if (flag != 0) {
                            // Delayed, then halted, each with a flag of 1, set their layout
                            // colours and skip to the colour-rule step.
                            flag = state.getDelayedFlag();
                            if (z) {
                                if (flag == 1) {
                                    setForegroundColor(component, layout2.getDelayedForeground());
                                    setBackgroundColor(component, layout2.getDelayedBackground());
                                    if (z) {
                                        break l3;
                                    }
                                }
                                ask = market.getAsk();
                                flag = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
                            }
                        } else {
                            ask = market.getAsk();
                            flag = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
                        }
                    }
                    if (z) {
                        double ask;
                        if (flag != 0) {
                            flag = state.getHaltedFlag();
                            if (z) {
                                if (flag == 1) {
                                    setForegroundColor(component, layout2.getHaltedForeground());
                                    setBackgroundColor(component, layout2.getHaltedBackground());
                                    if (z) {
                                        break l3;
                                    }
                                }
                                ask = market.getAsk();
                                flag = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
                            }
                        } else {
                            ask = market.getAsk();
                            flag = ask > Double.MAX_VALUE ? 1 : ask == Double.MAX_VALUE ? 0 : -1;
                        }
                    }
                    if (z) {
                        double bid;
                        if (flag != 0) {
                            // A live flag of 0 applies the not-live colours; otherwise flag
                            // becomes the bid compared with Double.MAX_VALUE for the quote step.
                            flag = state.getLiveFlag();
                            if (z) {
                                if (flag == 0) {
                                    setForegroundColor(component, layout2.getNotLiveForeground());
                                    setBackgroundColor(component, layout2.getNotLiveBackground());
                                    if (z) {
                                        break l3;
                                    }
                                }
                                bid = market.getBid();
                                flag = bid > Double.MAX_VALUE ? 1 : bid == Double.MAX_VALUE ? 0 : -1;
                            }
                        } else {
                            bid = market.getBid();
                            flag = bid > Double.MAX_VALUE ? 1 : bid == Double.MAX_VALUE ? 0 : -1;
                        }
                    }
                    if (!z) {
                        break l2;
                    }
                    // With a bid present, bid and ask are compared and nothing is coloured here if
                    // they are equal. A missing ask gives locked-ask colours, ask above bid gives
                    // normal-ask colours, ask below bid gives locked-ask colours: bid 100.00 with
                    // ask 100.50 is normal, bid 100.00 with ask 99.75 is locked.
                    if (flag != 0) {
                        double bid = market.getBid();
                        double ask = market.getAsk();
                        flag = bid > ask ? 1 : bid == ask ? 0 : -1;
                        if (!z) {
                            break l2;
                        }
                        if (flag != 0) {
                            double ask1 = market.getAsk();
                            int i1 = ask1 > Double.MAX_VALUE ? 1 : ask1 == Double.MAX_VALUE ? 0 : -1;
                            if (z) {
                                if (i1 == 0) {
                                    setForegroundColor(component, layout2.getLockedAskForeground());
                                    setBackgroundColor(component, layout2.getLockedAskBackground());
                                    break l3;
                                }
                                double ask2 = market.getAsk();
                                double bid2 = market.getBid();
                                i1 = ask2 > bid2 ? 1 : ask2 == bid2 ? 0 : -1;
                            }
                            if (i1 > 0) {
                                setForegroundColor(component, layout2.getNormalAskForeground());
                                setBackgroundColor(component, layout2.getNormalAskBackground());
                                if (!z) {
                                    setForegroundColor(component, layout2.getLockedAskForeground());
                                    setBackgroundColor(component, layout2.getLockedAskBackground());
                                }
                            } else {
                                setForegroundColor(component, layout2.getLockedAskForeground());
                                setBackgroundColor(component, layout2.getLockedAskBackground());
                            }
                        }
                    }
                }
                // Every branch that leaves the state checks lands here, so an enabled colour rule
                // is evaluated last and its background replaces any background set above; a book
                // with no colour rule ends the method.
                book = priceKey.getMarketBook();
                if (!z) {
                    break l1;
                }
                flag = book.hasColorRule() ? 1 : 0;
            }
            if (flag == 0) {
                return;
            }
            book = priceKey.getMarketBook();
        }
        ColorRule rule = book.getColorRule();
        // An alert rule paints the background red and other enabled rules use the layout's
        // colour-rule background; the foreground is not changed.
        if (rule.isEnabled()) {
            component.setBackground(rule.isAlert() ? Color.red : layout2.getColorRuleBackground());
        }
    }

    @Override
    protected VolatilityPriceMethod getVolatilityPriceMethod() {
        return VolatilityPriceMethod.ASK;
    }

    @Override
    public String getToolTipText(CellContext p, Object arg1, MouseEvent event) {
        // When isPrimaryPath is true, values that are not OrderRows are checked against the shared
        // Contract2.priceKey instead of a row contract.
        boolean z = Column.isPrimaryPath();
        Object value = arg1;
        Contract2 contract2;
        if (z) {
            if (!(value instanceof OrderRow)) {
                contract2 = Contract2.priceKey;
            } else {
                value = arg1;
                contract2 = ((OrderRow) value).getContract();
            }
        } else {
            contract2 = ((OrderRow) value).getContract();
        }
        Contract2 contract = contract2;
        // For a non-empty contract, a tooltip from getCellTooltip wins; then expired, inactive and
        // restricted are tested in that order, so an expired, restricted contract shows only the
        // expired tip with its symbol.
        if (!Contract2.isEmpty(contract)) {
            String text = getCellTooltip(p, arg1);
            String str = text;
            if (!z) {
                return str;
            }
            if (str != null) {
                str = text;
                return str;
            }
            boolean flag = contract.isExpired();
            if (z) {
                if (flag) {
                    return Tags.EXPIRED_CONTRACT_TIP.format(new String[]{contract.getSymbol()});
                }
                flag = contract.isInactive();
            }
            if (z) {
                if (flag) {
                    return Tags.INACTIVE_CONTRACT_TIP.format(new String[]{contract.getSymbol()});
                }
                flag = contract.isRestricted();
            }
            // The restricted tip appears only in a BlotterComponent that is a trading or
            // order-entry view; restricted contracts elsewhere get super's tooltip.
            if (z) {
                if (!flag) {
                    return super.getToolTipText(p, arg1, event);
                }
                flag = p instanceof BlotterComponent;
            }
            if (z) {
                if (!flag) {
                    return super.getToolTipText(p, arg1, event);
                }
                flag = ((BlotterComponent) p).isTradingView();
            }
            if (z) {
                if (flag) {
                    return Tags.RESTRICTED_CONTRACT_TIP.getText();
                }
                flag = ((BlotterComponent) p).isOrderEntryView();
            }
            if (flag) {
                return Tags.RESTRICTED_CONTRACT_TIP.getText();
            }
        }
        return super.getToolTipText(p, arg1, event);
    }

    @Override
    public int getSortKey(OrderRow row) {
        // The sort key is taken from OrderPriceHelper.getMinQuantity for the row.
        return OrderPriceHelper.getMinQuantity(row);
    }

    @Override
    public double getScaledValue(OrderRow row) {
        // Scales the child order's ask by the contract's price multiplier: an ask of 250.0 with
        // multiplier 100 gives 2.5. Non-child rows, an ask that fails StringUtils.isValid, or an
        // invalid contract give Double.MAX_VALUE.
        boolean z = Column.isPrimaryPath();
        double result = Double.MAX_VALUE;
        OrderRow row2 = row;
        if (z) {
            if (!(row2 instanceof ChildOrder)) {
                return result;
            }
            row2 = row;
        }
        ChildOrder childOrder = (ChildOrder) row2;
        double askPrice = childOrder.getAskPrice();
        boolean flag = StringUtils.isValid(askPrice);
        if (z) {
            if (!flag) {
                return Double.MAX_VALUE;
            }
            flag = Contract2.isInvalid(childOrder.getContract());
        }
        if (!flag) {
            result = askPrice / childOrder.getContract().getPriceRules().getMultiplier();
        } else {
            result = Double.MAX_VALUE;
        }
        return result;
    }

    @Override
    public double getNumericValue(OrderRow row) {
        // Unscaled ask of a ChildOrder; with isSecondaryPath false, other rows give
        // Double.MAX_VALUE.
        boolean z = Column.isSecondaryPath();
        OrderRow row2 = row;
        if (!z) {
            if (!(row2 instanceof ChildOrder)) {
                return Double.MAX_VALUE;
            }
            row2 = row;
        }
        return ((ChildOrder) row2).getAskPrice();
    }

    @Override
    protected Object getSortableValue(OrderRow row) {
        // Sorting uses the value object from getValue rather than getNumericValue.
        return getValue(row);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return askUnits;
    }

    @Override
    public double getSpreadValue(OrderRow row, SpreadCalculator spreadCalculator) {
        // Only non-empty, spread-enabled contracts use the parent spread value; all others give
        // Double.MAX_VALUE.
        boolean z = Column.isSecondaryPath();
        Contract2 contract = row.getMarketContract();
        boolean flag = Contract2.isEmpty(contract);
        if (!z) {
            if (flag) {
                return Double.MAX_VALUE;
            }
            flag = contract.getDetails().isSpreadEnabled();
        }
        if (flag) {
            return super.getSpreadValue(row, spreadCalculator);
        }
        return Double.MAX_VALUE;
    }

    @Override
    public CellColoringRule getCellColoringRule(Object obj) {
        // The same rule is returned for every cell value.
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }
}
