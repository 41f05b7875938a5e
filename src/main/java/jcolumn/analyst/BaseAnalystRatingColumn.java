package jcolumn.analyst;

import feature.company.fundamentals.ui.HtmlBuilder;

import torlerel.Sentinel;
import torlerel.TorleRelType;

import java.util.List;

import javax.swing.SwingConstants;

import jclient.AnalystRatingData;
import jclient.Contract;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;

import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.SortableColumnMarker;
import jcolumn.ColumnSelectable;
import jcolumn.sort.SnapshotSortableTickerColumn;

import jtable.basic.CellContext;

import jutils.StringUtils;

/**
 * Base analyst rating column.
 */
public abstract class BaseAnalystRatingColumn extends SnapshotSortableTickerColumn implements SortableColumnMarker, ColumnSelectable {

    protected static final List<MarketDataUnit> reutersAvgRatingUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.REUTERS_AVG_ANALYST_RATING});
    protected static final List<MarketDataUnit> streetInsiderRatingUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.STREET_INSIDER_AVG_ANALYST_RATING});
      
    private static String sessionTag = null;   
    
    protected boolean isFormatted() {
        return false;
    }
    
    public BaseAnalystRatingColumn(int displayId, int helpId) {
        super(displayId, helpId, ColumnType.DEFAULT);
    } 

    protected AnalystRatingData findRating(OrderRow row) {
    	if (getSessionTag() == null && !isValidRow(row)) {
			return null;
		}
        Contract contract = row.getRowContract();
        boolean emptyContract = Contract.isEmptyContract(contract);
        if (getSessionTag() == null) {
            if (emptyContract || !isDataPermitted(row, row.getId())) {
                return null;
            }
        } else if (!emptyContract) {
            return null;
        }
        InstrumentState instrumentState = getState(row);
        AnalystRatingData data = getSessionTag() == null ? InstrumentState.isEmpty(instrumentState) ? null : instrumentState.toRatingData() : instrumentState.toRatingData();       
		if (getSessionTag() != null)
				return data;
		if (data == null) {
            // fall back to the contract's market data kept as is
            instrumentState = contract.getMarketData().getState(KeepAlivePreference.AS_IS);
            data = getSessionTag() == null ? InstrumentState.isEmpty(instrumentState) ? null : instrumentState.toRatingData() : instrumentState.toRatingData();            
        }            
        return data;
    }

    @Override
    public String getCellText(CellContext cell) {
        String text = super.getCellText(cell);
        if (this.isFormatted()) {
            HtmlBuilder html = new HtmlBuilder();
            html.append(StringUtils.escape(text));
            html.open();
            html.setValue(html.getValue());
            html.append(AnalystRatingData.toLabel(TorleRelType.getCurrent()));
            html.close();
            text = html.toString();
        }
        return text;
    }

    @Override
    public void initialize(ClientContext connection, Layout layout, int defaultLayoutIndex) {
        super.initialize(connection, layout, getDefaultLayoutIndex());
        m_alignment = SwingConstants.RIGHT;
    }

    @Override
    public Sentinel[] getColoringRules() {
        int eligible = ClientContext.isFeatureEnabled() ? 1 : 0;
        if (getSessionTag() == null) {
            if (eligible != 0 && getColumnContext().getSettings().getFlags().isEnabled()) {
                return new Sentinel[]{TorleRelType.REUTERS};
            }
            eligible = 1;
        }
        Sentinel[] result = new Sentinel[eligible];
        result[0] = TorleRelType.STREET_INSIDER;
        return result;
    } 
    
	public static void setSessionTag(String sessionTag) {
		BaseAnalystRatingColumn.sessionTag = sessionTag;
	}

	public static String getSessionTag() {
		return sessionTag;
	}

}
