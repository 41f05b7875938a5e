/*
 * Base for right-aligned allocation-tool columns that show one numeric value per allocation row.
 * The value comes from the row's getValue, using the column id and the value type fixed at
 * construction. Rendering then adds locked, bold-modified and extra-info text, sign colours, and
 * grey or excluded styling. Subclasses switch features on through protected hooks that return
 * false or null here. Many methods branch on the static flags field, which the static initializer
 * sets to 64 when it is zero; getCheckFlag returns 0 exactly when flags is nonzero.
 */
package jcolumn.allocations.tool;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.TickerColumn;
import jcolumn.sort.SortContext;

import jfa.allocations.tool.config.AllocationToolConfig;
import jfa.allocations.tool.win.AllocationRow;
import jfa.allocations.tool.win.AllocationToolPanel;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.ColorPalette;
import jutils.StringUtils;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public abstract class AbstractAllocToolDoubleValueColumn extends TickerColumn {
    /**
     * Created on the first comparatorFor call while flags is nonzero and reused after that;
     * transient, so default serialization skips it.
     */
    private transient Comparator<OrderRow> comparator8;
    /**
     * Selects which kind of value extractValue asks the row for.
     */
    private final AbstractAllocToolDoubleValueColumn$ValueType m_type;

    // hooks for subclasses, all disabled by default
    protected boolean isFilterable() {
        return false;
    }

    protected boolean hasWildcard() {
        return false;
    }

    protected boolean isColoredByValue() {
        return false;
    }

    protected String getPrefix() {
        return null;
    }

    protected boolean isRestricted(AllocationRow account) {
        return false;
    }

    /**
     * Sortable only for subclasses that override isFilterable to return true.
     */
    @Override
    public boolean isSortable() {
        getCheckFlag();
        return isFilterable();
    }

    public AbstractAllocToolDoubleValueColumn(int primaryId, int secondaryId, AbstractAllocToolDoubleValueColumn$ValueType type) {
        super(primaryId, secondaryId, ColumnType.ALLOCATION_TOOL);
        setAlignment(SwingConstants.RIGHT);
        m_type = type;
    }

    /**
     * With flags nonzero, only allocation rows whose order uses a cash quantity and whose value
     * for this column is locked get the locked-value tooltip; every other row keeps the superclass
     * tooltip.
     */
    @Override
    public String getToolTipText(CellContext context, Object rowObj, MouseEvent event) {
        boolean flag = getFlags() != 0;
        String tooltip = super.getToolTipText(context, rowObj, event);
        if (flag && !(rowObj instanceof AllocationRow)) {
            return tooltip;
        }
        AllocationRow account = (AllocationRow) rowObj;
        boolean show = account.getOrderInfo().hasCashQuantity();
        if (flag) {
            if (!show) {
                return tooltip;
            }
            show = account.isValueLocked(getColumnId());
        }
        if (show) {
            tooltip = Tags.LOCKED_VALUE_TOOLTIP.text();
        }
        return tooltip;
    }

    /** Marks the header from the model's filter flags: a percent or value filter shows it, a limit adds the "*". */
    public boolean updateFilter(boolean percentFilter, boolean valueFilter, boolean limitFilter) {
        return updateFilter(percentFilter || valueFilter, limitFilter, StringUtils.EMPTY);
    }

    /**
     * Rebuilds the header from the prefix, an optional "*" marker and, when enabled and the column
     * is filterable, the formatted filter value. With flags nonzero, a column that is neither
     * filterable nor wildcard-capable returns false and is left unchanged. Otherwise the marker
     * appears only when a filter value exists and the column has a wildcard, and the result is
     * true only if headerText actually changed. Example: prefix "Qty", marker on, enabled and
     * filterable gives "Qty*" followed by the formatted filter value.
     */
    public boolean updateFilter(boolean enabled, boolean hasFilterValue, String filterValue) {
        boolean flag = getFlags() != 0;
        boolean updated = false;
        boolean useMarker = isFilterable();
        if (flag) {
            if (!useMarker && !hasWildcard()) {
                return updated;
            }
            useMarker = hasFilterValue && hasWildcard();
        }
        String str = useMarker ? "*" : StringUtils.EMPTY;
        String header = enabled && (!flag || isFilterable()) ? getPrefix() + str + AllocationToolPanel.formatFilter(filterValue) : getPrefix() + str;
        boolean same = StringUtils.areEqual(header, headerText);
        if (flag) {
            if (!same) {
                headerText = header;
                updated = true;
            }
            return updated;
        }
        return same;
    }

    /**
     * Renders the extracted value, not the one passed in. With getCheckFlag zero and a JLabel on
     * an allocation row, a locked value is replaced by the not-applicable text. A filterable
     * column bolds modified values in the row's font. Restricted rows that have extra info get it
     * appended after a space, but only when the label already has text.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, OrderRow rowObj, Object value) {
        super.renderLabel(component, isSelected, rowObj, extractValue(rowObj));

        boolean flag = getCheckFlag() == 0;
        boolean applies = rowObj instanceof AllocationRow;
        if (flag) {
            if (!applies) {
                return;
            }
            applies = component instanceof JLabel;
        }
        if (applies) {
            AllocationRow account = (AllocationRow) rowObj;
            JLabel label = (JLabel) component;

            boolean flag2 = account.isValueLocked(getColumnId());
            if (flag) {
                if (flag2) {
                    label.setText(Tags.NOT_APPLICABLE.text());
                    return;
                }
                if (isFilterable() && account.isValueModified(getColumnId())) {
                    label.setFont(ComponentUtils.deriveBold(account.getFontType().font()));
                }
                if (!isRestricted(account)) {
                    return;
                }
                flag2 = account.hasExtraInfo();
            }
            if (flag2) {
                String text = label.getText();
                if (StringUtils.isNotEmpty(text)) {
                    label.setText(text + " " + account.getExtraInfo(getColumnId()));
                }
            }
        }
    }

    @Override
    public Comparator<OrderRow> comparatorFor(SortContext context) {
        boolean flag = getFlags() != 0;
        Comparator<OrderRow> cmp = comparator8;
        if (flag) {
            if (cmp == null) {
                comparator8 = new AllocToolValueComparator(this);
            }
            cmp = comparator8;
        }
        return cmp;
    }

    /**
     * Returns null for rows that are not allocation rows or whose contract is undefined, so those
     * cells get no value; otherwise the row's value for this column id and value type.
     */
    @Override
    public Object extractValue(OrderRow rowObj) {
        boolean flag = getCheckFlag() == 0;
        boolean skip = rowObj instanceof AllocationRow;
        if (flag) {
            if (!skip) {
                return null;
            }
            skip = Contract2.isUndefined(rowObj.getContract());
        }
        if (skip) {
            return null;
        }
        return ((AllocationRow) rowObj).getValue(getColumnId(), m_type);
    }

    /**
     * Styles in layers after the superclass. When the column is coloured by value, a valid
     * negative amount gets the negative palette and a positive amount the positive one; zero gets
     * neither. Restricted rows then turn grey. Excluded rows finally get white text on the
     * excluded background, which overrides both earlier steps.
     */
    @Override
    public void renderCell(OrderRow rowObj, boolean isSelected, Component component) {
        boolean flag = getFlags() != 0;
        super.renderCell(rowObj, isSelected, component);
        boolean highlight = isColoredByValue();
        if (flag) {
            if (highlight) {
                double amount = getAmount(rowObj);
                if (StringUtils.isValidValue(amount)) {
                    if (amount < 0.0) {
                        ColorPalette.applyNegative(component);
                    } else if (amount > 0.0) {
                        ColorPalette.applyPositive(component);
                    }
                }
            }
            if (isHighlighted(rowObj)) {
                Column.setForegroundColor(component, Color.GRAY);
            }
            highlight = isExcluded(rowObj);
        }
        if (highlight) {
            Column.setForegroundColor(component, Color.white);
            Column.setBackgroundColor(component, ColorPalette.EXCLUDED_BACKGROUND);
        }
    }

    /**
     * After the superclass has handled the event, the tool configuration applies its sort to this
     * column's id.
     */
    @Override
    public void handleMouseEvent(TableView tableView, MouseEvent event) {
        super.handleMouseEvent(tableView, event);
        AllocationToolConfig.applySortToColumn(tableView, this, getColumnId());
    }

    /**
     * True for allocation rows that have a restriction while getCheckFlag is zero; renderCell
     * shows those rows in grey.
     */
    private static boolean isHighlighted(OrderRow rowObj) {
        boolean flag = getCheckFlag() == 0;
        boolean isHighlighted = false;
        boolean isAccount = rowObj instanceof AllocationRow;
        if (flag) {
            if (isAccount) {
                isHighlighted = ((AllocationRow) rowObj).hasRestriction();
            }
            isAccount = isHighlighted;
        }
        return isAccount;
    }

    /**
     * True for allocation rows excluded from allocation while flags is nonzero; any other row
     * gives false.
     */
    protected static boolean isExcluded(OrderRow rowObj) {
        boolean flag = getFlags() != 0;
        boolean isExcluded = false;
        boolean isAccount = rowObj instanceof AllocationRow;
        if (flag) {
            if (isAccount) {
                isExcluded = ((AllocationRow) rowObj).isExcludedFromAllocation();
            }
            isAccount = isExcluded;
        }
        return isAccount;
    }

    /**
     * With flags nonzero, a non-allocation row yields Double.MAX_VALUE instead of being cast; an
     * allocation row gives the numeric value stored for this column id.
     */
    private double getAmount(OrderRow rowObj) {
        boolean flag = getFlags() != 0;
        if (flag && !(rowObj instanceof AllocationRow)) {
            return Double.MAX_VALUE;
        }
        return ((AllocationRow) rowObj).getNumericValue(getColumnId());
    }

    /**
     * Static access to the private getAmount for other classes in this package.
     */
    static double getAmountOf(AbstractAllocToolDoubleValueColumn column, OrderRow rowObj) {
        return column.getAmount(rowObj);
    }


    /**
     * Read by the columns and the account renderer in this package; zero selects the alternative
     * branch in each method that tests it.
     */
    private static int flags = 0;

    public static void setFlags(int i) {
        flags = i;
    }

    public static int getFlags() {
        return flags;
    }

    /**
     * Mirror of flags: returns 0 when flags is nonzero and 64 + 7 when it is zero. A test of
     * getCheckFlag() == 0 therefore checks the same condition as getFlags() != 0.
     */
    public static int getCheckFlag() {
        int flags1 = getFlags();
        return flags1 == 0 ? 64 + 7 : 0;
    }

    static {
        int flags1 = getFlags();
        if (flags1 == 0) {
            setFlags(64);
        }
    }
}
