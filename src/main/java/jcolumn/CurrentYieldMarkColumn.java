/*
 * Shows a current-yield column computed as 100 times the contract's yield income divided by the
 * row state's VALUE_POSITION price. extractValue turns that ratio into formatted text, and
 * getYieldPercent returns the same ratio as a raw number. Both pass the same three gates, which
 * isYieldCalculable holds and getYieldPercent repeats inline. renderCell colours the cell from the
 * reciprocals of the state price and the contract mark value. getToolTipText reuses extractValue
 * to explain a missing yield, but it checks calculability against getOrderFor's state, while the
 * text comes from getDefaultOrder's state.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.Record.PriceUsage;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import jcolumn.sort.SnapshotSortableTickerColumn;

import ji18n.Language;

import talnozo.MarketRules;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import jutils.StringUtils;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import qmor.tickdot.TickDotData;
import qmor.tickdot.TickDotLocation;

// Displays the current yield based on the mark value
public class CurrentYieldMarkColumn extends SnapshotSortableTickerColumn implements ColumnSelectable 
{
    /**
     * Created lazily by getCellStyle on its first call outside debug mode; transient, so it is
     * left out of serialization.
     */
    private transient TickDotData     tickDotData;

    @Override
    public SelectorKind getSelector() {
        return SelectorCategory.CURRENT_YIELD_MARK;
    }

	public CurrentYieldMarkColumn() 
	{
		super(6312, 1367, ColumnType.CURRENT_YIELD_MARK);
		m_alignment = SwingConstants.RIGHT;
	}

	/**
	 * Outside debug mode this builds one right-placed TickDotData and reuses it. In debug mode it
	 * returns the field as it stands, which is null until a non-debug call has created it.
	 */
	@Override
	public TickDot getCellStyle() 
	{
        if (!Column.isDebugMode()) {
            if (tickDotData == null) {
                tickDotData = new TickDotData(TickDotLocation.RIGHT);
            }
            return tickDotData;
        } else {
            return tickDotData;
        }
    }

	@Override
	public final TableCellRenderer getRendererFor(CellContext b)
	{
		return PriceTextRenderer.getInstance();
	}
	
	/**
	 * The id argument is ignored and 6312 is always passed, matching the constructor's first
	 * argument.
	 */
	@Override
	public void initialize(ClientContext ge, Layout layout, int id){
		super.initialize(ge, layout, 6312);
		setHeaderText(Language.getText("Column_Curr_Yield_Mark"));
	    setIdentifier(Language.getText("Column_Tip_Curr_Yield_Mark"));
		setTooltip(Language.getText("Current_Yield_Mark_Abbrev"));
	}
    
    /**
     * A formatted yield whose text equals this pattern string is treated as no value, and
     * extractValue falls through to the fallback below.
     */
    private static final String PERCENT_FORMAT = "0.000%";

    @Override
    public void renderCell(TableRow pe, boolean selected, Component component) {
        Contract2         contract = pe.getContract();
        InstrumentState state    = getDefaultOrder(pe);

        // With no state, renderCell returns before applyColors3, so no colours are applied.
        if (InstrumentState.isNull(state)) {
            return;
        }

        // inverted values; zero or MAX_VALUE give MAX_VALUE
        double colorValue1 = state.getPrice(Record.PriceUsage.VALUE_POSITION);
        double colorValue2 = (0.0 == colorValue1 || Double.MAX_VALUE == colorValue1) ? Double.MAX_VALUE : 1.0 / colorValue1;

        double markValue   = contract.getMarkData().getValue();
        double colorGreen  = (0.0 == markValue || Double.MAX_VALUE == markValue) ? Double.MAX_VALUE : 1.0 / markValue;

        // Both values are reciprocals, so a price of 50 gives 0.02; zero or MAX_VALUE inputs
        // become MAX_VALUE.
        applyColors3(component, layout, colorValue2, colorGreen, true);
    }

    @Override
    public final Object extractValue(TableRow pe)
    {
        final Contract2      contract   = pe.getContract();
        final InstrumentState state      = getDefaultOrder(pe);
        
        // Example: an income of 2.5 and a price of 50 give 100 * 2.5 / 50 = 5.0 before formatting.
        if (isYieldCalculable(contract, state)) {
            double copula = contract.getYieldData().getIncome().getValue();
            double h_value = state.getPrice(Record.PriceUsage.VALUE_POSITION);

            if (Double.MAX_VALUE != copula &&
                state.isValidPrice(h_value)) {

                double percent = 100.0 * copula / h_value;

                String ret;
                // YIELD_FORMAT is one shared NumberFormat, and NumberFormat is not thread-safe, so
                // every format call locks on it.
                synchronized (InstrumentState.YIELD_FORMAT) {
                    ret = MarketRules.format((NumberFormat) InstrumentState.YIELD_FORMAT, percent);
                }

                if (!StringUtils.areEqual(PERCENT_FORMAT, ret)) {
                    return ret;
                }
            }
        }

        // Fallback when no yield text was produced: null if the contract does not show yield,
        // NOT_AVAILABLE if yield is shown and not hidden, and null if it is hidden.
        if (!Contract2.showsYield(contract)) {
        	return null;
        }
        else if (!Contract2.isYieldHidden(contract)) {
        	return AbstractYieldColumn.NOT_AVAILABLE;
        }

        return null;
    }

    @Override
    public String getToolTipText(CellContext b, Object object, MouseEvent event) {

        TableRow pe = (TableRow)object;
        Contract2      contract = pe.getContract();      
        InstrumentState  instr      = getOrderFor(pe);
        
        // The cast holds because extractValue only returns a String or null. The value is computed
        // before the gates below decide whether it matters.
        String strValue = (String) extractValue((TableRow)object);

        // The "unable to calculate" tip appears only for a calculable, yield-showing contract
        // whose text is empty or NOT_AVAILABLE.
        if (!isYieldCalculable(contract, instr)) {
            return null;
        }
        else if (!Contract2.showsYield(contract)) {
            return null;
        }
        else if (StringUtils.isEmpty(strValue)) {
            return Language.getText("Unable_to_calculate_yield_tip");
        }
        else if (StringUtils.areEqual(strValue, AbstractYieldColumn.NOT_AVAILABLE)) {
            return Language.getText("Unable_to_calculate_yield_tip");
        }

        return null;
    }
    
    /**
     * Passes only when the state exists, the instrument type bears yield and the contract is not
     * excluded from yield.
     */
    private boolean isYieldCalculable(Contract2 contract, InstrumentState state) {
		if (InstrumentState.isNull(state)) {
			return false;
		}
        
    	if (!contract.getInstrumentType().isYieldBearing()) {
			return false;
		}
    	
		if (Contract2.isYieldExcluded(contract)) {
			return false;
		}
		
		return true;
    }

    /**
     * Unlike extractValue, this checks hasValidPrice on the state rather than isValidPrice on the
     * price, and it applies no format check. MAX_VALUE stands for no value.
     */
    @Override
    protected double getYieldPercent(TableRow pe)
    {
        Contract2      contract   = pe.getContract();
        InstrumentState  instr      = getDefaultOrder(pe);

        if (InstrumentState.isNull(instr)){
            return Double.MAX_VALUE;
        }

        if (!contract.getInstrumentType().isYieldBearing()) {
			return Double.MAX_VALUE;
		}
        
		if (Contract2.isYieldExcluded(contract)) {
			return Double.MAX_VALUE;
		}

        double copula = contract.getYieldData().getIncome().getValue();
        
        if (Double.MAX_VALUE == copula || 
        	!instr.hasValidPrice()) {
        	return Double.MAX_VALUE;
        }
        
        return 100.0 * copula / instr.getPrice(Record.PriceUsage.VALUE_POSITION);
    }

    /**
     * Built once and returned on every getMarketDataUnits call; it requests only
     * MARK_CURRENT_YIELD.
     */
    private static final List<MarketDataUnit> MARKET_DATA_UNITS = unitsOf(new MarketDataUnit[]{MarketDataUnit.MARK_CURRENT_YIELD});

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return MARKET_DATA_UNITS;
    }
}
