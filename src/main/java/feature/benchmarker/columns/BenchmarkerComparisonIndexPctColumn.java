/*
 * Renders the index percent change for a benchmark comparison row, or a market data button when
 * that value cannot be shown. The first call to getRendererFor lazily builds a button model and a
 * button renderer, and later calls reuse them. For each comparison row, the model is pointed at
 * the row's contract. The cell gets the plain value renderer only when the model's button is
 * hidden and the computed percentage is valid; otherwise it gets the button renderer.
 */
package feature.benchmarker.columns;

import feature.benchmarker.comparison.BenchmarkComparison;
import feature.mdbuttons.MdButtonsView;
import feature.mdbuttons.PermissionButton;
import iserver.LicenseCheck;

import javax.swing.table.TableCellRenderer;

import app.marketdata.MarketDataType;

import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.ChangeMode;
import jclient.record.KeepAlivePreference;

import jcolumn.ColumnType;
import jcolumn.quotedetails.AbstractQuoteDetailsColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.OrderEntryTable;

import jutils.StringUtils;

import trader.common.PriceCalculator;

/**
 * Column showing the index percent change of a benchmark comparison row, or a market data button when the value cannot be shown.
 */
public class BenchmarkerComparisonIndexPctColumn extends AbstractQuoteDetailsColumn {
	
	/**
	 * Built only when LicenseCheck reports inactive. This single instance is shared by every cell,
	 * so getRendererFor sets both value and shading on each call.
	 */
	private final transient BenchmarkerValueRenderer renderer = LicenseCheck.getInstance().isActive() ? null : new BenchmarkerValueRenderer();
	private TableCellRenderer m_buttonRenderer;
	private MdButtonsView m_buttonModel;

    public BenchmarkerComparisonIndexPctColumn() {
        super(2068, 1, ColumnType.BENCHMARKER);
        setAlignment(4);
    }

	@Override
	public Object extractValue(final OrderRow row) {
		return null;
	}

	@Override
    public TableCellRenderer getRendererFor(CellContext f) {
        // Created on first use and kept for the column's lifetime. The same button model is
        // re-targeted at each row's contract on every render.
        if (m_buttonModel == null) {
            m_buttonModel = new IndexMdButtonsView(this, MarketDataType.TOP, KeepAlivePreference.AS_IS, false);
            m_buttonRenderer = new ButtonRenderer(this);
        }
        // Defaults used when the context is not a comparison row: the placeholder value, no
        // shading, and the plain renderer. Resetting shading to false stops a shaded cell's state
        // from carrying into the next cell through the shared renderer.
        double nYieldPct = Double.MAX_VALUE;
        boolean isShaded = false;
        final boolean renderWithoutValue = f instanceof OrderEntryTable && ((OrderEntryTable) f).getRowData() instanceof BenchmarkComparison;
        boolean isFirstBreak2 = true;
	    if (renderWithoutValue) {
            final OrderRow row = ((OrderEntryTable) f).getRowData();

            // The model is activated and refreshed before it gets the row's contract, and only
            // then is its button visibility read.
            m_buttonModel.setActive(true);
            m_buttonModel.refresh();
            m_buttonModel.setContract(row.getContract(), true);

            final PermissionButton button = (PermissionButton) m_buttonModel.getButton();
            nYieldPct = calcIndexPct(((OrderEntryTable) f).getRowData());
            // plain value only when no button is visible and the value is valid
            isFirstBreak2 = !button.isButtonVisible() && StringUtils.isValid(nYieldPct);
	        // Shading comes from the row's instrument state and stays false when that state is
	        // missing.
	        final InstrumentState instrParams = getInstrumentState(row);
            if (!InstrumentState.isMissing(instrParams)) {
                isShaded = instrParams.isShaded();
            }
		}
        if (isFirstBreak2) {
            renderer.setValue(nYieldPct);
            renderer.setShaded(isShaded);
            return renderer;
        } else {
            return m_buttonRenderer;
        }
	}

	 /**
	  * Converts the instrument state's value for the row's value key into a percent change via
	  * PriceCalculator in PERCENT mode; returns Double.MAX_VALUE when the state is missing.
	  */
	 private double calcIndexPct(final OrderRow row) {
		 final InstrumentState instrumentState = getInstrumentState(row);
		 if (!InstrumentState.isMissing(instrumentState)) {
		     return PriceCalculator.calculateChange(row.getContract(), ChangeMode.PERCENT, instrumentState.getValue(row.getValueKey()));
	     }
	     return Double.MAX_VALUE;
	 }

	 /**
	  * Package-level access to the button model; it is null until getRendererFor has run once.
	  */
	 static MdButtonsView getButtonModel(BenchmarkerComparisonIndexPctColumn column) {
		 return column.m_buttonModel;
	 }
}
