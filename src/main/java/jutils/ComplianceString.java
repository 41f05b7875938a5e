package jutils;

/**
 * The compliance record sent with an order, e.g. the quotes a bond price was compared with, as
 * the text the order attribute carries. Further fields are appended as ";KEY:value".
 */
public final class ComplianceString {

    private final String text;

    public ComplianceString(String text) {
        this.text = text == null ? "" : text;
    }

    /** A record with the field appended, e.g. append("C", "5") gives "...;C:5". */
    public ComplianceString append(String key, String value) {
        return new ComplianceString(text + ";" + key + ":" + value);
    }

    public boolean isEmpty() {
        return text.isEmpty();
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComplianceString && ((ComplianceString) o).text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
