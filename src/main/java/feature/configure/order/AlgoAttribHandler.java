/*
 * Connects an order default's algo parameters to ValueOrder. getValue returns the parameter
 * object, and copyTo merges one default's parameters into another's. The handler is applicable
 * only to algo order types and claims only AlgoAttribute instances.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.algo.AlgoAttribute;

import jfix.ColumnFilter;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class AlgoAttribHandler extends ValueOrder {
    AlgoAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getAlgoParams();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.getAlgoParams().copyFrom(od.getAlgoParams());
    }

    @Override
    protected boolean isApplicable(OrderDefault od) {
        return ColumnFilter.isAlgoType(od.getOrderType());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        return attribute instanceof AlgoAttribute;
    }

}
