package feature.column.json;

/**
 * A column a JSON column configuration can show: its id (which items refer to), its name and the
 * code of the table column that supplies its values.
 */
public class ColumnDefinition {
    private String id;
    private String name;
    private String code;

    public ColumnDefinition() {
    }

    public ColumnDefinition(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    /** A definition of a table column known by its numeric code. */
    public static ColumnDefinition create(String id, String name, int code) {
        return new ColumnDefinition(id, name, Integer.toString(code));
    }

    public static ColumnDefinition create(String id, String name, String code) {
        return new ColumnDefinition(id, name, code);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return id + " (" + name + ")";
    }
}
