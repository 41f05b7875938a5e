/*
 * Internal string attribute numbered 8111 that is applicable to every order, whatever its state or
 * data type, because isApplicable skips the base check entirely.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import trader.common.tag.Tags;

public class CancelParentOrderId extends StringAttribute {

	public static final CancelParentOrderId INSTANCE = new CancelParentOrderId();
	
	
	public CancelParentOrderId() {
		super(8111, SessionKind.ALL, SelectorCategory.GENERAL, -1, "", Tags.NONE);
	}
	
	@Override
	public boolean isApplicable(Order order, Attributes lastRemove,
			IbTypes dataType) {
		// Returns true without consulting super, so none of the base restrictions apply.
		return true;
	}

	@Override
	public boolean isInternal()
    {
		return true;
    }

}
