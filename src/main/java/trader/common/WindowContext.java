package trader.common;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a window was opened with: its owner window and options, and the listeners to run when
 * the window applies its settings (apply()).
 */
public class WindowContext {

    private final Window owner;
    private final WindowOptions options;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    private boolean applied;

    public WindowContext(Window owner, WindowOptions options) {
        this.owner = owner;
        this.options = options != null ? options : WindowOptions.DEFAULT;
    }

    public Window getOwner() {
        return owner;
    }

    /** The panel the owner window shows its content in; null when the owner has none. */
    public javax.swing.JComponent getContentPanel() {
        if (owner instanceof javax.swing.RootPaneContainer
                && ((javax.swing.RootPaneContainer) owner).getContentPane() instanceof javax.swing.JComponent) {
            return (javax.swing.JComponent) ((javax.swing.RootPaneContainer) owner).getContentPane();
        }
        return null;
    }

    public WindowOptions getOptions() {
        return options;
    }

    /** Adds a listener run on every apply(). */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    /** Runs the listeners so each part of the window takes the current settings. */
    public void apply() {
        applied = true;
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    /** Whether apply() has run at least once. */
    public boolean isApplied() {
        return applied;
    }
}
