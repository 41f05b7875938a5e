package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tells the listener of the order defaults panel when one of its check boxes changes, once per
 * change of the selected state; changes of focus or rollover are not passed on.
 */
class TagChangeListener implements ChangeListener {

    private final OrderDefaultsPanel panel;
    private final ActionListener listener;
    private final java.util.Map<Object, Boolean> states = new java.util.WeakHashMap<>();

    TagChangeListener(OrderDefaultsPanel panel, ActionListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if (source instanceof AbstractButton) {
            boolean selected = ((AbstractButton) source).isSelected();
            if (Boolean.valueOf(selected).equals(states.put(source, selected))) {
                return;
            }
        }
        listener.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "tagChanged"));
    }
}
