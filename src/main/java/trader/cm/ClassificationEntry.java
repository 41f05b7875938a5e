package trader.cm;

import java.util.Objects;

/** One value of an account classification (such as a region or customer type): its code and label. */
public final class ClassificationEntry {

    /** No entry: the code was not found. */
    public static final ClassificationEntry NONE = new ClassificationEntry("", "");

    private final String code;
    private final String label;

    public ClassificationEntry(String code, String label) {
        this.code = code == null ? "" : code;
        this.label = label == null ? this.code : label;
    }

    /** True for an entry that was found. */
    public static boolean isPresent(ClassificationEntry entry) {
        return entry != null && entry != NONE;
    }

    public String getCode() {
        return code;
    }

    /** The text shown for the code. */
    public String getLabel() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ClassificationEntry && code.equals(((ClassificationEntry) obj).code)
                && label.equals(((ClassificationEntry) obj).label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(code, label);
    }

    @Override
    public String toString() {
        return code + "=" + label;
    }
}
