package jalrorio;

/**
 * What a combo is made of: option or future legs alone, or those legs together with their
 * underlying as one more leg.
 */
public enum ComboKind {
    DEFAULT,
    WITH_UNDERLYING;

    /** Whether the underlying is one of the combo's legs. */
    public boolean hasUnderlyingLeg() {
        return this == WITH_UNDERLYING;
    }
}
