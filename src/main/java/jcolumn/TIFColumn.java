/*
 * Shows and edits an order's time in force as a table column, with an icon for session and spread
 * state. Rendering, tooltips, sorting and the edited value all read the row's Order. Editing goes
 * through a combo box created on first need. updateTextField fills the box from the context's TIF
 * model plus extra session items chosen in updateEditor. setValue writes the picked code back to
 * the order; a cross order is routed through an attribute change request. Tooltips read trading
 * hours from a cache and request them through a callback on a miss.
 */
package jcolumn;

import norrivio.Attribute;
import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.IgnoreOpeningAuctionForRth;
import norrivio.attribs.OutsideRth;
import norrivio.attribs.PreOpenOnly;
import norrivio.attribs.Rth;
import norrivio.attribs.holder.TIFHolder;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import feature.blotter.LayoutType;
import feature.font.FontRegistry;
import feature.combo.HoursInfo;
import feature.combo.RequestCallback;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.sort.SortContext;

import jfix.TimeInForce;

import ji18n.Language;

import syvivio.TifSupport;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;
import jtable.basic.RendererSupport;
import jtable.basic.TextRenderer;

import veldaren.DefaultTifItem;
import veldaren.IgnoreAuctionTifItem;
import veldaren.KeyHandler;
import veldaren.OutsideRthTifItem;
import veldaren.PreOpenOnlyTifItem;
import veldaren.PreOpenTifItem;
import veldaren.TifComboBox;
import veldaren.table.sparse.SparseRow;

import jutils.ClickEvent;
import jutils.EventBus;
import jutils.StringUtils;
import jutils.SymbolUtils;

import trader.common.ComponentUtils;
import trader.common.ContextKey;
import trader.common.Icons;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.proc.AttributeChangeRequest;
import trader.order.proc.OrderStatusUtil;
import trader.permticket.flowline.FlowLineOrderColumn;
import trader.permticket.flowline.IFlowLineOrderColumn.FlowLineDecoration;

public class TIFColumn extends OrderColumn implements FlowLineOrderColumn {

    /**
     * Shared by every instance; renderValue only draws icons when the renderer in use is this one,
     * and updateTextField takes the combo box font from it.
     */
    public static final TextRenderer.IconRenderer iconRenderer = new TextRenderer.IconRenderer();
    private static final Comparator<TableRow> sortComparator4 = new TifComparator();

    /**
     * The five session items are created once in onEditorCreated and reused; updateTextField
     * unbinds them from their order before each fill.
     */
    private transient DefaultTifItem defaultItem;
    private transient OutsideRthTifItem outsideRthItem;
    private transient PreOpenTifItem preOpenItem;
    private transient PreOpenOnlyTifItem preOpenOnlyItem;
    private transient IgnoreAuctionTifItem ignoreAuctionItem;
    /**
     * Handed to the hours cache in buildTooltip when hours for an order are not cached yet.
     */
    private transient RequestCallback listener = new TifHoursCallback(this);

    /**
     * Built lazily in isEditable and copied into the inherited cellEditor field each time a cell
     * turns out to be editable.
     */
    private transient TableCellEditor cellEditor7;
    private transient TifComboBox comboBox;

    @Override
    public Tag getTag() {
        return Tags.TIF_COLUMN;
    }

    @Override
    public FlowLineDecoration getFlowLineDecoration() {
        return FlowLineDecoration.CHOICE_ARROW;
    }

    TIFColumn() {
        super(3180, ColumnType.TIF);
        setWidth(85);
    }

    @Override
    public void initialize(ClientContext ctx, Layout layout, int colIndex) {
        super.initialize(ctx, layout, 3180);

        setHeaderText(Language.getText("Time_in_Force"));
        setRenderEnabled(true);
    }

    @Override
    public boolean isApplicable(TableRow row) {
        return super.hasAttributes(row, new Attribute[]{TIFHolder.INSTANCE});
    }

    /**
     * Editable only when the order is not read-only, its line is neither a basket nor crossing,
     * and the order is not crossed; even then it needs the TIF attribute or the order's own
     * TIF-editable flag.
     */
    @Override
    public boolean isEditable(CellContext cell, Object row) {
        TableRow tableRow = (TableRow) row;
        Order order = tableRow.getOrder();
        boolean editable = !Order.isReadOnly(order);

        if (editable && //
                !Contract2.isBasket(order.getLine()) &&
                !order.getLine().isCrossing() &&
                !order.isCrossed()) {

            editable = TIFHolder.INSTANCE.isPresent(order)
                    || order.isTifEditable();

            if (editable) {
                // First editable cell triggers editor creation, so comboBox and the TIF items
                // exist before updateTextField runs.
                if (cellEditor7 == null) {
                    initEditor(cell, tableRow);
                }
                cellEditor = cellEditor7;
            }
        } else {
            editable = false;
        }
        return editable;
    }

    @Override
    protected void onEditorCreated() {
        comboBox = new TifComboBox();
        cellEditor7 = new MiscCellEditor(comboBox, false);
        if(getLayout() != null) {
            if (getLayout().getLayoutType() == LayoutType.BLOTTER_ENTRY) {
                ((MiscCellEditor) cellEditor7).keyBindingProcessor(this::onKeyPressed);
            }
        }

        defaultItem = new DefaultTifItem();
        outsideRthItem = new OutsideRthTifItem();
        preOpenItem = new PreOpenTifItem();
        preOpenOnlyItem = new PreOpenOnlyTifItem();
        ignoreAuctionItem = new IgnoreAuctionTifItem();
    }

    /**
     * Relies on comboBox and the items from onEditorCreated; before those are created they are
     * null. A row without an order leaves the box as it was.
     */
    @Override
    public void updateTextField(CellContext cell, Object row, Component component, boolean callFromJTable) {
        TableRow tableRow = (TableRow) row;
        Order order = tableRow.getOrder();
        if (order == null) {
            return;
        }
        // Unbinding every optional item first keeps an item left out of this fill from holding the
        // previous row's order.
        outsideRthItem.setOrder(null);
        preOpenItem.setOrder(null);
        preOpenOnlyItem.setOrder(null);
        ignoreAuctionItem.setOrder(null);

        // The model fills the standard choices first; updateEditor then appends session items, and
        // selection happens only after both.
        getContext().getTifModel().populate(comboBox, order, order.getContract());
        ComponentUtils.applyFont(iconRenderer.font(), comboBox);

        updateEditor(order);

        comboBox.setSelectedItem(TimeInForce.nameOf(order.getTif()));
        comboBox.setLabel(tableRow.getLabelText());
    }

    // Adds the extra session choices that apply to the order to the combo box.
    private void updateEditor(Order parentOrder) {
        if (!isSimpleOrder(parentOrder)) {
            return;
        }

        boolean oddlot = OutsideRth.INSTANCE.isAvailable(parentOrder);
        if (oddlot) {
            outsideRthItem.setOrder(parentOrder);
            comboBox.addItem(defaultItem);
            comboBox.addItem(outsideRthItem);
            outsideRthItem.setPrimaryFlag(OutsideRth.INSTANCE.isPrimary(parentOrder));
            oddlot = AllowPreOpenForRth.INSTANCE.isAvailable(parentOrder);
            if (oddlot) {
                preOpenItem.setOrder(parentOrder);
                comboBox.addItem(preOpenItem);
            }
        } else if (OutsideRth.INSTANCE.isSecondaryAvailable(parentOrder)) {
            outsideRthItem.setOrder(parentOrder);
            comboBox.addItem(defaultItem);
            comboBox.addItem(outsideRthItem);
            outsideRthItem.setPrimaryFlag(false);
            if (parentOrder.isRestricted()) {
                oddlot = AllowPreOpenForRth.INSTANCE.isAvailable(parentOrder);
                if (oddlot) {
                    preOpenItem.setOrder(parentOrder);
                    comboBox.addItem(preOpenItem);
                }
            } else {
                preOpenItem.setOrder(parentOrder);
                comboBox.addItem(preOpenItem);
            }
        } else {
            return;
        }

        oddlot = PreOpenOnly.INSTANCE.isAvailable(parentOrder);
        if (oddlot) {
            preOpenOnlyItem.setOrder(parentOrder);
            comboBox.addItem(preOpenOnlyItem);
        }
        oddlot = IgnoreOpeningAuctionForRth.INSTANCE.isAvailable(parentOrder);
        if (oddlot) {
            ignoreAuctionItem.setOrder(parentOrder);
            comboBox.addItem(ignoreAuctionItem);
        }
    }

    @Override
    public final Object extractValue(TableRow row) {
        return getTifName(row);
    }

    private static String getTifName(TableRow row) {
        Order order = row.getOrder();
        return (order == null) ? null : order.getTifText();
    }

    @Override
    public void setValue(CellContext cell, Object row, Object value) {
        TableRow tableRow = (TableRow) row;
        // Non-string values and values isVisibleFor rejects are dropped without a change.
        if (!(value instanceof String)) {
            return;
        }

        if (!isVisibleFor(value, tableRow)) {
            return;
        }

        Order order = tableRow.getOrder();
        String tifName = toTrimmedString(value);
        char tif = TimeInForce.codeOf(tifName);
        // Comparing codes, not names, makes picking the current TIF a no-op.
        if (jfix.FieldFormatter.toTif(order.getTif()) == tif) {
            return;
        }

        // A cross order changing to any code other than '0' never gets the new TIF directly unless
        // the user agrees; otherwise an attribute change request is queued.
        if (order.isCrossOrder()
                && tif != '0') {
            OrderStatusUtil oPU = getContext().getOrderProcessing().getStatusUtil();
            AttributeChangeRequest request9;
            request9 = new AttributeChangeRequest(order, tableRow, TIFHolder.INSTANCE, Tags.CROSS_ORDER_TIF.getText());

            // When this thread already holds the StringUtils lock no prompt is shown and the
            // request is queued.
            if (Thread.holdsLock(StringUtils.getLock())) {
                oPU.enqueue(request9);
            } else {
                // Answering yes sets the new code; answering no queues the attribute change
                // request instead.
                if (StringUtils.ask(ClientContext.getInstance().getMainFrame(), Language.getText("Cross_order_reset"), 1)) {
                    order.setTif(tif);
                } else {
                    oPU.enqueue(request9);
                    return;
                }
            }
            return;
        }

        // With validation on and an unsupported TIF name, the stored TIF field is removed before
        // the new code is set.
        if (order.getValidation().isEnabled()) {
            if (jfix.FieldFormatter.toTif(order.getTif()) != tif) {
                if (!TifSupport.isSupported(order, tifName)) {
                    order.removeField("TIF");
                }
            }
        }
        order.setTif(tif);

        // Reading back code '2' clears the order's Rth attribute.
        if (jfix.FieldFormatter.toTif(order.getTif()) == '2') {
            order.setAttribute(Rth.class, false);
        }
    }

    @Override
    public final TableCellRenderer getRendererFor(CellContext cell) {
        // Text-only layouts get the plain renderer, which makes renderValue skip its icon logic.
        return layout.isTextOnly() ? RendererSupport.PLAIN_RENDERER : iconRenderer;
    }

    @Override
    public void renderValue(CellContext cell, Object row, Component renderer, boolean isSelected, boolean isEditing) {
        super.renderValue(cell, row, renderer, isSelected, isEditing);
        if (renderer != iconRenderer) {
            return;
        }

        JLabel rendererLabel = (JLabel) renderer;

        if (isIconVisible(row)) {
            ContextKey key = getIconFor(row);
            if (key == null) {
                rendererLabel.setIcon(null);
            } else {
                // Icon width is scaled to the renderer font; both pre-open icons are halved, so a
                // scaled width of 16 is drawn at 8.
                int width = FontRegistry.scaleWidth(key.getIcon().getIconWidth(), iconRenderer.font());
                if (key == Icons.PRE_OPEN_ONLY || key == Icons.PRE_OPEN_ALLOWED) {
                    width = (width / 2);
                }
                rendererLabel.setIcon(key.getScaledIcon(width));
            }

            // Sparse rows use a 2-pixel gap between icon and text, other rows 4.
            if (row instanceof SparseRow) {
                rendererLabel.setIconTextGap(2);
            } else {
                rendererLabel.setIconTextGap(4);
            }
        }
    }

    /**
     * Picks the icon by priority: an explicit OutsideRth value wins (true gives OUTSIDE_RTH, false
     * RTH_ONLY), then the order's outside-RTH, pre-open-only and pre-open-allowed flags. Next, a
     * contract that hides TIF icons gives null. Last, spread orders choose among four icons by
     * near-touch and spread, and others ask TifComboBox.
     */
    private static ContextKey getIconFor(Object row) {
        TableRow tableRow = (TableRow) row;
        Order order = tableRow.getOrder();
        if (order == null) {
            return null;
        }

        Boolean oddlot = OutsideRth.getValue(order);
        if (oddlot != null) {
            if (oddlot) {
                return Icons.OUTSIDE_RTH;
            }
            return Icons.RTH_ONLY;
        }

        boolean outside_rth = order.isOutsideRth();
        if (outside_rth) {
            return Icons.OUTSIDE_RTH;
        }
        boolean preopen_only = order.isPreOpenOnly();
        if (preopen_only) {
            return Icons.PRE_OPEN_ONLY;
        }
        boolean preopen_alowed = order.isPreOpenAllowed();
        if (preopen_alowed) {
            return Icons.PRE_OPEN_ALLOWED;
        }

        if (tableRow.getOrder().getContract().isTifIconHidden()) {
            return null;
        }

        if (order.usesSpreadIcon()) {
            boolean near_touch_or_we_are_top = getContext().getPriceMonitor().isNearTouch(order, order.getContract());
            boolean has_spread = order.getPricing().hasSpread();
            if (near_touch_or_we_are_top) {
                return (has_spread) ? Icons.NEAR_TOUCH_SPREAD : Icons.NEAR_TOUCH;
            } else {
                return (has_spread) ? Icons.SPREAD : Icons.PLAIN;
            }
        } else {
            return TifComboBox.iconFor(order);
        }
    }

    /**
     * A row without an order counts as visible, so renderValue clears the icon because getIconFor
     * returns null.
     */
    private static boolean isIconVisible(Object row) {
        TableRow tableRow = (TableRow) row;
        Order order = tableRow.getOrder();
        if (order == null) {
            return true;
        }

        return isSimpleOrder(order);
    }

    /**
     * Plain orders are always simple; combo and group orders are simple only without a fixed TIF.
     */
    public static boolean isSimpleOrder(Order order){
        if (!order.isComboOrder() && !order.isGroupOrder()) {
            return true;
        }
        return !order.hasFixedTif();
    }

    @Override
    public Icon getIcon(OrderRow row) {
        ContextKey key = getIconFor(row);
        if (key == null) {
            return null;
        }
        return key.getIcon();
    }

    @Override
    public String getIdentifier(CellContext cell) {
        // The identifier is reset from the tag on every call before the superclass returns it.
        setIdentifier(Tags.TIF_COLUMN_ID.getText());
        return super.getIdentifier(cell);
    }

    @Override
    public String getToolTipText(CellContext cell, Object row, MouseEvent e) {
        // Each tooltip request posts a ClickEvent for the mouse event, before any check on the
        // row.
        EventBus.INSTANCE.post(new ClickEvent(e, false));

        final TableRow tableRow = (TableRow) row;
        final Order parentOrder = tableRow.getOrder();

        // Checks run in order: no order or line gives no tip, pre-open tips come next, then spread
        // hover text, then the hours tooltip for applicable rows.
        if ((parentOrder == null) || (parentOrder.getLine() == null)) {
            return null;
        } else if (parentOrder.isPreOpenOnly()) {
            return Tags.PRE_OPEN_ONLY_TIP.getText();
        } else if (parentOrder.isPreOpenAllowed()) {
            return Tags.PRE_OPEN_ALLOWED_TIP.getText();
        }
        if (parentOrder.usesSpreadIcon()) {
            String tooltipText = getHoverText(parentOrder, e);
            return tooltipText;
        } else if (isApplicable(tableRow)) {
            return buildTooltip(parentOrder, e);
        }
        return null;
    }

    /**
     * On a cache miss the hours are requested and both hour strings stay empty, so the tip may be
     * null until the listener hears back. When outside-RTH applies, a tip appears only while the
     * pointer is over the OUTSIDE_RTH icon. Otherwise liquid hours are shown for securities that
     * use getRalroLia text, else plain trading hours.
     */
    private String buildTooltip(Order parentOrder, MouseEvent e) {
        HoursInfo etFmt = null;
        if (parentOrder != null) {
            etFmt = getContext().getHoursCache().get(parentOrder);
            if (etFmt == null) {
                // not cached yet; the listener is notified once the hours arrive
                getContext().getHoursCache().request(parentOrder, listener);
            }
        }
        String rth = (etFmt == null) ? "" : etFmt.getTradingHours();
        String tinyiestFraction = (etFmt == null) ? "" : etFmt.getRalroLia();
        String parts = null;

        if (parentOrder != null
                && (OutsideRth.INSTANCE.isAvailable(parentOrder) || OutsideRth.INSTANCE.isSecondaryAvailable(parentOrder))) {
            boolean onRTHIconHover =
                    RendererSupport.isOverIcon(e, Icons.OUTSIDE_RTH);
            if (!onRTHIconHover) {
                return null;
            }
            parts = TifComboBox.hoursTooltip(parentOrder, tinyiestFraction, rth);
        } else if (parentOrder != null && parentOrder.getSecurity().usesRalroLia()
                && StringUtils.isNotEmpty(tinyiestFraction)) {
            parts = Tags.LIQUID_HOURS_TIP.format(new String[]{tinyiestFraction});
        } else if (StringUtils.isNotEmpty(rth) && !OutsideRth.INSTANCE.isAvailable(parentOrder)) {
            parts = Tags.TRADING_HOURS_TIP.format(new String[]{rth});
        }

        // Appends the time zone line before the closing html tag.
        if (parts != null) {
            // With an offset, the hint reads "(UTC", the formatted offset, ") " and the zone name;
            // with none it stays empty but the time zone line is still added.
            String smartRouteHint = "";
            if ((etFmt != null) && (etFmt.getUtcOffset() != null)) {
                smartRouteHint = "(UTC" + SymbolUtils.formatOffset(etFmt.getUtcOffset()) + ") " + etFmt.getZoneName();
            }
            String fmt = "<br/>" + Tags.TIME_ZONE + ":&nbsp;" + smartRouteHint
                    + "<br/>" + Tags.HOURS_FOOTNOTE.getText();
            // Only the first html block gets the text, inserted just before its closing tag:
            // "<html>Hours</html>" becomes "<html>Hours<br/>...footnote</html>". Text with no
            // closing tag is returned unchanged.
            parts = parts.replaceFirst("(<html>.*?)(<\\/html>)", "$1"+fmt+"$2");
        }
        return parts;
    }

    /**
     * Works only for events from a JTable and a point inside a cell; anything else gives null.
     */
    private static String getHoverText(Order parentOrder, MouseEvent e) {
        String tooltipText = null;
        Object src = e.getSource();
        if (!(src instanceof JTable)) {
            return tooltipText;
        }
        JTable table = (JTable) src;
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        if (row < 0 || col < 0) {
            return tooltipText;
        }
        Rectangle cellRect = table.getCellRect(row, col, true);
        if (cellRect == null) {
            return tooltipText;
        }
        // Gets icon rect.
        Rectangle iconRect = new Rectangle(cellRect.x, cellRect.y,
                Icons.PLAIN.getIcon().getIconWidth(), cellRect.height);
        if (iconRect.contains(e.getPoint())) {
            boolean hasSpread = parentOrder.getPricing().hasSpread();
            tooltipText = (hasSpread) ? Tags.SPREAD_TIP.getText() : Tags.NO_SPREAD_TIP.getText();

            // The spread tip carries a placeholder, filled with the hours note when the contract
            // has a trading note and with an empty string otherwise.
            if (StringUtils.hasText(parentOrder.getContract().getTradingNote())) {
                tooltipText = StringUtils.format(tooltipText, new String[]{Tags.CONTRACT_HOURS_NOTE.getText()});
            } else {
                tooltipText = StringUtils.format(tooltipText, new String[]{""});
            }
        }
        return tooltipText;
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        return sortComparator4;
    }

    /**
     * Bound only for blotter-entry layouts; the typed character picks a matching combo item.
     */
    private void onKeyPressed(KeyStroke keyStroke, KeyEvent e, int modifiers, boolean alwaysReturnChar) {
        KeyHandler.selectByTyping(comboBox, String.valueOf(e.getKeyChar()));
    }

    /**
     * Package-level access to the same text extractValue gives, null when the row has no order.
     */
    static String toTifString(TableRow value) {
        return getTifName(value);
    }
}
