/*
 * A yes/no cross-order attribute that is enabled and written out only while OmsCrossType reports
 * crossing as enabled.
 */
package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.BooleanAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import trader.common.tag.Tags;

public class CrossLiquidityProvider extends BooleanAttribute{
	//.rem ========== constructor =============================================
	public static final CrossLiquidityProvider INSTANCE = new CrossLiquidityProvider(); 
	public CrossLiquidityProvider(){
		super( 6649, SessionKind.ALL, SelectorCategory.CROSS, -1, null, Tags.CROSS_LIQUIDITY_PROVIDER );
	}
	//.rem ========== enablement======================== 
	@Override
	public boolean isEnabledFor(Order order, Attributes attributes, IbTypes types){
		return OmsCrossType.isCrossingEnabled();
	}
	//.rem ========== formatting =============================================	
	@Override
	public void appendTo(Order order, StringBuffer ofs){
        // With crossing off, nothing is appended whatever value the order holds, so the output
        // matches what isEnabledFor allows.
        if( !OmsCrossType.isCrossingEnabled() ) return;
        super.appendTo(order, ofs);
    }

}
