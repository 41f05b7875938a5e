/*
 * Groups order rows under their first order and shows them as one expandable tree row. The
 * constructor takes that first order row as the label source, and addOrder links each further
 * child back to this group through setParent. getRatio and getQuantity add up the children's
 * fractions. getChildren builds and caches a sorted list of the children plus the leaf rows each
 * child loads, and invalidate drops both caches so the next read rebuilds them. Order rows call
 * sumCountsFor to learn the counts their group's leaf rows hold for their key.
 */
package feature.awaypta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import talrenex.FixMessage;

import talnozo.Fraction;
import talnozo.Numeric;

import jutils.Formats;
import jutils.StringUtils;

public class AwayPtaGroupRow extends AbstractAwayPtaRow {
    /**
     * Sorted list built by getChildren; null means not built yet or cleared by invalidate. It is
     * read and written only through the synchronized accessors below.
     */
    private List<AbstractAwayPtaRow> cachedRows;
    private AbstractAwayPtaRow$ExpandState expandState = AbstractAwayPtaRow$ExpandState.COLLAPSED;
    private final List<AwayPtaOrderRow> children = new ArrayList();
    /**
     * The first order row passed to the constructor; it supplies this group's label and is also
     * the first entry in children.
     */
    private final AwayPtaOrderRow parent;

    @Override // feature.awaypta.AbstractAwayPtaRow
    AbstractAwayPtaRow$ExpandState getExpandState() {
        return this.expandState;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    boolean isExpandable() {
        return false;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    boolean isAllocatable() {
        return false;
    }

    AwayPtaGroupRow(AwayPtaOrderRow order) {
        // The group is built on the first order's underlying order, so getId, computeHash and
        // getDisplayKey all come from that order.
        super(order.getOrder());
        this.parent = order;
        addOrder(order);
    }

    final void addOrder(AwayPtaOrderRow order) {
        this.children.add(order);
        order.setParent(this);
    }

    void setExpandState(AbstractAwayPtaRow$ExpandState expandState) {
        this.expandState = expandState;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    void toggle() {
        // With no guard the state flips between COLLAPSED and EXPANDED and any other state is
        // kept; with a guard the row is forced to COLLAPSED.
        StringUtils[] guard = AwayPtaWindow.getGuard();
        if (guard == null) {
            switch (this.expandState) {
                case COLLAPSED:
                    this.expandState = AbstractAwayPtaRow$ExpandState.EXPANDED;
                    break;
                case EXPANDED:
                    this.expandState = AbstractAwayPtaRow$ExpandState.COLLAPSED;
                    break;
                default:
                    break;
            }
            return;
        }
        this.expandState = AbstractAwayPtaRow$ExpandState.COLLAPSED;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    String getLabel() {
        return this.parent.getLabel();
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    Fraction getRatio() {
        // Sums each child's own fraction into ptaTotal and the fractions of its non-future leaf
        // rows into futTotal. For example, children of 2 and 3 with one non-future leaf of 1 give
        // 6.
        Fraction ptaTotal = Fraction.ZERO;
        Fraction futTotal = Fraction.ZERO;
        StringUtils[] guard = AwayPtaWindow.getGuard();
        Iterator<AwayPtaOrderRow> it = this.children.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AwayPtaOrderRow child = it.next();
            Fraction fraction = child.getFraction();
            ptaTotal = ptaTotal.add((Numeric)fraction);
            if (guard != null) {
                break;
            }
            // loadOrders caches its list, so the leaf rows built here are the same objects
            // getChildren later adds, until invalidate clears them.
            List<LeafAwayPtaRow> leaves = child.loadOrders();
            if (leaves == null) {
                continue;
            }
            // Leaf rows marked as future are left out of the total.
            for (LeafAwayPtaRow leaf : leaves) {
                if (guard != null) {
                    break;
                } else if (leaf.isFuture()) {
                    if (guard != null) {
                        break;
                    }
                } else {
                    Fraction fraction2 = leaf.getFraction();
                    futTotal = futTotal.add((Numeric)fraction2);
                }
                if (guard != null) {
                    break;
                }
            }
        }
        Fraction total = ptaTotal.add(futTotal);
        // A negative sum becomes UNDEFINED, which getExecText turns into null text; zero and
        // positive sums are returned as they are.
        if (guard != null || total.isZero() || total.isPositive()) {
            return total;
        }
        return Fraction.UNDEFINED;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    Fraction getQuantity() {
        // Only the order rows' own fractions count here; unlike getRatio, leaf rows are left out.
        Fraction total = Fraction.ZERO;
        StringUtils[] guard = AwayPtaWindow.getGuard();
        Iterator<AwayPtaOrderRow> it = this.children.iterator();
        while (it.hasNext()) {
            AwayPtaOrderRow child = it.next();
            Fraction fraction = child.getFraction();
            total = total.add((Numeric)fraction);
            if (guard != null) {
                return total;
            }
            if (guard != null) {
                break;
            }
        }
        return total;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    String getExecText() {
        Fraction ratio = getRatio();
        StringUtils[] guard = AwayPtaWindow.getGuard();
        if (guard == null) {
            // An UNDEFINED ratio, such as a negative total, gives null text; any other ratio is
            // formatted.
            if (!ratio.hasValue()) {
                return null;
            }
        }
        return Formats.format(ratio.toFraction());
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    List<AbstractAwayPtaRow> getChildren() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        // The cache is read once, so when a guard is set the method returns whatever is cached,
        // which may be null.
        List<AbstractAwayPtaRow> myRows = getCachedRows();
        if (guard == null) {
            if (myRows == null) {
                ArrayList arrayList = new ArrayList();
                myRows = arrayList;
                // Order rows are added first and leaf rows after, then one sort orders both kinds
                // together by the rows' natural ordering.
                arrayList.addAll(this.children);
                Iterator<AwayPtaOrderRow> it = this.children.iterator();
                while (it.hasNext()) {
                    AwayPtaOrderRow child = it.next();
                    List<LeafAwayPtaRow> orders = child.loadOrders();
                    if (guard != null) {
                        break;
                    }
                    if (orders != null) {
                        myRows.addAll(orders);
                    }
                    if (guard != null) {
                        break;
                    }
                }
                Collections.sort(myRows);
                // Later calls, including every sumCountsFor, reuse this list until invalidate
                // clears it.
                setCachedRows(myRows);
            }
        }
        return myRows;
    }

    private final synchronized List<AbstractAwayPtaRow> getCachedRows() {
        return this.cachedRows;
    }

    private final synchronized void setCachedRows(List<AbstractAwayPtaRow> list) {
        this.cachedRows = list;
    }

    void invalidate() {
        StringUtils[] guard = AwayPtaWindow.getGuard();
        // Clearing this list and every child's leaf list together makes the next getChildren
        // reload the leaf rows from the order book.
        setCachedRows(null);
        for (AwayPtaOrderRow child : this.children) {
            child.invalidate();
            if (guard != null) {
                return;
            }
        }
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    boolean sameAs(AbstractAwayPtaRow object) {
        boolean same;
        StringUtils[] guard = AwayPtaWindow.getGuard();
        long myId = getId();
        long itsId = object.getId();
        // Rows are the same when their ids match, which agrees with computeHash and getDisplayKey,
        // since both also derive from getId.
        int result = myId < itsId ? -1 : myId == itsId ? 0 : 1;
        if (guard != null) {
            return result != 0;
        }
        if (result == 0) {
            same = true;
        } else {
            same = false;
        }
        return same;
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    int computeHash() {
        return new Long(getId()).hashCode();
    }

    @Override // feature.awaypta.AbstractAwayPtaRow
    String getDisplayKey() {
        return "" + getId();
    }

    // Sums the counts that the non-future leaf rows hold for the given order's key.
    public int sumCountsFor(AwayPtaOrderRow order) {
        int sum = 0;
        // The key is normalized with the same call AwayPtaSnapshot.addCount uses to store its
        // keys, so the map lookups below match.
        String orderKey = FixMessage.normalizeKey(order.getKey(), false);
        StringUtils[] guard = AwayPtaWindow.getGuard();
        for (AbstractAwayPtaRow row : getChildren()) {
            if (guard == null) {
                // Order rows are allocatable and are skipped, so every other row is cast as a leaf
                // row. For example, two non-future leaves holding 3 and 2 for the key give 5.
                if (row.isAllocatable()) {
                    if (guard != null) {
                        return sum;
                    }
                } else if (((LeafAwayPtaRow) row).isFuture()) {
                    if (guard != null) {
                        return sum;
                    }
                } else {
                    Map<String, Integer> defs = ((LeafAwayPtaRow) row).getOrder().getCountsByKey();
                    if (defs != null) {
                        Integer count = defs.get(orderKey);
                        if (count != null) {
                            sum += count.intValue();
                        }
                    }
                }
            }
            if (guard != null) {
                return sum;
            }
        }
        return sum;
    }
}
