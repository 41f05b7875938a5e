/*
 * A string attribute holds a cross order's user name and marks itself a cross option, so
 * CrossOrderBase.resetAttributes does not reset it.
 */
package norrivio.attribs.cross;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import trader.common.tag.Tags;

public class CrossUserName extends StringAttribute
{

    public static final CrossUserName INSTANCE = new CrossUserName();

    public CrossUserName()
    {
        super(6788, SessionKind.DEFAULT, SelectorCategory.CROSS, -1, "",
                Tags.CROSS_USER_NAME);
    }

    @Override
    public boolean isCrossOption()
    {
        return true;
    }

    @Override
    public boolean isAllowed(Order order, Attributes source, IbTypes params)
    {
        boolean active = CrossOrderBase.isActive();
        boolean allowed = super.isAllowed(order, source, params);
        // While the shared flag is active, the parent check alone decides; otherwise the order
        // must also allow user names and be a cross order.
        if (active) return allowed;
        return allowed && order.isUserNameAllowed()
                && order.isCrossOrder();
    }
    
    
    public boolean isCrossEnabled(Order order){
        // The order is ignored; the answer comes from the context's cross permission.
        return getContext().isCrossAllowed();
    }
}
