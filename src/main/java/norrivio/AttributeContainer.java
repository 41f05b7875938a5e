package norrivio;

/**
 * Marks an attribute that holds other attributes rather than a value of its own; the details
 * filters pick such attributes out by this type.
 */
public interface AttributeContainer {
}
