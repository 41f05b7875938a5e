/*
 * A text attribute holding an order's cross order id. Like the other cross attributes, both its
 * enablement and its text output depend on OmsCrossType.isCrossingEnabled.
 */
package norrivio.attribs.blotter;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import jutils.StringUtils;

public class CrossOrderId extends StringAttribute{

	//.rem ========== constructor =============================================
	public static final CrossOrderId INSTANCE = new CrossOrderId(); 
	public CrossOrderId(){
		super( 6641, SessionKind.ALL, SelectorCategory.CROSS, -1, "" );
	}
	//.rem ========== enablement======================== 
	@Override
	public boolean isEnabledFor(Order order, final Attributes customAttributes, final IbTypes types){	  
		return OmsCrossType.isCrossingEnabled();
	}
	//.rem ========== formatting =============================================
	@Override
	public void appendTo(Order order, StringBuffer ofs){
        if( !OmsCrossType.isCrossingEnabled() ) return;
        super.appendTo(order,ofs);
    }
	public static boolean hasCrossOrderId(final Order order){
		// Reads the order's attributes directly, so it reports an id even while crossing is
		// disabled; an empty id counts as none.
		return StringUtils.isNotEmpty( order.getAttributes().getCrossOrderId() );
	}
}
