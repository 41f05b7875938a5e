package jfix;

/** An entry excluded from a contract description, kept in a set by its code. */
public final class DescriptionExclusion {
    private final String code;

    public DescriptionExclusion(String code) {
        this.code = code == null ? "" : code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DescriptionExclusion && code.equals(((DescriptionExclusion) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
