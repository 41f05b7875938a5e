package feature.tape.ui;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnContext;

import feature.tape.TapeDirection;
import feature.tape.data.TapeTimeSpan;

import jclient.Contract2;
import jclient.WindowLinkPanel;
import jclient.page.PageLookup;

import jtable.basic.CellContext;
import jtable.basic.ColumnLayout2;

/**
 * The rows of a time and sales tape seen through its columns. It knows the contract and time zone
 * its columns are built for, the panel that links the tape to a contract, and the page tooltip of
 * the column last hovered.
 */
public class TapeTable extends CellContext<Row> implements ColumnContext {

    private final WindowLinkPanel m_tapePanel;
    private Contract2 m_contract;
    private TimeZone m_timeZone = TimeZone.getDefault();
    private PageLookup m_columnTooltip;
    private TapeDirection m_direction = TapeDirection.TOP_TO_BOTTOM;
    /** The bars shown across status rows, by row. */
    private final Map<Integer, TapeTimeSpan> m_bars = new ConcurrentHashMap<>();

    public TapeTable(ColumnLayout2 columns, WindowLinkPanel tapePanel) {
        super(columns);
        m_tapePanel = tapePanel;
    }

    /** The panel through which the tape follows and changes its window's contract. */
    public WindowLinkPanel getTapePanel() {
        return m_tapePanel;
    }

    @Override
    public Contract2 getContract() {
        return m_contract;
    }

    /** Shows the contract's tape: the rows of the previous one are dropped. */
    public void setContract(Contract2 contract) {
        if (m_contract != contract) {
            m_contract = contract;
            m_bars.clear();
            clearRows();
        }
    }

    @Override
    public TimeZone getTimeZone() {
        return m_timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        m_timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
        fireTableDataChanged();
    }

    /** The page tooltip of the hovered column, shown by the table when the tooltip page opens. */
    public void setColumnTooltip(PageLookup tooltip) {
        m_columnTooltip = tooltip;
    }

    public PageLookup getColumnTooltip() {
        return m_columnTooltip;
    }

    /** The order the rows run in. */
    public TapeDirection getDirection() {
        return m_direction;
    }

    public void setDirection(TapeDirection direction) {
        if (direction != null && direction != m_direction) {
            m_direction = direction;
            fireTableDataChanged();
        }
    }

    /** The bar shown in the cell: a bar spans every column of its row; null for a row without one. */
    public TapeTimeSpan getBarAt(int row, int column) {
        return m_bars.get(row);
    }

    /** Shows the bar across the row; a null bar removes the one shown there. */
    public void setBarAt(int row, TapeTimeSpan bar) {
        if (bar == null) {
            m_bars.remove(row);
        } else {
            m_bars.put(row, bar);
        }
        if (row < getRowCount()) {
            fireTableRowsUpdated(row, row);
        }
    }

    /** Drops every bar shown. */
    public void clearBars() {
        m_bars.clear();
        fireTableDataChanged();
    }
}
