/*
 * Connects an order default's strategy to ValueOrder. It claims no attribute and is applicable
 * only when OrderAttributeSets reports the advanced flag, whatever the default.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import jutils.StringUtils;

import trader.common.tag.Tag;

final class StrategyAttribHandler extends ValueOrder {

    StrategyAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getStrategy();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setStrategy(od.getStrategy());
    }

    @Override
    public int resolve(OrderDefault od, OrderDefault od2, OrderDefault od3) {
        StringUtils[] flags = JournalPanelListener.getFlags();

        // This resolves the same way as the quantity handler. A locked third default yields 1;
        // otherwise null flags defer to the base resolve and set flags give 0.
        int result = od3.isLocked() ? 1 : 0;
        if (flags == null) {
            if (result != 0)
                return 1;
            result = super.resolve(od, od2, od3);
        }
        return result;
    }

    @Override
    protected boolean isApplicable(OrderDefault od) {
        return OrderAttributeSets.isAdvancedFlag();
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        // No attribute class is tied to the strategy.
        return false;
    }

}
