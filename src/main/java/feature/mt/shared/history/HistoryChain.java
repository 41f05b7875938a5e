/*
 * Holds an ordered list of ChainEntry items, each a conid with from/to bounds where NO_CONID marks
 * an open side, and derives new chains from it. copyWith deep-copies the list and then splits any
 * entry whose range encloses the date of a change that needs history adjustment. select records an
 * index and builds a selection from the entry there plus up to two earlier entries picked by
 * ORDER. sort, toProperties and getIds all follow the list's current order, so sorting first
 * changes their output.
 */
package feature.mt.shared.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;

import feature.mt.shared.Exportable;
import jutils.CalendarDate;
import jutils.ChartLogWriter;
import jutils.LogUtils;
import jutils.StringUtils;

public class HistoryChain implements Exportable {

    /**
     * Marks an open from or to bound on an entry; ChainComparator and findByValue test for it by
     * string equality.
     */
    public static final String NO_CONID = "-1";

    private final List<ChainEntry> items = new ArrayList<>();

    /**
     * Set only by select, so it stays null until select first succeeds.
     */
    private List<ChainEntry> selection;
    private int index = 0;

    public List<ChainEntry> getSelection() {
        return selection;
    }

    public int getIndex() {
        return index;
    }

    public int size() {
        return items.size();
    }

    public void add(ChainEntry cc) {
        items.add(cc);
    }

    /**
     * Relies on equals via contains, so an equal entry already present makes this return false and
     * leaves the list unchanged.
     */
    public boolean addIfAbsent(ChainEntry g) {
        final boolean contains = contains(g);
        final boolean noneEqualAndAdded = !contains;
        if (noneEqualAndAdded) {
            add(g);
        }
        return noneEqualAndAdded;
    }

    public ChainEntry get(int i) {
        return items.get(i);
    }

    public Iterator<ChainEntry> iterator() {
        return items.iterator();
    }

    /** Same as iterator. */
    public Iterator<ChainEntry> entries() {
        return iterator();
    }

    public boolean contains(ChainEntry g) {
        return items.contains(g);
    }

    /**
     * Adds the other chain's entry references rather than copies, so both chains then share those
     * entries.
     */
    public void addAll(HistoryChain all) {
        items.addAll(all.items);
    }

    public void replaceAll(HistoryChain all) {
        items.clear();
        items.addAll(all.items);
    }

    @Override
    public Properties toProperties() {
        Properties result = new Properties();
        for (int i = 0; i < items.size(); i++) {
            // Keys follow list position, so c:0 holds the first entry, and reordering the list
            // changes which key holds which entry.
            result.setProperty(keyFor(i), get(i).toProperty());
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof HistoryChain)) return false;
        HistoryChain oh = (HistoryChain) o;
        return StringUtils.sameItems(this.items, oh.items);
    }

    @Override
    public int hashCode() {
        return items.size();
    }

    @Override
    public String toString() {
        return "ConidChain: [" + items + ']';
    }

    private static String keyFor(int i) {
        return "c:" + i;
    }

    public int[] getIds() {
        int[] result = new int[items.size()];
        for (int i = 0; i < result.length; i++) {
            ChainEntry g = items.get(i);
            result[i] = g.getConid();
        }
        return result;
    }

    /**
     * Adds one entry open at both ends only when the list is empty; a non-empty list is left as
     * is.
     */
    public void ensureNonEmpty(int conId) {
        if (size() == 0) {
            items.add(new ChainEntry(conId, NO_CONID, NO_CONID));
        }
    }

    public static HistoryChain of(int conid) {
        HistoryChain result = new HistoryChain();
        result.items.add(new ChainEntry(conid, NO_CONID, NO_CONID));
        return result;
    }

    public static final Comparator<ChainEntry> ORDER = new ChainComparator();


    /**
     * Open-to entries come first and open-from entries last, with the rest by descending from,
     * then descending to.
     */
    public void sort() {
        Collections.sort(items, ORDER);
    }

    public HistoryChain copy() {
        HistoryChain result = new HistoryChain();
        for (int i = 0; i < size(); i++) {
            result.add(get(i).copy());
        }
        return result;
    }

    /**
     * Change sets are applied to the copy in argument order, so a later set sees splits made by an
     * earlier one; this chain is left untouched.
     */
    public HistoryChain copyWith(ChangeSet... ops) {
        final HistoryChain result = copy();
        for (ChangeSet o : ops) {
            result.applyAdjustments(o);
        }
        return result;
    }

    private void applyAdjustments(ChangeSet o) {
        for (Change cp : o) {
            if (!cp.getType().needToAdjustHistData()) {
                continue;
            }
            final String cr = cp.getRef().getDate();

            // Only the first enclosing entry in list order is split for each change.
            final ChainEntry corrupted = findByValue(cr);

            if (corrupted != null) {
                // Example: an entry with from A and an open to, hit by a change dated D after A,
                // becomes (day before D, open) at its old position, followed by (A, day before D).
                final String startDate = CalendarDate.parse(cr).offsetDays(-1, true).toText();
                final ChainEntry created = new ChainEntry(corrupted.getConid(), startDate, corrupted.getTo());
                final ChainEntry leftover = new ChainEntry(corrupted.getConid(), corrupted.getFrom(), startDate);

                // indexOf finds the first equal entry, which may not be the one findByValue
                // returned if duplicates exist.
                final int index = this.items.indexOf(corrupted);

                this.items.set(index, created);
                this.items.add(index + 1, leftover);
                LogUtils.log(ChartLogWriter.DebugArea.ADJUSTMENTS, Level.FINER, "replace", corrupted, "with", created, leftover);
            }
        }
    }

    // finds the entry whose from/to range encloses the given value; NO_CONID means an open bound
    private ChainEntry findByValue(String cr) {
        // The lower bound is exclusive and the upper inclusive, so a value equal to an entry's to
        // matches it and one equal to its from does not.
        for (ChainEntry cc : items) {
            boolean before = NO_CONID.equals(cc.getFrom()) || cc.getFrom().compareTo(cr) < 0;
            boolean after = NO_CONID.equals(cc.getTo()) || cc.getTo().compareTo(cr) >= 0;

            if (before && after) {
                return cc;
            }
        }
        return null;
    }

    /**
     * Needs a non-empty list and a non-negative index; an index at or past the size throws from
     * the list get.
     */
    public boolean select(int index) {
        if (items.size() > 0 && index >= 0) {
            // Set before the streams below because canSelectBefore and canSelectAfter compare
            // positions against this field.
            this.index = index;
            final ChainEntry sel = this.items.get(index);
            if (sel != null) {
                selection = new ArrayList<>();
                selection.add(sel);

                if (!sel.isStart()) {
                    // Among start entries placed before the selected index, takes the one that
                    // sorts last under ORDER.
                    final ChainEntry bi = items.stream()
                            .filter(this::canSelectAfter)
                            .sorted(ORDER.reversed())
                            .findFirst()
                            .orElse(null);
                    if (bi != null) {
                        selection.add(bi);
                    }
                }
                if (!sel.isEnd()) {
                    final ChainEntry bi = items.stream()
                            .filter(this::canSelectBefore)
                            .sorted(ORDER.reversed())
                            .findFirst()
                            .orElse(null);
                    if (bi != null) {
                        selection.add(bi);
                    }
                }
                return true;
            }
        }

        return false;
    }

    private boolean canSelectBefore(ChainEntry o) {
        // Position comes from the first equal entry, so a later duplicate is judged by its earlier
        // twin's place.
        final int oIndex = items.indexOf(o);
        boolean ok = oIndex < this.index && o.isEnd();
        return ok;
    }

    private boolean canSelectAfter(ChainEntry o) {
        final int oIndex = items.indexOf(o);
        boolean ok = oIndex < this.index && o.isStart();
        return ok;
    }
}
