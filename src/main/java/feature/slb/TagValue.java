package feature.slb;

/**
 * A named value that a server message attaches to one of its items: the item's id, the value's
 * name, and the value itself, which the message may give as a whole number, a decimal number or
 * a text. A later value replaces the earlier one.
 */
public class TagValue {
    private final int id;
    private final String name;
    private Object value;

    public TagValue(int id, String name) {
        this(id, name, null);
    }

    public TagValue(int id, String name, Object value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }

    /** The id of the item the value belongs to; -1 for none. */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Integer.valueOf(value);
    }

    public void setValue(double value) {
        this.value = Double.valueOf(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean hasValue() {
        return value != null;
    }

    /** The value as a number; Double.MAX_VALUE when it is none or no number. */
    public double getDoubleValue() {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return Double.MAX_VALUE;
            }
        }
        return Double.MAX_VALUE;
    }

    /** The value as text; empty when there is none. */
    public String getText() {
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        return name + "=" + getText() + " (" + id + ")";
    }
}
