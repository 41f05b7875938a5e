package feature.description;

import java.util.Collection;

/**
 * Listens for the destinations of a description being loaded and keeps them in its destination
 * model, so that work waiting for them can run once they are in.
 */
public class DestinationsListener {
  private final DestinationTreeModel destinationModel = new DestinationTreeModel();

  public DestinationTreeModel getDestinationModel() {
    return destinationModel;
  }

  /** Called with the destinations the description lists once they have loaded. */
  public void onDestinations(Collection<String> destinations) {
    destinationModel.setDestinations(destinations);
  }
}
