package feature.configure.order;

/**
 * A number field with bounds: values from min() inclusive up to max() exclusive are accepted.
 */
interface BoundedField {

    /** Smallest accepted value. */
    double min();

    /** First value past the accepted range. */
    double max();
}
