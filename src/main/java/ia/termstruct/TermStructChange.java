package ia.termstruct;

/**
 * What changed in a term structure model, as its listeners are told.
 */
public enum TermStructChange {
    /** The content settings of the chart (what it shows) changed. */
    CONTENT
}
