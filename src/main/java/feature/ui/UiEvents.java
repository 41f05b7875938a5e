package feature.ui;

/**
 * Events of the user interface that other parts of the application follow.
 */
public final class UiEvents {

    private UiEvents() {
    }

    /** A link in a tip or an html pane was used: the activation is recorded and its listeners are told. */
    public static void linkActivated() {
        ActivationTracker.notifyActivated();
    }
}
