package feature.details.order.ui;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;

/** Gives a link label set into a text pane the pane's font whenever that changes. */
class EventTypeMapping implements PropertyChangeListener {
    private final DetailsUiFactory factory;
    private final JLabel label;

    EventTypeMapping(DetailsUiFactory factory, JLabel label) {
        this.factory = factory;
        this.label = label;
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        if (e.getNewValue() instanceof Font) {
            label.setFont((Font) e.getNewValue());
            label.setForeground(DetailsUiFactory.linkColorOf(factory));
        }
    }
}
