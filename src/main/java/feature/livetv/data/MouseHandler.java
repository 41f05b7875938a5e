package feature.livetv.data;

/**
 * Marker type of the package constructors of the segment tasks; callers pass null.
 */
final class MouseHandler {

    private MouseHandler() {
    }
}
