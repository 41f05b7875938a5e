/*
 * Provides the order quantity column of the order tables. It picks a per-row ColumnModel in
 * getModelFor and passes editing, value extraction, rendering and tooltips to it. Based on the
 * order and contract, it then adds the symbol, the side text, the currency text or a percent
 * suffix to the text. The five model fields hold back-references to the column, so the
 * constructor, initialize and clone each build fresh ones. The static configureQuantityCombo
 * prepares a quantity combo for an order. Its choices, size display, entry popup and wand depend
 * on whether the order is in cash, dollar, percent or plain share mode.
 */
package jcolumn;

import feature.activitymonitor.columns.OrderQuantityAndFillsColumn;
import feature.blotter.columns.IncTktPrevQuantityColumn;
import feature.blotter.columns.IncTktPrevValueColumn;
import feature.blotter.tickets.BlotterTicketsLayout;
import feature.blotter.tickets.TicketInterface;
import feature.crossentry.CrossEntryModel;
import feature.exitstrategy.order.ExitStrategyModel;
import feature.font.FontType;

import feature.market.DollarQuantitySizeDisplay;
import feature.market.HighlightColorRenderer;
import feature.market.ISizeDisplay;
import feature.market.CashQuantitySizeDisplay;
import feature.market.CashQuantityRules;

import feature.spreadbuilder.ui.SpreadBuilderTable;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.internal.WasCashQuantityBeforeEdit;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import tordenex.BasketLayout;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractKind;
import jclient.Order;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jcolumn.model.ColumnModel;
import jcolumn.model.ColumnSizing;
import jcolumn.model.ComboChoice;
import jcolumn.model.FaceValueColumnModel;
import jcolumn.model.FundSharesColumnModel;
import jcolumn.model.PercentColumnModel;
import jcolumn.model.SharesColumnModel;
import jcolumn.sort.SortContext;
import jcolumn.wand.QuantityWand;

import fa.allocations.AllocationParams;

import jfix.FixSide;

import cybezo.ContractResolver;

import syvivio.PriceSource;

import ji18n.Language;

import talnozo.Fraction;
import talnozo.SizeRules;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.TextRenderer;
import jtable.basic.TickDot;

import veldaren.FormattedSizeCombo;
import veldaren.JTSCombo;
import veldaren.table.CalculatorPercentQuantityTogglePopup;
import veldaren.table.CashQuantityPopup;
import veldaren.table.ComboListPopup;
import veldaren.table.DollarQuantityPopup;
import veldaren.table.sparse.SparseRow;

import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.ValueUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import portfolio.model.PortfolioTag;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.order.OrderKind;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;
import trader.order.pcttoggle.SharesAndDollarQuantityTogglePopup;
import trader.order.pcttoggle.SharesDollarPercentQuantitySizeDisplay;

import trader.permticket.embed.EmbeddedTicketTable;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn;

import trader.rebalance.data.RebalanceSummaryRow;

/**
 * <p>Quantity column</p>
 *
 */
public class QuantityColumn extends OrderColumn implements FlowLineOrderColumn, PortfolioTag, TicketInterface, DynamicColorsColumn {

    /**
     * Used only for trace output, in setCellValue and in configureQuantityCombo.
     */
    private static final Logger LOG = LogManager.getLogger(QuantityColumn.class);

    /**
     * Set from outside through setProhibitDynamicColors and only reported back by
     * isProhibitDynamicColors; no other code in this class reads it.
     */
    private boolean m_prohibitDynamicColors;

    @Override
    public Tag getTag() {
        return Tags.QUANTITY;

    }

    @Override
    public IFlowLineOrderColumn.FlowLineDecoration getFlowLineDecoration() {
        return IFlowLineOrderColumn.FlowLineDecoration.NONE;
    }

    /**
     * A null layout makes this false; otherwise it is true for a layout named "Order Entry" or one
     * containing column 3491, the same id that getPrevIndex returns.
     */
    @Override
    public boolean isRequired() {
        return layout != null && ("Order Entry".equals(layout.getName())
                || layout.containsColumn(3491));
    }

    @Override
    public boolean isProhibitDynamicColors() {
        return m_prohibitDynamicColors;
    }

    @Override
    protected boolean isCustomEditable() {
        return true;
    }

    @Override
    public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
        this.m_prohibitDynamicColors = prohibitDynamicColors;
    }

    /**
     * Fixes serial id 3130 and the ColumnSpec.QUANTITY category.
     */
    protected QuantityColumn() {
        this(3130, ColumnSpec.QUANTITY);
    }

    public QuantityColumn(int serialId, ColumnCategory categoryId) {
        super(serialId, categoryId);
        // Alignment 4 and width 57 are passed as they stand to the base class setters.
        setAlignment(4);
        setWidth(57);
        // The models exist from the start, so a column not yet initialized (a catalog prototype) answers too.
        sizeModel = new ColumnSizing(this);
        leavesModel = new SharesColumnModel(this);
        cashModel = new FundSharesColumnModel(this);
        dollarModel = new FaceValueColumnModel(this);
        percentModel = new PercentColumnModel(this);
    }

    @Override
    public boolean hasSizeHolderValue(OrderRow row) {
        // Everything depends first on the base class finding the SIZE attribute for the row;
        // without it the method returns false at once.
        if (super.hasAttributes(row, new Attribute[]{SizeHolder.SIZE})) {
            Order o = resolveData(row);
            if (SizeHolder.SIZE.isSet(o)) {
                return true;
            }
            // This check accepts two layout names, where isRequired accepts only "Order Entry". In
            // them, a non-empty allocation order whose params are pct-change/roll or profile-only
            // counts as having a size even with SIZE unset.
            if (getLayout() != null && ("Order Entry".equals(getLayout().getName())
                    || "Order Entry Interactive".equals(getLayout().getName()))) {
                if (!Order.isEmpty(o) && o.isAllocation()
                        && (AllocationParams.isPctChangeOrRoll(o.getAllocationParams())
                        || o.getAllocationParams().hasProfileOnly())) {
                    return true;
                }
            }
            if (row == null) {
                return false;
            }
            // Rows of an exit strategy model always count once the attribute check passed.
            if (row.getModel() instanceof ExitStrategyModel) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVisibleFor(OrderRow row) {
        // Only rows whose model is a CrossEntryModel are visible; a null row is not.
        if (row == null) {
            return false;
        }
        if (row.getModel() instanceof CrossEntryModel) {
            return true;
        }
        return false;
    }

    @Override
    public final TableCellEditor getCellEditorFor(CellContext context, Object cellValue) {
        // The value is cast to OrderRow, so it must be an OrderRow or null; null gets
        // ColumnModel.defaultModel from getModelFor.
        return getModelFor(cellValue).getCellEditor(context, (OrderRow) cellValue);
    }

    /**
     * A single static renderer shared by every QuantityColumn instance; getRendererFor ignores its
     * context and returns it.
     */
    private static final TableCellRenderer iconRenderer = new TextRenderer.IconRenderer();

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return iconRenderer;
    }

    /**
     * Being transient, it is null after deserialization, and getCellStyle creates it again on
     * demand.
     */
    private transient AtomicReference<HighlightColorRenderer> marketRef;

    @Override
    public TickDot getCellStyle() {
        TickDot result = null;
        // Blotter ticket layouts take defaultTickDot first; since result is then non-null, the
        // compact mode and cash checks below cannot replace it.
        if (BlotterTicketsLayout.isBlotterTickets(layout.getLayoutType()))
            result = defaultTickDot;
        if (!ClientContext.getInstance().getSettings().isCompactMode()) {
            if (result == null) {
                if (getContext().isCashQuantityMode() || CashQuantityRules.isEnabledFor(getContext())) {
                    // the highlight renderer is created lazily and shared afterwards
                    if (marketRef == null) {
                        marketRef = new AtomicReference<>(new HighlightColorRenderer());
                    }
                    // The stored HighlightColorRenderer is cast to TickDot and returned as the
                    // cell style.
                    result = (TickDot) marketRef.get();
                }
            }
        }

        if (result == null) {
            // Compact mode, or no cash quantity mode, leaves result null, so the base style is
            // used.
            result = super.getCellStyle();
        }
        return result;
    }

    /**
     * Each model is constructed with this column, which is why clone builds new ones instead of
     * sharing the original's.
     */
    private transient ColumnSizing sizeModel;

    private transient PercentColumnModel percentModel;

    private transient SharesColumnModel leavesModel;

    private transient FundSharesColumnModel cashModel;

    private transient FaceValueColumnModel dollarModel;

    /**
     * Created lazily by getPrevValueColumn and kept afterwards.
     */
    private transient IncTktPrevQuantityColumn incTktPrevQuantityColumn;

    /**
     * Built only in initialize; until then canEditCell skips the not-editable notice and just
     * returns false.
     */
    private transient ColumnEditorHelper editorHelper;

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        // Header and tip text are set here, and the models built in the constructor are replaced
        // by fresh ones.
        super.initialize(context, layout, getColumnId());
        setHeaderText(Language.get("Quantity"));
        setSecondaryText((Language.get("Column_Tip_23")));

        sizeModel = new ColumnSizing(this);
        leavesModel = new SharesColumnModel(this);
        cashModel = new FundSharesColumnModel(this);
        dollarModel = new FaceValueColumnModel(this);
        percentModel = new PercentColumnModel(this);
        // The helper is created with a null second argument.
        editorHelper = new ColumnEditorHelper(this, null);
    }

    @Override
    public void renderValue(CellContext context, Object cellValue, Component renderer, boolean selected, boolean focus) {
        // Steps run in a set order: the base render, then the model sets the label text, then the
        // width update. Only after that is the text read back from the label and decorated. The
        // renderer must be a JLabel because of the casts below.
        super.renderValue(context, cellValue, renderer, selected, focus);
        getModelFor(cellValue).renderValue(context, (OrderRow) cellValue, renderer, selected, focus);

        updateMaxSymbolWidth(cellValue, renderer);

        Contract2 contract = ((OrderRow) cellValue).getContract();
        Order order = ((OrderRow) cellValue).getOrder();

        // Empty orders keep the model text and also skip the cash quantity border at the end.
        if (Order.isEmpty(order)) {
            return;
        }

        String q = ((JLabel) renderer).getText();
        if (q != null) {
            // The OrderQuantityAndFillsColumn subclass keeps the model text in the cash and
            // percent branches, but still gets the indented prefix and the border.
            boolean isOrderQuantityAndFillColumn = this instanceof OrderQuantityAndFillsColumn;
            if (!isOrderQuantityAndFillColumn && !Contract2.isUndefined(contract)
                    && order.getAttributes().getCashQuantity() != Double.MAX_VALUE) {
                if (order.isCashQuantityOrder()) {
                    // Example: a buy cash-quantity order for symbol XYZ, label text 500 and
                    // currency text USD becomes XYZ( followed by FixSide.BUY_TEXT, a space, 500
                    // USD and ).
                    String prefix = FixSide.isBuy(order.getSide()) ? FixSide.BUY_TEXT : FixSide.SELL_TEXT;
                    ((JLabel) renderer).setText(contract.getSymbol() + "(" + prefix + " " + q + " "
                            + contract.getCurrencyText() + ")");
                } else if (CashQuantityRules.isCashQuantityContract(contract)) {
                    // A cash quantity contract with a non-cash order gets two leading spaces and
                    // the currency text, e.g. 500 becomes "  500 USD".
                    String s = "  " + q + " " + contract.getCurrencyText();
                    ((JLabel) renderer).setText(s);
                }
            } else if (!isOrderQuantityAndFillColumn && !Contract2.isUndefined(contract)
                    && PercentQtyToggle.isPctQtyActive(order, false)) {
                // Reached only when no cash quantity is set; the percent suffix is appended right
                // after the number.
                String s = "  " + q + PercentQtyToggle.getPercentSuffix(true);
                ((JLabel) renderer).setText(s);
            } else if (order.isIndented()) {
                // Indented orders get one leading space, and only while their status is not final.
                if (!order.getStatus().isFinal()) {
                    ((JLabel) renderer).setText(" " + q);
                }
            }
        }
        // Runs for every non-empty order, whichever branch ran, even when the label text was null.
        CashQuantityRules.setCashQuantityBorder(order, (JComponent) renderer);
    }

    @Override
    public void renderCell(OrderRow row, boolean selected, Component renderer) {
        // The model paints first; updateTextField then adjusts the same renderer for the order,
        // layout and selection.
        getModelFor(row).renderCell(row, selected, renderer);
        updateTextField(row.getOrder(), renderer, layout, selected);
    }

    @Override
    public String getIdentifier(CellContext context) {
        // Basket contexts get their own language key instead of the base identifier.
        if (context instanceof BasketLayout) {
            return Language.get("Column_Tip_23_basket");
        } else {
            return super.getIdentifier(context);
        }
    }

    /**
     * Consulted only when in-place editing is restricted. A null or read-only order is refused.
     * Otherwise only SparseRow rows in an EmbeddedTicketTable or a SpreadBuilderTable pass; every
     * other context returns false.
     */
    private static final boolean isEditableInContext(CellContext context, OrderRow row, Order order) {
        if (order==null)
            return false;
        if (order.isReadOnly())
            return false;
        if (context instanceof EmbeddedTicketTable) {
            if (row instanceof SparseRow)
                return true;
        }
        if (context instanceof SpreadBuilderTable) {
            return row instanceof SparseRow;
        }
        return false;
    }

    @Override
    public boolean isEditable(CellContext context, Object row) {
        // Plain editability checks pass false, so no failure message is requested.
        return canEditCell(context, row, false);

    }

    /**
     * The checks run in a set order: the restriction, then an expired contract, then the model's
     * own editability, then the null guards, and last the quantity lock. Example: with
     * unrestricted settings, an unexpired valid contract, a model that allows editing and a
     * quantity-locked order, the result is false. acceptFailMessage is used only when the
     * restriction refuses the edit.
     */
    public final boolean canEditCell(CellContext context, Object row, boolean acceptFailMessage) {
        OrderRow ow = (OrderRow) row;
        Order order = ow == null ? null : ow.getOrder();

        // with restricted editing only some tables may edit the quantity in place
        boolean restrictInPlaceEditing = getContext().getSettings().isEditRestricted()
                && !getContext().getConfig().getTicketConfig().isInPlaceEditing();
        if (restrictInPlaceEditing && !isEditableInContext(context, ow, order)) {
            if (editorHelper != null) {
                ColumnEditorHelper.notifyNotEditable(editorHelper, acceptFailMessage);
            }
            return false;
        }

        // The expiry check applies only to non-empty orders whose contract is not invalid.
        if (!Order.isEmpty(order) && !Contract2.isInvalid(order.getContract())
                && order.getContract().isExpired()) {
            return false;
        }
        // getModelFor copes with a null row by returning the default model, so this check can run
        // before the null guards below.
        if (!getModelFor(row).isEditable(context, ow)) {
            return false;
        }

        if (row == null) {
            return true;
        }

        if (order == null) {
            return true;
        }

        // Past the null guards, an order is editable exactly when its quantity is not locked.
        if (!order.isQuantityLocked()) {
            return true;
        }

        return false;
    }

    @Override
    public void prepareEditor(CellContext context, Object value, Component editor, boolean selected) {
        getModelFor(value).prepareEditor(context, (OrderRow) value, editor, selected);
    }

    @Override
    public final Object extractValue(OrderRow row) {
        // A non-null cancel value wins over the model's value, so a cancel-in-progress shows that
        // value.
        Object result = getCancelValue(row);
        if (result == null) {
            result = getModelFor(row).extractValue(row);
        }
        return result;
    }

    @Override
    public void setCellValue(CellContext context, Object row, Object value) {
        // Values rejected by hasValue are dropped silently, before any model is reached.
        if (!hasValue(value, (OrderRow) row)) {
            return;
        }
        LOG.trace("QuantityColumn.setValue: value={}", value);
        getModelFor(row).setValue(context, (OrderRow) row, value);
        // After the model has stored the value, only an EmbeddedTicketTable context is marked
        // modified; other contexts return without it.
        if (!(context instanceof EmbeddedTicketTable))
            return;
        ((EmbeddedTicketTable) context).setModified(true);
    }

    public static void configureQuantityCombo(JTSCombo<ComboChoice> qtyCombo, Fraction sizeBounds, Order order,
                                              ColumnModel columnModel, FontType ft) {
        // Defaults autoShow to false.
        configureQuantityCombo(qtyCombo, sizeBounds, order, false, columnModel, ft);
    }

    public static void configureQuantityCombo(JTSCombo<ComboChoice> qtyCombo, Fraction sizeBounds, Order order,
                                              boolean autoShow, ColumnModel item, FontType ft) {
        // Defaults onEdit to null, so no edit callback is attached.
        configureQuantityCombo(qtyCombo, sizeBounds, order, autoShow, item, ft, null);
    }

    public static void configureQuantityCombo(JTSCombo<ComboChoice> qtyCombo, Fraction sizeBounds, Order order,
                                              boolean autoShow, ColumnModel item, FontType ft, final Runnable onEdit) {

        // The combo is left untouched when the order is empty, or when the order contract or the
        // display contract is undefined.
        if (Order.isEmpty(order)) {
            return;
        }
        if (Contract2.isUndefined(order.getContract())) {
            return;
        }
        Contract2 contract = order.getDisplayContract();
        if (Contract2.isUndefined(contract)) {
            return;
        }
        contract = order.getDisplayContract();
        final Contract2 displayContract = contract;

        // Without an active percent quantity, the lower bound is scaled by the order's size
        // increment through times; with it, the raw bound minimum stays.
        Quantity minQty = (!PercentQtyToggle.isPctQtyActive(order, false))
                ? sizeBounds.getMinimum().times(order.getSizeIncrement()) : sizeBounds.getMinimum();

        ISizeDisplay sizeDisplay = displayContract.getMarketRules().getSizeDisplay();
        Contract2 resolvedContract = ContractResolver.resolve(displayContract);

        // The order's size limit rule is evaluated with the order itself as price source.
        double orderMaximum = order.getSizeLimitRule().evaluate((PriceSource) order).getMaximum();
        // without an order limit the market data maximum is used
        double maxQuantity = orderMaximum != Double.MAX_VALUE ? orderMaximum
                : Contract2.isInvalid(resolvedContract) ? Double.MAX_VALUE
                : resolvedContract.getMarketData().get(KeepAlivePreference.AS_IS).getMaxSize();

        // At most one of these four popups is created by the branches below. Each is later handed
        // to the combo, null included.
        DollarQuantityPopup dollarPopup = null;
        SharesAndDollarQuantityTogglePopup sharesAndDollarPopup = null;
        CalculatorPercentQuantityTogglePopup calculatorPopup = null;
        double limit = PercentQtyToggle.computeOrderLimit(order);
        CashQuantityPopup cashQuantity = null;

        // Cash branch: a valid maximum, a cash quantity order, and either active cash quantity or
        // a set cash amount. It switches to a cash size display and a cash popup starting at the
        // raw bound minimum.
        if (ValueUtils.isValidNumber(maxQuantity) && order.isCashQuantityOrder()
                && (CashQuantityRules.isCashQuantityActive(order)
                || order.getAttributes().getCashQuantity() != Double.MAX_VALUE)) {
            sizeDisplay = new CashQuantitySizeDisplay(displayContract, TopView.REGULAR, KeepAlivePreference.AS_IS);
            qtyCombo.order(order);
            cashQuantity = new CashQuantityPopup<>(
                    qtyCombo.hotListContainer(), order, sizeDisplay, qtyCombo, sizeBounds.getMinimum(),
                    ft);

        } else if (!CashQuantityRules.isCashQuantityOrder(order, limit)
                && !(ValueUtils.isValidNumber(maxQuantity)
                && order.isDollarQuantityOrder()
                && (CashQuantityRules.isDollarQuantityActive(order)
                || (CashQuantityRules.isCashQuantityContract(order.getContract())
                && order.getAttributes().getCashQuantity() != Double.MAX_VALUE)))) {
            if (ValueUtils.isValidLimit(limit) && !order.isAmountOrder()) {
                sizeDisplay = new SharesDollarPercentQuantitySizeDisplay(displayContract, TopView.REGULAR,
                        KeepAlivePreference.AS_IS);
                sharesAndDollarPopup = new SharesAndDollarQuantityTogglePopup<>(
                        qtyCombo.hotListContainer(), order, null, (SharesDollarPercentQuantitySizeDisplay) sizeDisplay,
                        qtyCombo, sizeBounds.getMinimum(), maxQuantity, false,
                        false, ft, limit);
                qtyCombo.order(order);
            }
        } else {
            final DollarQuantitySizeDisplay dollarQuantitySize = new DollarQuantitySizeDisplay(displayContract,
                    TopView.REGULAR, KeepAlivePreference.AS_IS);

            if (order.isAmountOrder()) {
                sizeDisplay = dollarQuantitySize;
                qtyCombo.order(order);
            } else {
                final OrderKind kind = order.getKind();
                // True for three order kinds: POSITION, CLOSE_POSITION and PERCENT; the
                // shares-and-dollar and dollar popups take it as an argument.
                final boolean canServerPercentQuantity = kind == OrderKind.POSITION
                        || kind == OrderKind.CLOSE_POSITION
                        || kind == OrderKind.PERCENT;

                // Records, before the combo is bound to the order, whether a cash amount was set.
                // It is stored as the WasCashQuantityBeforeEdit flag on the order attributes.
                order.getAttributes().setFlag(WasCashQuantityBeforeEdit.class,
                        order.getAttributes().getCashQuantity() != Double.MAX_VALUE);
                qtyCombo.order(order);

                // The guard avoids building the string when tracing is off; a limit of
                // Double.MAX_VALUE is logged as INVALID.
                if (LOG.isTraceEnabled()) {
                    LOG.trace("Quantity Column: pct toggle position: ec={}, position={}", displayContract.getConid(),
                            limit == Double.MAX_VALUE ? "INVALID" : "" + limit);
                }

                // Contracts that support cash quantity get the calculator popup, capped at
                // maxQuantity. Otherwise a valid limit other than NO_LIMIT gets the
                // shares-and-dollar popup, and anything else the plain dollar popup.
                if (displayContract.supportsCashQuantity()) {
                    sizeDisplay = new SharesDollarPercentQuantitySizeDisplay(displayContract,
                            TopView.REGULAR,
                            KeepAlivePreference.AS_IS);
                    calculatorPopup = new CalculatorPercentQuantityTogglePopup<>(
                            qtyCombo.hotListContainer(), order, (SharesDollarPercentQuantitySizeDisplay) sizeDisplay,
                            qtyCombo, sizeBounds.getMinimum(), maxQuantity, ft, limit);
                    calculatorPopup.setMaximum(Quantity.of(maxQuantity, JtsDecimal.Precision.PRICE));
                    if (onEdit != null) {
                        // The callback is attached only in the calculator case; the other popups
                        // never see onEdit.
                        calculatorPopup.setOnEdit(onEdit::run);
                    }
                } else if (limit != PercentQtyToggle.NO_LIMIT && ValueUtils.isValidLimit(limit)) {
                    sizeDisplay = new SharesDollarPercentQuantitySizeDisplay(displayContract,
                            TopView.REGULAR,
                            KeepAlivePreference.AS_IS);
                    sharesAndDollarPopup = new SharesAndDollarQuantityTogglePopup<>(
                            qtyCombo.hotListContainer(), order, null,
                            (SharesDollarPercentQuantitySizeDisplay) sizeDisplay, qtyCombo,
                            sizeBounds.getMinimum(), maxQuantity, false,
                            canServerPercentQuantity, ft, limit);
                } else {
                    dollarPopup = new DollarQuantityPopup<>(
                            qtyCombo.hotListContainer(), order, dollarQuantitySize, qtyCombo, sizeBounds.getMinimum(),
                            maxQuantity, canServerPercentQuantity, ft);
                    sizeDisplay = dollarQuantitySize;
                }
            }

        }
        // Choices come from whichever size display the branches settled on, starting at minQty.
        List choices = getChoices(order, sizeDisplay, minQty);
        // Only a FormattedSizeCombo gets the size format. It accepts negative entries only when
        // percent quantity is active and the order has a percent limit.
        if (qtyCombo instanceof FormattedSizeCombo) {
            ((FormattedSizeCombo) qtyCombo).updateModel(sizeDisplay.getSizeFormat(),
                    displayContract);

            ((FormattedSizeCombo) qtyCombo).acceptNegative(PercentQtyToggle.isPctQtyActive(order, false)
                    && PercentQtyToggle.hasPercentLimit(order));
        }

        final PercentSharesQuantity order_quantity = order.getAttributes().getPercentQuantity();

        // The selection prefers the order's stored percent quantity. Otherwise it is null when the
        // size bounds are undefined, or else the display's selection for minQty.
        Object selectedItem = order_quantity != null ? order_quantity
                : (sizeBounds.isUndefined()) ? null : sizeDisplay.selectionFor(minQty);

        qtyCombo.dollarQuantityPopup(dollarPopup);
        qtyCombo.calculatorPercentQuantityTogglePopup(calculatorPopup);
        qtyCombo.setChoices(choices, selectedItem);

        qtyCombo.sharesDollarPctQtyTogglePopup(sharesAndDollarPopup);
        qtyCombo.cashQuantityPopup(cashQuantity);

        // When hot lists are enabled, one popup becomes the hot list in this order: calculator,
        // shares-and-dollar, dollar, cash, else a plain ComboListPopup. The wand then starts at
        // minQty.
        if (ComboListPopup.isEnabled()) {
            if (calculatorPopup != null) {
                qtyCombo.hotListPopup(calculatorPopup);
            } else if (sharesAndDollarPopup != null) {
                qtyCombo.hotListPopup(sharesAndDollarPopup);
            } else if (dollarPopup != null) {
                qtyCombo.hotListPopup(dollarPopup);
            } else if (cashQuantity != null) {
                qtyCombo.hotListPopup(cashQuantity);
                // round the minimum quantity up to a whole multiple of the increment
                final Quantity increment = displayContract.getIncrementRules().getMinIncrement();
                // Only the cash branch rounds minQty, and only for the wand. For example, 250 with
                // an increment of 100 gives 2.5, ceil makes 3, and 3 times 100 gives 300.
                minQty = Quantity
                        .of(Math.ceil(minQty.divide(increment)
                                .doubleValue()), JtsDecimal.Precision.QUANTITY)
                        .multiply(increment);
            } else {
                qtyCombo.hotListPopup(new ComboListPopup(qtyCombo.hotListContainer()));
            }
            qtyCombo.wandValuesProvider(new QuantityWand(minQty, qtyCombo, sizeDisplay, order));
        }

        // Auto show is set up last, after choices and popups are in place.
        if (autoShow)
            qtyCombo.setupAutoShow();

        // Only a ColumnSizing model is linked to the combo; other ColumnModel types are not
        // attached.
        if ((item instanceof ColumnSizing))
            ((ColumnSizing) item).attachCombo(qtyCombo);

    }


    /** The quantity choices of the order; the same as getChoices. */
    public static List<? extends Object> buildChoices(Order order, ISizeDisplay sizeDisplay, Quantity minQty) {
        return getChoices(order, sizeDisplay, minQty);
    }

    public static List<? extends Object> getChoices(Order order, ISizeDisplay sizeDisplay, Quantity minQty) {
        // The choices come from the order's display contract and size rules, starting at minQty.
        return sizeDisplay.createChoices(order.getDisplayContract(), order.getSizeRules(), minQty);

    }

    /**
     * Builds a plain numeric combo with no real order. A positive maxSize becomes the quantity
     * used for the choices, the selection and the wand; zero or negative gives Quantity.UNSET. A
     * generic NumericEntryContract and SizeRules.DEFAULT stand in for contract rules, and
     * Order.EMPTY for the wand's order.
     */
    public static void configureNumericCombo(JTSCombo<ComboChoice> combo, int maxSize, boolean autoShow, MiscCellEditor cellEditor) {

        ISizeDisplay displayView = new PlainNumberSizeDisplay();
        Quantity minQty = ValueUtils.isPositive(maxSize) ? Quantity.of((long) (maxSize)) : Quantity.UNSET;
        List options = displayView.createChoices(new NumericEntryContract(ContractKind.GENERIC, -1, null),
                SizeRules.DEFAULT, minQty);

        combo.setChoices(options, displayView.selectionFor(minQty));

        combo.hotListPopup(new ComboListPopup(combo.hotListContainer()));
        combo.wandValuesProvider(new QuantityWand(minQty, combo, displayView, Order.EMPTY));

        if (autoShow)
            combo.setupAutoShow();

        // The cell editor is attached to the combo after choices, popup and wand are set.
        ColumnSizing.attachEditor(cellEditor, combo);
    }

    @Override
    public String getToolTipText(CellContext context, Object cellValue, MouseEvent ev) {

        // The cell value must be a non-null OrderRow, since its contract is read at once.
        OrderRow row = (OrderRow) cellValue;

        // First source: for a cash quantity contract with a non-empty order, the order quantity
        // text, or the fallback text if that is empty. A non-empty result returns immediately.
        if (CashQuantityRules.isCashQuantityContract(row.getContract())
                && !Order.isEmpty(row.getOrder())) {
            String orderQuantity = CashQuantityRules.getOrderQuantityText(row.getOrder());
            if (ValueUtils.isEmpty(orderQuantity)) {
                orderQuantity = CashQuantityRules.getFallbackQuantityText(row.getOrder());
            }
            if (ValueUtils.isNotEmpty(orderQuantity)) {
                return orderQuantity;
            }
        }


        // Rebalance summary rows show their total text and skip everything below.
        if (row instanceof RebalanceSummaryRow) {
            return ((RebalanceSummaryRow) row).getTotalText();
        }

        // A non-null tooltip from the base helper returns directly, before allocation and cash
        // handling.
        String value = getTooltipText(row);

        if (value != null) {
            return value;
        }

        Order order = row.getOrder();

        // An allocation description, when present, becomes the candidate text.
        if (order != null && order.hasAllocationDescription()) {
            value = getContext().getAllocationManager()
                    .getDescriptions().describe(order);
        }

        if (value == null) {
            // Example: with 3 levels at level 1, the text is the header text, a space and the
            // extracted value as a string; a blank value leaves the header alone.
            int levelCount = getLevelCount();
            if (levelCount > 0 && getLevel() < levelCount) {
                Object prevValue = extractValue((OrderRow) cellValue);
                String prevStr = ValueUtils.asString(prevValue);
                value = getHeaderText()
                        + (ValueUtils.isBlank(prevStr) ? "" : (" " + prevStr));
            }
        }

        order = row.getOrder();

        boolean cashQuantity = !Contract2.isUndefined(row.getContract()) && row
                .getContract().supportsCashQuantity();

        // Contracts supporting cash quantity replace whatever text the steps above produced with
        // the formatted cash quantity.
        if (cashQuantity) {
            value = CashQuantityRules.formatCashQuantity(row,
                    extractValue((OrderRow) cellValue), false);
        } else if (CashQuantityRules.isCashQuantityContract(row.getContract())
                && !Order.isEmpty(order)
                && (order.isDollarQuantityOrder() || order.isCashQuantityOrder()
                || PercentQtyToggle.isPctQtyActive(order, false))
                && !row.getOrder().isConvertedQuantity()) {
            value = CashQuantityRules
                    .formatCashQuantity(row, extractValue((OrderRow) cellValue), false);
        }

        if (ValueUtils.isEmpty(value)) {
            // With no text yet, the model's tooltip is decorated much like renderValue's label.
            // Here, though, the non-cash case also needs a dollar quantity order.
            String result = getModelFor(row).getToolTipText(context, row, ev);
            if (!(this instanceof OrderQuantityAndFillsColumn)) {
                if (!Contract2.isUndefined(row.getContract())
                        && row.getOrder().getAttributes().getCashQuantity() != Double.MAX_VALUE) {
                    boolean isOrderQuantity = false;

                    if (row.getOrder().isCashQuantityOrder()) {
                        String prefix = FixSide.isBuy(row
                                .getOrder().getSide()) ? FixSide.BUY_TEXT : FixSide.SELL_TEXT;
                        result = row.getContract().getSymbol() + "(" + prefix + " "
                                + result + " " + row.getContract().getCurrencyText() + ")";
                        isOrderQuantity = true;
                    } else if (CashQuantityRules.isCashQuantityContract(row.getContract())
                            && row.getOrder().isDollarQuantityOrder()) {
                        result = "  " + result + " "
                                + row.getContract().getCurrencyText();
                        isOrderQuantity = true;
                    }

                    // Converted quantities that received a decoration get a buy- or sell-specific
                    // disclaimer on a new line. This requires a ColumnSizing model whose size
                    // bounds are valid and have non-zero minimum units; the text is then turned
                    // into HTML.
                    if (row.getOrder().isConvertedQuantity() && isOrderQuantity) {
                        ColumnModel model = getModelFor(row);
                        ColumnSizing sizingModel = (model instanceof ColumnSizing) ? (ColumnSizing) model
                                : null;
                        if (sizingModel != null) {
                            Fraction minSizeBounds = sizingModel.getSizeBounds(row);
                            if (Fraction.isValid(minSizeBounds)) {
                                if (minSizeBounds.getMinimumUnits() != 0) {
                                    final boolean isBuy = row.getOrder()
                                            .isBuy();

                                    String toolTipText = isBuy ? Language.get("Remaining_cash_quantity_buy_disclaimer")
                                            : Language.get("Remaining_cash_quantity_sell_disclaimer");
                                    result = ValueUtils.toHtml(result + "<br>"
                                            + toolTipText);
                                }
                            }
                        }
                    }
                }
            }
            return result;
        } else {
            return value;
        }
    }

    /**
     * True only for an OrderRow with a non-null order flagged as order entry.
     */
    public static boolean isOrderEntryRow(Object obj) {
        return obj instanceof OrderRow
                && ((OrderRow) obj).getOrder() != null
                && ((OrderRow) obj).getOrder().isOrderEntry();
    }

    @Override
    public ColumnModel getModelFor(Object value) {
        // Model selection runs in order. A null value gets the default model. Order entry rows
        // choose by side: side '1' gets leavesModel, any other side gets cashModel. A non-OrderRow
        // or an undefined contract gets sizeModel. After that the contract's quantity type
        // decides: percent gets percentModel, other non-dollar types get sizeModel, dollar types
        // get dollarModel. For example, a non-entry row with a dollar quantity contract gets the
        // FaceValueColumnModel.
        if (value == null) {
            return ColumnModel.defaultModel;
        }
        if (isOrderEntryRow(value)) {
            if (((OrderRow) value).getOrder().getSide() == '1')
                return leavesModel;
            return cashModel;
        }
        if (!(value instanceof OrderRow))
            return sizeModel;

        Contract2 contract = ((OrderRow) value).getContract();
        if (Contract2.isUndefined(contract)) {
            return sizeModel;
        }
        if (!contract.getSecurityType().getQuantityType().isDollar()) {
            if (contract.getSecurityType().getQuantityType().isPercent()) {
                return percentModel;
            }
            return sizeModel;
        }
        return dollarModel;

    }

    @Override
    protected Object clone() {
        // The five models are rebuilt around the copy so they refer to it. editorHelper, marketRef
        // and incTktPrevQuantityColumn are not rebuilt here.
        QuantityColumn result = (QuantityColumn) super
                .clone();
        result.sizeModel = new ColumnSizing(result);
        result.leavesModel = new SharesColumnModel(result);
        result.cashModel = new FundSharesColumnModel(result);
        result.dollarModel = new FaceValueColumnModel(result);
        result.percentModel = new PercentColumnModel(result);
        return result;
    }

    @Override
    public Column duplicate() {
        // This goes through clone above, so the duplicate gets its own model objects built on it.
        return ((Column) clone());
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        // The comparator is created once, on first use, and cached through setSortComparator; the
        // sort context plays no part.
        if (getSortComparator() == null)
            setSortComparator(new QuantityComparator(this));
        return getSortComparator();
    }

    @Override
    protected int getPrevIndex() {
        // The same column id that isRequired looks for in the layout.
        return 3491;
    }

    @Override
    protected IncTktPrevValueColumn getPrevValueColumn() {
        if (incTktPrevQuantityColumn == null)
            incTktPrevQuantityColumn = new IncTktPrevQuantityColumn();
        return incTktPrevQuantityColumn;
    }

    @Override
    public String getHeaderText() {
        // Precedence runs in order. A layout holding the previous-value column shows the
        // PREV_QUANTITY name. A null layout, or one without column 3140, shows "Quantity".
        // Otherwise the display setting picks "Leaves" or "Quantity".
        if (layout != null && layout.containsColumn(this.getPrevIndex()))
            return Tags.PREV_QUANTITY.getDisplayName();
        if (layout == null || !layout.containsColumn(3140))
            return Language.get("Quantity");

        return getContext().getConfig().getDisplayConfig().showLeaves()
                ? Language.get("Leaves")
                : Language.get("Quantity");
    }

}
