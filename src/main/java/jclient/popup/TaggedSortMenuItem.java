/*
 * A sort menu item labelled by a Tag and offered only for contract-description columns in
 * portfolio-position or performance tables. isAvailableFor combines the model type, the column
 * type, column sortability and supportsSort for the item's strategy. updateForSelection runs the
 * parent's enable logic first. It then sets visibility from the sort type, the sort settings and
 * the strategy, and resets the label. When LicenseGate.e() returns null, each check falls back to
 * a single simpler type test.
 */
package jclient.popup;

import feature.activitymonitor.ui.PortfolioPositionsModel;
import feature.activitymonitor.ui.PortfolioPositionsTable;
import feature.benchmarker.performance.BenchmarkerPerformanceTable;
import feature.benchmarker.performance.PerformanceTableBase;

import javax.swing.JTable;

import jclient.CustomTable;
import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.SortClickHelper;
import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.SortSupport;
import jcolumn.sort.SortableModel;

import jtable.basic.IColumn;

import jutils.StringUtils;

import trader.common.tag.Tag;

import portfolio.PortfolioSorts;

public class TaggedSortMenuItem extends SortMenuItem {

    private final Tag tag;

    public TaggedSortMenuItem(SortType type, SortType secondaryType, Tag tag) {
        this(type, secondaryType, RowSortStrategy.DEFAULT, tag);
    }

    public TaggedSortMenuItem(SortType type, SortType secondaryType, RowSortStrategy sorter, Tag tag) {
        super(type, secondaryType, sorter);
        this.tag = tag;
    }

    /**
     * The label is the tag's text; with a non-null LicenseGate.e(), a null tag gives an empty
     * label. tag is still null during the superclass constructor's call, which is why
     * updateForSelection sets the text again.
     */
    @Override
    protected String createText() {
        return LicenseGate.e() != null ? (tag != null ? tag.text() : "") : tag.text();
    }

    /**
     * With a non-null LicenseGate.e(), a table whose model is not a SortableModel counts as
     * supporting any strategy, while a SortableModel must support the given one. With null, only
     * SortableModel tables qualify.
     */
    public static boolean supportsSort(JTable table, RowSortStrategy sorter) {
        StringUtils[] guard = LicenseGate.e();
        boolean sortable = table.getModel() instanceof SortableModel;
        if( guard == null )
            return sortable;
        return !sortable || ((SortableModel) table.getModel()).supports(sorter);
    }

    /**
     * The non-null branch needs a portfolio-positions or performance-base model, a
     * ContractSingleDescColumn, a sortable column and strategy support; the null branch checks
     * only the model type.
     */
    public boolean isAvailableFor(JTable table, IColumn c) {
        StringUtils[] guard = LicenseGate.e();
        if( guard == null )
            return table.getModel() instanceof PortfolioPositionsModel;
        return (table.getModel() instanceof PortfolioPositionsModel || table.getModel() instanceof PerformanceTableBase)
                && c instanceof ContractSingleDescColumn
                && SortSupport.isColumnSortable(table, c)
                && supportsSort(table, this.getSorter());
    }

    /**
     * The non-null branch also needs the table itself to be a PortfolioPositionsTable or a
     * BenchmarkerPerformanceTable, not just the column type.
     */
    protected boolean isTagVisible(JTable table, IColumn c) {
        StringUtils[] guard = LicenseGate.e();
        if( guard == null )
            return c instanceof ContractSingleDescColumn;
        return c instanceof ContractSingleDescColumn
                && (table instanceof PortfolioPositionsTable || table instanceof BenchmarkerPerformanceTable);
    }

    @Override
    public void updateForSelection(CustomTable table, Column column) {
        StringUtils[] guard = LicenseGate.e();
        super.updateForSelection(table, column);

        // An absolute type needs a custom comparator for the column, and a continuous type needs
        // continuous sort allowed in the sort settings; any other type passes both tests.
        if( guard != null && this.isAvailableFor(table, column) ) {
            final boolean absoluteSort = !this.getType().absolute()
                    || this.getType().absolute() && SortClickHelper.hasCustomComparator(table, column);
            final boolean continuousSort = !this.getType().continuous()
                    || this.getType().continuous() && ClientContext.instance().getSortSettings().isContinuousSortAllowed();
            // With the extended sort menu on and the tag visible, an item using the
            // PortfolioSorts.HIDDEN strategy may still show; otherwise such an item stays hidden.
            if( getInstance().getSortSettings().isExtendedSortMenu() && this.isTagVisible(table, column) )
                this.setVisible(absoluteSort && continuousSort);
            else
                this.setVisible(absoluteSort && continuousSort && this.getSorter() != PortfolioSorts.HIDDEN);
            // Sets the label from the now-assigned tag, replacing the one computed during
            // construction.
            this.setText(this.createText());
            return;
        }
        this.setVisible(false);
    }
}
