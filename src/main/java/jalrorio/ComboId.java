package jalrorio;

import java.util.Objects;

/**
 * The key combo definitions are cached under: the combo's kind or underlying, its exchange, its
 * currency or underlying, a record type (or leg count), and an optional qualifier. Two ids are
 * equal when all parts are.
 */
public final class ComboId {

    private final String first;
    private final String exchange;
    private final String second;
    private final int recordType;
    private final Object qualifier;

    public ComboId(String first, String exchange, String second, int recordType) {
        this(first, exchange, second, recordType, null);
    }

    public ComboId(String first, String exchange, String second, int recordType, Object qualifier) {
        this.first = first;
        this.exchange = exchange;
        this.second = second;
        this.recordType = recordType;
        this.qualifier = qualifier;
    }

    public String getFirst() {
        return first;
    }

    public String getExchange() {
        return exchange;
    }

    public String getSecond() {
        return second;
    }

    public int getRecordType() {
        return recordType;
    }

    public Object getQualifier() {
        return qualifier;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ComboId)) {
            return false;
        }
        ComboId id = (ComboId) o;
        return recordType == id.recordType && Objects.equals(first, id.first) && Objects.equals(exchange, id.exchange)
                && Objects.equals(second, id.second) && Objects.equals(qualifier, id.qualifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, exchange, second, recordType, qualifier);
    }

    @Override
    public String toString() {
        return first + "/" + exchange + "/" + second + "/" + recordType + (qualifier == null ? "" : "/" + qualifier);
    }
}
