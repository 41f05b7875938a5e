/*
 * A string order attribute holds the clearing intent of a cross order, with "Away" and "IB" as
 * named values. It marks itself a cross option, so CrossOrderBase.resetAttributes leaves it alone.
 * It is applicable whenever any cross rule exists. The shared CrossOrderBase active flag decides
 * how strictly isAllowed and appendDescription behave.
 */
package norrivio.attribs.cross;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.StringAttribute;
import norrivio.attribs.CrossType;

import jclient.Order;

import syvivio.IbTypes;
import syvivio.SessionKind;

import trader.common.tag.Tags;

public class CrossClearingIntent extends StringAttribute
{
    public static final CrossClearingIntent INSTANCE = new CrossClearingIntent();

    public static final String CLEARING_AWAY = "Away";

    public static final String CLEARING_IB = "IB";

    public CrossClearingIntent()
    {
        super(6794, SessionKind.DEFAULT, SelectorCategory.CROSS, -1, "",
                Tags.CROSS_CLEARING_INTENT);
    }

    @Override
    public boolean isCrossOption()
    {
        return true;
    }

    @Override
    public void appendDescription(Order order, StringBuffer buffer)
    {
        // Text is added only while CrossOrderBase is inactive, and then only for orders that need
        // a cross.
        if (!CrossOrderBase.isActive())
        {
            if (!CrossType.needsCross(order)) return;
            super.appendDescription(order, buffer);
        }
    }
    
    @Override
    public boolean isApplicable() {
        return CrossType.hasAnyCrossRule();
    }
    
    @Override
    public boolean isAllowed(Order order, Attributes source, IbTypes params)
    {
        boolean active = CrossOrderBase.isActive();
        boolean applicable = isApplicable();
        // While the shared flag is active, applicability alone decides; otherwise the order must
        // also support the given source attributes and params.
        if (active) {
            return applicable;
        }
        return applicable && order.supports(source, params);
    }
}
