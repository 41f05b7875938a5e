package feature.combo.predefined;

import java.util.Objects;

/**
 * Value of the name cell of a predefined combo: the combo's title and the packs-and-bundles
 * badge shown beside it (null for none).
 */
public final class PredefinedComboEntry implements Comparable<PredefinedComboEntry> {

    private final String name;
    private final PredefinedColors$PacksAndBundles bundles;

    public PredefinedComboEntry(String name, PredefinedColors$PacksAndBundles bundles) {
        this.name = name == null ? "" : name;
        this.bundles = bundles;
    }

    public String getName() {
        return name;
    }

    /** The badge; null when the combo has none. */
    public PredefinedColors$PacksAndBundles getBundles() {
        return bundles;
    }

    /** Entries sort by name, case ignored. */
    @Override
    public int compareTo(PredefinedComboEntry other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PredefinedComboEntry)) {
            return false;
        }
        PredefinedComboEntry other = (PredefinedComboEntry) o;
        return name.equals(other.name) && Objects.equals(bundles, other.bundles);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, bundles);
    }

    @Override
    public String toString() {
        return name;
    }
}
