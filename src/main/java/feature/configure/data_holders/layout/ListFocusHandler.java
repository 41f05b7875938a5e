package feature.configure.data_holders.layout;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JList;

/** Remembers which registered list last gained focus; losing focus keeps it. */
class ListFocusHandler extends FocusAdapter {
    private JList focusedList;

    /** Starts with the given list as focused, or none when null. */
    ListFocusHandler(JList initialList) {
        this.focusedList = initialList;
    }

    @Override
    public void focusGained(FocusEvent e) {
        if (e.getComponent() instanceof JList) {
            focusedList = (JList) e.getComponent();
        }
    }

    /** The list that last had focus, or null. */
    JList getFocusedList() {
        return focusedList;
    }
}
