package feature.sidecar;

/**
 * An item a sidecar list shows: its id, the name it is listed and filtered by, and a description.
 */
public interface ListItem<Id> {

    /** The id the item is known by in its list. */
    Id getId();

    /** The name shown in the list; the search filter matches against it. */
    String getName();

    /** The text shown with the name, e.g. as its tooltip. */
    String getDescription();
}
