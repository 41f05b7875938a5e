package norrivio.attribs;

/**
 * An attribute whose value is fixed by the order type or route rather than chosen by the user;
 * it always counts as set to its default.
 */
public interface FixedAttribute {

    /** Whether the attribute's value can never be changed. */
    default boolean isFixed() {
        return true;
    }
}
