package scanner;

import java.awt.Color;
import java.awt.Component;

import javax.swing.UIManager;

import jclient.BlotterComponent;
import jclient.OrderRow;

import jcolumn.ColorScheme;
import jcolumn.Layout;

import jtable.layout.ColumnResizeStrategy;

import jutils.StringUtils;

/**
 * The page of a scanner tab: one row per contract of the last scan response, kept in scan order
 * by the tab's sorter.
 */
public class UpdatingRow extends BlotterComponent implements FilterModel, jclient.DataModel {

    private final DefinitionSource scanTab;
    private final ColorScheme colorScheme = new PageColors();
    private String scanDescription = "";
    private String qualifiedScanDescription = "";
    private boolean marketStats;
    private boolean refreshNeeded;

    public UpdatingRow(Layout layout, DefinitionSource scanTab) {
        super(layout, ColumnResizeStrategy.DEFAULT, false);
        this.scanTab = scanTab;
    }

    private int stateCode;

    /** The scan state code the tab gives the page. */
    public int getStateCode() {
        return stateCode;
    }

    public void setState(int stateCode) {
        this.stateCode = stateCode;
    }

    /** The status line of the page: how many results it shows for which scan. */
    public String getStatusText() {
        String count = getRowCount() + " " + ji18n.Language.get("results");
        return StringUtils.isEmpty(scanDescription) ? count : scanDescription + ": " + count;
    }

    public DefinitionSource getScanTab() {
        return scanTab;
    }

    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    /** Makes the row for one contract of a scan response. */
    protected FixRequestEntry createEntry(Contract contract, ScanResponse response) {
        return new FixRequestEntry(contract, response, this);
    }

    /** The page makes its own kind of rows (see createEntry). */
    protected boolean isCustomized() {
        return false;
    }

    /** Replaces the rows by one row for each contract of the response, in scan order. */
    public void setContracts(Contracts contracts, ScanResponse response) {
        // the contracts of the rows replaced stop their market data
        for (jclient.Contract2 followed : getSubscribedContracts()) {
            unsubscribe(followed);
        }
        clear();
        if (contracts != null) {
            for (int i = 0; i < contracts.size(); i++) {
                addRow(createEntry(contracts.get(i), response));
            }
        }
        refreshNeeded = false;
        scanTab.getSorter().enableResort();
    }

    /** Shows the row again after its data changed. */
    public void updateRow(ScanResultRow row) {
        int index = indexOfRow(row);
        if (index >= 0) {
            fireTableRowsUpdated(index, index);
        } else {
            refreshNeeded = true;
        }
    }

    /** The page holds at most the rows the session's limit for it allows. */
    @Override
    public int getMaxRowCount() {
        return jclient.ClientContext.getInstance().getRowLimits().getLimit(this);
    }

    /** Rows of the page are selected in its table. */
    public boolean hasSelection() {
        return getTable() != null && getTable().getSelectedRowCount() > 0;
    }

    /** The page shows at least one row. */
    public boolean hasRows() {
        return getRowCount() > 0;
    }

    public boolean containsRow(OrderRow row) {
        return indexOfRow(row) >= 0;
    }

    public boolean isMarketStats() {
        return marketStats;
    }

    public void setMarketStats(boolean marketStats) {
        this.marketStats = marketStats;
    }

    public String getScanDescription() {
        return scanDescription;
    }

    public void setScanDescription(String scanDescription) {
        this.scanDescription = StringUtils.notNull(scanDescription);
        setSubtitle(this.scanDescription);
    }

    public String getQualifiedScanDescription() {
        return qualifiedScanDescription;
    }

    public void setQualifiedScanDescription(String description) {
        this.qualifiedScanDescription = StringUtils.notNull(description);
    }

    /** Adds a statistics row for the market statistics entry and subscribes it to its values. */
    public void applyFilter(EntryFilter filter) {
        marketStats = true;
        ScanStatsRow row = new ScanStatsRow(filter, this);
        addRow(row);
        row.subscribeStats();
    }

    /** Shows the statistic's value in its column on the row of the instrument. */
    public void applyStatistics(jclient.Contract2 instrument, String column, Object value) {
        OrderRow[] rows = getRowArray();
        for (int i = 0; i < rows.length; i++) {
            if (rows[i] instanceof ScanStatsRow && ((ScanStatsRow) rows[i]).getStats().getColumn().equals(column)
                    && instrument == rows[i].getContract()) {
                ((ScanStatsRow) rows[i]).getStats().setValue(value);
                fireTableRowsUpdated(i, i);
            }
        }
    }

    /** Some row missed an update while it was not in the page, so the scan should run again. */
    @Override
    public boolean needsRefresh() {
        return refreshNeeded;
    }

    /** A row of the page is for a contract listed at the given location (exchange). */
    @Override
    public boolean hasLocation(String location) {
        for (OrderRow row : getRowArray()) {
            if (row.getContract() != null && location.equalsIgnoreCase(row.getContract().getExchange())) {
                return true;
            }
        }
        return false;
    }

    /** Puts the columns back to the layout's widths. */
    public void resetColumns() {
        resizeColumns();
        fireTableStructureChanged();
    }

    /** Colours of the scan results, from the look and feel's table colours. */
    private static final class PageColors implements ColorScheme {

        @Override
        public Color getForeground() {
            return UIManager.getColor("Table.foreground");
        }

        @Override
        public Color getBackground() {
            return UIManager.getColor("Table.background");
        }

        @Override
        public int getBorderWidth() {
            return 0;
        }

        @Override
        public void applyTo(Component component) {
            component.setForeground(getForeground());
            component.setBackground(getBackground());
        }
    }
}
