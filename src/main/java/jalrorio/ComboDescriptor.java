package jalrorio;

/** The legs of a combo as far as a single-leg combo is concerned: whether it has one leg, and that leg. */
public interface ComboDescriptor {

    /** Whether the combo has exactly one leg. */
    boolean hasSingleLeg();

    /** The first leg; null for a combo without legs. */
    ComboLeg getLeg();
}
