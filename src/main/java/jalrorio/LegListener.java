package jalrorio;

/** Told when the legs of a combo being edited change. */
public interface LegListener {

    void onLegAdded();

    void onLegDeleted();

    void onLegModified();
}
