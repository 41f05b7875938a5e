package feature.tape.ui;

import java.util.TimeZone;

import com.ib.chart.timesales.Row;
import com.ib.chart.timesales.columns.ColumnContext;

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
}
