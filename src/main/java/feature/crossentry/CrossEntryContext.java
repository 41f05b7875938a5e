package feature.crossentry;

/**
 * The cell context of a cross order entry table. The two sides of a cross share one ticket, so the
 * entry may show additional order parameters itself instead of in a popup per row; order columns
 * also treat the destination as editable there.
 */
public interface CrossEntryContext {

    /** Whether the cross entry shows the additional parameters itself. */
    boolean handlesAdditionalParameters();

    /** Shows the additional parameters of the cross entry; called when it handles them. */
    void onAdditionalParameters();
}
