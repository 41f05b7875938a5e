package feature.spread.options;

/**
 * Called for each unique combination a combo filter selects; first is true on the first call.
 */
interface SelectionVisitor {
    void visit(ComboFilter filter, boolean first);
}
