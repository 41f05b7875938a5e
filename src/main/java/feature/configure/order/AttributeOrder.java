package feature.configure.order;

import norrivio.Attribute;
import norrivio.Attributes;

import belvalio.OrderDefault;

import syvivio.OrderType;

import jutils.StringUtils;

/**
 * An OrderRule that handles arbitrary order attributes.
 */
class AttributeOrder extends OrderRule {
    /**
     * Construct from the given Attribute, which is also stored
     * for future use.
     * @param a The modifier Attribute.
     */
    public AttributeOrder (Attribute a) {
        // Falls back to the attribute's default title when it has none, so the rule always gets
        // one of the two as its title.
        super (a.getTitle() != null ? a.getTitle() : a.getDefaultTitle());
        attribute = a;
    }

    /**
     * Whether this modifier is applicable to the given order,
     * depending on the order's type.
     */
    protected boolean isApplicable (OrderDefault order) {
        return attribute.isApplicableTo (order.getOrderType());
    }


    /** Whether the attribute takes part for orders of the given type. */
    public boolean isApplicableTo (OrderType orderType) {
        return attribute.isApplicableTo (orderType);
    }

    /**
     * Whether the given attribute is of the same class as this one.
     */
    public boolean appliesTo (Attribute<?> type) {
        // Exact runtime class equality, so an instance of a subclass of the stored attribute's
        // class does not count as the same type.
        return attribute.getClass() == type.getClass();
    }

    /**
     * Resolve this attribute between the orders a, b and c.
     * Returns 1 if the attributes of b and c agree, otherwise
     * 3 if the attributes of c and a agree, else 2.
     */
    public int resolve (OrderDefault a, OrderDefault b, OrderDefault c) {
        // Lookups use the runtime class of the stored attribute, so each order is searched for an
        // attribute of exactly this kind.
        Class clazz = attribute.getClass();
        Attribute b_x = findAttribute (b, clazz);
        Attribute c_x = findAttribute (c, clazz);
	
        // If b and c agree, that decides the result before a is looked up; a is only ever compared
        // with c.
        if (prefersAttribute (b_x, c_x)) {
            return 1;
        }
	
        return prefersAttribute (c_x, findAttribute (a, clazz)) ? 3 : 2;
    }

    /**
     * Find an attribute of the given class in order.
     */
    private Attribute findAttribute (OrderDefault order, Class clazz) {
        Attributes attributes = order.getAttributes();
        // A missing attribute set is logged and treated like a missing attribute, so callers then
        // compare against null.
        if (attributes == null) {
            StringUtils.warn ("Null attributes in OrderDefault: " + order);
            return null;
        }
        return order.getAttributes().get (clazz);
    }

    /**
     * Whether the attributes of a and b agree.
     */
    public boolean matches (OrderDefault a, OrderDefault b) {
        Class clazz = attribute.getClass();
        Attribute b_x = findAttribute (b, clazz);
        Attribute a_x = findAttribute (a, clazz);
        return prefersAttribute (b_x, a_x);
    }

    /**
     * Whether a and b agree. Both missing agree; if only one is present,
     * they agree only if that one is a default attribute.
     */
    private boolean prefersAttribute (Attribute a, Attribute b) {
        // Puts the non-null attribute first; when both are null, actual equals other and they
        // agree.
        Attribute actual = a != null ? a : b;
        Attribute other = actual == a ? b : a;
        if (actual == other) {
            return true;
        }
        if (actual == null) {
            return false;
        }
        // The present attribute decides the match, and it may be handed null as the other value.
        if (actual.matches (other)) {
            return true;
        }
        // Example: a default attribute against a missing one agrees, but against a present
        // non-matching one it does not.
        if (! actual.isDefault()) {
            return false;
        }
        return other == null;
    }

    /**
     * Copy this attribute from order a to order b.
     */
    public void copyTo (OrderDefault a, OrderDefault b) {
        Class clazz = attribute.getClass();
        Attribute a_x = findAttribute (a, clazz);
        Attribute b_x = findAttribute (b, clazz);
        // Three cases: copy into b's existing attribute, add a's attribute to b, or remove b's
        // when a has none.
        if (a_x != null) {
            if (b_x != null) {
                b_x.copyFrom (a_x);
            }
            else {
                // The attribute from a reaches b through a one-element Attributes set passed to
                // addAll.
                Attributes bAttributes = new Attributes();
                bAttributes.add (a_x);
                b.getAttributes().addAll (bAttributes);
            }
        }
        else if (b_x != null) {
            // just remove it
            b.getAttributes().remove (b_x.getKey());
        }
    }

    private Attribute attribute;
}
