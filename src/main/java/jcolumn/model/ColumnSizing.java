package jcolumn.model;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

import norrivio.Attribute;
import norrivio.attribs.holder.SizeHolder;

import feature.font.FontType;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.OrderColumn;
import jcolumn.QuantityColumn;

import jtable.basic.CellContext;
import jtable.basic.MiscCellEditor;

import talnozo.Fraction;

import trader.common.ValidationException;

import veldaren.JTSCombo;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * The size model of an order column: shows the order's size, edits it through a quantity combo
 * and writes the entered size back to the order. The static helpers bind any size combo to an
 * order attribute and read the size text users type ("1,500", "2K", "25%").
 */
public class ColumnSizing extends AbstractColumnEditor {

    /** Client property of a combo: the order attribute its text is written to. */
    private static final String ATTRIBUTE_KEY = "ColumnSizing.attribute";
    /** Client property of a combo: the order entry panel it belongs to, if any. */
    private static final String ENTRY_KEY = "ColumnSizing.entry";

    private final OrderColumn column;
    private JTSCombo<ComboChoice> combo;

    public ColumnSizing(OrderColumn column) {
        super(column);
        this.column = column;
    }

    /** The column whose cells this model sizes. */
    protected OrderColumn getColumn() {
        return column;
    }

    /** The attribute edits of this model go into: the order's size. */
    protected Attribute<?> getSizeAttribute() {
        return SizeHolder.SIZE;
    }

    // ---- values

    @Override
    public Object getValue(Object row) {
        return row instanceof OrderRow ? getValue((OrderRow) row) : null;
    }

    /** The size of the row's order as text; null without an order or a size. */
    public Object getValue(OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        if (order == null || !Fraction.isValid(order.getQuantity())) {
            return null;
        }
        return formatSize(order.getQuantity());
    }

    /** The text the cell shows; the same as the value unless a subclass formats it otherwise. */
    public Object getDisplayValue(OrderRow row) {
        return getValue(row);
    }

    /** The smallest size the row's order may have; unset when the contract names none. */
    public Fraction getSizeBounds(OrderRow row) {
        Contract2 contract = row == null ? null : row.getContract();
        if (contract == null || !contract.minSize().hasValue() || contract.minSize().doubleValue() <= 0) {
            return Fraction.UNSET;
        }
        return contract.minSize();
    }

    @Override
    public void prepareComponent(CellContext cc, OrderRow row, Component component, boolean isSelected, boolean hasFocus) {
        if (component instanceof JLabel) {
            Object value = getDisplayValue(row);
            ((JLabel) component).setText(value == null ? "" : value.toString());
        }
    }

    // ---- editing

    @Override
    public void prepareEditor(CellContext context, OrderRow row, Component editor, boolean selected) {
        setupEditor(context, row, editor, false);
    }

    /** Fills the size combo with the choices of the row's order; the combo is made on first use. */
    public void setupEditor(CellContext context, OrderRow row, Component old, boolean create) {
        Order order = row == null ? null : row.getOrder();
        if (order == null) {
            return;
        }
        if (combo == null) {
            combo = createCombo();
        }
        if (getCellEditor() == null) {
            setCellEditor(new MiscCellEditor(combo));
        }
        Fraction bounds = getSizeBounds(row);
        QuantityColumn.configureQuantityCombo(combo, Fraction.isValid(bounds) ? bounds : Fraction.ONE, order, create, this, FontType.GLOBAL);
        apply(combo, order, getSizeAttribute());
        attachEditor(getCellEditor(), combo);
    }

    /** The combo the cells are edited with; made once per model. */
    protected JTSCombo<ComboChoice> createCombo() {
        return new JTSCombo<>();
    }

    @Override
    public TableCellEditor getCellEditor(CellContext context, TableRow row) {
        return row instanceof OrderRow ? getCellEditor(context, (OrderRow) row) : null;
    }

    /** The combo editor of the row; null for rows whose order cannot be resized. */
    public TableCellEditor getCellEditor(CellContext context, OrderRow row) {
        Order order = row == null ? null : row.getOrder();
        if (order == null || order.isReadOnly() || order.isLocked()) {
            return null;
        }
        if (getCellEditor() == null) {
            setupEditor(context, row, null, true);
        }
        return getCellEditor();
    }

    /** Remembers the combo the column set up, so later edits read it. */
    public void attachCombo(JTSCombo<?> sizeCombo) {
        if (sizeCombo != null && sizeCombo.getClientProperty(ATTRIBUTE_KEY) == null) {
            sizeCombo.putClientProperty(ATTRIBUTE_KEY, getSizeAttribute());
        }
    }

    /** Binds the combo to the size attribute of the row's order. */
    public void attachCombo(JTSCombo<?> sizeCombo, OrderRow row, Attribute<?> attribute) {
        apply(sizeCombo, row.getOrder(), attribute);
    }

    @Override
    public void setValue(CellContext context, TableRow row, Object value) {
        if (row instanceof OrderRow) {
            setValue(context, (OrderRow) row, value);
        }
    }

    /** Writes the edited size text to the row's order; text that is not a size is ignored. */
    public void setValue(CellContext context, OrderRow row, Object value) {
        Order order = row == null ? null : row.getOrder();
        if (order == null) {
            return;
        }
        Quantity quantity = parseQuantity(formatValue(value), order, Quantity.NONE);
        if (Quantity.isValid(quantity)) {
            applyQuantity(row, order, Fraction.fromQuantity(quantity), getSizeAttribute());
        }
    }

    /** The same as setValue, for columns that hand edits on to this model. */
    public void applyValue(CellContext context, OrderRow row, Object value) {
        setValue(context, row, value);
    }

    /** Writes a size, such as a clamped minimum or maximum, to the holder of the row's order. */
    public void applyValue(OrderRow row, SizeHolder holder, Quantity size) {
        Order order = row == null ? null : row.getOrder();
        if (order != null && Quantity.isValid(size)) {
            applyQuantity(row, order, Fraction.fromQuantity(size), holder);
        }
    }

    /**
     * Writes the size to the order: the size holder sets the order's quantity, any other attribute
     * takes the size as text.
     */
    protected void applyQuantity(OrderRow row, Order order, Fraction size, Attribute<?> attribute) {
        if (order == null || !Fraction.isValid(size)) {
            return;
        }
        if (attribute == null || attribute instanceof SizeHolder) {
            order.setQuantity(size);
            return;
        }
        try {
            attribute.setFromText(formatSize(size), order, order.getOrderType());
            order.fireChanged();
        } catch (ValidationException e) {
            StringUtils.logWarning("Size " + size + " refused for " + attribute.getName() + ": " + e.getMessage());
        }
    }

    /** A size as plain text: whole sizes without decimals, others without trailing zeros. */
    protected static String formatSize(Fraction size) {
        return size.isWhole() ? Long.toString(size.longValue()) : size.toBigDecimal().stripTrailingZeros().toPlainString();
    }

    // ---- combo binding

    /** Binds the combo to the order: its text is written to the attribute. */
    public static void apply(JTSCombo<?> sizeCombo, Order order, Attribute<?> attribute) {
        if (sizeCombo == null) {
            return;
        }
        sizeCombo.order(order);
        sizeCombo.putClientProperty(ATTRIBUTE_KEY, attribute);
    }

    public static void configure(JTSCombo<?> sizeCombo, Order order, Attribute<?> attribute) {
        apply(sizeCombo, order, attribute);
    }

    public static void bindSizeHolder(JTSCombo<?> sizeCombo, Order order, SizeHolder holder) {
        apply(sizeCombo, order, holder);
    }

    /** Binds the combo of an order entry panel; negative sizes are typed there when allowed. */
    public static void configureForEntry(JTSCombo<?> sizeCombo, Order order, Attribute<?> attribute, boolean acceptNegative, Object entry) {
        apply(sizeCombo, order, attribute);
        if (sizeCombo != null) {
            sizeCombo.acceptNegativeQuantityInDocument(acceptNegative);
            sizeCombo.putClientProperty(ENTRY_KEY, entry);
        }
    }

    /** The attribute the combo is bound to; the order's size when none was bound. */
    public static Attribute<?> attributeOf(JTSCombo<?> sizeCombo) {
        Object attribute = sizeCombo == null ? null : sizeCombo.getClientProperty(ATTRIBUTE_KEY);
        return attribute instanceof Attribute ? (Attribute<?>) attribute : SizeHolder.SIZE;
    }

    /** Lets the cell editor select the combo's text on focus, as the user's table setting asks. */
    public static void attachEditor(MiscCellEditor cellEditor, JTSCombo<?> sizeCombo) {
        if (cellEditor != null && sizeCombo != null) {
            applyFocusSelection(cellEditor, sizeCombo);
        }
    }

    public static void bindEditor(MiscCellEditor cellEditor, JTSCombo<?> sizeCombo) {
        attachEditor(cellEditor, sizeCombo);
    }

    /**
     * Sets up the size combo of a basket row that has no order to size yet: the combo shows the
     * value pre-configured for the element's column and offers no quick pick list; the editor
     * selects the text on focus as the user's setting asks.
     */
    public static void configureBasketEditor(org.apache.logging.log4j.Logger log, CellContext context, TableRow row,
            JTSCombo<?> sizeCombo, MiscCellEditor cellEditor, feature.blotter.ConfigElement element,
            feature.blotter.PreConfigurationSupport preConfiguration) {
        if (sizeCombo == null || element == null) {
            return;
        }
        String value = preConfiguration == null ? null : preConfiguration.getValue(element.colId());
        sizeCombo.setText(value == null ? "" : value);
        sizeCombo.enableHotListPopup(false);
        attachEditor(cellEditor, sizeCombo);
        if (log != null) {
            log.debug("basket row {}: {} pre-configured as '{}'", row, element, value);
        }
    }

    // ---- parsing

    /**
     * The size the text gives: separators are dropped and a K or M suffix multiplies by a thousand
     * or a million. Contracts without fractional sizes get whole sizes. The fallback is returned
     * for blank text or text that is not a number.
     */
    public static Quantity parseQuantity(String text, Order order, Quantity fallback) {
        if (StringUtils.isBlank(text)) {
            return fallback;
        }
        String s = text.trim().replace(",", "").replace(" ", "");
        long factor = 1;
        char last = Character.toUpperCase(s.charAt(s.length() - 1));
        if (last == 'K' || last == 'M') {
            factor = last == 'K' ? 1_000L : 1_000_000L;
            s = s.substring(0, s.length() - 1);
        }
        Quantity quantity = Quantity.parse(s);
        if (!Quantity.isValid(quantity)) {
            return fallback;
        }
        if (factor != 1) {
            quantity = quantity.multiply(factor);
        }
        Contract2 contract = order == null ? null : order.getContract();
        if (contract != null && !contract.allowsFractionalSize()) {
            quantity = quantity.round();
        }
        return quantity;
    }

    /** The percent the text gives, with or without a trailing %; the fallback when it is none. */
    public static Quantity parsePercentQuantity(String text, Order order, Quantity fallback) {
        if (StringUtils.isBlank(text)) {
            return fallback;
        }
        String s = text.trim();
        if (s.endsWith("%")) {
            s = s.substring(0, s.length() - 1);
        }
        Quantity quantity = Quantity.parse(s.trim().replace(",", ""));
        return Quantity.isValid(quantity) ? quantity : fallback;
    }

    /** The size new orders for the contract start with: its minimum size, or one. */
    public static Quantity defaultQuantity(Contract2 contract) {
        if (contract == null) {
            return Quantity.UNSET;
        }
        double min = contract.minSize().doubleValue();
        return StringUtils.isValid(min) && min > 0 ? Quantity.of(BigDecimal.valueOf(min)) : Quantity.of(1L);
    }
}
