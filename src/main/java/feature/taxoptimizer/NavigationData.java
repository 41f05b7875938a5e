package feature.taxoptimizer;

/**
 * Data of the feedback page's "back" message; {@link #shouldClose()} tells whether the hosting
 * window should close.
 */
public class NavigationData extends BackRequest {

    public NavigationData() {
    }
}
