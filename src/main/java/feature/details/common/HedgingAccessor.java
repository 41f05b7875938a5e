package feature.details.common;

import norrivio.Attribute;
import norrivio.attribs.hedging.HedgingType;
import norrivio.attribs.hedging.HedgingTypeEnum;

import jclient.Order;

/**
 * Reads and writes the hedging type of an order. The order keeps it as a HedgingType attribute
 * under that class, where HedgingType.isHedged looks for it.
 */
class HedgingAccessor extends BaseAccessor {
    @Override
    public void load(Attribute attribute, Order order) {
        if (!loadIfHolder(attribute, order)) {
            Object stored = order.getAttribute(HedgingType.class);
            // An order without a hedging attribute reads as DEFAULT.
            ((HedgingType) attribute).setValue(stored instanceof HedgingType ? ((HedgingType) stored).getValue() : null);
        }
    }

    @Override
    public void store(Attribute attribute, Order order) {
        if (!storeIfHolder(attribute, order)) {
            HedgingType copy = new HedgingType();
            copy.setValue(((HedgingType) attribute).getValue());
            order.setAttribute(HedgingType.class, copy);
        }
    }

    @Override
    public Object getValue(Attribute attribute) {
        return ((HedgingType) attribute).getValue();
    }

    @Override
    public Class valueType(Attribute attribute) {
        return HedgingTypeEnum.class;
    }

    @Override
    public void setValue(Attribute attribute, Object val) {
        // Anything but a HedgingTypeEnum, null included, resets to DEFAULT.
        ((HedgingType) attribute).setValue(val instanceof HedgingTypeEnum ? (HedgingTypeEnum) val : null);
    }
}
