package qmor.orders;

/**
 * A part shown with a connector popup: it is attached to the popup once, and refreshed whenever
 * the popup repaints.
 */
public interface ConnectorListener {

    /** The part of a popup that shows nothing beside its content: always attached, nothing to refresh. */
    ConnectorListener DEFAULT = new ConnectorListener() {
        @Override
        public boolean isAttached() {
            return true;
        }

        @Override
        public void attach() {
        }

        @Override
        public void refresh() {
        }
    };

    boolean isAttached();

    void attach();

    void refresh();
}
