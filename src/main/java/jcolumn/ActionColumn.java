/*
 * Shows and edits the side of each order row in the blotter. A side chosen in the editor goes
 * through applyEdit to sendOrder. sendOrder inverts the side for inverted rows and checks the size
 * against the new side. It then resolves short-sale slots or confirmations through
 * resolveShortSale, sets the side and refreshes the fields derived from it. updateTextField
 * refills the side list each time it edits, from the order's permissions. The render path colors
 * the cell by side, and hovering can open a nested order.
 */
package jcolumn;

import jalrotor.def.AccountSpec;

import norrivio.attribs.OpenCloseAttrib;
import norrivio.attribs.SideReversal;
import norrivio.attribs.holder.OrderTypeHolder;
import norrivio.attribs.holder.SideHolder;
import norrivio.attribs.holder.HolderAttribute;
import norrivio.attribs.holder.SizeHolder;
import norrivio.attribs.physicaldelivery.FixPhysicalDeliveryType;
import norrivio.attribs.slb.SLBOrderTypeEnum;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JComboBox;
import javax.swing.KeyStroke;

import feature.blotter.BlotterRow;
import feature.blotter.ExecutionRecord;
import feature.blotter.ExpandableRow;
import feature.blotter.LayoutType;
import feature.clearing.ClearingController;
import feature.market.CashQuantityRules;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;
import jclient.ShortSaleSlot;
import jclient.order.CalculationIntent;
import jclient.order.OrderCalculator;

import jcolumn.sort.SortContext;

import advisor.FAController;

import jfix.ColumnFilter;
import jfix.FixCharUtil;

import ji18n.Language;

import syvivio.OrderType;

import talnozo.Fraction;

import belvalio.BlotterActionColumnAction;
import belvalio.OrderDefault;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jclient.TableRow;

import veldaren.KeyHandler;
import veldaren.KeyHandlerImpl;
import veldaren.OrderContext;
import veldaren.ShortSaleChecker;

import jutils.ColorPalette;
import jutils.Quantity;
import jutils.StringUtils;

import portfolio.model.PortfolioTag;

import trader.common.AppMode;
import trader.common.tag.Tags;
import trader.order.OrderStatus;
import trader.order.QuantityConverter;
import trader.order.confirm.ConfirmChecks;
import trader.order.confirm.ConfirmRecord;
import trader.order.confirm.ConfirmState;

/**
 * Renders the Action (Buy/Sell/etc) column of the blotter.
 */
public final class ActionColumn extends OrderColumn implements PortfolioTag, OrderSender {

    /**
     * Created in onEditorCreated and null before that; updateTextField uses it to tell the editor
     * apart from renderers.
     */
    private transient KeyHandler<String> sideEditor;
    /**
     * One shared comparator; comparatorFor returns it for every sort context.
     */
    private static final Comparator<OrderRow> sortComparator2 = new SideComparator();

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public String getDisplayName() {
        return AppMode.ACTION.getLabel();
    }

    @Override
    public boolean acceptsRow(TableRow row) {
        // A null row gives no order, which the final check then rejects.
        Order o = row == null ? null : ((OrderRow) row).getOrder();
        if (Order.isFill(o)) {
            return false;
        }
        // an order that has a side is accepted only while its side is not locked
        return o != null && (o.getSide() == '0' || !o.isSideLocked());
    }

    protected static final ClearingController getClearingController() {
        return getContext().getTradingServices().getClearing();
    }

    public ActionColumn() {
        // The base receives the fixed column id and type; the width is set once here.
        super(3090, ColumnType.ACTION);
        setWidth(55);
    }

    @Override
    public void initialize(ClientContext ctx, Layout parent,
            int layoutId) {
        // The fixed id is passed up, whatever layoutId the caller gives.
        super.initialize(ctx, parent, 3090);
        setHeaderText(Tags.ACTION.getText());
        setRenderEnabled(true);
    }

    @Override
    protected void onEditorCreated() {
        // A new handler and editor are made on each call, replacing any earlier ones.
        sideEditor = new KeyHandlerImpl<String>();
        MiscCellEditor editor = new MiscCellEditor(sideEditor, false);
        setCellEditor(editor);
        // Without a layout the editor is still installed, only the key binding is skipped.
        if (getLayout() == null) {
            return;
        }
        if (getLayout().getLayoutType() == LayoutType.BLOTTER_ENTRY) {
            // Only entry layouts get key-driven selection, so a typed character picks a matching
            // side there.
            editor.keyBindingProcessor(this::handleKey);
        }
    }

    @Override
    public void mouseMoved(CellContext ctx, Object hover, MouseEvent me) {
        if (hover instanceof ExpandableRow) {
            ExpandableRow eRow = (ExpandableRow) hover;
            // Only untransmitted orders on a row whose action cell is this column, with the
            // nested-order setting on, trigger the two-step defaults load and find.
            if (isNestedOrderAction(eRow)) {
                Order o = eRow.getOrder();
                if (!o.isTransmitted()) {
                    ExecutionRecord e = eRow.getExecution();
                    // The order and execution are captured now; the callback uses them after the
                    // defaults have loaded.
                    getContext().getTradingServices().getOrderDefaults().load(ol -> openOrderDefaults(o, eRow, e, ol));
                }
            }
        }
    }

    /** Whether the row shows this column as its action cell. */
    public boolean appliesTo(ExpandableRow eRow) {
        return eRow.isActionCell(this);
    }

    /** The edited value as text; empty for none. */
    private static String asString(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** Whether an edited value is one the row can act on: some text, for a row with an order. */
    private static boolean isVisibleFor(Object value, OrderRow row) {
        // Whitespace-only values count as empty, because asString trims.
        return !asString(value).isEmpty() && row != null && !Order.isEmpty(row.getOrder());
    }

    public boolean isNestedOrderAction(ExpandableRow eRow) {
        // Needs both this column as the row's action cell and the CREATE_NESTED_ORDER setting.
        return eRow.isActionCell(this) && getContext().getSettings().getBlotterSettings().getActionColumn().getAction()
                == BlotterActionColumnAction.CREATE_NESTED_ORDER;
    }

    @Override
    public boolean isEditable(CellContext cellContext, Object nullOrRow) {
        Order o = ((OrderRow) nullOrRow).getOrder();
        // Fills and filled or cancelled orders are never editable, whatever SideHolder would
        // allow.
        if (Order.isFill(o) || o.getStatus() == OrderStatus.FILLED || o.getStatus() == OrderStatus.CANCELLED) {
            return false;
        }
        return SideHolder.INSTANCE.isEditable(o);
    }

    @Override
    public void updateTextField(CellContext cellContext, Object row,
            Component component, boolean cellIsEditor) {
        // A renderer shows the side as text; the side list is made for the side editor only.
        if (component != sideEditor || sideEditor == null) {
            super.updateTextField(cellContext, row, component, cellIsEditor);
            return;
        }

        OrderRow orderRow = (OrderRow) row;
        Order order = orderRow.getOrder();

        // A row grouped with this column gets a fixed list, with buy, sell and sell-short on and
        // the others off, under the default filter and no SLB type. A side of '0' selects nothing;
        // any other side selects its label.
        if (orderRow instanceof BlotterRow && ((BlotterRow) orderRow).getRowGroup().contains(this)) {
            populateSideOptions(sideEditor, ColumnFilter.DEFAULT, SLBOrderTypeEnum.NONE, null, true, true, true, false, false,
                    orderRow.getDisplayedSide() == '0' ? null : FixCharUtil.sideLabel(orderRow.getDisplayedSide()));
            return;
        }
        // Reversal orders take their options from SideReversal, using the row's inverted flag, and
        // select the current side text.
        if (SideReversal.INSTANCE.isApplicable(order)) {
            populateSideItems(sideEditor, order, orderRow.isInverted());
            sideEditor.setSelectedItem(extractValue(orderRow));
            return;
        }

        // Otherwise each option is offered only as far as SideHolder permits it for this order.
        boolean sellShort = SideHolder.canSellShort(order);
        boolean sellShortExempt = SideHolder.canSellShortExempt(order);
        boolean buy = SideHolder.canBuy(order);
        boolean sell = SideHolder.canSell(order);
        boolean cover = SideHolder.canCover(order);

        populateSideOptions(sideEditor, order.getFilter(), order.getAttributes().getSlbOrderType(),
                order.getAttributes().getSideSuffix(), buy, sell, sellShort, sellShortExempt, cover,
                extractValue(orderRow));
    }

    /**
     * The list is cleared first, so the items are exactly those SideReversal returns, in its
     * order.
     */
    private void populateSideItems(JComboBox<String> combo, Order order, boolean bookingArgs) {
        String[] sides = SideReversal.INSTANCE.getSideOptions(order, bookingArgs);
        combo.removeAllItems();
        for (int i = 0; i < sides.length; ++i) {
            combo.addItem(sides[i]);
        }
    }

    /**
     * Clears the combo, then adds one formatted item per enabled flag in a fixed order: buy, sell,
     * sell-short, sell-short-exempt, cover. Filter, SLB type and suffix go unchanged to
     * formatSide, and the given value is selected last.
     */
    public static void populateSideOptions(JComboBox<String> combo, ColumnFilter c, SLBOrderTypeEnum s, String l, boolean buy, boolean sell,
                                           boolean sellShort, boolean sellShortExempt, boolean cover, Object selected) {
        combo.removeAllItems();
        if (buy) {
            combo.addItem(SideHolder.INSTANCE.formatSide(Character.valueOf('1'), c, s, l));
        }
        if (sell) {
            combo.addItem(SideHolder.INSTANCE.formatSide(Character.valueOf('2'), c, s, l));
        }
        if (sellShort) {
            combo.addItem(SideHolder.INSTANCE.formatSide(Character.valueOf('5'), c, s, l));
        }
        if (sellShortExempt) {
            combo.addItem(SideHolder.INSTANCE.formatSide(Character.valueOf('6'), c, s, l));
        }
        if (cover) {
            combo.addItem(SideHolder.INSTANCE.formatSide(Character.valueOf('L'), c, s, l));
        }
        combo.setSelectedItem(selected);
    }

    @Override
    public void renderCell(OrderRow row, boolean selected, Component component) {
        // Base colors are applied first; buy and sell sides then override the foreground and
        // background.
        applyColors2(component);
        applySideColors(component, row.getDisplayedSide());
    }

    public static void applySideColors(Component component, char side) {
        if (FixCharUtil.isBuySide(side)) {
            component.setForeground(Color.white);
            component.setBackground(ColorPalette.BUY_BACKGROUND);
        } else if (FixCharUtil.isSellSide(side)) {
            component.setForeground(Color.white);
            component.setBackground(ColorPalette.SELL_BACKGROUND);
        } else {
            // Side '0' keeps the base colors without a warning; any other side that is neither buy
            // nor sell also keeps them but logs a warning.
            if (side != '0') {
                StringUtils.warn("Unexpected side:" + side);
            }
        }
    }

    @Override
    public String getHeaderTooltip(CellContext ctx) {
        // Sets the identifier before delegating so the base tooltip is built from this column's
        // text.
        setIdentifier(Language.get("Column_Tip_22"));
        return super.getHeaderTooltip(ctx);
    }

    @Override
    public String getToolTipText(CellContext cellContext, Object nullOrRow, MouseEvent event) {
        Order order = ((OrderRow) nullOrRow).getOrder();
        if (order == null) {
            return null;
        }

        // The tip shows only when the order has an instrument, reversal is available and applied,
        // and the setting is on; otherwise there is no tooltip.
        if (order.getInstrument() != null && SideReversal.INSTANCE.isAvailable(order) && SideReversal.isReversal(order)
                && getContext().getSettings().getOrderSettings().showSideReversalTip()) {
            return Tags.SIDE_REVERSAL_TIP.getText();
        }
        return null;
    }

    @Override
    public final Object extractValue(OrderRow row) {
        return getSideText(row);
    }

    private static String getSideText(OrderRow row) {
        Order o = row.getOrder();
        // A row without an order falls back to the row's own default text.
        if (o == null) {
            return row.getDefaultSideText();
        }
        // Priority order: custom side, physical delivery, a side changed from the original, then
        // the no-side text for a sideless order with side '0'. Everything else uses the row
        // default.
        if (o.getAttributes().hasCustomSide()) {
            return o.getAttributes().getCustomSide().getDisplayText();
        }
        else if (o.getAttributes().isPhysicalDelivery()) {
            return getPhysicalDeliveryText(o);
        }
        else if (o.getSide() != o.getOriginalSide()) {
            // When the side was altered, for example by short-sale resolution, the original side
            // is shown, adjusted for inversion.
            return FixCharUtil.sideText(o.getOriginalSide(), row.isInverted());
        }
        else if (o.isSideless()) {
            if (o.getSide() == '0') {
                return Tags.NO_SIDE.getText();
            }
        }
        return row.getDefaultSideText();
    }

    public static String getPhysicalDeliveryText(Order o) {
        // Cash delivery and any non-physical type get fixed texts; physical delivery shows buy for
        // side '1' and sell for every other side.
        if (o.getAttributes().getPhysicalDeliveryType() == FixPhysicalDeliveryType.CASH) {
            return Tags.CASH_DELIVERY.getText();
        }
        else if (o.getAttributes().getPhysicalDeliveryType() != FixPhysicalDeliveryType.PHYSICAL) {
            return Tags.OTHER_DELIVERY.getText();
        }
        else {
            return o.getSide() == '1' ? Tags.PHYSICAL_BUY.getText() : Tags.PHYSICAL_SELL.getText();
        }
    }

    @Override
    public void applyEdit(CellContext context, Object row, Object object) {
        OrderRow orderRow = ((OrderRow) row);
        Order o = orderRow.getOrder();
        char side = 0;
        // Empty text or a row without an order skips the side change, but the FA refresh below
        // still runs for non-fill orders.
        if (isVisibleFor(object, orderRow)) {
            if (!SideReversal.INSTANCE.isApplicable(o)) {
                // The chosen text is parsed back to a side code and sent without the class flag,
                // so size checks apply.
                side = FixCharUtil.parseSide(asString(object)).code();
                sendOrder(this, orderRow, o, side, false);
            } else if (SideReversal.canReverse(o, FixCharUtil.parseSide(asString(object)), orderRow.isInverted())) {
                SideReversal.applyReversal(o, o.getAttributes(), new holidaysKey(null));
            }
        }
        if (!Order.isFill(o)) {
            FAController.refresh(o);
        }
    }

    /** Puts a value prepared for sending, such as a converted size, into the row's order. */
    @Override
    public void setValue(OrderRow row, HolderAttribute<?> attribute, Object value) {
        // Values are stored as strings, and null stays null.
        resolveModel().updateAttribute(row, attribute, value == null ? null : value.toString());
    }

    /** Sets the side as sendOrder does; the editing column takes converted values when it is an OrderSender. */
    public static void setSide(EditableCell column, OrderRow row, Order order, char side, boolean classExist) {
        // Columns that are not OrderSenders pass null, so an invalid size makes sendOrder return
        // without any update.
        sendOrder(column instanceof OrderSender ? (OrderSender) column : null, row, order, side, classExist);
    }

    public static void sendOrder(OrderSender s, OrderRow row, Order order, char side, boolean classExist) {
        // Inverting first means short-sale resolution and size checks all see the side that will
        // be stored.
        if (row != null && row.isInverted()) {
            side = FixCharUtil.invertSide(side).code();
        }

        String profileId = order.getProfileId();
        AccountSpec fixAccount = order.getAccountSpec();
        // Confirmation state is passed only for sides that need it; other sides get null.
        ConfirmState c = FixCharUtil.requiresConfirmation(side) ? order.getConfirmState() : null;
        // The fallback side is '2' when classExist is set, else the order's current side;
        // resolveShortSale returns it when a slot or confirmation is refused.
        DefinitionSource shortSaleInfo = resolveShortSale(side, profileId, fixAccount, order, c,
                classExist ? '2' : order.getSide(), order.isFromClient());

        OrderCalculator oc = order.getInstrument().getCalculator();
        CalculationIntent importFlag = order.isModification() ? CalculationIntent.MODIFY : CalculationIntent.SUBMIT;
        Quantity cashQty = order.getSizeInfo().getQuantity();
        // a size that does not fit the new side is replaced instead of sending the order
        if (!classExist && !oc.isNominalSizeValid(cashQty, importFlag, side)) {
            if (row != null && s != null) {
                s.setValue(row, SizeHolder.SIZE, QuantityConverter.toNominal(order.getInstrument(), cashQty));
            }
            return;
        }
        if (!classExist && !oc.isShareSizeValid(cashQty, importFlag, side)) {
            if (row != null && s != null) {
                s.setValue(row, SizeHolder.SIZE, QuantityConverter.toShares(order.getInstrument(), cashQty));
            }
            return;
        }

        boolean modifyShortSale = false;
        // A resolved side of '0' or one equal to the current side changes nothing, so allocation
        // work runs only on a real side change.
        if (shortSaleInfo.getResolvedSide() != '0' && shortSaleInfo.getResolvedSide() != order.getSide()) {
            order.setSide(shortSaleInfo.getResolvedSide());
            modifyShortSale = true;
            if (order.isFaOrder() && order.hasAllocation()) {
                // FA orders with an allocation get their method reset, since it was chosen for the
                // old side.
                order.getAllocation().setMethod('0');
            }
            if (getClearingController().onDemandFAAllocation()) {
                getClearingController().onDemandFAAllocationController().allocate(row);
            }
        }

        // A found slot replaces the old one; when none is found, an existing slot is cleared by
        // setting null.
        if (shortSaleInfo.getSlot() != null) {
            order.setShortSaleSlot(shortSaleInfo.getSlot());
        } else if (order.hasShortSaleSlot()) {
            order.setShortSaleSlot(shortSaleInfo.getSlot());
        }

        // Only buy orders whose type is adjustable and whose portfolio is tracked switch to the
        // default buy order type.
        if (order.getSide() == '1') {
            if (order.isTypeAdjustable()) {
                if (getContext().getPortfolioManager().isTracked(order)) {
                    order.getAttributes().setOrderType(OrderType.BUY_DEFAULT);
                }
            }
        }
        // Runs after side, slot and type are set so derived fields follow them; open/close is
        // updated only when short-sale resolution changed the side.
        order.refreshDerivedFields();
        if (modifyShortSale) {
            OpenCloseAttrib.updateOpenClose(order, true);
        }
        // Cash quantity follows the resolved side, which may differ from the stored side when
        // resolution returned '0'.
        CashQuantityRules.applyCashQuantitySide(order, shortSaleInfo.getResolvedSide(), Fraction.DEFAULT, null);
        OrderTypeHolder.applyDefault(order);
    }

    /**
     * Works out the side to use and, for short sales, the slot to attach.
     */
    public static DefinitionSource resolveShortSale(char side, String profileId, AccountSpec fixAccount, OrderContext context,
                                                   ConfirmState confirmState, char shortSale, boolean fromClient) {

        // Example: a short side is requested, the account is not eligible, the fallback is '2',
        // the rule slot is unavailable and the order is not from a client. The result is side '2'
        // with no slot, and sendOrder then leaves the order's side alone because the side equals
        // the current one.
        ShortSaleSlot slot = null;
        if (FixCharUtil.isShortSide(side)) {
            // Eligible, unrestricted accounts look up a slot by profile, account and contract; the
            // slot may be null and the side is kept.
            if (AccountSpec.isEligible(fixAccount) && !AccountSpec.isRestricted(fixAccount)) {
                if (FixCharUtil.isShortSide(side)) {
                    slot = ShortSaleSlot.lookup(profileId, fixAccount.getAccountId(), context.getContractId());
                }
            } else if (shortSale != side) {
                // The last flag is true only for side '6'.
                ShortSaleSlot ruleSlot = new ShortSaleSlot(profileId, fixAccount.getAccountId(), side == '6');
                if (ShortSaleChecker.isAvailable(ruleSlot, context)) {
                    slot = ruleSlot;
                } else if (!fromClient) {
                    side = shortSale;
                }
            }
        } else if (FixCharUtil.requiresConfirmation(side)) {
            if (shortSale != side) {
                ConfirmRecord rule = new ConfirmRecord(fixAccount, confirmState.getSource(), confirmState.getReference());
                // A record with the same id as the new rule is kept as is, so repeated edits skip
                // the check.
                if (confirmState.getRecord() == null || confirmState.getRecord().getId() != rule.getId()) {
                    if (ConfirmChecks.isAcceptable(rule, confirmState)) {
                        confirmState.setRecord(rule);
                    } else {
                        // A refused confirmation reverts to the fallback side and clears the
                        // stored record.
                        side = shortSale;
                        confirmState.setRecord(null);
                    }
                }
            }
        }
        return new DefinitionSource(side, slot);
    }

    @Override
    public Comparator<OrderRow> comparatorFor(SortContext sc) {
        return sortComparator2;
    }

    private static void openOrderDefaults(Order o, ExpandableRow eRow, ExecutionRecord e, Void ol) {
        // Called once defaults have loaded; looks them up by the order's filter, symbol, profile
        // and exchange.
        getContext().getTradingServices().getOrderDefaults().find(o.getFilter(), o.getSymbol(), o.getProfileId(),
                o.getExchange(), false, on -> applyOrderDefault(eRow, o, e, on));
    }

    private static void applyOrderDefault(ExpandableRow eRow, Order o, ExecutionRecord e, OrderDefault od) {
        // Creates the nested order from the order and the execution captured when the hover
        // started.
        eRow.createNestedOrder(o, e);
    }

    private void handleKey(KeyStroke stroke, KeyEvent event, int wCond, boolean pressed) {
        // The typed character selects by key in the side editor; the stroke and press state are
        // not used.
        KeyHandler.selectByKey(sideEditor, String.valueOf(event.getKeyChar()));
    }

    /**
     * Gives classes in this package the same side text as extractValue.
     */
    static String sideTextOf(OrderRow row) {
        return getSideText(row);
    }

}
