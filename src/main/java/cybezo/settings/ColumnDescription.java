package cybezo.settings;

/**
 * Describes a column of the data tables: its id and the language keys of its name and header.
 * Descriptions are constants (see {@link ColumnDescriptions}) and are compared by identity.
 */
public class ColumnDescription {

    private final int id;
    private final String nameKey;
    private final String headerKey;

    public ColumnDescription(int id, String nameKey) {
        this(id, nameKey, nameKey);
    }

    public ColumnDescription(int id, String nameKey, String headerKey) {
        this.id = id;
        this.nameKey = nameKey;
        this.headerKey = headerKey;
    }

    public int getId() {
        return id;
    }

    /** The language key of the column's name. */
    public String getNameKey() {
        return nameKey;
    }

    /** The language key of the column's header text. */
    public String getHeaderKey() {
        return headerKey;
    }

    @Override
    public String toString() {
        return nameKey;
    }
}
