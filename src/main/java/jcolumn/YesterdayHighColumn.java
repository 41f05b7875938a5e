/*
 * Provides a right-aligned column for the previous day's high under the PREVIOUS_DAY selector
 * category, delegating resizing, help text and the default tag to sharedHelper. extractValue
 * formats the high with the contract's price format. value2 returns it as a number, with 0.0 for
 * an empty contract or a missing high.
 */
package jcolumn;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class YesterdayHighColumn extends TickerColumn implements ValueExtractorWithDefault, ColumnSelectable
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
    
    YesterdayHighColumn() 
    {
        super( 575, 4008, ColumnType.VALUE);
    }

    @Override
    public void initialize( ClientContext state, Layout layout, int layoutPosition)
    {
        super.initialize( state, layout, 575);
        headerText = Tags.YESTERDAY_HIGH_TITLE.getText();
        identifier = Tags.YESTERDAY_HIGH_TIP.getText();
        m_alignment = SwingConstants.RIGHT;
    }

    @Override
    public final Object extractValue( OrderRow row)
    {
        Contract2 contract2 = row.getContract();
		boolean d = Column.isDebugMode();
        // Outside debug mode an empty contract yields null instead of formatted text.
        if( !d && Contract2.isEmpty( contract2))
            return null;
        return contract2.getPreviousDay().formatHigh( contract2.getPriceFormat());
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
        // Outside debug mode an empty contract returns 0.0 before the previous-day high is read.
        if( !d) {
            if( use)
                return 0.0;
            // Double.MAX_VALUE marks a missing high
            use = contract.getPreviousDay().getHigh() != Double.MAX_VALUE;
        }
        // For example, a high of Double.MAX_VALUE yields 0.0, while a high such as 101.5 is
        // returned unchanged.
        if( use)
        	return contract.getPreviousDay().getHigh();
		return 0.0;
	}
}
