/*
 * Defines an enum attribute over the VolType values, with VolType.DEFAULT as its default. It is
 * supported only for volatility orders that are eligible with the given attributes. Applying it to
 * a basket is skipped when the handler is not effective and its order type does not support
 * volatility. In all other cases the base enum behaviour applies.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.EnumAttribute;

import tordenex.ActionContext;
import tordenex.BasketException;
import tordenex.BasketHandler;

import jclient.Order;

import jfix.VolType;

import syvivio.IbTypes;
import syvivio.OrderType;
import syvivio.SessionKind;

import jutils.FieldValue;

import trader.common.tag.Tags;

public class VolatilityType extends EnumAttribute {
    /**
     * Shared instance; the public constructor still allows separate ones.
     */
    public static final VolatilityType instance = new VolatilityType();

    public VolatilityType() {
        super(VolType.VALUES, VolType.DEFAULT, 6280, SessionKind.ALL, SelectorCategory.VOLATILITY, 3380, "usersguidebook_configuretws_configure_tws_htm", Tags.VOLATILITY_TYPE);
    }

    @Override
    public boolean isSupported(Order order, Attributes attributes, IbTypes ibTypes) {
        return (order.isVolatilityOrder()) ? order.isEligible(attributes) : false;
    }

    @Override
    public void applyToBasket(FieldValue value, ActionContext actionContext, BasketHandler basketHandler) throws BasketException {
        // An effective handler always gets the value, whatever its order type.
        if (!basketHandler.isEffective()) {
            if (!OrderType.supportsVolatility(basketHandler.getOrderType())) {
                return;
            }
        }
        super.applyToBasket(value, actionContext, basketHandler);
    }

}
