package feature.configure.panels.generic;

/**
 * A settings page without settings of its own, such as a description; it never has input to
 * store.
 */
public class SimpleConfigPanel extends ConfigContainerPanel {

    public SimpleConfigPanel() {
        super();
    }

    /** Nothing on the page can change. */
    @Override
    public boolean hasChanges() {
        return false;
    }
}
