/*
 * Ordered list of Change entries that allows duplicates, can be built from either end, exported as
 * properties and rescaled against another set. Order matters: Adjustments relies on prepend and
 * reversedIterator to process entries backwards while keeping output order, and export keys carry
 * each entry's index.
 */
package feature.mt.shared.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import feature.mt.shared.Exportable;
import jutils.StringUtils;

public class ChangeSet implements Exportable, Iterable<Change> {
    private final List<Change> entries = new ArrayList<>();

    public int size2() {
        return entries.size();
    }

    public void prepend(AdjustmentType type, ConidRef bar) {
        // Inserting at index 0 shifts every existing entry.
        entries.add(0, new Change(type, bar));
    }

    public void append(AdjustmentType type, ConidRef bar) {
        entries.add(new Change(type, bar));
    }

    public void addEntry(Change entry) {
        entries.add(entry);
    }

    public Change getEntry(int i) {
        // Past-the-end indexes give null rather than an exception.
        if (entries.size() <= i) {
            return null;
        }
        return entries.get(i);
    }

    public void addAll(ChangeSet other) {
        entries.addAll(other.entries);
    }

    @Override
    public Iterator<Change> iterator() {
        return entries.iterator();
    }

    public boolean contains(Change entry) {
        return entries.contains(entry);
    }

    public void replaceAll(ChangeSet other) {
        entries.clear();
        entries.addAll(other.entries);
    }

    public Iterator<Change> reversedIterator() {
        // Iterates over a reversed snapshot, so changes to this set during the walk do not affect
        // it.
        List<Change> copy = new ArrayList<>(entries);
        Collections.reverse(copy);
        return copy.iterator();
    }

    @Override
    public Properties toProperties() {
        Properties p = new Properties();
        for (int i = 0; i < entries.size(); i++) {
            // Keys are the type's encoding prefix plus the entry's position in the whole list,
            // e.g. index 3 gives prefix + ":3", so no two entries share a key.
            p.setProperty(key(getEntry(i), i), getEntry(i).getBar().encode());
        }
        return p;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangeSet)) {
            return false;
        }
        final ChangeSet other = (ChangeSet) obj;
        return StringUtils.equal(this.entries, other.entries);
    }

    public ChangeSet copy() {
        final ChangeSet rc = new ChangeSet();
        // Shallow: the new list shares the same Change objects.
        rc.entries.addAll(this.entries);
        return rc;
    }

    @Override
    public int hashCode() {
        // Using the size alone stays consistent with equals, since equal lists have equal sizes.
        return entries.size();
    }

    @Override
    public String toString() {
        return "ArAdjustment [" + entries + "]";
    }

    private static String key(Change e, int i) {
        return e.getType().encodingPrefix() + ":" + i;
    }

    /**
     * Returns a new set with one entry for each entry of "this"; each factor is divided by the factor of every
     * entry of "other" with a later date.
     */
    public ChangeSet combineWith(ChangeSet other) {
        ChangeSet rc = new ChangeSet();
        for (int i = 0; i < this.size2(); i++) {
            ConidRef adjustedConid = getEntry(i).getBar();

            // With an empty other, the original ConidRef is reused uncopied.
            if (other.size2() > 0) {
                double effectiveAdjustmentFactor = adjustedConid.getFactor();

                for (int j = 0; j < other.size2(); j++) {
                    ConidRef otherConid = other.getEntry(j).getBar();
                    double otherAdjustmentFactor = otherConid.getFactor();

                    int compareDate = adjustedConid.getDate().compareTo(otherConid.getDate());
                    // Dates compare as strings, and equal dates do not divide. Example: factor 2.0
                    // against other entries 0.5 on a later date and 4.0 on an earlier one gives
                    // 2.0 / 0.5 = 4.0, rounded to four decimals after each division.
                    if (compareDate < 0) {
                        // this entry is older than the other one, so divide by the other factor
                        effectiveAdjustmentFactor = StringUtils.round((effectiveAdjustmentFactor / otherAdjustmentFactor), 4);
                    }
                }

                adjustedConid = adjustedConid.copy();
                adjustedConid.setFactor(String.valueOf(effectiveAdjustmentFactor));
            }

            rc.append(getEntry(i).getType(), adjustedConid);
        }
        return rc;
    }
}
