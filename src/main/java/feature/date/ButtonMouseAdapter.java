/*
 * A mouse listener bound to one mosaic-calendar button. Each click passes that stored button, not
 * the event source, to the panel's click handler.
 */
package feature.date;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

class ButtonMouseAdapter extends MouseAdapter {
    final JButton button;
    final MosaicCalendarPanel selector;

    ButtonMouseAdapter(MosaicCalendarPanel mosaicCalendarPanel, JButton jButton) {
        this.selector = mosaicCalendarPanel;
        this.button = jButton;
    }

    @Override 
    public void mouseClicked(MouseEvent event) {
        this.selector.handleButtonClick(this.button);
    }
}
