package jclient.record;

/**
 * The view a historical data request is made for (a chart, a tape): the request goes out in its
 * name, and the answer tells whether live data is allowed there or only delayed data can be shown.
 */
public interface AnchorComponent {

    /** Whether the view can work with delayed data when live data is not permitted. */
    enum DelayedSupport {
        SUPPORTED,
        NOT_SUPPORTED;

        public boolean supported() {
            return this == SUPPORTED;
        }
    }

    /** Whether the view accepts delayed data. */
    DelayedSupport getDelayedState();

    /** Whether the session may see live data in the view. */
    boolean isAllowed();
}
