/*
 * Connects an order default's algo settings to ValueOrder in the same shape as the algo parameter
 * handler. copyTo merges into the target's existing settings object, and any AlgoAttribute counts
 * as its attribute.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.algo.AlgoAttribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class AlgoSettingHandler extends ValueOrder {

    AlgoSettingHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getAlgoSettings();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.getAlgoSettings().copyFrom(od.getAlgoSettings());
    }

    @Override
    protected boolean isApplicable(OrderDefault od) {
        // Applicability comes from the shared ALGO_SETTINGS_CHECK, not from the order type.
        return OrderAttributeSets.ALGO_SETTINGS_CHECK.accepts(od);
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute instanceof AlgoAttribute;
    }
}
