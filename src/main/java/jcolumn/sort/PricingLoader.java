package jcolumn.sort;

/**
 * How prices are loaded for a sort: as they are, or refreshed first. The id is what settings save.
 */
public enum PricingLoader {
    DEFAULT(0),
    REFRESH(1);

    private final int id;

    PricingLoader(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The loader saved under the id; DEFAULT for an unknown id. */
    public static PricingLoader fromId(int id) {
        for (PricingLoader loader : values()) {
            if (loader.id == id) {
                return loader;
            }
        }
        return DEFAULT;
    }
}
