/*
 * Connects an order default's notes to ValueOrder; copyTo sets the target's notes to the source's
 * value.
 */
package feature.configure.order;

import norrivio.Attribute;

import belvalio.OrderDefault;

import trader.common.tag.Tag;

final class NotesAttribHandler extends ValueOrder {
    NotesAttribHandler(Tag ordertypetag) {
        super(ordertypetag);
    }

    @Override
    protected Object getValue(OrderDefault od) {
        return od.getNotes();
    }

    @Override
    public void copyTo(OrderDefault od, OrderDefault od2) {
        od2.setNotes(od.getNotes());
    }

    @Override
    public boolean appliesTo(Attribute<?> attribute) {
        // No attribute class is tied to notes, so this is false for every attribute.
        return false;
    }
}
