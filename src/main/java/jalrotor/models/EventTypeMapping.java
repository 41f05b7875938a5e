package jalrotor.models;

/**
 * The view a ModelListController serves. With one, the controller clears its busy flag on the
 * event thread after the events already queued for the view.
 */
public interface EventTypeMapping {
}
