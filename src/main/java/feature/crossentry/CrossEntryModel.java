package feature.crossentry;

import trader.permticket.embed.PersistentOrderTicket;

/** The model of a cross order entry: the two sides are entered through one order ticket. */
public class CrossEntryModel {

    private final PersistentOrderTicket orderTicket;

    public CrossEntryModel(PersistentOrderTicket orderTicket) {
        this.orderTicket = orderTicket;
    }

    /** The ticket the cross order is entered in. */
    public PersistentOrderTicket getOrderTicket() {
        return orderTicket;
    }
}
