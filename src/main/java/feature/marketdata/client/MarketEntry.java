package feature.marketdata.client;

/** A market code as looked up in {@link Market}: its name and whether the code is one. */
public final class MarketEntry {
    private final String name;
    private final boolean valid;

    public MarketEntry(String name, boolean valid) {
        this.name = name;
        this.valid = valid;
    }

    public String getName() {
        return name;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return name + (valid ? "" : " (invalid)");
    }
}
