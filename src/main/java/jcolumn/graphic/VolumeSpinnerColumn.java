/*
 * Graphic volume column that shows a row's volume as a cylinder. formatValue reads the volume
 * either from the instrument state's volume value or from the row's tick snapshot, rescales it and
 * wraps it in a RangeRatio one unit wide. renderValue and getValue both go through formatValue,
 * and renderCell sets the text and background colours unless dynamic colours are prohibited. The
 * column asks for the volume and real-time volume market data units and reports itself as market
 * data overline data.
 */
package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jcolumn.ChartWarningLabels;
import jcolumn.ColumnAware;
import jcolumn.ColumnSelectable;
import jcolumn.ColumnType;
import jcolumn.DoubleSourceVolumeColumn;
import jcolumn.FundamentalsNotification;
import jcolumn.Layout;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.Quantity;

/**
 * Volume Spinner column.
 */
public class VolumeSpinnerColumn extends DoubleSourceVolumeColumn 
implements FundamentalsNotification, OverlineHost, ChartWarningLabels, ColumnSelectable, ColumnAware {
	/**
	 * TEN_THOUSAND is the threshold for light-gray text in renderCell and the multiplier in
	 * formatValue; SCALE is TEN_THOUSAND divided by Quantity.UNIT.
	 */
	private static final Quantity TEN_THOUSAND = Quantity.of(10000L);
	private static final Quantity SCALE = TEN_THOUSAND.divide(Quantity.UNIT);
	
	// Market Data Unit
	private static final List<MarketDataUnit> VOLUME_UNITS = asList( 
		new MarketDataUnit[] { MarketDataUnit.VOLUME, MarketDataUnit.REALTIME_VOLUME });
	
	/**
	 * When true, renderCell skips the snapshot comparison and uses applyColors2 instead.
	 */
	private boolean m_prohibitDynamicColors = false;
	
	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object cellValue) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}
	
	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}
	
	/**
	 * @return the prohibitDynamicColors
	 */
	@Override
	public boolean isProhibitDynamicColors() {
		return m_prohibitDynamicColors;
	}

	/**
	 * @param prohibitDynamicColors the prohibitDynamicColors to set
	 */
	@Override
	public void setProhibitDynamicColors(boolean prohibitDynamicColors) {
		this.m_prohibitDynamicColors = prohibitDynamicColors;
	}
	
	/**
	 * Constructor
	 */
	public VolumeSpinnerColumn() {
		super(503, 1277, ColumnType.GRAPHIC);
	}
	
	@Override 
	public void initialize(ClientContext cc, Layout l, int n) {
		// The index passed in is not used; 503 is always sent, the same value given to the
		// superclass constructor.
		super.initialize(cc, l, 503);
		
		this.headerText = Language.get("Volume_Spinner");
		this.identifier = Language.get("Volume_Spinner_Tip");
	}
	
	@Override 
	public void renderCell(OrderRow row, boolean w8, Component c) {
		InstrumentState states = getInstrumentState(row);
		
		if (InstrumentState.isUnavailable( states )) {
			return;
		}
		if (m_prohibitDynamicColors) { 
			applyColors2(c); return;
		}
		
		TickSnapshot sh = states.snapshotFor(row.getRowId());
		Quantity last = sh.getVolumeQuantity();
		Quantity cur = sh.getVolumeQuantity();
		
		// An unset volume in the snapshot falls back to blue text over the layout's background.
		if (!Quantity.isSet(last))          { setForegroundColor(c, Color.blue); setBackgroundColor(c, layout.isBackgroundOverridden()); return; }
        if (!Quantity.isSet(cur))			 { setForegroundColor(c, Color.blue); setBackgroundColor(c, layout.isBackgroundOverridden()); return; }
		
		// Volume growth above ten thousand turns the text light gray; otherwise it stays blue.
		if (cur.minus(last).isGreaterThan(TEN_THOUSAND)) {
			setForegroundColor(c, Color.lightGray);
		} else {
			setForegroundColor(c, Color.blue);
		}
		setBackgroundColor(c, layout.isBackgroundOverridden());
	}

	@Override 
	protected Object formatValue(jclient.TableRow row, VolumeFormatType type) {
		InstrumentState states = getInstrumentState(row);
		if (InstrumentState.isUnavailable(states)) return null;
		
		// With volume abbreviation, the instrument state's volume value is used; otherwise the
		// row's snapshot is used, and no snapshot means no value.
		Quantity v = usesVolumeAbbreviation()
				? Quantity.of(states.getVolumeValue())
				: states.hasSnapshot()
					? states.snapshotFor(row.getRowId()).getVolumeQuantity()
					: null;
		if (!Quantity.isValid(v)) return null;
		Quantity last = v.multiply(TEN_THOUSAND).divide(SCALE);
		
		// The ratio spans from one below the scaled volume up to it; a scaled 500 gives 499 - 500.
		return new RangeRatio(last.doubleValue() - 1, last.doubleValue() );
	}
	
	@Override
	public TableCellRenderer getCellRenderer(CellContext cc) {
		return CylinderRenderer.instance;
	}
	
	@Override 
	public void renderValue(CellContext cc, Object val, Component c, boolean selected, boolean hasFocus) {
		// The superclass renders first; the cylinder data is then set only when the component is a
		// CylinderRenderer.
		super.renderValue(cc, val, c, selected, hasFocus);
		OrderRow row = (OrderRow) val;

		if ( ! (c instanceof CylinderRenderer) ) { return; }

		((CylinderRenderer)c).data((RangeRatio) formatValue(row, VolumeFormatType.MK_TYPE));
		isCompactSelected(row, c);
	}
	
	/* cylinder column implementation */
	
	@Override
	public final boolean isCustomRendered() { return true; }
	
	@Override
	public Object getValue( OrderRow row) {
		RangeRatio v = (RangeRatio) formatValue(row, VolumeFormatType.MK_TYPE);
		// A missing volume is reported as Double.MAX_VALUE, the marker for an unavailable value in
		// these columns, rather than as null.
		return v == null ? Double.MAX_VALUE : v;
	}

	@Override
	public String getTooltip(CellContext cc, Object row, MouseEvent event) {
		String v = tooltip(cc, row);
		return v == null ? super.getTooltip(cc, row, event) : v;
	}

	@Override
	protected double getNumericValue(OrderRow row) {
		// No numeric value is offered, so numeric uses of this column see Double.MAX_VALUE.
		return Double.MAX_VALUE;
	}
	
	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return VOLUME_UNITS;
	}

}
