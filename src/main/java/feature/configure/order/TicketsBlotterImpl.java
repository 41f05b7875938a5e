/*
 * Carries a preset's ticket fields in and out of the form inherited from OrderDefaultsPanel2.
 * readDefaults fills an OrderSnapshot from the ticket getters plus the shared percent, value and
 * flag. saveDefaults collects the form back into a snapshot and writes only the ticket setters.
 */
package feature.configure.order;

import jclient.PrecautionGroup;

import belvalio.OrderDefault;

import trader.common.ValidationException;

/**
 * The values of the tickets blotter: size, quantity, limit, currency and range kept apart from
 * the preset's own; percent, value and flag are shared with it.
 */
class TicketsBlotterImpl extends OrderDefaultsPanel2 {

    final BlotterPanel host;

    TicketsBlotterImpl(BlotterPanel host, PrecautionGroup group, boolean showWatermarks) {
        super(group, showWatermarks);
        this.host = host;
    }

    @Override
    protected OrderSnapshot readDefaults(OrderDefault orderDefault) {
        // A percent of 0 becomes empty text, and a limit of Double.MAX_VALUE becomes a null limit,
        // so neither shows as a number in the form.
        int percent = orderDefault.getPercent();
        double limit = orderDefault.getTicketLimit();
        return new OrderSnapshot(orderDefault.getTicketQuantity(), orderDefault.getTicketRange(), percent == 0 ? "" : Integer.toString(percent),
                limit == Double.MAX_VALUE ? null : Double.valueOf(limit), orderDefault.getTicketCurrency(), orderDefault.getTicketSize(),
                orderDefault.getValue(), orderDefault.getValueLimit(), orderDefault.getFlag() != 0);
    }

    @Override
    public void saveDefaults(OrderDefault orderDefault) throws ValidationException {
        // Percent, value and flag in the snapshot are not written here; only the five ticket
        // settings below are stored.
        OrderSnapshot snapshot = collectValues(false);
        orderDefault.setTicketSize(BlotterPanel.replaceSeparatorsOf(host, snapshot.getSize()));
        orderDefault.setTicketQuantity(snapshot.getQuantity());
        // A null limit is stored as Double.MAX_VALUE, the same marker readDefaults turns back into
        // null, so an empty limit round-trips.
        orderDefault.setTicketLimit(snapshot.getLimit() == null ? Double.MAX_VALUE : snapshot.getLimit());
        orderDefault.setTicketCurrency(snapshot.getCurrency());
        orderDefault.setTicketRange(snapshot.getRange());
    }
}
