package norrivio.attribs;

import jalrotor.def.AccountSpec;

import jclient.Order;

import syvivio.IbTypes;

/**
 * Resolves the open/close restriction of a whole order from its contract, account, clearing and
 * current open/close value.
 */
class OrderRestrictionResolver extends OpenCloseRestrictionBase {
    OrderRestrictionResolver(OpenCloseAccess access) {
        super(access);
    }

    /** For the order's own account and destination. */
    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Order order, IbTypes ibTypes) {
        return restrictionFor(order, order.getAccountSpec(), order.exchange(), ibTypes);
    }

    /**
     * For the order as if placed for the account. The order's clearing account serves as the
     * consultant mask; the destination exchange does not change who may set open/close.
     */
    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Order order, AccountSpec accountSpec, String exchange, IbTypes ibTypes) {
        return getOrderRestriction(order, order.contract(), accountSpec, order.getClearing(),
                order.getClearingAccountName(), openCloseOf(order), null, ibTypes, order.getColumnFilter());
    }

    /** The first character of the order's open/close attribute; '0' when it has none. */
    private static char openCloseOf(Order order) {
        Object attribute = order.attributes().get(OpenCloseAttrib.class);
        if (attribute instanceof OpenCloseAttrib) {
            String value = ((OpenCloseAttrib) attribute).getStringValue();
            if (value != null && !value.isEmpty()) {
                return value.charAt(0);
            }
        }
        return '0';
    }
}
