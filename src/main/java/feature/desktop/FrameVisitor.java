package feature.desktop;

/**
 * Visits the frames of a desktop. Implementations override one of the two methods; each
 * forwards to the other.
 */
public interface FrameVisitor {

    default void onWindow(DesktopFrame frame) {
        includeFrame(frame);
    }

    default void includeFrame(DesktopFrame frame) {
        onWindow(frame);
    }
}
