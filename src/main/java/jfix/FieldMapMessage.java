package jfix;

/**
 * A stored line kept by its parsed fields only.
 */
public class FieldMapMessage {
    private final FixFieldReader fields;

    public FieldMapMessage(FixFieldReader fields) {
        this.fields = fields;
    }

    public FixFieldReader getFields() {
        return fields;
    }
}
