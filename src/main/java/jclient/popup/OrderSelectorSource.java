package jclient.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.table.TableModel;

import feature.partitions.ui.PartitionTableModel;

import jcolumn.Column;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.PricingLoader;
import jcolumn.sort.SortSupport;

import jtable.basic.PageColumnModel;

import jutils.StringUtils;

import portfolio.PortfolioScope;

import trader.common.tag.Tag;

/**
 * A sort item of the portfolio column menus. updateFor binds it to the table and column the menu
 * opens on and shows it only where isApplicable() allows; choosing it runs sort(). A defunct item
 * is never shown. The label is the tag's text, followed by the primary and secondary texts that
 * are not empty.
 */
abstract class OrderSelectorSource extends JMenuItem {

    private final Tag tag;
    private final boolean defunct;
    private final PortfolioScope scope;

    private PageColumnModel table;
    private Column column;

    OrderSelectorSource(Tag tag, boolean defunct, PortfolioScope scope) {
        super(tag == null ? "" : tag.getText());
        this.tag = tag;
        this.defunct = defunct;
        this.scope = scope == null ? PortfolioScope.DEFAULT : scope;
        addActionListener(new SortAction(this));
    }

    /** Binds the item to the menu's table and column and updates its label, icon and visibility. */
    public void updateFor(PageColumnModel table, Column column) {
        this.table = table;
        this.column = column;
        setText(composeText());
        setIcon(getSortIcon());
        setVisible(!defunct && table != null && getColumn() != null && isApplicable());
    }

    private String composeText() {
        StringBuilder text = new StringBuilder(tag == null ? "" : tag.getText());
        for (String part : new String[] { getPrimaryText(), getSecondaryText() }) {
            if (StringUtils.isNotEmpty(part)) {
                text.append(text.length() > 0 ? " " : "").append(part);
            }
        }
        return text.toString();
    }

    /** The text after the tag: the column's header. */
    protected String getPrimaryText() {
        return column == null ? StringUtils.DEFAULT_TEXT : column.getHeaderText();
    }

    /** The text after the primary one; none by default. */
    protected String getSecondaryText() {
        return StringUtils.DEFAULT_TEXT;
    }

    /** The arrow of the direction the table is sorted by the column now. */
    protected Icon getSortIcon() {
        return table == null || column == null ? null : jcolumn.SortClickHelper.getSortIcon(table, column, false);
    }

    public Column getColumn() {
        return column;
    }

    protected PageColumnModel getTable() {
        return table;
    }

    public boolean isDefunct() {
        return defunct;
    }

    public PortfolioScope getScope() {
        return scope;
    }

    /** Whether the table shows its rows in groups (partition groups). */
    protected boolean isGrouped() {
        TableModel model = table == null ? null : table.getModel();
        return model instanceof PartitionTableModel && ((PartitionTableModel) model).isGrouped();
    }

    /** How the prices are loaded for the sort: as the item's scope says. */
    protected PricingLoader getSortOrder() {
        return scope.getPricing();
    }

    /** Whether the table can be sorted by the item's column. */
    protected boolean isSortable() {
        return table != null && getColumn() != null && SortSupport.isColumnSortable(table, getColumn());
    }

    /** Shown for a column that can sort the table. */
    protected boolean isApplicable() {
        return getColumn() instanceof ComparatorFactory && isSortable();
    }

    /** Sorts the table by the column, ascending. */
    protected void sort() {
        SortSupport.sortColumn((ComparatorFactory) getColumn(), getTable(), true, false, true, false, false, getSortOrder());
    }

    /** Runs the item's sort when it is chosen for a bound table and column. */
    private static final class SortAction implements ActionListener {
        private final OrderSelectorSource item;

        SortAction(OrderSelectorSource item) {
            this.item = item;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (item.getTable() != null && item.getColumn() != null && item.isApplicable()) {
                item.sort();
            }
        }
    }
}
