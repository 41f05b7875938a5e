package feature.volatilitylab.ui;

import java.util.ArrayList;
import java.util.Collection;

import mivalia.DontObfuscate;

/**
 * The historical-volatility windows, in calendar days, picked for display in the volatility chart
 * tool. Kept sorted and without duplicates.
 */
public class HistVolSelectionList extends ArrayList<Integer> implements DontObfuscate {

    /** The window shown until the user picks others. */
    public static final int DEFAULT_DAYS = 30;

    public HistVolSelectionList() {
    }

    public HistVolSelectionList(Collection<Integer> days) {
        for (Integer d : days) {
            select(d);
        }
    }

    /** A list holding the default window alone. */
    public static HistVolSelectionList createDefault() {
        HistVolSelectionList list = new HistVolSelectionList();
        list.select(DEFAULT_DAYS);
        return list;
    }

    /** Adds a window in its sorted place; false when it is already there or not positive. */
    public boolean select(Integer days) {
        if (days == null || days <= 0 || contains(days)) {
            return false;
        }
        int i = 0;
        while (i < size() && get(i) < days) {
            i++;
        }
        add(i, days);
        return true;
    }

    /** Removes a window; false when it was not selected. */
    public boolean deselect(Integer days) {
        return remove(days);
    }

    public boolean isSelected(int days) {
        return contains(days);
    }

    /** Takes the other list's windows; true when the selection changed. */
    public boolean updateFrom(HistVolSelectionList other) {
        if (other == null || other == this || equals(other)) {
            return false;
        }
        clear();
        addAll(other);
        return true;
    }
}
