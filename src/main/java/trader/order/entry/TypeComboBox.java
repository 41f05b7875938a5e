package trader.order.entry;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import jfix.ColumnFilter;

/**
 * Combo box of security types. When editable the user may type a type; getSelectedType then
 * tells a type picked from the list (the type itself) from typed text (ColumnFilter.UNDEFINED).
 */
public class TypeComboBox extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;

    public TypeComboBox() {
        super(new DefaultComboBoxModel<>());
    }

    /** Replaces the choices with the types, in order; the first becomes selected. */
    public void setTypes(ColumnFilter[] types) {
        DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>();
        if (types != null) {
            for (ColumnFilter type : types) {
                model.addElement(type);
            }
        }
        setModel(model);
    }

    /** The type picked from the list; ColumnFilter.UNDEFINED when nothing or typed text is selected. */
    public ColumnFilter getSelectedType() {
        Object item = getSelectedItem();
        return item instanceof ColumnFilter ? (ColumnFilter) item : ColumnFilter.UNDEFINED;
    }
}
