package app.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import jfix.OptionExerciseStyle;

/**
 * Shows dates together with exercise styles by the style's name, e.g. "American" for a stored
 * style code; other values are shown as they are.
 */
public class ExerciseStyleRenderer extends DefaultListCellRenderer {
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        return super.getListCellRendererComponent(list, label(value), index, selected, focus);
    }

    static Object label(Object value) {
        if (value instanceof String) {
            for (OptionExerciseStyle style : OptionExerciseStyle.values()) {
                if (style.name().equals(value)) {
                    String name = style.name().toLowerCase();
                    return Character.toUpperCase(name.charAt(0)) + name.substring(1);
                }
            }
        }
        return value;
    }
}
