package ixnorel.eattrib;

/**
 * A named attribute with a text value, such as one parameter of an algo.
 */
public class Attribute {

    private final String name;
    private final String value;

    public Attribute(String name, String value) {
        this.name = name;
        this.value = value == null ? "" : value;
    }

    /** The attribute name. */
    public String getName() {
        return name;
    }

    /** The attribute value; empty when none was given. */
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
