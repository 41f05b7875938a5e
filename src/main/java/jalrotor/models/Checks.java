package jalrotor.models;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Scrolls a list so its newly selected entry is in view once the selection settles.
 */
class Checks implements ListSelectionListener {

    @Override
    public void valueChanged( ListSelectionEvent e ) {
        if ( e.getValueIsAdjusting() || !( e.getSource() instanceof JList ) ) {
            return;
        }
        JList<?> list = (JList<?>) e.getSource();
        int index = list.getLeadSelectionIndex();
        if ( index >= 0 && index < list.getModel().getSize() ) {
            list.ensureIndexIsVisible( index );
        }
    }
}
