package jcolumn.hints;

import jclient.Order;

import norrivio.attribs.blotter.TicketNotes;

import trader.common.Icons;

/**
 * Hint that the order has ticket notes: the notes icon, with the notes as tooltip.
 */
public class TicketNotesHint extends OrderHintColumn {

    private static final long serialVersionUID = 1L;

    /** The one hint the composite status column shows. */
    public static final TicketNotesHint INSTANCE = new TicketNotesHint();

    @Override
    protected Icons getHintIcon(Order order) {
        return Icons.NOTES;
    }

    @Override
    protected String getHintText(Order order) {
        String notes = TicketNotes.INSTANCE.getText(order);
        return notes.isEmpty() ? null : notes;
    }
}
