package feature.spread.options;

/**
 * Visits the entries of a filter list one by one.
 */
interface FilterEntryVisitor {
    void visit(eventDescriptionFieldKey entry);
}
