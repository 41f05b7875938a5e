/*
 * Keeps the offered fundamentals sections as a fixed list that can be iterated, counted and read
 * by index; no method changes it once made.
 */
package feature.company.fundamentals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The fundamentals sections the server offers the user, in the order they are shown.
 */
public class ActiveSections implements Iterable<ActiveSection> {
    /**
     * One shared instance with no sections, for when there is nothing to offer.
     */
    public static final ActiveSections EMPTY = new ActiveSections(Collections.<ActiveSection>emptyList());

    private final List<ActiveSection> sections;

    public ActiveSections(List<ActiveSection> sections) {
        // Copies the caller's list, so later changes to that list do not reach this one; a null
        // list throws.
        this.sections = Collections.unmodifiableList(new ArrayList<>(sections));
    }

    @Override
    public Iterator<ActiveSection> iterator() {
        return sections.iterator();
    }

    public int size() {
        return sections.size();
    }

    public boolean isEmpty() {
        return sections.isEmpty();
    }

    public ActiveSection get(int index) {
        return sections.get(index);
    }
}
