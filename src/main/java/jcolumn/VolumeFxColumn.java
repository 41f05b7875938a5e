/*
 * Provides a right-aligned volume column backed by the VOLUME_FX and REALTIME_VOLUME market data
 * units. formatValue chooses between two texts. When useInstrumentVolume holds, it builds an FX
 * volume string through PriceCalculator from the instrument's FX volume and the snapshot's term;
 * otherwise the top-view snapshot formats its own volume. getSortValue, which value also returns,
 * reads the instrument's plain volume or the snapshot's volume quantity and falls back to
 * Double.MAX_VALUE. renderCell repaints the background of special rows from the market book's
 * colour rule.
 */
package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.VolumeFormatType;
import jclient.record.ColorRule;
import jclient.record.MarketDataUnit;
import jclient.record.TickSnapshot;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;
import jtable.overline.OverlineDataType;
import jtable.overline.OverlineHost;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.ContractRules;
import trader.common.PriceCalculator;
import trader.common.tag.Tags;

class VolumeFxColumn extends DoubleSourceVolumeColumn implements OverlineHost, ColumnSelectable, ImbalanceColumnMarker {

	/**
	 * Built once and shared by every instance; getMarketDataUnits returns this same list.
	 */
	private static final List<MarketDataUnit> UNITS = unitsOf(new MarketDataUnit[]{MarketDataUnit.VOLUME_FX, MarketDataUnit.REALTIME_VOLUME});

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object object) {
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

	@Override
	public OverlineDataType getOverlineDataType() {
		return OverlineDataType.MARKET_DATA;
	}

    VolumeFxColumn() {
        super(450, 1276, ColumnType.VALUE);
        setAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void initialize( ClientContext state, Layout layout, int layoutPosition) {
        // Hands the superclass the fixed id 450, the same value given to the constructor, rather
        // than layoutPosition.
        super.initialize(state, layout, 450);
        setHeaderText( Tags.VOLUME_FX_TITLE.getText());
        setIdentifier( Tags.VOLUME_FX_TIP.getText());
    }

    @Override
    public void renderCell( OrderRow row, boolean isFocused, Component renderer) {
    	boolean r = Column.isReleaseMode();
        // The superclass renders first, so any background set below overrides its choice. Rows
        // that are not special records keep the superclass result.
        super.renderCell(row, isFocused, renderer); 
        Contract2 contract = row.getContract();
        boolean level2 = r;
        if( !isSpecialRecord(row))
            return;
        // in release mode restricted contracts and books that are not live keep the default background
        if( level2 && (Contract2.isRestricted(contract) || !contract.getMarketBook().isLive()))
            return;
        ColorRule rule = contract.getMarketBook().getColorRule();
        // An inactive rule leaves the background alone. An active rule paints red when it is an
        // alert and the layout's alert background otherwise.
        if( rule.isActive())
            renderer.setBackground( rule.isAlert()?Color.red:layout.getAlertBackground());
    }

    @Override
    protected Object formatValue( jclient.TableRow row, VolumeFormatType type)
    {
        InstrumentState instrument = getInstrumentState( row);
        boolean d = Column.isDebugMode();
        // Outside debug mode an empty instrument state yields null, meaning no cell text, before
        // useInstrumentVolume is consulted.
        boolean useFx = InstrumentState.isEmpty( instrument);
        if( !d) {
            if( useFx)
                return null;
            useFx = useInstrumentVolume();
        }
    	if( useFx)
    		return formatVolumeText( row, type);
    	else
    		return instrument.getSnapshot( row.getTopView()).formatVolume( type, getSource().resolve( Integer.valueOf( this.getColumnId()), row));
    }
    
    private String formatVolumeText(jclient.TableRow row, VolumeFormatType type) {
    	boolean r = Column.isReleaseMode();
    	InstrumentState instCtx = getInstrumentState( row);
        if( r && InstrumentState.isEmpty( instCtx)) 
            return null;   	
        
    	String text;
        long volume = instCtx.getFxVolume();
        double term = instCtx.getSnapshot( row.getTopView()).getTerm();
        boolean valid = StringUtils.isValidAmount(volume);
        if( r)
            valid = valid && StringUtils.isValidValue(term) && ContractRules.FX_VOLUME.matches(instCtx.getContract());
        // In release mode the volume must be a valid amount, the term a valid value, and the
        // contract must match the FX_VOLUME rule. Any failure gives an empty string rather than
        // null.
        if( valid) {
    		text = PriceCalculator.formatFxVolume( instCtx.getContract(),
                                                volume,
                                                term,
                                                type,
                                                getSource().resolve( Integer.valueOf( this.getColumnId()), row));
        } else {
            text = "";
        }
        if( r)
            text = StringUtils.isEmpty(text)? text : text + "";
    	return text;
	}
	
   @Override
   public String getMetricIndicatorTitle2() {
   	return Tags.VOLUME_FX_METRIC_TITLE.getText();
   }
    
    @Override
    protected double getSortValue( OrderRow row) {
    	boolean d = Column.isDebugMode();
    	InstrumentState instCtx = getInstrumentState( row);
        // Double.MAX_VALUE is the fallback for each missing volume below, so such rows end up
        // after all real volumes in an ascending sort.
        if( !d && InstrumentState.isEmpty( instCtx))
            return Double.MAX_VALUE;
            
        long volume = instCtx.getVolume();
        TickSnapshot snapshot = instCtx.getSnapshot( row.getView( instCtx.getContract()));
        Quantity recVolume = snapshot.getVolumeQuantity();
        boolean fromInstrument = useInstrumentVolume();
        
        if( d) {
            if( !fromInstrument)
                return Double.MAX_VALUE;
            return snapshot.getRawVolume();
        }
        // With instrument volume selected, the key is the instrument's plain volume, not the FX
        // volume that formatVolumeText displays.
        if( fromInstrument)
            return InstrumentState.isValidVolume(volume)? volume: Double.MAX_VALUE;
        // Otherwise the key is the snapshot's volume quantity, used only when that quantity is
        // valid.
        if( !Quantity.isValid( recVolume))
            return Double.MAX_VALUE;
        // the raw volume only has to be present, the snapshot volume is returned
        if( !snapshot.hasVolume())
            return Double.MAX_VALUE;
        return recVolume.doubleValue();
    }

	@Override
	public List<MarketDataUnit> getMarketDataUnits() {
		return UNITS;
	}

	@Override
	public double value(OrderRow row) {
		return getSortValue(row);
	}
	
}
