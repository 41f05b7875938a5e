package feature.destination;

/**
 * A destination picker that can tell whether it is in the middle of changing its selection, so
 * that listeners ignore the changes it makes itself.
 */
public interface SelectionStateSource extends DestinationTree {
}
