package trader.order.entry;

import ji18n.Language;

import jclient.ClientContext;
import jclient.Order;

import syvivio.IbTypes;

import trader.common.composite.ComponentElement;

/**
 * Order dialog element for the options an exchange offers on its own orders: facilitation,
 * crosses and market maker orders.
 */
public final class ExchangeOptionsElement {
    /** Session switch that turns the exchange options section on. */
    public static final String SWITCH = "exchangeOptions";

    /** The element the order dialog layouts place in their description section or a tab. */
    public static final ComponentElement ELEMENT =
        new ComponentElement("ExchangeOptions", Language.translate("Exchange Options"), Language.translate("Facilitation, cross and market maker settings of the exchange"));

    private ExchangeOptionsElement() {
    }

    /** Whether the section is turned on for this session. */
    public static boolean isEnabled() {
        ClientContext context = ClientContext.getInstance();
        return context != null && context.isEnabled(SWITCH);
    }

    /** Whether the order's exchange offers any of the options the section edits. */
    public static boolean appliesTo(Order order, IbTypes ibTypes) {
        if (order == null || ibTypes == null) {
            return false;
        }
        return ibTypes.isFacilitation() || ibTypes.isCross() || ibTypes.isSettleCross() || ibTypes.isDmm();
    }
}
