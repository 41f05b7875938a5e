package feature.configure.data_holders.colorlist;

/**
 * How a color list panel shows its entries.
 */
public enum ColorListKind {
    /** Entries stacked top to bottom, at most ten of them. */
    DEFAULT(10);

    private final int maxEntries;

    ColorListKind(int maxEntries) {
        this.maxEntries = maxEntries;
    }

    public int getMaxEntries() {
        return maxEntries;
    }

    /** Whether a list of the given size may take one more entry. */
    public boolean canAdd(int size) {
        return size < maxEntries;
    }
}
