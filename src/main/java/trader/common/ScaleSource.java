package trader.common;

/**
 * The owner of scaled components: it lays itself out again when one of them changes its scale.
 */
public interface ScaleSource {

    /** Lays the owner out again after a component it holds changed size. */
    void refresh();

    /** Refreshes the owner; a component without owner refreshes nothing. */
    static void refresh(ScaleSource source) {
        if (source != null) {
            source.refresh();
        }
    }
}
