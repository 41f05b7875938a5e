package feature.details.order.ui;

import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

/**
 * An entry editor that picks its value from a list of choices, laid out in the row style given.
 */
public class ComboPanel extends AttributeField {
    private static final long serialVersionUID = 1L;

    private final RowStyle style;

    public ComboPanel(Object[] choices, RowStyle style, ListCellRenderer<Object> renderer, boolean editable) {
        super(null, createCombo(choices, renderer, editable));
        this.style = style;
    }

    private static JComboBox<Object> createCombo(Object[] choices, ListCellRenderer<Object> renderer, boolean editable) {
        JComboBox<Object> combo = new JComboBox<>(choices == null ? new Object[0] : choices);
        if (renderer != null) {
            combo.setRenderer(renderer);
        }
        combo.setEditable(editable);
        return combo;
    }

    public RowStyle getStyle() {
        return style;
    }

    /** The combo the choice is picked in. */
    @SuppressWarnings("unchecked")
    public JComboBox<Object> getCombo() {
        return (JComboBox<Object>) getEditor();
    }
}
