package jcolumn.namedef;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

import belvalio.OrderDefault;

import feature.font.FontType;

/** A combo of the presets of a OrderDefaultComboModel, each shown by its preset name, in the font of the font type. */
public class OrderDefaultCombo extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;

    public OrderDefaultCombo(OrderDefaultComboModel model, FontType fontType) {
        super(model);
        if (fontType != null && fontType.font() != null) {
            setFont(fontType.font());
        }
        setRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Object shown = value instanceof OrderDefault ? nameOf((OrderDefault) value) : value;
                return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
            }
        });
    }

    /** The preset's name, else its own name. */
    private static String nameOf(OrderDefault preset) {
        String name = preset.getPresetName();
        return name != null && !name.isEmpty() ? name : preset.getName();
    }
}
