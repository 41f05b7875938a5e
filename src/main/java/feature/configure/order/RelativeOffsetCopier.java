/*
 * Handles the order default's relative offset: getValue reads it, copyTo copies it from source to
 * target, and appliesTo matches only attributes of RelativeOffsetHolder's exact class.
 */
package feature.configure.order;

import norrivio.Attribute;
import norrivio.attribs.holder.RelativeOffsetHolder;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

/**
 * Copies the relative offset between order defaults.
 */
final class RelativeOffsetCopier extends ValueOrder {

    RelativeOffsetCopier(Tag tag) {
        super(tag);
    }

    @Override
    protected Object getValue(OrderDefault order) {
        return order.getRelativeOffset();
    }

    @Override
    public void copyTo(OrderDefault source, OrderDefault target) {
        target.setRelativeOffset(source.getRelativeOffset());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        // Compares exact runtime classes, so a subclass of the holder does not match.
        return attribute.getClass() == RelativeOffsetHolder.INSTANCE.getClass();
    }
}
