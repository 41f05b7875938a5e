/*
 * A tree row for one order, whose leaf rows are the orders in the client's order book that share
 * its key. loadOrders builds those leaf rows and caches them until invalidate, and AwayPtaGroupRow
 * reads them for its totals and children. getRatio asks the parent group for summed counts through
 * sumCountsFor and adjusts the order's fraction by that count. A row therefore needs a parent, set
 * by AwayPtaGroupRow.addOrder, before its ratio has a value.
 */
package feature.awaypta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.ClientContext;

import talrenex.DataRow;
import talrenex.PortfolioRow;

import talnozo.Fraction;

import jutils.CalendarDate;
import jutils.Formats;
import jutils.StringUtils;

class AwayPtaOrderRow extends AbstractAwayPtaRow implements ParentTrade {
    /**
     * Cached leaf rows; null means not loaded yet or cleared by invalidate.
     */
    private List<LeafAwayPtaRow> orders;
    private AwayPtaGroupRow parent;

    @Override // feature.awaypta.AbstractAwayPtaRow
    AbstractAwayPtaRow$ExpandState getExpandState() {
        return AbstractAwayPtaRow$ExpandState.NA;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    void toggle() {
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    List<AbstractAwayPtaRow> getChildren() {
        return null;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    boolean isExpandable() {
        return true;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    boolean isAllocatable() {
        return true;
    }

    AwayPtaGroupRow getParent() {
        return this.parent;
    }

    void setParent(AwayPtaGroupRow parent) {
        this.parent = parent;
    }

    AwayPtaOrderRow(DataRow order) {
        super(order);
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    String getLabel() {
        // With no guard, an order without a time has a null label.
        CalendarDate time = getOrder().getTime();
        StringUtils[] guard = AwayPtaWindow.getGuard();
        if (guard == null) {
            if (time == null) {
                return null;
            }
        }
        return PortfolioRow.formatTime(time);
    }

    private final synchronized List<LeafAwayPtaRow> getOrders() {
        return this.orders;
    }

    private final synchronized void setOrders(List<LeafAwayPtaRow> list) {
        this.orders = list;
    }

    void invalidate() {
        setOrders(null);
    }

    List<LeafAwayPtaRow> loadOrders() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        List<LeafAwayPtaRow> myOrders = getOrders();
        if (guard == null) {
            if (myOrders == null) {
                ArrayList arrayList = new ArrayList();
                myOrders = arrayList;
                // Each order-book match for this row's key is wrapped as a leaf row, and the list
                // is stored as the cache only once the loop has run through every match.
                Iterator<DataRow> it = getClient().getOrderBook().getIndex().findByKey(getKey()).iterator();
                while (true) {
                    if (it.hasNext()) {
                        DataRow order = it.next();
                        myOrders.add(new LeafAwayPtaRow(order));
                        if (guard != null) {
                            break;
                        }
                        if (guard == null) {
                            continue;
                        }
                    }
                    setOrders(myOrders);
                    break;
                }
            }
        }
        return myOrders;
    }

    /** The row's description, as the allocation dialog shows the parent trade. */
    @Override
    public String B() {
        return describe();
    }

    String describe() {
        // Produces text such as "<side> <quantity> <contract>   Time <exchange>   ID <key>".
        return getSideLabel() + " " + getQuantityText() + " " + getContractDesc() + "   Time " + getExchangeText() + "   ID " + getDisplayKey();
    }

    boolean isPending() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        // An order with no time counts as pending; otherwise it is pending while its time is still
        // in the future.
        CalendarDate suspendTill = getOrder().getTime();
        if (guard == null) {
            if (suspendTill == null) {
                return true;
            }
        }
        return suspendTill.after(new CalendarDate());
    }

    // Integer.MAX_VALUE marks a row that belongs to no group.
    private int getCountFromParent() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        if (guard == null) {
            if (this.parent == null) {
                return Integer.MAX_VALUE;
            }
        }
        return this.parent.sumCountsFor(this);
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    Fraction getQuantity() {
        // An order row reports its ratio as its quantity, so a group's getQuantity, which reads
        // each child's getFraction, does not go through this method.
        return getRatio();
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    Fraction getRatio() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        // The count comes from the parent group's getChildren, which loads the leaf rows of every
        // order in the group.
        int pseudoCount = getCountFromParent();
        Fraction fraction = getFraction();
        if (guard != null) {
            return fraction.adjustBy(-pseudoCount);
        }
        if (pseudoCount == Integer.MAX_VALUE) {
            return Fraction.UNDEFINED;
        }
        // The count may not exceed the fraction's digit count. For example, a count of 2 with 4
        // digits gives adjustBy(-2), while a count of 5 gives UNDEFINED.
        if (pseudoCount <= fraction.digitCount()) {
            return fraction.adjustBy(-pseudoCount);
        }
        return Fraction.UNDEFINED;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    String getExecText() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        Fraction ratio = getRatio();
        if (guard != null) {
            return Formats.format(ratio.toFraction());
        } else if (!ratio.hasValue()) {
            return null;
        } else {
            return Formats.format(ratio.toFraction());
        }
    }

    /**
     * All order rows read the order book through the shared ClientContext instance.
     */
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }
}
