package feature.spread.options;

/**
 * Visits the entries of a filter list one by one.
 */
interface AccessMarkerB {
    void visit(eventDescriptionFieldKey entry);
}
