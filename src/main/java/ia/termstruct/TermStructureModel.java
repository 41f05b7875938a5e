package ia.termstruct;

/**
 * A model a term structure can be built from: its days, and whether its current contract supports
 * a term structure at all.
 */
public interface TermStructureModel<C> extends DaysModel<C> {

   /** True when a term structure can be shown for the model's current contract. */
   boolean isSupported();
}
