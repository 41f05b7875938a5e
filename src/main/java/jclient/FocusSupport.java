package jclient;

import java.awt.Component;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;

/**
 * Installs a focus listener on a component and, for an editable combo box, on its editor field,
 * which is what takes the focus.
 */
public final class FocusSupport {

    private FocusSupport() {
    }

    public static void install(Component component, FocusListener listener) {
        if (component == null || listener == null) {
            return;
        }
        component.addFocusListener(listener);
        if (component instanceof JComboBox && ((JComboBox<?>) component).getEditor() != null) {
            Component field = ((JComboBox<?>) component).getEditor().getEditorComponent();
            if (field != null && field != component) {
                field.addFocusListener(listener);
            }
        }
    }

    /** Takes the listener off the component and off its editor field. */
    public static void uninstall(Component component, FocusListener listener) {
        if (component == null) {
            return;
        }
        component.removeFocusListener(listener);
        if (component instanceof JComboBox && ((JComboBox<?>) component).getEditor() != null) {
            Component field = ((JComboBox<?>) component).getEditor().getEditorComponent();
            if (field != null) {
                field.removeFocusListener(listener);
            }
        }
    }
}
