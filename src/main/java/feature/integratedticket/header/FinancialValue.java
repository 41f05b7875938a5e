package feature.integratedticket.header;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens to the divider around the header card: when it is opened or closed the header panel is
 * laid out again at its new size.
 */
class FinancialValue implements ChangeListener {

    private final IntegratedTicketHeaderPanel panel;

    FinancialValue(IntegratedTicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        panel.revalidate();
        panel.repaint();
    }
}
