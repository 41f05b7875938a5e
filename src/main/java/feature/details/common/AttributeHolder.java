package feature.details.common;

import norrivio.Attribute;

import trader.common.ValidationException;

/**
 * A details element that carries one order attribute, belongs to a feature group and can write
 * its value into an attribute manager.
 */
public interface AttributeHolder extends Item {

    /** The attribute held. */
    Attribute f();

    /** The feature group the element belongs to. */
    FeatureGroup a();

    /** Writes the element's value into the target manager. */
    void c(OrderAttributeManager target) throws ValidationException;

    /** The label of the attribute; empty when it has none. */
    String e();

    default Attribute getAttribute() {
        return f();
    }

    /** The group the attribute belongs to. */
    default FeatureGroup getGroup() {
        return a();
    }
}
