package feature.welcome;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Watches the visibility of the tracked windows: once one is hidden, a cleanup task stops
 * tracking it, unless it is shown again before the task runs.
 */
class CellValueCalculator implements PropertyChangeListener {

    static final String VISIBLE_PROPERTY = "visible";

    final Flags flags;

    CellValueCalculator(Flags flags) {
        this.flags = flags;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (VISIBLE_PROPERTY.equals(evt.getPropertyName()) && Boolean.FALSE.equals(evt.getNewValue())
                && evt.getSource() instanceof Window) {
            SwingUtilities.invokeLater(new WindowCleanupTask(this, (Window) evt.getSource()));
        }
    }
}
