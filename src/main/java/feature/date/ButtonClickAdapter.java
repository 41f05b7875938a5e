/*
 * Passes mouse clicks on calendar day buttons to the panel and ignores clicks on disabled buttons.
 */
package feature.date;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonClickAdapter extends MouseAdapter {
    final CalendarPanel panel;

    ButtonClickAdapter(CalendarPanel calendars) {
        this.panel = calendars;
    }

    @Override 
    public void mouseClicked(MouseEvent event) {
        // The cast needs the listener to be registered only on JButtons; any other source throws
        // ClassCastException.
        JButton b = (JButton)event.getSource();
        if (!b.isEnabled()) {
            return;
        }

        this.panel.onButtonClicked(b);
    }
}
