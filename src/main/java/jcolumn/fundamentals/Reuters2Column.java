/*
 * Shows one StockField of a row's instrument as a table cell. initialize builds a single FieldTick
 * sentinel for that field, which getTickers returns. extractValue reads the field's string from
 * the instrument state's report data. Whether each step is checked and the string formatted
 * depends on FundamentalsColumn.getFlagStates() being null.
 */
package jcolumn.fundamentals;

import feature.reuters2.stocks.Reuters2Data;
import feature.reuters2.stocks.StockField;

import torlerel.FieldTick;
import torlerel.Sentinel;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;

import jcolumn.ColumnType;
import jcolumn.Layout;
import jcolumn.SortableColumnMarker;
import jcolumn.TickerColumn;

import jtable.basic.MarketDataFieldColumn;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Reuters2Column extends TickerColumn implements SortableColumnMarker,
        MarketDataFieldColumn {

    private final StockField m_field;

    private static final Logger LOGGER =
            LogManager.getLogger(Reuters2Column.class);

    /**
     * Transient and set only by initialize, so it is null before initialize runs or if building
     * the FieldTick throws.
     */
    private transient Sentinel[] tickers;

    public Reuters2Column(StockField field, int columnLocator) {
        super(columnLocator, 6383, ColumnType.DEFAULT);
        m_field = field;
    }

    public Reuters2Column() {
        this(StockField.DEFAULT, -1);
    }

    @Override
    public void initialize(ClientContext clientContext, Layout layout, int height) {
        super.initialize(clientContext, layout, height);
        try {
            // If building the FieldTick throws, the warning is logged rather than rethrown, and
            // tickers keeps its earlier value.
            tickers = new Sentinel[]{new FieldTick(m_field)};
        } catch (Exception e) {
            LOGGER.warn("Error occurred while setting up Reuters 2 Column: ", e);
        }
    }

    @Override
    public Object extractValue(OrderRow row) {
        // flg is true when getFlagStates() is null. Only then is a null row replaced by
        // Contract2.priceKey, and a missing state, report or empty value turned into null. Only
        // then is the value also passed through the field's formatter; otherwise the raw report
        // string is returned.
        boolean flg = FundamentalsColumn.getFlagStates() == null;
        Contract2 contract =
                flg ? (row == null) ? Contract2.priceKey : row.getContract()
                        : row.getContract();
        if (!Contract2.isEmpty(contract)) {
            InstrumentState instrumentState = getInstrumentState(row);
            if (flg ? instrumentState == null : false) {
                return null;
            }

            Reuters2Data report = instrumentState.getReuters2Data();
            if (flg) {
                if (report == null) {
                    return null;
                }
                report = instrumentState.getReuters2Data();
            }

            String value = report.getValue(m_field);
            if (flg) {
                if (!StringUtils.isNotEmpty(value)) {
                    return null;
                }
                value = m_field.getFormatter().format(value);
            }

            return value;
        }
        return null;
    }

    @Override
    public Sentinel[] getTickers() {
        return this.tickers;
    }
}
