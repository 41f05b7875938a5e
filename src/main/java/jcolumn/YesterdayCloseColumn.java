/*
 * Provides a right-aligned column for the previous day's close, grouped under the PREVIOUS_DAY
 * selector category. Resizing, help text and the default tag are delegated to sharedHelper.
 * extractValue formats the close with the contract's price format, and value2 returns it as a
 * number, or 0.0 where the contract is empty or no close exists. Delayed-data notification is
 * switched off for its cells.
 */
package jcolumn;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import jtable.basic.IColumn;
import jtable.basic.IColumn.CellDelayDataNotifyRule;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class YesterdayCloseColumn extends TickerColumn implements ValueExtractorWithDefault, ColumnSelectable
{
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
    
	@Override
	public IColumn.CellDelayDataNotifyRule getDelayNotifyRule(Object object) {
		return IColumn.CellDelayDataNotifyRule.DO_NOT_NOTIFY;
	}
    
    YesterdayCloseColumn()
    {
        super( 574, 4007, ColumnType.NUMBER);
    }

    @Override
    public void initialize( ClientContext state, Layout layout, int layoutPosition)
    {
        super.initialize( state, layout, 574);
        headerText = Tags.YESTERDAY_CLOSE_TITLE.getText();
        identifier = Tags.YESTERDAY_CLOSE_TIP.getText();
        m_alignment = SwingConstants.RIGHT;
    }
    
    @Override
    public final Object extractValue( OrderRow row)
    {
        Contract2 contract2 = row.getContract();
        boolean r = Column.isReleaseMode();
        // In release mode an empty contract gives null, so the cell stays blank.
        if( r && Contract2.isEmpty( contract2)) {
            return null;
        }    
		return contract2.getPreviousDay().formatClose( contract2.getPriceFormat());
    }

	@Override
	public SelectorKind getSelector() {
		return SelectorCategory.PREVIOUS_DAY;
	}
	
	@Override
	public double value2(OrderRow row) {
		Contract2 contract = row.getContract();
        boolean d = Column.isDebugMode();
        boolean use = Contract2.isEmpty( contract);
        // Outside debug mode an empty contract returns 0.0 before the previous-day record is read.
        if( !d) {
            if( use)
                return 0.0;
            // Double.MAX_VALUE marks a missing close
            use = contract.getPreviousDay().getClose() != Double.MAX_VALUE;
        }
        // For example, a close of Double.MAX_VALUE returns 0.0 rather than the marker, while a
        // close such as 101.5 is returned unchanged.
        if( use)
        	return contract.getPreviousDay().getClose();
		return 0.0;
	}
}
