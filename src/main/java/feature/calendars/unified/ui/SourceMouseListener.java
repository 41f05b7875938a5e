package feature.calendars.unified.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Clicks on a day's panel or on its source marks pick the day, as a click on its date button.
 */
class SourceMouseListener extends MouseAdapter {
    final EventContractSourcePanel panel;
    final FilterContainerPanel owner;
    final JButton dateButton;

    SourceMouseListener(EventContractSourcePanel panel, FilterContainerPanel owner, JButton dateButton) {
        this.panel = panel;
        this.owner = owner;
        this.dateButton = dateButton;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        FilterContainerPanel.forwardDayButton(owner, dateButton);
    }
}
