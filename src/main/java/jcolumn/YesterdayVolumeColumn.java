/*
 * Provides a right-aligned column for the previous day's volume under the PREVIOUS_DAY selector
 * category. Cell text and tooltip come from a YesterdayVolumeFormatter built around this column.
 * value2, which value also returns, gives the previous-day volume times the contract's volume
 * multiplier, or 0.0 for an empty contract or a missing volume.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.CellContext;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class YesterdayVolumeColumn extends TickerColumn implements ValueExtractorWithDefault, ColumnSelectable,
ImbalanceColumnMarker {

    @Override
    public boolean isResizable()
    {
        return sharedHelper.isResizable();
    }
    
    @Override
    public String getHelpText()
    {
        return sharedHelper.getHelpText();
    }
    
    @Override
    public Tag getDefaultTag()
    {
        return sharedHelper.getDefaultTag();
    }
    
	/**
	 * Created with the instance, so extractValue and getToolTipText can use it before initialize
	 * runs.
	 */
	private final transient CellValueCalculator calculator = new YesterdayVolumeFormatter(this);

    YesterdayVolumeColumn()
    {
        super( 577, 4010, ColumnType.VALUE);
    }

    @Override
    public void initialize( ClientContext context, Layout layoutIn, int currentColumnOffset)
    {
        super.initialize( context, layoutIn, 577);
        headerText = Tags.YESTERDAY_VOLUME_TITLE.getText();
        identifier = Tags.YESTERDAY_VOLUME_TIP.getText();
        m_alignment = SwingConstants.RIGHT;
    }

    @Override
    public final Object extractValue( OrderRow row)
    {
    	return calculator.getValue( row);
    }
    
    @Override
    public String getToolTipText( CellContext context, Object object, MouseEvent event) {
	    return calculator.getToolTipText( object);
    }
    
	@Override
	public SelectorKind getSelector() {
		return SelectorCategory.PREVIOUS_DAY;
	}
	
	@Override
	public double value2(OrderRow row) {
		boolean d = Column.isDebugMode();
		Contract2 contract = row.getContract();
		int volume = Contract2.isEmpty( contract)? 1: 0;
		if( !d) {
			// Outside debug mode an empty contract returns 0.0 before the previous-day record is
			// touched.
			if( volume != 0)
				return 0.0;
			volume = contract.getPreviousDay().getVolume();
		}
		// Integer.MAX_VALUE marks a missing volume
		int multiplier = Integer.MAX_VALUE;
		if( !d) {
			if( volume == multiplier)
				return 0.0;
			volume = contract.getPreviousDay().getVolume();
			multiplier = contract.getVolumeMultiplier();
		}
		// The cast to double happens before the multiply, so large products do not overflow int.
		// For example, a volume of 3,000,000 times a multiplier of 1,000 gives 3.0E9, which is
		// beyond the int limit of 2,147,483,647.
		return (double) volume * multiplier;
	}

	@Override
	public double value(OrderRow row) {
		return value2(row);
	}
}
