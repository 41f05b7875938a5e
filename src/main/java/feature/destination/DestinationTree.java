package feature.destination;

/**
 * A tree of destinations as the route pickers see it: it says whether it is changing its own
 * selection, which hides the favorite icons meanwhile.
 */
public interface DestinationTree {

    boolean isSelecting();
}
