package feature.futtermstruct.model;

/**
 * The term structure of the window's underlying: the contracts it is built of, taken as a
 * snapshot each time the chart is rebuilt.
 */
public interface FinancialValue {

    /** The contracts of the structure now. */
    TermStructureSnapshot getSnapshot();
}
