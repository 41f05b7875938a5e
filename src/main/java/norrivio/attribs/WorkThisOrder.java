/*
 * Defines a boolean attribute, enabled by default, that is available only for pending orders that
 * also pass `isSupported`. It is applicable only when at least one cross rule exists and the
 * settings allow work orders.
 */
package norrivio.attribs;

import feature.selector.SelectorCategory;

import norrivio.Attributes;
import norrivio.BooleanAttribute;

import jclient.Order;

import jfix.FixOrderState;

import syvivio.IbTypes;

import trader.common.tag.Tags;

public class WorkThisOrder extends BooleanAttribute {

    public static final WorkThisOrder instance = new WorkThisOrder();
    /**
     * An alias that refers to the same object as `instance`.
     */
    public static final WorkThisOrder INSTANCE = instance;

    public WorkThisOrder() {
        super(6487, "WRK", SelectorCategory.WORK_ORDER, 3840, "", Tags.WORK_THIS_ORDER);
    }

    @Override
    public boolean isEnabledByDefault() {
        return true;
    }

    @Override
    public boolean isAvailable(Order order, Attributes attributes, IbTypes ibTypes) {
        // Any state other than PENDING gives false without calling `isSupported`.
        return (FixOrderState.PENDING == order.getState()) ? isSupported(order, attributes, ibTypes) : false;
    }

    @Override
    public boolean isApplicable() {
        return CrossType.hasAnyCrossRule() && getSettings().isWorkOrderAllowed();
    }
}
