/*
 * Table model for account balances with two data paths. When the portfolio type is PENDING, it
 * serves rows from its own grid of strings and status flags, one row per balance tag. Otherwise it
 * defers to the base account model. Each keyed update is forwarded to onEvent, written into the
 * grid, and may add settled cash columns. A combo contract gets a fixed column list and a shorter
 * set of required tags. The grid grows lazily as the data column count rises.
 */
package jalrotor.balance;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jalrotor.AccountEntry;
import jalrotor.AccountNames;
import jalrotor.AccountTag;
import jalrotor.AccountUpdate;
import jalrotor.PercentLookupImpl;
import jalrotor.PortfolioType;
import jalrotor.base.AccountTableModel;
import jalrotor.def.AccountSpec;
import jalrotor.fundsonhold.FundsOnHoldUtil;
import jclient.ClientContext;
import jfix.ContractInfo2;
import iserver.LicenseCheck;

public class BalanceTableModel extends AccountTableModel
{
    /**
     * Row order for the pending view; row i of the grid holds the tag at index i.
     */
    private final AccountTag[] rows = PercentLookupImpl.BALANCE_TAGS;
    /**
     * Indexed [row][data column]; column 0 holds the tag label, so data starts at column 1.
     */
    private String[][] cells;
    /**
     * Status per cell, kept the same shape as cells.
     */
    private int[][] cellFlags;
    private PortfolioType portfolioType;
    /**
     * Built once from the combo columns and then returned for every combo contract.
     */
    private ArrayList<AccountEntry> columnCache;

    BalanceTableModel(ClientContext owner)
    {
        this(owner, true);
    }

    public BalanceTableModel(ClientContext owner, boolean listenLC)
    {
        super(owner, PercentLookupImpl.lookup(PercentLookupImpl.BALANCE_KEY), listenLC);

        // Each constructed model adds its own listener to the context's contracts.
        owner.getContracts().addListener(new BalanceContractListener(this));
    }

    @Override
    protected List<AccountEntry> getColumns(AccountSpec accountSpec)
    {
        // A contract that is not found, or is not a combo, falls back to the base column list.
        ContractInfo2 c = getClientContext().getContracts().find(accountSpec.getAccountCode());
        if (c != null)
        {
            if (c.isCombo())
            {
                if (columnCache == null)
                {
                    columnCache = new ArrayList<AccountEntry>(Arrays.asList(PercentLookupImpl.COMBO_COLUMNS));
                }
                return columnCache;
            }
        }
        return super.getColumns(accountSpec);
    }

    @Override
    protected Set<String> getRequiredTags()
    {
        // A set, so a tag key repeated among the rows is requested once.
        Set<String> tags = new HashSet<String>();
        for (AccountTag tag : rows)
        {
            tags.add(tag.getKey());
        }
        tags.add("NetLiquidation");

        ContractInfo2 c = getClientContext().getContracts().getSelected();
        if (c != null)
        {
            boolean combo = c.isCombo();
            if (c != null && combo)
            {
                // With a combo selected, the equity and total cash tags are not requested.
                return tags;
            }
        }
        tags.add("EquityWithLoanValue");
        tags.add("TotalCashValue");
        return tags;
    }

    public PortfolioType getPortfolioType()
    {
        return portfolioType;
    }

    public void setPortfolioType(PortfolioType pt)
    {
        this.portfolioType = pt;
        // A full data change is needed because row count and values switch between the grid and
        // the base model.
        fireTableDataChanged();
    }

    private boolean isPending()
    {
        return portfolioType == PortfolioType.PENDING;
    }

    @Override
    public int getRowCount()
    {
        if (isPending())
        {
            // The pending row count is fixed at the number of tags, even before any update has
            // arrived.
            return rows.length;
        }
        return super.getRowCount();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        if (isPending())
        {
            // The grid must be widened first because the data column count may have grown since it
            // was sized.
            ensureCapacity();
            return cells[rowIndex][toDataColumn(columnIndex)];
        }
        return super.getValueAt(rowIndex, columnIndex);
    }

    @Override
    public String getRowKey(int index)
    {
        if (isPending())
        {
            return rows[index].getKey();
        }
        return super.getRowKey(index);
    }

    @Override
    public int getRowStatus(int nRow)
    {
        if (isPending())
        {
            ensureCapacity();
            // Status is derived from that row's cell flags.
            return rowStatusOf(cellFlags[nRow]);
        }
        return super.getRowStatus(nRow);
    }

    @Override
    public void handleUpdate(AccountUpdate acu)
    {
        String rowTitle = acu.getKey();
        if (rowTitle == null)
        {
            return;
        }
        // onEvent runs before the column id check, so the base model also sees keyed updates that
        // are dropped here.
        onEvent(acu);
        boolean isSegTitle = rowTitle.indexOf("SegmentTitle") >= 0;
        boolean colPrio = rowTitle.indexOf("ColumnPrio") >= 0;
        String colId = acu.getColumnId();
        // without a column id only segment titles and column priorities are handled
        if (colId == null)
        {
            if (!isSegTitle)
            {
                if (!colPrio)
                    return;
            }
        }
        // The update's column id only gates the check above; the id used from here on is derived
        // from the row title.
        colId = owner.normalize(rowTitle);
        final int columnIndex = owner.getIndex(rowTitle);
        setCellValue(acu, colId, columnIndex);
        updateSettledCash(acu, colId, columnIndex);
    }

    private void setCellValue(AccountUpdate acu, String colId, int columnIndex)
    {
        ensureCapacity();
        // Keys that are not balance rows are not stored but still reach the settled cash handling.
        int rowIndex = indexOfRow(rows, colId);
        if (rowIndex != -1)
        {
            cells[rowIndex][columnIndex] = getCellValue(acu).toString();
            cellFlags[rowIndex][columnIndex] = acu.getStatus();
        }
        // Cell events fire only in pending mode, since otherwise the base model supplies what is
        // shown.
        if (rowIndex == -1 || !isPending())
        {
            return;
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    private void ensureCapacity()
    {
        // Allocates on first use and widens when needed, but never shrinks. For example, a 3-wide
        // grid with 5 data columns grows to 5, keeping the 3 old values and leaving the new cells
        // null and 0.
        int cols = getDataColumnCount();
        int rows = this.rows.length;
        if (cells == null || cellFlags == null)
        {
            allocateCells(cols, rows);
            return;
        }
        // Reading cells[0] assumes at least one balance tag.
        if (cells[0].length < cols || cellFlags[0].length < cols)
        {
            growCells(cols, rows);
        }
    }

    private void allocateCells(int cols, int rows)
    {
        cells = new String[rows][cols];
        cellFlags = new int[rows][cols];
        for (int i = 0; i < rows; i++)
        {
            cells[i][0] = this.rows[i].getLabel();
            cellFlags[i][0] = 0;
        }
    }

    private void growCells(int cols, int rows)
    {
        String[][] newCells = new String[rows][cols];
        for (int i = 0; i < cells.length; i++)
        {
            System.arraycopy(cells[i], 0, newCells[i], 0, cells[i].length);
        }
        cells = newCells;

        int[][] newFlags = new int[rows][cols];
        for (int i = 0; i < cellFlags.length; i++)
        {
            System.arraycopy(cellFlags[i], 0, newFlags[i], 0, cellFlags[i].length);
        }
        cellFlags = newFlags;
    }

    /**
     * Labels in column 0 survive; data cells are nulled and every flag, label column included,
     * goes to zero.
     */
    private void clearCells()
    {
        ensureCapacity();
        for (int i = 0; i < rows.length; i++)
        {
            for (int j = 1; j < getDataColumnCount(); j++)
            {
                cells[i][j] = null;
                cellFlags[i][j] = 0;
            }
        }
        // clear the cell flags
        for (int i = 0; i < cellFlags.length; i++)
        {
            for (int j = 0; j < cellFlags[i].length; j++)
            {
                cellFlags[i][j] = 0;
            }
        }
    }

    private void updateSettledCash(AccountUpdate acu, String colId, int columnIndex)
    {
        // An update already consumed by the special handling stops here.
        if (handleSpecialUpdate(colId, columnIndex, acu))
        {
            return;
        }
        ContractInfo2 code = getClientContext().getContracts().getSelected();
        if (colId.equals("SettledCash"))
        {
            if (code != null)
            {
                if (code.isCombo())
                {
                    return;
                }
            }

            AccountSpec spec = getClientContext().getAccountSpec();
            // Settled cash columns are added to the current account spec only for a non-combo
            // selection. The special update is then reapplied so it can land in the new columns.
            addColumns(spec, PercentLookupImpl.SETTLED_CASH_COLUMNS);
            handleSpecialUpdate(colId, columnIndex, acu);
            if (isPending())
            {
                return;
            }
            // Outside pending mode the base columns are rebuilt and the whole table refreshed so
            // the added columns appear.
            refreshColumns(spec);
            fireTableDataChanged();
        }
    }

    /**
     * Linear search returning the first matching key, or -1 when none matches.
     */
    private int indexOfRow(AccountTag[] rows, String colId)
    {
        for (int i = 0; i < rows.length; i++)
        {
            boolean b = colId.equals(rows[i].getKey());
            if (b)
                return i;
        }
        return -1;
    }

    @Override
    public void reset()
    {
        super.reset();
        // Grid cleanup runs after the base reset and keeps the row labels.
        clearCells();
    }

    @Override
    protected Object getCellValue(AccountUpdate evt)
    {
        String rowTitle = evt.getKey();
        if (rowTitle.equals("DepositOnCreditHold"))
        {
            // Deposits on credit hold are converted before formatting; every other key uses the
            // base formatting.
            return AccountNames.format(FundsOnHoldUtil.convert(evt.getValue()), true, false, false);
        }

        return super.getCellValue(evt);
    }

    @Override
    protected void onEvent(AccountUpdate accountUpdate)
    {
        // Under a restricted license the base model gets no updates, while handleUpdate still
        // fills the local grid.
        if (!LicenseCheck.getInstance().isRestricted())
        {
            super.onEvent(accountUpdate);
        }
    }
}
