package jalrotor;

import java.awt.Component;

import javax.swing.SwingUtilities;

/** Redraws an account window's table when the account window settings change. */
public class AppContext {

    private final Component target;

    public AppContext(Component target) {
        this.target = target;
    }

    public Component getTarget() {
        return target;
    }

    /** Lays the table out and paints it again, on the event thread. */
    public void onSettingsChanged() {
        if (target == null) {
            return;
        }
        Runnable redraw = () -> {
            target.revalidate();
            target.repaint();
        };
        if (SwingUtilities.isEventDispatchThread()) {
            redraw.run();
        } else {
            SwingUtilities.invokeLater(redraw);
        }
    }
}
