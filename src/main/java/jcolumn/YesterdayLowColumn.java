/*
 * Provides a right-aligned column for the previous day's low under the PREVIOUS_DAY selector
 * category, delegating resizing, help text and the default tag to sharedHelper. extractValue
 * formats the low with the contract's price format. value2 returns it as a number, with 0.0 for an
 * empty contract or a missing low. Both checks are keyed on release mode.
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

class YesterdayLowColumn extends TickerColumn implements ValueExtractorWithDefault, ColumnSelectable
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
    
    YesterdayLowColumn()
    {
        super( 576, 4009, ColumnType.VALUE);

    }

    @Override
    public void initialize( ClientContext state, Layout layout, int layoutPosition)
    {
        super.initialize( state, layout, 576);
        headerText = Tags.YESTERDAY_LOW_TITLE.getText();
        identifier = Tags.YESTERDAY_LOW_TIP.getText();
        m_alignment = SwingConstants.RIGHT;
    }

    @Override
    public final Object extractValue( OrderRow row)
    {
        // Here d holds the release-mode flag, and in release mode an empty contract yields null
        // instead of formatted text.
        boolean d = Column.isReleaseMode();
        Contract2 contract = row.getContract();
        return (!d || !Contract2.isEmpty(contract))? contract.getPreviousDay().formatLow(contract.getPriceFormat()): null;
    }

	@Override
	public SelectorKind getSelector() {
		return SelectorCategory.PREVIOUS_DAY;
	}

	@Override
	public double value2(OrderRow row) {
        boolean d = Column.isReleaseMode();
		Contract2 contract = row.getContract();
        boolean use = Contract2.isEmpty( contract);
        // In release mode an empty contract returns 0.0, and a low equal to Double.MAX_VALUE also
        // ends at 0.0.
        if( d) {
            if( use)
                return 0.0;
            // Double.MAX_VALUE marks a missing low
            use = contract.getPreviousDay().getLow() != Double.MAX_VALUE;
        }
        if( use)
        	return contract.getPreviousDay().getLow();
		return 0.0;
	}
}
