package feature.optionhedger.write;

/**
 * A row of the hedge table the write action can start from: an underlying row or an account row.
 */
public interface HedgeRowSource {

    /** The underlying row whose options are written. */
    HedgeRow getRow();

    void toggleExpansion();

    int getCallHedge();

    int getPutHedge();
}
