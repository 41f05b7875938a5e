/*
 * Connects an order default's OCA type to ValueOrder, copying it by setter and claiming only the
 * exact OCATypeHolder class.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.OCATypeHolder;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class OcaAttribHandler extends ValueOrder {

    OcaAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getOcaType();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setOcaType(od.getOcaType());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute.getClass() == OCATypeHolder.INSTANCE.getClass();
    }

    @Override
    public boolean isApplicable(OrderDefault od) {
        StringUtils[] flags = JournalPanelListener.getFlags();
        // With null flags, the base test must pass and the default must have the order type "OCA".
        // With flags set, the base result alone decides.
        boolean flag = super.isApplicable(od);
        if (flags != null)
            return flag;
        return flag && hasOrderType(od, "OCA");
    }

}
