package feature.details.common;

import norrivio.Attribute;

import feature.details.common.filter.Matchable;
import feature.details.common.filter.Matcher2;

import trader.common.ValidationException;

/**
 * A labelled node of the order details tree holding child items. It is its own filter root:
 * matchers search the subtree depth first, and filters visit every item of it.
 *
 * @param <T> the kind of the direct children
 */
public abstract class Component2<T extends Item> implements CompositeElement {

    private final String label;
    private final ElementList<Item> children = new ElementList<>();

    protected Component2(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void add(T child) {
        children.add(child);
    }

    @Override
    public ElementList<Item> getChildElements() {
        return children;
    }

    /** The root the matchers and filters of this node run over: the node itself. */
    public Component2<T> getFilterRoot() {
        return this;
    }

    /** The first item of the subtree, depth first, that the matcher accepts; null when none does. */
    public Item findMatch(Matcher2 matcher) {
        for (Item child : children) {
            if (matcher.matches(child)) {
                return child;
            }
            if (child instanceof Component2) {
                Item found = ((Component2<?>) child).findMatch(matcher);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public boolean hasMatch(Matcher2 matcher) {
        return findMatch(matcher) != null;
    }

    /** Lets the filter visit every item of the subtree, parents before their children. */
    public void addFilter(Matchable filter) {
        for (Item child : children) {
            filter.visit(child);
            if (child instanceof Component2) {
                ((Component2<?>) child).addFilter(filter);
            }
        }
    }

    /** The first item of the subtree that is, or holds an attribute, of the type. */
    public Item getByType(Class<?> type) {
        return findMatch(item -> type.isInstance(item)
                || (item instanceof AttributeHolder && type.isInstance(((AttributeHolder) item).getAttribute())));
    }

    /** The attribute of the subtree item holding one of the same class as the given one. */
    protected Attribute findAttribute(Attribute attribute) {
        for (Item child : children) {
            if (child instanceof AttributeHolder) {
                Attribute held = ((AttributeHolder) child).getAttribute();
                if (held != null && held.getClass() == attribute.getClass()) {
                    return held;
                }
            }
            if (child instanceof Component2) {
                Attribute found = ((Component2<?>) child).findAttribute(attribute);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Binds every child to the order's attributes. */
    public void bindContext(OrderAttributeManager context) {
        for (Item child : children) {
            if (child instanceof Component2) {
                ((Component2<?>) child).bindContext(context);
            } else if (child instanceof AttributeDetail && context != null) {
                ((AttributeDetail) child).a(context);
            }
        }
    }

    /** Checks every child against the order's attributes; the first misfit throws. */
    public void validateContext(OrderAttributeManager context) throws ValidationException {
        for (Item child : children) {
            if (child instanceof Component2) {
                ((Component2<?>) child).validateContext(context);
            } else if (child instanceof AttributeHolder) {
                ((AttributeHolder) child).c(context);
            }
        }
    }

    /** Whether some item of the subtree holds a set attribute. */
    public boolean hasValue() {
        for (Item child : children) {
            if (child instanceof Component2 ? ((Component2<?>) child).hasValue()
                    : child instanceof AttributeHolder && ((AttributeHolder) child).getAttribute() != null
                            && !((AttributeHolder) child).getAttribute().isUnset()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return label;
    }
}
