package jfix;

import java.util.Objects;

/**
 * The scan data of one row of a spread scanner result, as the scan sent it; columns of the
 * scanner read their values from it.
 */
public final class FixRowData {

    private final Object data;

    public FixRowData(Object data) {
        this.data = data;
    }

    /** The row's data as the scan sent it; null for a row without data. */
    public Object getData() {
        return data;
    }

    /** The row's data when it is of the type; null otherwise. */
    public <T> T getData(Class<T> type) {
        return type.isInstance(data) ? type.cast(data) : null;
    }

    public boolean hasData() {
        return data != null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FixRowData && Objects.equals(data, ((FixRowData) o).data);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
