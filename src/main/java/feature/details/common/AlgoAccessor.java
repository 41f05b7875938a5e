/*
 * Moves algo attribute values between an AlgoAttribute and the order's algo-attribute map. load
 * copies the value of the order's matching entry into the attribute. store changes nothing itself.
 * When the order lacks the entry or holds a different value, the algo validator resolves the
 * order's contract to an IbTypes result. requestConfirm passes that result to the validator's
 * confirm step, and commitConfirmed writes to the order only when confirmation comes back true.
 */
package feature.details.common;

import norrivio.Attribute;
import norrivio.algo.AlgoAttribute;

import jclient.Order;

import jalrotor.models.Callback;

import syvivio.IbTypes;

import jutils.CalendarDate;
import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

final class AlgoAccessor extends AttributeHelper {
    @Override
    public void load(Attribute<?> attribute, Order order) {
        AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
        // The order's entry supplies the loaded value. When the order has none, the attribute's
        // value is cleared.
        AlgoAttribute value = order.getAlgoAttributes().get(algoAttribute);
        algoAttribute.setValue(value == null ? null : value.getValue());
    }

    @Override
    public void store(Attribute<?> attribute, Order order) {
        AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
        AlgoAttribute value = order.getAlgoAttributes().get(algoAttribute);
        // A missing entry or an unequal value starts validation; an equal value leaves the order
        // untouched and requests no confirmation.
        if (value == null || !CollectionUtils.areEqual(value.getValue(), algoAttribute.getValue())) {
            getClient().getOrderServices().getAlgoValidator().resolve(order.getContract(),
                    (Callback<IbTypes>) result -> requestConfirm(algoAttribute, order, result));
        }
    }

    @Override
    public Object getValue(Attribute<?> attribute) {
        AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
        return algoAttribute.getValue();
    }

    @Override
    public Class valueType(Attribute<?> attribute) {
        AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
        // The type comes from each algo attribute itself, so different algo parameters can report
        // different value classes.
        return algoAttribute.getValueType();
    }

    @Override
    public void setValue(Attribute<?> attribute, Object val) {
        AlgoAttribute algoAttribute = (AlgoAttribute) attribute;
        Class expectedClass = algoAttribute.getValueType();
        // Dates and strings are accepted whenever the value type allows them, even if their class
        // differs. Any other non-null value must have exactly the expected class, or it is logged
        // and the attribute keeps its old value. Null passes the first three tests, reaches the
        // last branch and clears the value.
        if (val instanceof CalendarDate && AlgoAttribute.acceptsDate(expectedClass)) {
            algoAttribute.setValue(val);
        } else if (val instanceof String
                && AlgoAttribute.acceptsString(expectedClass)) {
            algoAttribute.setValue(val);
        } else if (val != null && val.getClass() != expectedClass) {
            StringUtils.logError("Cannot cast value:" + val + " to class:" + algoAttribute.getValueType());
        } else {
            algoAttribute.setValue(val);
        }
    }

    private void requestConfirm(AlgoAttribute algoAttribute, Order order, IbTypes errorType) {
        getClient().getOrderServices()
                .getAlgoValidator()
                .confirm(algoAttribute, order, errorType,
                        result -> commitConfirmed(order, algoAttribute, result));
    }

    private static void commitConfirmed(Order order, AlgoAttribute algoAttribute, Boolean result) {
        if (!result) {
            return;
        }
        // A clone, not the attribute being edited, goes into the order's map, and the order is
        // flagged modified so the change is noticed.
        order.getAlgoAttributes().put(algoAttribute.clone());
        order.setModified(true);
    }
}
