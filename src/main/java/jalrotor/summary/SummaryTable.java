/*
 * Shows account summary rows from a SummaryTable2 model, adding drill-down clicks, a sort that
 * keeps the selection, and two kinds of tooltip. The constructor binds the layout, puts a
 * MouseHandler on the header and a SummaryTableMouseAdapter on the body; onClicked toggles
 * expansion of rows that have children. getToolTipText stores the hovered column in
 * toolTipMouseOverLastColumn, and createToolTip and getToolTipLocation read that field. That is
 * how they choose the heavy excess-liquidity component, and why Swing's order of asking for the
 * text first matters. sort() captures the selected summaries, sorts, then reselects them at their
 * new rows.
 */
package jalrotor.summary;

import feature.telemetry.TelemetryDescribable;
import feature.telemetry.TelemetryManager;
import feature.telemetry.shared.TelemetryConstants;
import feature.telemetry.shared.TelemetryConstants.EventType;
import feature.ui.ESGDisplayConfig;

import jalrotor.AccountValues;
import jalrotor.MouseHandler;
import jalrotor.trading.AvailableFundsTable;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JToolTip;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jcolumn.ModelIndexColumn;
import jcolumn.sort.Sortable;
import jcolumn.sort.SortPanelFactory;

import belvalio.IContentProvider;

import jtable.basic.IColumn;
import jtable.basic.CustomTableHeader;
import jtable.row.JtsTableLayout;

import veldaren.TableTypes;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;
import trader.common.ui.ProfilableJtsTable;

import twslaunch.trader.common.SortSupport;

/**
 * The table on which the Account Summary Report is built.
 */
public class SummaryTable extends ProfilableJtsTable
implements Sortable, TelemetryDescribable
{
    private static final String TABLE_TITLE = "Account Summary Report Table";

    private static final Logger LOGGER = LogManager.getLogger(SummaryTable.class);

    /** Our sortSupport object */
    private final SortSupport m_sortSupport = SortPanelFactory.create(this);

    /** The tooltip component to display info for the excess liquidity tooltip. */
    private ESGDisplayConfig excessLiquidityTooltip;

    /** Which Column was last displayed or active. */
    private IColumn toolTipMouseOverLastColumn;

    /** The session whose accounts and features the tooltips read. */
    private static ClientContext control() {
        return ClientContext.getInstance();
    }

    /**
     * Casts the current model on each call; callers expect it to still be the SummaryTable2 passed
     * to the constructor.
     */
    private SummaryTable2 summaryModel() {
        return (SummaryTable2)getModel();
    }

    /**
     * Constructor
     * 
     * @param m
     *            model for the table
     * @param layout
     *            layout
     * @param settings
     * @param acct
     */
    public SummaryTable(
        SummaryTable2 m,
        JtsTableLayout layout,
        IContentProvider settings,
        String acct)
    {
        // Columns come from the model's column support. The base table also gets the settings
        // provider, the fixed title and the ACCOUNT_SUMMARY table type.
        super(m, m.columnSupport().columns(), settings, TABLE_TITLE, TableTypes.ACCOUNT_SUMMARY);

        layout.bind(this);
        // The header handler gets the same layout as the one just bound, plus the main frame and
        // the account id.
        getTableHeader().addMouseListener(new MouseHandler(this, layout, ClientContext.instance().mainFrame(),acct));
        this.addMouseListener(new SummaryTableMouseAdapter(this));
    }

    /**
     * Chooses tooltip text for the hovered cell. An Account column (a SummaryColumn tagged
     * "Account", or a ModelIndexColumn with id 23) shows the row's account id, but only if the
     * session's account list contains it. The Percentage_Excess_Liquidity column shows excess
     * liquidity text when that value parses to non-zero; otherwise the base table's text is used.
     */
    @Override
    public String getToolTipText(
        MouseEvent evt)
    {
        // return the text from the model for the point we are hovering over
        String toolTip = null;
        final String[] argsOut = SummaryPanel.getSharedArgs();
        Point p = evt.getPoint();
        // Both indices are converted from view to model, so a reordered view still reads the
        // matching model column and row.
        int column = convertColumnIndexToModel(columnAtPoint(p));
        int row = convertRowIndexToModel(rowAtPoint(p));
        IColumn c = summaryModel().getColumn(column, -1);
        toolTipMouseOverLastColumn = c;

        boolean isAccountColumn = false;
        boolean isExcessLiquiditySummaryColumn = c instanceof SummaryColumn;
        if (argsOut == null) {
            if (c instanceof SummaryColumn && StringUtils.equal("Account", ((SummaryColumn) c).getTag())) {
                isAccountColumn = true;
            } else if (c instanceof ModelIndexColumn && 23 == ((ModelIndexColumn) c).getColumnId()) {
                isAccountColumn = true;
            } else {
                isExcessLiquiditySummaryColumn = c instanceof SummaryColumn
                    && StringUtils.equal("Percentage_Excess_Liquidity", ((SummaryColumn) c).getTag());
            }
        }

        if (isAccountColumn) {
            AccountSummary s = summaryModel().getSummary(rowAtPoint(p));
            String acctSum = (s == null) ? null : s.getAccountId();
            if (acctSum != null && control().accounts().contains(acctSum)) {
                toolTip = acctSum;
            }
        } else if (isExcessLiquiditySummaryColumn) {
            AccountSummary s = summaryModel().getSummary(row);
            // A value that parses to 0.0 gets no excess tooltip, and the base table's text is used
            // instead.
            if (s != null && StringUtils.parseDouble(s.getValue("Percentage_Excess_Liquidity")) != 0.0) {
                // The heavy tooltip component exists only after createToolTip has made it, so on a
                // first hover only the text is set. Later hovers also give the component the
                // cell's row, column and a screen anchor.
                if (argsOut != null || excessLiquidityTooltip != null) {
                    if (argsOut == null) {
                        excessLiquidityTooltip.setRowIndex(row);
                    }
                    excessLiquidityTooltip.setColumnIndex(column);

                    // excessLiquidityTooltip uses an absolute location. Converting
                    // this tooltip point to the screen gets the correct point.
                    Point location = new Point(p);
                    SwingUtilities.convertPointToScreen(location, this);
                    excessLiquidityTooltip.setAnchorPoint(location);
                }
                toolTip = getExcessLiquidityTipText(s);
                // A TOOLTIP_VIEWED telemetry event is recorded against the component each time
                // this text is produced.
                TelemetryManager.track(evt.getComponent(), TelemetryConstants.EventType.TOOLTIP_VIEWED);
            }
        }

        if (argsOut == null && toolTip == null) {
            toolTip = super.getToolTipText(evt);
        }

        if (!StringUtils.isValid()) {
            SummaryPanel.setSharedArgs(new String[3]);
        }
        return toolTip;
    }

    /**
     * Picks the tip by feature flag: the universal text when useUniversalExcessLiquidity is on,
     * otherwise the legacy text built from separate securities and commodities values.
     */
    private static String getExcessLiquidityTipText(
        AccountSummary summary)
    {
        final String[] argsOut = SummaryPanel.getSharedArgs();
        String toolTip;
        if (control().features().useUniversalExcessLiquidity()) {
            toolTip = getFormattedUniversalExcessLiquidityTipText(summary);
            if (argsOut == null) {
                return toolTip;
            }
        }
        toolTip = getFormattedLegacyExcessLiquidityTipText(summary);
        return toolTip;
    }

    /**
     * Passes the account currently selected in the account service, together with the row's
     * summary, to AccountValues.getValue. The result is formatted with the excess liquidity format
     * tag and put into the universal tip template.
     */
    private static String getFormattedUniversalExcessLiquidityTipText(
        AccountSummary summary)
    {
        String formattedValue = AccountValues.format(
            AccountValues.getValue(control().accountService().selection().current().account(), summary, "ExcessLiquidity"),
            Tags.EXCESS_LIQUIDITY_FORMAT.text());
        return Tags.UNIVERSAL_EXCESS_LIQUIDITY_TIP.format(new String[] { formattedValue });
    }

    /**
     * Uses the "-S" and "-C" values, which SummaryLayout.getDataKeys requests even when those
     * columns are not listed.
     */
    private static String getFormattedLegacyExcessLiquidityTipText(
        AccountSummary summary)
    {
        String securities = summary.getValue("ExcessLiquidity-S");
        String commodities = summary.getValue("ExcessLiquidity-C");

        String formattedSecurities = PriceCalculator.format(securities);
        String formattedCommodities = PriceCalculator.format(commodities);

        return Tags.LEGACY_EXCESS_LIQUIDITY_TIP.format(new String[] {
            formattedSecurities,
            formattedCommodities
        });
    }

    /**
     * When the mouse is clicked on the drill down column try to expand/collapse that row, if it has children.
     * 
     * @param evt
     *            the mouse event
     */
    void onClicked(
        MouseEvent evt)
    {
        // The clicked column is converted to a model index before it is looked up, so the check
        // works after columns are reordered.
        int pointCol = convertColumnIndexToModel(columnAtPoint(evt.getPoint()));
        final String[] argsOut = SummaryPanel.getSharedArgs();
        IColumn column = summaryModel().getColumn(pointCol, -1);
        if (argsOut == null && !(column instanceof SummaryColumn)) {
            return;
        }
        boolean handle = ((SummaryColumn) column).isDrillDown();
        int row1 = handle ? 1 : 0;
        if (argsOut == null) {
            if (!handle) {
                return;
            }
            // determine the AccountSummary for this row. This is the row we want to expand
            // but only if it has children.
            row1 = rowAtPoint(evt.getPoint());
        }
        // A row with no summary ends the click; a summary without children is left unchanged.
        AccountSummary summary = summaryModel().getSummary(row1);
        if (argsOut == null && summary == null) {
            return;
        }
        if (summary.hasChildren()) {
            summaryModel().toggleExpanded(summary);
        }
    }

    /**
     * Sets the listSelectionModel so that it corresponds to the summaries passed in.
     * 
     * @param summaries
     *            a array of AccountSummary objects. These must be present in the underlying model.
     */
    private void setSelected(
        AccountSummary[] summaries)
    {
        // Adds each summary's current row to the selection without clearing it first. Summaries
        // the model no longer holds (indexOf gives -1) are logged and skipped.
        final String[] argsOut = SummaryPanel.getSharedArgs();
        for (int i = 0; i < summaries.length; i++) {
            int row = summaryModel().indexOf(summaries[i]);
            if (argsOut == null && row != -1) {
                getSelectionModel().addSelectionInterval(row, row);
            } else {
                LOGGER.warn((new StringBuilder()).append("can't find summary [").append(summaries[i]).append("]")
                    .toString());
            }
            if (argsOut != null)
                break;
        }
    }

    /**
     * @return An array of selected (and sorted) account summary objects.
     */
    private AccountSummary[] getSelectedSummaries()
    {
        // Keeps only the selected rows the model reports as summary rows, in the ascending order
        // getSelectedRows returns.
        int[] selected = getSelectedRows();
        final String[] argsOut = SummaryPanel.getSharedArgs();
        ArrayList<AccountSummary> summaries = new ArrayList<>();
        for (int i = 0; i < selected.length; i++) {
            boolean summaryRow = summaryModel().isSummaryRow(selected[i]);
            if (argsOut == null && summaryRow) {
                summaries.add(summaryModel().getSummary(selected[i]));
            }
            if (argsOut != null) {
                break;
            }
        }
        return summaries.toArray(new AccountSummary[summaries.size()]);
    }

    /**
     * @return CustomTableHeader for the object
     */
    @Override
    protected CustomTableHeader createTableHeader()
    {
        // The header is a SummaryTableView over this table's column model.
        return new SummaryTableView(this, this.columnModel);
    }

    @Override
    public void destroy() {
        // Tears down the base table and sort support, then unregisters from TableRegistry. The
        // heavy tooltip is destroyed only if createToolTip made it.
        super.destroy();
        m_sortSupport.destroy();
        final String[] argsOut = SummaryPanel.getSharedArgs();
        jtable.basic.TableRegistry.unregister(this);
        if (argsOut != null || excessLiquidityTooltip != null) {
            excessLiquidityTooltip.destroy();
        }
    }

    // ======= methods that implement Sortable
    @Override
    public void sort()
    {
        // get the selected AccountSummary objects. These get messed in the sort
        AccountSummary[] selection = getSelectedSummaries();

        // sort the model
        summaryModel().sorter().sort();
        // Tells the view that rows 0 through the row count changed, so every cell repaints in its
        // new order.
        summaryModel().fireTableRowsUpdated(0, summaryModel().getRowCount());

        // Rows move during the sort, so the selection is restored from the summary objects rather
        // than from the old row indices.
        setSelected(selection);
    }

    /**
     * Uses the excess liquidity tooltip for summary columns.
     *
     * @return a JToolTip.
     */
    @Override
    public JToolTip createToolTip()
    {
        // For a SummaryColumn hover, returns the single excess-liquidity component, made on first
        // use and reused afterwards, and marks it active; other columns get a standard tooltip. A
        // component that is not showing is first set inactive, so it does not stay active while a
        // plain tip is in use.
        final String[] argsOut = SummaryPanel.getSharedArgs();
        if (argsOut != null) {
            return super.createToolTip();
        }
        if (excessLiquidityTooltip != null && !excessLiquidityTooltip.isShowing()) {
            excessLiquidityTooltip.setActive(false);
        }
        // Determine which tool tip to show.
        boolean heavyWeightToolTip = toolTipMouseOverLastColumn instanceof SummaryColumn;
        JToolTip toolTip = null;
        if (heavyWeightToolTip) {
            if (excessLiquidityTooltip == null) {
                excessLiquidityTooltip = AvailableFundsTable.createTooltipComponent(this);
            }
            excessLiquidityTooltip.setActive(true);
            toolTip = excessLiquidityTooltip;
        } else {
            toolTip = super.createToolTip();
        }
        return toolTip;
    }

    /**
     * Centers the tool tip on the cell for summary columns.
     */
    @Override
    public Point getToolTipLocation(
        MouseEvent event)
    {
        Point point = null;

        // Determine which tool tip to show.
        final String[] argsOut = SummaryPanel.getSharedArgs();
        boolean heavyWeightToolTip = argsOut == null && toolTipMouseOverLastColumn instanceof SummaryColumn;

        if (heavyWeightToolTip) {
            // Heavy-weight tool tip center tip on cell.
            Point location = event.getPoint();
            Rectangle cellBounds =
                getCellRect(rowAtPoint(location), columnAtPoint(location), true);
            // The tip points at the middle of the cell's bottom edge: a cell at x=100, width 80,
            // y=40, height 20 gives (140, 60).
            int arrowX = cellBounds.x + (cellBounds.width / 2);
            int arrowY = cellBounds.y + cellBounds.height;
            point = new Point(arrowX, arrowY);
        } else {
            point = super.getToolTipLocation(event);
        }

        return point;
    }

    @Override
    public String getTelemetryDescription() {
        // Fixed description string reported to telemetry for this table.
        return "ComplianceAnnotation";
    }
}
