package feature.taxoptimizer;

/**
 * Data of the help page's "back" message; {@link #shouldClose()} tells whether the hosting
 * window should close.
 */
public class BackActionData extends BackRequest {

    public BackActionData() {
    }
}
