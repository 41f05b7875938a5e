package feature.details.order;

/**
 * Something a section of the order details form offers to be shown: an attribute group or one of
 * its attribute entries. Filters and inline handlers decide which of them they take.
 */
public interface AttributeItem {
}
