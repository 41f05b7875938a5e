/*
 * Keeps a private copy of an order's order time attributes so they can be written back later. save
 * and restore walk the order time list from TicketOwnershipMgr and copy each attribute keyed by
 * its class, and matchesAttributes compares the copy against another Attributes. Outside live
 * mode, save and restore handle only the first order time, and matchesAttributes returns false
 * without comparing.
 */
package feature.ticketownership;

import norrivio.Attributes;
import norrivio.attribs.ticketownership.OatsOrderTime;

import jutils.StringUtils;
import jutils.pattern.Memento;

// Saves the order time attributes of an order and restores them.
class OrderTimeAttributes implements Memento<Attributes> {

    private final Attributes stored;

    /**
     * Starts with an empty copy until save is called.
     */
    OrderTimeAttributes() {
        stored = new Attributes();
    }

    OrderTimeAttributes(final Attributes attribs) {
        stored = new Attributes();
        save(attribs);
    }

    @Override
    public void save(final Attributes attribs) {
        boolean live = TicketOwnershipMgr.isLive();
        // Clearing first drops values from an earlier save, so the copy holds only order times
        // from the current list.
        stored.clear();
        for (OatsOrderTime time : TicketOwnershipMgr.getOrderTimes()) {
            Class<? extends OatsOrderTime> c = time.getClass();
            stored.set(c, attribs.get(c));
            if (!live) {
                break;
            }
        }
    }

    @Override
    public void restore(final Attributes attribs) {
        OatsOrderTime[] times = TicketOwnershipMgr.getOrderTimes();
        boolean live = TicketOwnershipMgr.isLive();
        for (OatsOrderTime time : times) {
            Class<? extends OatsOrderTime> c = time.getClass();
            attribs.set(c, stored.get(c));
            if (live) {
                continue;
            }
            break;
        }
    }

    // Returns true if any stored order time differs from the given attributes.
    boolean matchesAttributes(final Attributes attribs) {
        // Returns false when the order time list is empty.
        OatsOrderTime[] times = TicketOwnershipMgr.getOrderTimes();
        boolean live = TicketOwnershipMgr.isLive();
        for (OatsOrderTime time : times) {
            Class<? extends OatsOrderTime> c = time.getClass();
            if (live) {
                if (!StringUtils.areEqual((Object) stored.get(c), (Object) attribs.get(c))) {
                    return true;
                }
            }
            if (!live) {
                break;
            }
        }
        return false;
    }
    
}
